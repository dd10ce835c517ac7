/*
 * Singleton that shares one edited photo to Qzone, WeChat, QQ, Tencent Weibo and Sina Weibo. init
 * stores the context, registers the WeChat API and initializes WeiboShare. It then starts
 * PrepareImageTask, which waits for AnniversaryManager's ready condition and replaces imagePath
 * with an EXIF-rotated temp copy. The share methods read imagePath, or sourcePath for Qzone, and
 * either call the platform SDK or start a bind or edit activity. Pending Sina Weibo shares resume
 * through ShareAuthListener, QQ errors come back through ShareHandler, and cleanupTempFiles
 * deletes both files.
 */
package com.tencent.zebra.logic.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.Util;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.tauth.Tencent;
import com.tencent.zebra.data.prefs.UserPrefs;
import com.tencent.zebra.foundation.exception.StorageFullException;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.logic.report.DataReport;
import com.tencent.zebra.logic.report.ReportInfo;
import com.tencent.zebra.logic.share2.AuthListener;
import com.tencent.zebra.logic.share2.QzoneShare;
import com.tencent.zebra.logic.share2.TencentWeiboShare;
import com.tencent.zebra.logic.share2.WeiboShare;
import com.tencent.zebra.ui.settings.BindQQActivity;
import com.tencent.zebra.ui.share.ShareEditActivity;
import com.tencent.zebra.util.BitmapUtils;
import com.tencent.zebra.util.NetworkUtils;

import java.io.File;
import java.io.IOException;

public class ShareManager
{
    /**
     * Created eagerly; getInstance still checks for null under the class lock.
     */
    private static ShareManager instance = new ShareManager();
    
    /* 分享平台类型 */
    private static int PLATFORM_QZONE  = 1;
    /**
     * These values are sent as the "platform" intent extra to BindQQActivity and
     * ShareEditActivity.
     */
    private static int PLATFORM_QQ     = 2;
    private static int PLATFORM_WEIBO  = 3;
    private static int PLATFORM_WECHAT = 4;

    /* 要分享的图片 */
    String imagePath;

    /**
     * Used for toasts, dialogs and starting activities; shareToQQ requires it to be an Activity
     * because QQShareTask casts it.
     */
    Context context;
    /* 临时的分享编辑提示窗口 */
    private ProgressDialog progressDialog;
    
    private IWXAPI wxApi;
    
    /* 用户点击分享时处于登录流程，需要先完成登录 */
    boolean waitingForLogin;
    
    /**
     * The path passed to init; the image is decoded from here for the temp copy and the Qzone
     * share, and the file is deleted in cleanupTempFiles.
     */
    private String sourcePath;

    /**
     * Set by setScreenName and used only for the Qzone share; the Weibo paths look up the account
     * name when they share.
     */
    private String screenName;

    public void onDestroy()
    {
        
    }
    
    public void setScreenName(String screenName)
    {
        this.screenName = screenName;
    }

    public static ShareManager getInstance()
    {
        synchronized (ShareManager.class)
        {
            if (instance == null)
            {
                instance = new ShareManager();
            }
            return instance;
        }
    }

    /**
     * Field initializers run during construction, so the handler exists as soon as the instance
     * does.
     */
    Handler handler = new ShareHandler(this);
    
    private ShareManager()
    {
    }
    
    /**
     * Call this before any share method: each one uses the context set here, and the WeChat
     * methods also use wxApi.
     */
    public void init(Context context, String path)
    {
        this.context = context;
        /* 初始化微信分享相关对象 */
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        WeiboShare.getInstance().init(context);
        prepareImage(path);
    }
    
    /* 保存在Temp文件夹下，分享之前要保存，分享之后删除 */
    private void prepareImage(final String path)
    {
        // imagePath starts as the source path, so a share started before the temp copy is written
        // uses the original file.
        this.sourcePath = path;
        this.imagePath = sourcePath;
        /* 涉及IO操作，放到其他线程执行 */
        Thread prepareThread = new Thread(new PrepareImageTask(this));
        prepareThread.start();
    }
    
  /* 在TempFolder中保存按EXIF参数旋转过的图片 */
    final String saveExifRotatedToTemp()
    {   
        // Decodes within screen width and height bounds, then saves. A null bitmap or an
        // IOException returns null; full storage posts a long toast to the main thread and also
        // returns null.
        Bitmap exifRotateBmp	= BitmapUtils.getExifRotateBmp(sourcePath, DisplayManager.getInstance().getScreenWidth()
                , DisplayManager.getInstance().getScreenHeight());
        String savedPath	= null;
        if(exifRotateBmp != null)
        {
            try
            {
                savedPath	= BitmapUtils.saveBmp2TempFolder(exifRotateBmp);
            }
            catch (IOException e)
            {
            }
            catch (StorageFullException e)
            {
                /* 该方法可能在后台线程执行，提示放到主线程显示 */
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(context, context.getString(R.string.sdcard_full_error_msg), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        return savedPath;
    }
    
    public void shareToQzoneApp()
    {
        QzoneShare qzone = QzoneShare.getInstance();
        qzone.setContext(context);
        // Shares sourcePath rather than the rotated temp copy, and sends the report only when the
        // Qzone app is installed.
        if (qzone.isQzoneInstalled())
        {
            qzone.shareToQzone(screenName, sourcePath);
            ReportInfo report = ReportInfo.createWithCurrentWatermarkInfo(5, 13);
            DataReport.getInstance().report(report);
        }
        else
        {
            Toast.makeText(context, context.getString(R.string.mobile_qzone_not_installed), Toast.LENGTH_SHORT).show();
        }
    }
    
    public void shareToWechatTimeline()
    {
        // The report is sent before the install and version checks, so it goes out even when those
        // checks stop the share.
        ReportInfo report = ReportInfo.createWithCurrentWatermarkInfo(5, 17);
        DataReport.getInstance().report(report);
        
        if (!wxApi.isWXAppInstalled())
        {
            Toast.makeText(context,
                    context.getResources().getString(R.string.wechatnotinstalled),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        else if (wxApi.getWXAppSupportAPI() < 0x21020001)
        {
            Toast.makeText(context,
                    context.getResources().getString(R.string.wechat_timeline_unsupported),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        /* 发送内容 */
        Bitmap bmp = BitmapUtils.getExifRotateBmp(imagePath, DisplayManager.getInstance().getScreenWidth() / 2,
                DisplayManager.getInstance().getScreenHeight() / 2);
        WXMediaMessage msg = new WXMediaMessage();
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imagePath);

        msg.mediaObject = imgObj;
        //缩略图大小为120*120像素
        Bitmap thumbBmp = BitmapUtils.getThumbnailBmp(bmp, 120, 120, true);
        if (thumbBmp != null)
        {
            msg.thumbData = BitmapUtils.bmp2ByteArray(thumbBmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);

        // The completion report is sent 2000 ms after the request.
        DataReport.getInstance().reportDelay(ReportInfo.createWithCurrentWatermarkInfo(8, 30), 2000);
    }
    
    public void shareToWechat()
    {
        ReportInfo report = ReportInfo.createWithCurrentWatermarkInfo(5, 16);
        DataReport.getInstance().report(report);

        if (!wxApi.isWXAppInstalled())
        {
            Toast.makeText(context,
                    context.getResources().getString(R.string.wechatnotinstalled),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        /* 发送内容 */
        Bitmap bmp = BitmapUtils.getExifRotateBmp(imagePath, DisplayManager.getInstance().getScreenWidth() / 2,
                DisplayManager.getInstance().getScreenHeight() / 2);
        WXMediaMessage msg = new WXMediaMessage();
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imagePath);

        msg.mediaObject = imgObj;
        //缩略图大小为120*120像素
        Bitmap thumbBmp = BitmapUtils.getThumbnailBmp(bmp, 120, 120, true);
        msg.thumbData = BitmapUtils.bmp2ByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("img");
        req.message = msg;
        // WXSceneSession sends to a chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);

        DataReport.getInstance().reportDelay(ReportInfo.createWithCurrentWatermarkInfo(8, 29), 2000);
    }
    
    public void shareToTencentWeibo()
    {
        /* 用户还没有绑定QQ则跳转到绑定窗口 */
        if(!UserPrefs.isQQBound())
        {
           Intent intent = new Intent();
           intent.setClass(context, BindQQActivity.class);
           intent.putExtra("platform", PLATFORM_QQ);
           intent.putExtra("imagepath", imagePath);
           context.startActivity(intent);
        }
        else
        {
            String screenName = TencentWeiboShare.getInstance().getAccountId();
            startShareEdit(PLATFORM_QQ, screenName, imagePath);
        }
    }
    
    public void shareToSinaWeibo()
    {
        if(NetworkUtils.isNetworkAvailable(this.context)) 
        {
			WeiboShare ws = WeiboShare.getInstance();
			if(!UserPrefs.isWeiboBound())
			{
				// Marks the share as pending so ShareAuthListener can resume it after a successful
				// login.
				waitingForLogin = true;
				ws.authorize(context);
				return;
			}
			String screenName = ws.getBoundAccountName();
			startShareEdit(PLATFORM_WEIBO, screenName, imagePath);
		}
		else {
			Toast.makeText(
					context, "网络错误，请检查网络是否正常",
					Toast.LENGTH_LONG).show();
		}
    }
	
	public void shareToQQ() {
		ReportInfo report = ReportInfo.createWithCurrentWatermarkInfo(5, 18);
		DataReport.getInstance().report(report);

		// Parameters for a local-image share; the SDK call runs on a new thread in QQShareTask,
		// and errors come back through the handler.
		Bundle params = new Bundle();
		params.putString("imageLocalUrl", imagePath);
		params.putInt("req_type", 5);
		params.putString("appName", context.getResources().getString(
						R.string.app_name));
		final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				context);
		Thread thread = new Thread(new QQShareTask(this, tencent, params));
		thread.start();
	}
    
    private void startShareEdit(int type, String screenName, String imagePath)
    {
        Intent intent = new Intent();

        intent.setClass(context, ShareEditActivity.class);
        intent.putExtra("platform", type);
        intent.putExtra("screenname", screenName);
        intent.putExtra("path", imagePath);
        context.startActivity(intent);
    }
    
    private String buildTransactionId(String type)
    {
        // Example: type "img" at 12345 ms gives "img12345"; a null type gives just "12345".
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis());
    }

    public void showProgress()
    {
        // Creates the dialog once, indeterminate and not cancelable; later calls show it again
        // only when it is hidden.
        if(progressDialog == null)
        {
            progressDialog = ProgressDialog.show(context, null, "处理中，请稍后...", true, false);
        }
        else if(!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    public void hideProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            // Set to null after dismiss, so the next showProgress builds a new dialog with the
            // current context.
            progressDialog = null;
        }
    }

    /* 删除临时图片文件 */
    public void cleanupTempFiles()
    {
    	// Blocks the caller until AnniversaryManager's ready condition opens, the same wait
    	// PrepareImageTask makes before it saves.
    	AnniversaryManager.getInstance().getReadyCondition().block();
        hideProgress();
        if(imagePath != null)
        {
            File file    = new File(imagePath);
            if(file.exists())
            {
                file.delete();
            }
        }
        
        if(sourcePath != null)
        {
            File file    = new File(sourcePath);
            if(file.exists())
            {
                file.delete();
            }
        }
        Util.scanFile(context, imagePath);
        Util.scanFile(context, sourcePath);
    }

    /**
     * Pair this with unregisterLoginListener; ShareAuthListener resumes a pending Sina Weibo share
     * only while it is registered here.
     */
    public void registerLoginListener()
    {
        WeiboShare.getInstance().addListener(loginListener);
    }
    
    public void unregisterLoginListener()
    {
        WeiboShare.getInstance().removeListener(loginListener);
    }
	    
    /**
     * A single listener instance, so register and unregister add and remove the same object.
     */
    private AuthListener loginListener = new ShareAuthListener(this);
}
