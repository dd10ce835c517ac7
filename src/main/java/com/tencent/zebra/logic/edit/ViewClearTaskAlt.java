package com.tencent.zebra.logic.edit;

import android.view.View;

import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.watermark.WatermarkBaseLayout;

import java.util.ArrayList;
import java.util.Iterator;

class ViewClearTaskAlt
  implements Runnable
{
  final DialectSync controller;
  final ArrayList views;
  final WatermarkBaseLayout layout;

  ViewClearTaskAlt(DialectSync paramDialectSync, ArrayList paramArrayList, WatermarkBaseLayout paramWatermarkBaseLayout)
  {
    this.controller = paramDialectSync;
    this.views = paramArrayList;
    this.layout = paramWatermarkBaseLayout;
  }

  /**
   * Removes every listed view from the layout, and only then tells AnniversaryManager once.
   * Changing the list while this runs makes its iterator throw.
   */
  public void run()
  {
    // removeView changes the view hierarchy, so run this on the thread that owns the layout.
    Iterator localIterator = this.views.iterator();
    while (localIterator.hasNext())
      this.layout.removeView((View)localIterator.next());
    AnniversaryManager.getInstance().onViewsRemoved();
  }
}
