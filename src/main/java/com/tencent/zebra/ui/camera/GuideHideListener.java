/*
 * Drives the watermark's visibility around each run of its slide animation in the move guide. At
 * the start of a run it makes the watermark visible, unless GuideAnimations.animationsCancelled is
 * set. In that case it cancels the run and sets the watermark to GONE. At the end of a run it
 * hides the watermark again.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class GuideHideListener implements Animation.AnimationListener {
    final ImageView imageView;
    GuideHideListener(ImageView imageViewLocal){
        imageView = imageViewLocal;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (GuideAnimations.animationsCancelled)
        {
            animation.cancel();
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }
        else {
            imageView.setVisibility(View.VISIBLE);
        }
        
    }
}
