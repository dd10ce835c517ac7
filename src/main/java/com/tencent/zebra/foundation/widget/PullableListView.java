/*
 * Adds a pull-to-refresh header to a ListView by changing the header's top padding: -headerHeight
 * hides it, 0 shows it whole, and positive values stretch it. onTouchEvent starts a pull only when
 * the list is at its top and the finger moves down. On release, the header either animates to 0,
 * runs the callback and is reset through PullableListResetCallback, or animates back out of sight.
 * headerHeight and headerState are package-private so the helper classes that are given this list
 * can read and set them.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ListView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.opensource.pullrefresh.internal.ViewCompat;

/**
 * A list whose header row waits hidden above its first row. Pulled down at the list's top, the
 * header follows the finger at half its travel. Let go once fully out, the header settles back as
 * the list's first row and the callback runs; let go part way, it slides out of sight again.
 */
public class PullableListView extends ListView {

	/** The header moves one pixel for each two of the finger's. */
	private static final int PULL_RATIO = 2;
	private static final long SCROLL_DURATION = 200L;

	final View headerView;
	/**
	 * Zero until it has been measured; while it is zero no pull can start.
	 */
	int headerHeight;
	HeaderState headerState = HeaderState.STATE_STATIC_HEADER;
	final Interpolator scrollInterpolator = new DecelerateInterpolator();

	private WidgetCallback callback;
	private HeaderScrollRunnable scrollRunnable;
	private float lastY;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with this list as parent for its layout params but not attached; addHeaderView
		// attaches it.
		headerView = LayoutInflater.from(context).inflate(R.layout.pullable_list_header, this, false);
		// Added as not selectable, so it takes no item clicks.
		addHeaderView(headerView, null, false);
		getViewTreeObserver().addOnGlobalLayoutListener(new PullableListLayoutListener(this));
	}

	/** Called with this list when a pull that brought the header fully out is let go. */
	public void setCallback(WidgetCallback callback) {
		this.callback = callback;
	}

	/**
	 * Places the header: at 0 it shows whole, below 0 that much of it is hidden above the list,
	 * above 0 it is pulled that far past its own height.
	 */
	void setHeaderScroll(int y) {
		headerView.setPadding(0, y, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			if (scrollRunnable != null) {
				scrollRunnable.cancel();
				scrollRunnable = null;
				// A header caught on its way takes up the pull from where it is.
				final int scroll = headerView.getPaddingTop();
				// Only a header caught mid-way resumes pulling; a header that was fully shown or
				// fully hidden leaves the touch to the list.
				if (scroll != 0 && scroll != -headerHeight) {
					headerState = HeaderState.STATE_PULLING;
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final float dy = ev.getY() - lastY;
			// dy is measured from the last consumed position, so a pull starts on any downward
			// move while the first row sits at the top.
			if (headerState != HeaderState.STATE_PULLING && dy > 0 && headerHeight > 0 && isAtTop()) {
				headerState = HeaderState.STATE_PULLING;
				// The list lets go of its own tap and scroll for this gesture.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// Sending ACTION_CANCEL to ListView's own handler ends its press and scroll
				// tracking; a copy is used so ev itself is untouched.
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (headerState == HeaderState.STATE_PULLING) {
				// Only whole header pixels are consumed: dy 7 gives step 3 and advances lastY by
				// 6, keeping the odd pixel for the next move. Moving up shrinks the header but
				// never past fully hidden.
				final int step = (int) (dy / PULL_RATIO);
				lastY += step * PULL_RATIO;
				setHeaderScroll(Math.max(-headerHeight, headerView.getPaddingTop() + step));
				return true;
			}
			// When not pulling, lastY follows the finger so that a later pull is measured from
			// here.
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (headerState == HeaderState.STATE_PULLING) {
				release();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		// The list is at its top when position 0 is the first visible and its top is not above the
		// list padding; an empty list also counts as at top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	private void release() {
		final int scroll = headerView.getPaddingTop();
		// A padding of 0 or more means the header was fully out.
		if (scroll >= 0) {
			scrollHeader(scroll, 0, new PullableListResetCallback(this));
			if (callback != null) {
				// The callback fires right away, before the settle animation has run.
				callback.onCallback(this);
			}
		} else {
			// The state becomes NO_HEADER before the hide animation starts.
			headerState = HeaderState.STATE_NO_HEADER;
			scrollHeader(scroll, -headerHeight, null);
		}
	}

	private void scrollHeader(int from, int to, AnimationEndCallback cb) {
		// The runnable is kept so that a new touch can cancel it; each animation lasts 200 ms.
		scrollRunnable = new HeaderScrollRunnable(this, from, to, SCROLL_DURATION, cb);
		ViewCompat.postOnAnimation(this, scrollRunnable);
	}
}
