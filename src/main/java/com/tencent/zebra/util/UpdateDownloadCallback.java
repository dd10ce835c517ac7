/*
 * Download callback for an update file at path that reports through UpdateService's notifications.
 * Progress updates the NotificationHolder cached for path, and finishing starts the install
 * activity and shows a success notification. Errors and failures show the failed notification.
 */
package com.tencent.zebra.util;

import android.content.Intent;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.util.http.DownloadCallback;

import java.io.File;

class UpdateDownloadCallback implements DownloadCallback
{

    final String path;

    final UpdateService service;

    UpdateDownloadCallback(final UpdateService service, final String path)
    {
        this.service = service;
        this.path = path;
    }

    @Override
    public void onError(final Exception ex, final int taskId)
    {
        service.showFinishNotify(false, path);
    }

    @Override
    public void onError(final Exception ex)
    {
        service.showFinishNotify(false, path);
    }

    @Override
    public void onProgress(final int progress)
    {
        // A holder has to be cached under path already, since it is used without a null check.
        final NotificationHolder holder = (NotificationHolder) service.mItemCache.get(path);
        // From Ice Cream Sandwich on, the Builder is rebuilt for each update; on older versions
        // the RemoteViews of the stored Notification are updated instead.
        if (Util.hasIceCreamSandwich()) {
            holder.builder.setProgress(100, progress, false);
            holder.builder.setContentText(progress + "%");
            service.mNm.notify(holder.notifyId, holder.builder.build());
        }
        else {
            holder.notification.contentView.setTextViewText(R.id.sub_title, progress + "%");
            holder.notification.contentView.setProgressBar(R.id.progress, 100, progress, false);
            service.mNm.notify(holder.notifyId, holder.notification);
        }
    }

    @Override
    public void onFinished(final File file)
    {
        final Intent installIntent = service.getInstallIntent(path);
        service.startActivity(installIntent);
        service.showFinishNotify(true, path);
    }

    @Override
    public void onFailed(final Exception ex)
    {
        service.showFinishNotify(false, path);
    }
}
