/*
 * Hides the page indicator when run, leaving it shown while its keepVisible flag is set.
 */
package com.tencent.zebra.foundation.widget;

import android.view.View;

class IndicatorHideRunnable implements Runnable {

	final RotatableTextPageIndicator indicator;

	IndicatorHideRunnable(RotatableTextPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void run() {
		if (!indicator.keepVisible) {
			indicator.setVisibility(View.INVISIBLE);
		}
	}

}
