/*
 * Called when an animation finishes, as HeaderScrollRunnable does after its last frame.
 */
package com.tencent.zebra.foundation.widget;

interface AnimationEndCallback {

	/**
	 * 在动画播放完毕后执行
	 */
	void onAnimationFinished();

}
