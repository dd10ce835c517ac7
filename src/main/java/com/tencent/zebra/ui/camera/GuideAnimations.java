/*
 * Shows guide overlays inside a caller-supplied RelativeLayout: a tapping hand, a swiping hand, a
 * moving hand with a floating dot and a watermark, and a scanning grid with a sweeping line. Each
 * show method makes the layout visible, adds freshly built views and starts their animations. The
 * move and scan guides chain their animations through listener classes that restart one another,
 * so they loop until hideGuide clears and removes the views. The static flags record which guides
 * have been shown, and animationsCancelled is read by GuideHideListener when the watermark
 * animation starts.
 */
package com.tencent.zebra.ui.camera;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.logic.mgr.DisplayManager;

public class GuideAnimations {

    public static boolean clickGuideShown = false;
    public static boolean moveGuideShown = false;
    public static boolean animationsCancelled = false;

    public static void showClickGuide(RelativeLayout touchView,Context context,int x,int y,float density)
    {
        clickGuideShown = true;
        touchView.setVisibility(View.VISIBLE);
        ImageView frameImageView = new ImageView(context);
        frameImageView.setImageResource(R.drawable.click_guide);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
        frameImageView.setLayoutParams(lp);
        // The frame image sits 60 dp above the touch point. For example, at density 2 with y =
        // 500, its top margin is 380 pixels.
        lp.setMargins(x, (int)(y - 60 * density), 0, 0);
        touchView.addView(frameImageView);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The hand is placed with padding rather than margins, so its image is drawn offset by (x,
        // y) from the layout's top-left corner.
        imageView.setPadding(x, y, 0, 0);
        touchView.addView(imageView);
        // Hover and pressed frames alternate every 500 ms and loop forever, which reads as a
        // repeated tap.
        AnimationDrawable mFrameAnimation = new AnimationDrawable();  
        BitmapDrawable bmpHover = (BitmapDrawable)context.getResources().getDrawable(R.drawable.hand_hover);
        BitmapDrawable bmpPress = (BitmapDrawable)context.getResources().getDrawable(R.drawable.hand_pressed); 
        mFrameAnimation.addFrame(bmpHover, 500);  
        mFrameAnimation.addFrame(bmpPress, 500);   
        mFrameAnimation.setOneShot(false);  
        imageView.setImageDrawable(mFrameAnimation);  
        mFrameAnimation.start(); 
    }
    
    public static void showSwipeGuide(RelativeLayout touchView,Context context)
    {
        touchView.setVisibility(View.VISIBLE);
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
        imageView.setImageResource(R.drawable.hand_hover); 
        imageView.setLayoutParams(lp);
        // The hand sits at three quarters of the screen width. Vertically it starts at the top of
        // the bottom bar, pushed down by half the hand drawable's width.
        imageView.setPadding(DisplayManager.getInstance().getScreenWidth() / 4 * 3, DisplayManager.getInstance().getScreenHeight() - DisplayManager.getInstance().getBottomBarHeight() + imageView.getDrawable().getIntrinsicWidth() / 2, 0, 0);
        touchView.addView(imageView);
        AnimationDrawable mFrameAnimation = new AnimationDrawable();  
        BitmapDrawable bmpHover = (BitmapDrawable)context.getResources().getDrawable(R.drawable.hand_hover);
        BitmapDrawable bmpPress = (BitmapDrawable)context.getResources().getDrawable(R.drawable.hand_pressed); 
        mFrameAnimation.addFrame(bmpHover, 500);  
        mFrameAnimation.addFrame(bmpPress, 500);   
        mFrameAnimation.setOneShot(false);  
        imageView.setImageDrawable(mFrameAnimation);  
        mFrameAnimation.start(); 
    }
    
    /**
     * Runs three linked timelines. The hand's frame loop lasts 4700 ms (1000 hover plus 3700
     * pressed). The dot grows from 1200 ms to 2700 ms. The hand then starts sliding at 2700 ms and
     * repeats. On each repeat of the slide, GuideRepeatRestartListener restarts the dot. When the
     * dot ends, GuideRestartListener runs the watermark slide, and GuideHideListener shows the
     * watermark during that slide and hides it afterwards.
     */
    public static void showMoveGuide(RelativeLayout touchView,Context context,int x,int y,float density)
    {
        moveGuideShown = true;
        touchView.setVisibility(View.VISIBLE);
        
        ImageView frameImageView = new ImageView(context);
        frameImageView.setImageResource(R.drawable.move_guide);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
        frameImageView.setLayoutParams(lp);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The frame image is centred horizontally, with its top 35 dp above the touch point.
        lp.setMargins(0, (int)(y - 35 * density), 0, 0);
        touchView.addView(frameImageView);
        final ImageView watermarkView = new ImageView(context);
        watermarkView.setImageResource(R.drawable.move_guide_watermark);
        
        
        // The watermark has a fixed 245 x 120 dp box at a fixed dp offset, independent of the
        // touch point. It starts invisible until its slide begins.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int)(245 * density), (int)(120 * density)); 
        lp2.setMargins((int)(38 * density), (int)(284 * density), 0, 0);
        watermarkView.setLayoutParams(lp2);
        watermarkView.setVisibility(View.INVISIBLE);
        touchView.addView(watermarkView);
        
        final ImageView floatingDotImageView = new ImageView(context);
        floatingDotImageView.setImageResource(R.drawable.hand_press_dot); 
        // The dot is a 1 x 1 pixel view that the scale animation enlarges. It is offset 3 dp right
        // and 12 dp down from the touch point.
        RelativeLayout.LayoutParams lp_floatingDot = new RelativeLayout.LayoutParams(1, 1); 
        lp_floatingDot.setMargins((int)(3 * density) + x, (int)(12 * density) + y, 0, 0);
        floatingDotImageView.setLayoutParams(lp_floatingDot);
        touchView.addView(floatingDotImageView);
        
        final ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams lp_imageView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
        imageView.setImageResource(R.drawable.hand_pressed); 
        imageView.setLayoutParams(lp_imageView);
        imageView.setPadding(x, y, 0, 0);
        touchView.addView(imageView);
        AnimationDrawable mFrameAnimation = new AnimationDrawable();  
        BitmapDrawable bmpHover = (BitmapDrawable)context.getResources().getDrawable(R.drawable.hand_hover);
        BitmapDrawable bmpPress = (BitmapDrawable)context.getResources().getDrawable(R.drawable.hand_pressed); 
        mFrameAnimation.addFrame(bmpHover, 1000);  
        mFrameAnimation.addFrame(bmpPress, 3700);   
        mFrameAnimation.setOneShot(false);  
        imageView.setImageDrawable(mFrameAnimation);  
        mFrameAnimation.start(); 
        
        // This slide is not started here. It belongs to the watermark and is started by
        // GuideRestartListener each time the dot animation ends. It moves 40 dp right and 200 dp
        // up over 2000 ms.
        TranslateAnimation ta = new TranslateAnimation(0f, 40 * density, 0f, -200 * density); 
        ta.setStartOffset(0);  
        ta.setDuration(2000);  
        GuideHideListener  tal = new GuideHideListener(watermarkView);
        ta.setAnimationListener(tal);  

        // The dot scales from 0 to 50 times its 1-pixel size. The pivot arguments are absolute
        // pixels, so 0.5, 0.5 is the centre of the 1 x 1 view.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 50f, 0f, 50f, 0.5f, 0.5f);  
        scaleAnimation.setStartOffset(1200);
        scaleAnimation.setDuration(1500);
        GuideRestartListener sal = new GuideRestartListener(watermarkView, ta);
        scaleAnimation.setAnimationListener(sal);
        floatingDotImageView.startAnimation(scaleAnimation);
        
        TranslateAnimation ta2 = new TranslateAnimation(0f, 40 * density, 0f, -200 * density);  
        // The 2700 ms offset equals the dot's 1200 ms offset plus its 1500 ms duration, so the
        // hand starts moving once the dot has finished growing. The slide covers the same distance
        // as the watermark slide.
        ta2.setStartOffset(2700);  
        ta2.setDuration(2000);  
        ta2.setRepeatCount(TranslateAnimation.INFINITE);
        ta2.setRepeatMode(TranslateAnimation.RESTART);  
        final GuideRepeatRestartListener sal2 = new GuideRepeatRestartListener(watermarkView, 
                                                            floatingDotImageView, scaleAnimation);
        ta2.setAnimationListener(sal2);
        imageView.startAnimation(ta2);
    }
    
    public static void hideGuide(RelativeLayout touchView)
    {
        // Animations are cleared on each child before removal, so the restarting listeners are not
        // left driving detached views. GONE also frees the overlay's layout space.
        for (int i = 0; i < touchView.getChildCount(); i++) {
            touchView.getChildAt(i).clearAnimation();
        }
        touchView.removeAllViews();
        touchView.setVisibility(View.GONE);
    }
    
    public static void showScanAnimation(RelativeLayout touchView,Context context)
    {
        touchView.setVisibility(View.VISIBLE);
        ImageView gridImageView = new ImageView(context);
        gridImageView.setImageResource(R.drawable.grid);
        gridImageView.setScaleType(ScaleType.FIT_XY); 
        gridImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        touchView.addView(gridImageView);
        
        // The scan line and the scanning text each get their own full-size layer on top of the
        // grid. The set animates the line's layer as a whole.
        RelativeLayout scanlineLayout = new RelativeLayout(context);
        RelativeLayout scanningTextLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lpLayers = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        touchView.addView(scanlineLayout, lpLayers);
        touchView.addView(scanningTextLayout, lpLayers);
        
        ImageView scanline = new ImageView(context);
        RelativeLayout.LayoutParams lpScanline = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The scan line is stretched to the preview width, overriding the MATCH_PARENT width.
        lpScanline.width = DisplayManager.getInstance().getPreviewWidth();
        scanline.setImageResource(R.drawable.scan);  
        scanline.setScaleType(ScaleType.FIT_XY); 
        scanline.setLayoutParams(lpScanline);
        scanlineLayout.addView(scanline);
        
        ImageView scanText = new ImageView(context);
        RelativeLayout.LayoutParams lpScanText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpScanText.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The text is placed one twentieth of the preview height from the top, for example 64
        // pixels for a 1280-pixel-high preview.
        lpScanText.topMargin = DisplayManager.getInstance().getPreviewHeight() * 1 / 20;
        scanText.setImageResource(R.drawable.scanning_text);  
        scanText.setLayoutParams(lpScanText);
        scanningTextLayout.addView(scanText);
        
        AnimationSet as_scanlineLayout = new AnimationSet(false);  
        
        as_scanlineLayout.setRepeatMode(-1);
        
        // The scanning_text resource must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable scanAnimation = (AnimationDrawable) scanText.getDrawable();
        
        // The sweep runs linearly over 2000 ms. It starts above the layer by the text drawable's
        // height and ends at the grid drawable's intrinsic height.
        TranslateAnimation ta_scan = new TranslateAnimation(0f, 0f, -scanText.getDrawable().getIntrinsicHeight(), gridImageView.getDrawable().getIntrinsicHeight());
        ta_scan.setDuration(2000);
        ta_scan.setInterpolator(new LinearInterpolator());
        as_scanlineLayout.addAnimation(ta_scan);
        
        // ScanAnimationListener starts the same set again when it ends, which makes the sweep
        // loop.
        ScanAnimationListener scanStartAnimationListener = new ScanAnimationListener(scanline, scanlineLayout,as_scanlineLayout);
        as_scanlineLayout.setAnimationListener(scanStartAnimationListener);
        scanlineLayout.startAnimation(as_scanlineLayout);
        
        // Stopping first makes start() restart the frame animation, because start() has no effect
        // on an AnimationDrawable that is already running.
        scanAnimation.stop();
        scanAnimation.start();
    }
}
