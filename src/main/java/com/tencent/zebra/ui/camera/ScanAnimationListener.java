/*
 * Loops the scan sweep in the scanning overlay. At the start of each pass it makes the scan line
 * visible. At the end it hides the line and starts the same animation set on the line's layer
 * again, so the sweep repeats until the overlay's animations are cleared.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class ScanAnimationListener implements Animation.AnimationListener {
    final ImageView imageView;
    final RelativeLayout layout;
    final AnimationSet animationSet;
    
    ScanAnimationListener(ImageView imageViewLocal, RelativeLayout layoutLocal,AnimationSet animationSetLocal)
    {
        super();
        imageView = imageViewLocal;
        layout = layoutLocal;
        animationSet = animationSetLocal;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
          imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.setVisibility(View.GONE);
        // Starting the set again from its own end callback is what makes the sweep loop.
        layout.startAnimation(animationSet);

    }

}
