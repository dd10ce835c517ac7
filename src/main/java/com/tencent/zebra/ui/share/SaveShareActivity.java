/*
 * Quick share sheet with one button per platform. A click shows progress, records the chosen view
 * id and starts a FileCheckRunnable off the UI thread; once the file is confirmed,
 * SaveShareHandler calls shareToPlatform, which hands the image to the matching ShareManager
 * method, and marks the sheet to close on its next resume. The static shareTopic carries the
 * watermark's share topic, or text edited in ShareEditActivity, between screens, and the static id
 * set decides in finish whether temp files are cleaned.
 */
package com.tencent.zebra.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.share.ShareManager;
import com.tencent.zebra.logic.share2.QzoneShare;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.watermark.WatermarkManager;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.util.HashSet;

public class SaveShareActivity
  extends Activity
  implements View.OnClickListener, IWXAPIEventHandler
{
  /**
   * Shared with ShareEditActivity: set here from the watermark data, overwritten when the editor
   * is destroyed, and passed to ShareManager as the screen name.
   */
  public static String shareTopic = null;
  /**
   * Static, so it outlives each instance; finish adds an id on its first finish and cleans temp
   * files on any later one.
   */
  public static HashSet<String> sharedWatermarkIds = new HashSet();
  /**
   * Created on the UI thread in onCreate, so message 2 posted from the worker thread is handled
   * there.
   */
  Handler handler;
  private LinearLayout qzoneLayout;
  private LinearLayout friendsLayout;
  private LinearLayout wechatLayout;
  private LinearLayout tencentWeiboLayout;
  private LinearLayout sinaLayout;
  private LinearLayout qqLayout;
  private ImageView closeButton;
  private String watermarkId;
  /**
   * Written by every click and read by shareToPlatform once the check completes, so the last click
   * before then wins.
   */
  private volatile int selectedViewId;
  private final int readyMessage = 2;
  /**
   * Image to share, taken from the IMAGEPATH extra; FileCheckRunnable tests that this file exists.
   */
  String imagePath;
  private boolean closing = false;
  /**
   * Set by the handler after a share is launched, so returning to this sheet closes it instead of
   * showing it again.
   */
  boolean pendingExit = false;
  /** Set while a file check runs, so that a second click only replaces the choice. */
  boolean checkPending = false;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // When the manager is not ready, the result is cancelled and the activity is finished, with
    // no further setup.
    if (!AnniversaryManager.getInstance().isReady())
    {
      setResult(RESULT_CANCELED);
      finish();
      return;
    }
    setContentView(R.layout.speedy_share);
    initViews();
    // An empty id leaves shareTopic as it was, e.g. text a previous editor left there; a missing
    // watermark record does the same.
    this.watermarkId = WatermarkManager.getInstance().getCurrentWatermarkId();
    if (!TextUtils.isEmpty(this.watermarkId))
    {
      WaterMarkDomData domData = ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(this.watermarkId);
      if (domData != null)
        shareTopic = domData.getShareTopic();
    }
    initHandler();
    bindClickListeners();
    // ShareManager.init receives this path, so it must be read before that call.
    this.imagePath = getIntent().getStringExtra("IMAGEPATH");
    ShareManager.getInstance().init(this, this.imagePath);
    ShareManager.getInstance().setScreenName(shareTopic);
  }

  protected void onPause()
  {
    super.onPause();
    // Paired with the registration in onResume, so the login listener is registered only while the
    // sheet is in the foreground.
    ShareManager.getInstance().unregisterLoginListener();
  }

  protected void onResume()
  {
    super.onResume();
    // Re-pointed on every resume because the editor screen also sets the Qzone context to itself.
    QzoneShare.getInstance().setContext(this);
    ShareManager.getInstance().registerLoginListener();
    // Once a share has been launched, coming back here closes the sheet; the flag is cleared first
    // so this fires once.
    if (this.pendingExit)
    {
      this.pendingExit = false;
      finish();
    }
  }

  private void initViews()
  {
    this.qzoneLayout = ((LinearLayout)findViewById(R.id.saveshare_qzone));
    this.friendsLayout = ((LinearLayout)findViewById(R.id.saveshare_friends));
    this.wechatLayout = ((LinearLayout)findViewById(R.id.saveshare_wechat));
    this.tencentWeiboLayout = ((LinearLayout)findViewById(R.id.saveshare_tencent_weibo));
    this.sinaLayout = ((LinearLayout)findViewById(R.id.saveshare_sina));
    this.qqLayout = ((LinearLayout)findViewById(R.id.saveshare_qq));
    this.closeButton = ((ImageView)findViewById(R.id.close_share_dlg));
    this.closeButton.setOnClickListener(new CloseClickListener(this));
  }

  private void initHandler()
  {
    this.handler = new SaveShareHandler(this);
  }

  private void bindClickListeners()
  {
    this.qzoneLayout.setOnClickListener(this);
    this.friendsLayout.setOnClickListener(this);
    this.wechatLayout.setOnClickListener(this);
    this.tencentWeiboLayout.setOnClickListener(this);
    this.sinaLayout.setOnClickListener(this);
    this.qqLayout.setOnClickListener(this);
  }

  public void onBackPressed()
  {
    setResult(RESULT_CANCELED);
    finish();
  }

  /**
   * The id is stored before the thread starts, and shareToPlatform reads it when the check posts
   * back. A second click before then replaces the choice and starts no second check.
   */
  public void onClick(View v)
  {
    Util.DisplayInfo("SaveShareActivity onClick " + v.getId());
    // Progress shows on every click, including one that only replaces the choice; SaveShareHandler
    // hides it on message 2.
    ShareManager.getInstance().showProgress();
    this.selectedViewId = v.getId();
    if (this.checkPending)
      return;
    // Cleared by SaveShareHandler on message 2; if the file is missing the activity finishes
    // instead.
    this.checkPending = true;
    new Thread(new FileCheckRunnable(this)).start();
  }

  /**
   * Runs on the UI thread from SaveShareHandler and maps the last clicked layout to one
   * ShareManager call; friends goes to the WeChat timeline, and an id matching no case does
   * nothing.
   */
  final void shareToPlatform()
  {
    switch (this.selectedViewId)
    {
    case R.id.saveshare_qzone:
      ShareManager.getInstance().shareToQzoneApp();
      break;
    case R.id.saveshare_friends:
      ShareManager.getInstance().shareToWechatTimeline();
      break;
    case R.id.saveshare_tencent_weibo:
      ShareManager.getInstance().shareToTencentWeibo();
      break;
    case R.id.saveshare_wechat:
      ShareManager.getInstance().shareToWechat();
      break;
    case R.id.saveshare_sina:
      ShareManager.getInstance().shareToSinaWeibo();
      break;
    case R.id.saveshare_qq:
      ShareManager.getInstance().shareToQQ();
    }
  }

  /**
   * Assumes the incoming request is a SendMessageToWX.Req and sets its scene to the WeChat
   * timeline.
   */
  public void onReq(BaseReq baseReq)
  {
    SendMessageToWX.Req req = (SendMessageToWX.Req)baseReq;
    req.scene = SendMessageToWX.Req.WXSceneTimeline;
  }

  public void onResp(BaseResp baseResp)
  {
    int result = 0;
    // Codes other than 0, -4 and -2 show the unknown-error text.
    switch (baseResp.errCode)
    {
    case 0:
      result = R.string.errcode_success;
      break;
    case -4:
      result = R.string.errcode_deny;
      break;
    case -2:
      result = R.string.errcode_cancel;
      break;
    default:
      result = R.string.errcode_unknown;
    }
    // Toast.makeText takes the string resource id directly, so every branch above assigns an
    // R.string id.
    Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
  }

  /**
   * Every finish of this sheet, from back, close, missing file or pending exit, passes through
   * here. The first finish for a watermark id records it and keeps temp files; any later finish
   * for the same id cleans them.
   */
  public void finish()
  {
    if (sharedWatermarkIds.contains(this.watermarkId))
      ShareManager.getInstance().cleanupTempFiles();
    else
      sharedWatermarkIds.add(this.watermarkId);
    super.finish();
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Releases ShareManager after the framework teardown; it was set up with this activity in
    // onCreate.
    ShareManager.getInstance().onDestroy();
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
