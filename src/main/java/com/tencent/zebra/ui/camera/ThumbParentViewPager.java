/*
 * A plain ViewPager subclass. It adds nothing but the attribute-set constructor that XML layout
 * inflation needs.
 */
package com.tencent.zebra.ui.camera;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ThumbParentViewPager extends ViewPager
{

  private static final String TAG = ThumbParentViewPager.class.getSimpleName();

  public ThumbParentViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
