/*
 * Drives a web view shown inside a dialog. On a load error it destroys the view and closes the
 * dialog. Links it intercepts are routed by URL scheme: to the handler, to an outside browser,
 * back into this same view, or to a close request. The destroy-then-dismiss sequence is repeated
 * wherever the dialog must close.
 */
package com.tencent.zebra.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.zebra.foundation.widget.CustomDialog;

import java.util.Iterator;

final class WebErrorClient
  extends WebViewClient
{
  final WebView webView;
  final CustomDialog dialog;
  final Handler handler;
  final Context context;

  WebErrorClient(WebView webView, CustomDialog dialog, Handler handler, Context context)
  {
    this.webView = webView;
    this.dialog = dialog;
    this.handler = handler;
    this.context = context;
  }

  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
  }

  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    // The base handler runs first, then the web view is stopped, cleared and destroyed, and the
    // dialog is dismissed. Each of these two steps is guarded on its own, so a failure in one does
    // not skip the other.
    super.onReceivedError(view, errorCode, description, failingUrl);
    try {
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
    try {
      this.dialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Every non-empty URL returns true, so the web view never loads it by itself, and unknown
   * schemes are simply dropped. An empty URL returns false and is left to the web view.
   */
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    boolean needCloseDialog = false;
    if (!TextUtils.isEmpty(url)) {
      Uri uri = Uri.parse(url);
      String protocol = uri.getScheme();
      String host = uri.getHost();
      try {
        Iterator iterator = UriUtils.getQueryParameterNames(uri).iterator();
        while (iterator.hasNext()) {
          iterator.next();
        }
      }
      catch (Exception ignored) {
      }
      // A watermark scheme URL is parsed again and sent as the obj of message 80019. The dialog
      // closes only if sending did not throw.
      if (protocol.compareTo("watermark") == 0) {
        try {
          Message msg = this.handler.obtainMessage(80019);
          msg.obj = Uri.parse(url);
          msg.sendToTarget();
          needCloseDialog = true;
        } catch (Exception ignored) {
        }
      } else if (protocol.compareTo("externalurl") == 0) {
        // For the externalurl scheme, the url query parameter is opened with a browsable
        // ACTION_VIEW intent, with component and selector cleared. If no activity can handle it,
        // the error is ignored. The dialog closes even when the parameter is missing.
        String externalUrl = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(externalUrl)) {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.addCategory(Intent.CATEGORY_BROWSABLE);
          intent.setComponent(null);
          intent.setSelector(null);
          Uri contentUrl = Uri.parse(externalUrl);
          intent.setData(contentUrl);
          try {
            this.context.startActivity(intent);
          } catch (ActivityNotFoundException ignored) {
          }
        }
        needCloseDialog = true;
      } else if (protocol.compareTo("internalurl") == 0) {
        if (!TextUtils.isEmpty(host)) {
          if (!host.startsWith("http://"))
            host = "http://" + host;
          this.webView.loadUrl(Util.serverUrl(host));
        }
      } else if (url.compareTo("webview://close") == 0)
        needCloseDialog = true;

      // This teardown matches onReceivedError: destroy the web view, then dismiss the dialog, each
      // inside its own try block.
      if (needCloseDialog)
      {
        try {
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
        try {
          this.dialog.dismiss();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      return true;
    }
    return false;
  }
}
