/*
 * Loads the image at bitmapPath through BitmapUtils.getExifRotateBmp, bounded to three quarters of
 * the screen size, and shows it in imageView when the task is run.
 */
package com.tencent.zebra.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.zebra.logic.mgr.DisplayManager;

final class BitmapLoadTask
  implements Runnable
{
  final String bitmapPath;
  final ImageView imageView;

  BitmapLoadTask(String bitmapPath, ImageView imageView)
  {
    this.bitmapPath = bitmapPath;
    this.imageView = imageView;
  }

  public void run()
  {
    int maxWidth = DisplayManager.getInstance().getScreenWidth();
    int maxHeight = DisplayManager.getInstance().getScreenHeight();
    // Both bounds are three quarters of the screen size, so a 1080x1920 screen gives limits of
    // 810x1440.
    Bitmap zoomBitmap = BitmapUtils.getExifRotateBmp(this.bitmapPath, maxWidth * 3 / 4, 3 * maxHeight / 4);
    this.imageView.setImageBitmap(zoomBitmap);
  }
}
