/*
 * Keeps the dot and watermark in step with the repeating hand slide. On each repeat it hides the
 * watermark and restarts the stored scale animation on the dot view. When the dot finishes,
 * GuideRestartListener then starts the watermark slide. Nothing is done on start or end.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

final class GuideRepeatRestartListener implements Animation.AnimationListener {
    final ImageView imageView;
    final ImageView dotView;
    final ScaleAnimation animation;
    GuideRepeatRestartListener(ImageView imageViewLocal,ImageView dotViewLocal,
            ScaleAnimation animationLocal){
        imageView = imageViewLocal;
        dotView = dotViewLocal;
        animation = animationLocal;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        imageView.setVisibility(View.INVISIBLE);
        // this.animation is required because the parameter named animation shadows the field.
        dotView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }
}
