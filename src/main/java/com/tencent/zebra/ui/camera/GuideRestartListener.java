/*
 * Runs when the dot's scale animation ends in the move guide. It hides the watermark, then starts
 * the stored slide animation on it. GuideHideListener on that slide makes the watermark visible
 * again as the slide begins. Both other callbacks do nothing.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

final class GuideRestartListener implements Animation.AnimationListener {
    final ImageView imageView;
    final TranslateAnimation animation;
    GuideRestartListener(ImageView imageViewLocal, TranslateAnimation animationLocal){
        imageView = imageViewLocal;
        animation = animationLocal;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.setVisibility(View.INVISIBLE);
        // this.animation selects the stored slide, because the parameter of the same name is the
        // dot's finished animation.
        imageView.startAnimation(this.animation);
        
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }
}
