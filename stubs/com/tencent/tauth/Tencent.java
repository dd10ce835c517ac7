package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * STAND-IN for the QQ open SDK's entry point. shareToQQ hands the picture ("imageLocalUrl") to the
 * QQ app (package com.tencent.mobileqq) as an ACTION_SEND and reports onComplete; without the app
 * or the picture file it reports onError.
 */
public class Tencent
{
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final Context context;

    private Tencent(Context context)
    {
        this.context = context;
    }

    /**
     * appId is ignored in this stub, unlike the QQ SDK, which binds the instance to that app.
     */
    public static Tencent createInstance(String appId, Context context)
    {
        return new Tencent(context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener)
    {
        try
        {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            listener.onError(new UiError(-6, "QQ is not installed", QQ_PACKAGE));
            return;
        }
        String path = params.getString("imageLocalUrl");
        if (path == null || !new File(path).isFile())
        {
            listener.onError(new UiError(-5, "picture not found", path));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.putExtras(params);
        activity.startActivity(intent);
        // The result comes at once, with a null response; the QQ SDK reports only once the QQ app
        // returns.
        listener.onComplete(null);
    }
}
