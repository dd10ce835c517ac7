/*
 * When a header animation ends, sets the header scroll to zero and marks the header as static.
 */
package com.tencent.zebra.foundation.widget;

class PullableListResetCallback implements AnimationEndCallback {

	final PullableListView listView;

	PullableListResetCallback(PullableListView plv) {
		this.listView = plv;
	}

	@Override
	public void onAnimationFinished() {
		listView.setHeaderScroll(0);
		listView.headerState = HeaderState.STATE_STATIC_HEADER;
	}
}
