/*
 * On click, tears down the embedded web view and closes its dialog, with each step in its own try
 * block.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.webkit.WebView;

import com.tencent.zebra.foundation.widget.CustomDialog;

final class WebCloseClickListener
  implements View.OnClickListener
{
  final WebView webView;
  final CustomDialog dialog;

  WebCloseClickListener(WebView webView, CustomDialog dialog)
  {
    this.webView = webView;
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    try
    {
      // A null web view skips teardown. Any exception thrown during teardown is printed, and the
      // code moves on.
      if (this.webView != null) {
        this.webView.stopLoading();
        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.webView.clearFocus();
        this.webView.clearView();
        this.webView.destroy();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Dismissal sits in a separate try block, so the dialog still closes even if the web view
    // teardown failed.
    try
    {
      this.dialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
