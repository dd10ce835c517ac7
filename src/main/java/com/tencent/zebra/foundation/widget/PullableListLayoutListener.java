/*
 * After a global layout, reads the header height and, if positive, scrolls the header fully out of
 * view, marks it hidden and requests layout. The listener removes itself after its first call
 * whatever the height, using the older removal method below Jelly Bean.
 */
package com.tencent.zebra.foundation.widget;

import android.os.Build;
import android.view.ViewTreeObserver;

class PullableListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PullableListView listView;

	PullableListLayoutListener(PullableListView plv) {
		this.listView = plv;
	}

	@Override
	public void onGlobalLayout() {

		final int currHeaderHeight = listView.headerView.getHeight();
		if (currHeaderHeight > 0) {

			listView.headerHeight = currHeaderHeight;
			if (listView.headerHeight > 0) {
				listView.setHeaderScroll(-listView.headerHeight);
				listView.headerState = HeaderState.STATE_NO_HEADER;
				listView.requestLayout();
			}

		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}

}
