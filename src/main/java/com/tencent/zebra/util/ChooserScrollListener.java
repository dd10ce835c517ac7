/*
 * Shows a shadow drawable as the foreground of a frame layout whenever its list is scrolled away
 * from the very top, and removes it when the list is back at the top.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.JIZHIMEIYAN.camera.R;

final class ChooserScrollListener
  implements AbsListView.OnScrollListener
{
  final FrameLayout layout;
  final Context context;

  ChooserScrollListener(FrameLayout layout, Context context)
  {
    this.layout = layout;
    this.context = context;
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // The list counts as scrolled when the first visible row is not row 0, or when row 0 is partly
    // above the top edge (its top is below 0).
    if (firstVisibleItem == 0) {
      if ((view.getChildAt(0) != null) && (view.getChildAt(0).getTop() < 0)) {
        // The null checks mean the drawable is loaded and set only when the shadow state changes,
        // not on every scroll callback.
        if (this.layout.getForeground() == null)
          this.layout.setForeground(this.context.getResources().getDrawable(R.drawable.long_text_chooser_text_shadow));
      }
      else if (this.layout.getForeground() != null)
        this.layout.setForeground(null);
    }
    else if (this.layout.getForeground() == null)
      this.layout.setForeground(this.context.getResources().getDrawable(R.drawable.long_text_chooser_text_shadow));
  }
}
