/*
 * Runnable that takes the given views out of a watermark layout, then tells the AnniversaryManager
 * singleton that views were removed.
 */
package com.tencent.zebra.logic.edit;

import android.view.View;

import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.watermark.WatermarkBaseLayout;

import java.util.ArrayList;
import java.util.Iterator;

class ViewClearTask
  implements Runnable
{
  final DialectSync controller;
  final ArrayList views;
  final WatermarkBaseLayout layout;

  ViewClearTask(DialectSync controller, ArrayList views, WatermarkBaseLayout layout)
  {
    this.controller = controller;
    this.views = views;
    this.layout = layout;
  }

  public void run()
  {
    // An empty list removes nothing but still sends the notification below.
    Iterator iterator = this.views.iterator();
    while (iterator.hasNext())
      this.layout.removeView((View)iterator.next());
    // Sent only after every listed view is removed, so the manager sees the layout already
    // cleared.
    AnniversaryManager.getInstance().onViewsRemoved();
  }
}
