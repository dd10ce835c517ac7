package com.tencent.mm.sdk.openapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * STAND-IN for the WeChat SDK's factory. Its API object hands a request to the WeChat app
 * (package com.tencent.mm) as an ACTION_SEND of the picture, with the request's transaction and
 * scene as extras. The WeChat app answers with the broadcast ACTION_RESPONSE (extras "errCode",
 * "transaction"), which is delivered to the registering context's onResp when that context is an
 * IWXAPIEventHandler. The supported API level is the installed WeChat app's versionCode.
 */
public class WXAPIFactory
{
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_RESPONSE = "com.tencent.mm.sdk.openapi.RESPONSE";

    /** The receiver of the last registered app: one app answers at a time. */
    private static BroadcastReceiver registered;
    private static Context registeredContext;

    /**
     * appId is ignored here, and registerApp ignores it too; in the WeChat SDK, the app id
     * identifies the calling app to WeChat.
     */
    public static IWXAPI createWXAPI(Context context, String appId)
    {
        return new Api(context);
    }

    private static class Api implements IWXAPI
    {
        private final Context context;

        Api(Context context)
        {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId)
        {
            synchronized (WXAPIFactory.class)
            {
                if (registered != null)
                {
                    try
                    {
                        registeredContext.unregisterReceiver(registered);
                    }
                    catch (IllegalArgumentException e)
                    {
                        // that context is gone with its receivers
                    }
                }
                registered = new BroadcastReceiver()
                {
                    @Override
                    public void onReceive(Context c, Intent intent)
                    {
                        if (context instanceof IWXAPIEventHandler)
                        {
                            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                            resp.errCode = intent.getIntExtra("errCode", 0);
                            resp.transaction = intent.getStringExtra("transaction");
                            ((IWXAPIEventHandler) context).onResp(resp);
                        }
                    }
                };
                registeredContext = context;
                context.registerReceiver(registered, new IntentFilter(ACTION_RESPONSE),
                        Context.RECEIVER_EXPORTED);
            }
            return true;
        }

        @Override
        public boolean isWXAppInstalled()
        {
            return getWXAppSupportAPI() >= 0;
        }

        @Override
        public int getWXAppSupportAPI()
        {
            try
            {
                return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0).versionCode;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                return -1;
            }
        }

        @Override
        public boolean sendReq(BaseReq req)
        {
            if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req))
            {
                return false;
            }
            SendMessageToWX.Req send = (SendMessageToWX.Req) req;
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE).setType("image/*");
            intent.putExtra("transaction", send.transaction);
            intent.putExtra("scene", send.scene);
            if (send.message != null && send.message.mediaObject != null)
            {
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(send.message.mediaObject.imagePath)));
                intent.putExtra("thumbData", send.message.thumbData);
            }
            if (!(context instanceof android.app.Activity))
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
    }
}
