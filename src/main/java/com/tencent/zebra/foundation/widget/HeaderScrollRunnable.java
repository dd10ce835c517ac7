/*
 * Animates a pullable list's header scroll from fromY to toY over a fixed duration by reposting
 * itself once per animation frame. It calls the callback when the target is reached, or when a
 * frame runs after cancel.
 */
package com.tencent.zebra.foundation.widget;

import android.view.animation.Interpolator;

import com.tencent.zebra.opensource.pullrefresh.internal.ViewCompat;

final class HeaderScrollRunnable implements Runnable {

	final PullableListView listView;
	/**
	 * from scrollY to stopY
	 */
	private final int fromY, toY;
	private final Interpolator interpolator;
	private final long duration;
	private long startTime = -1L;
	private int currentY = -1;
	private final AnimationEndCallback callback;
	private boolean running = true;

	public HeaderScrollRunnable(PullableListView plv, int from, int to, long animationDuration,
			AnimationEndCallback cb) {
		listView = plv;
		fromY = from;
		toY = to;
		this.interpolator = listView.scrollInterpolator;
		duration = animationDuration;
		callback = cb;
	}

	@Override
	public void run() {
		if (startTime == -1L) {
			startTime = System.currentTimeMillis();
		} else {
			// The first run only records the start time. Later runs turn elapsed time into
			// thousandths clamped to 0..1000 for the interpolator; 100 ms into a 200 ms animation
			// gives 500, so 0.5.
			final long passedTime = Math.max(
					Math.min(1000L * (System.currentTimeMillis() - startTime) / duration, 1000L), 0L);

			float deltaY = fromY - toY;
			currentY = fromY - Math.round(deltaY * interpolator.getInterpolation(passedTime / 1000F));

			listView.setHeaderScroll(currentY);
		}
		if (running && toY != currentY) {
			ViewCompat.postOnAnimation(listView, this);
		} else {
			if (callback != null) {
				callback.onAnimationFinished();
			}
		}
	}

	public void cancel() {
		running = false;
		listView.removeCallbacks(this);
	}

}
