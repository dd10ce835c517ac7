/*
 * Background task that packs local logs into a file, uploads a feedback record with that file
 * attached, and deletes the file afterwards. doInBackground delegates to uploadLogs, which stores
 * the packed path in logPath; onPostExecute passes the result to onUploadFinished, which reads the
 * same field on the UI thread to remove the file. Any exception while packing or uploading yields
 * false.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.zebra.util.http.feedback.FeedbackInfo;
import com.tencent.zebra.util.http.feedback.FeedbackUploader;
import com.tencent.zebra.util.http.feedback.LogPacker;

import java.io.File;

class FeedBackUploadTask extends AsyncTask<FeedbackInfo, Void, Boolean>
{

    String logPath = null;

    final FeedBackUtils utils;

    private Context context;

    public FeedBackUploadTask(final FeedBackUtils utils, Context context)
    {
        super();
        this.utils = utils;
        this.context = context;
    }

    protected Boolean uploadLogs(final FeedbackInfo... params)
    {
        boolean uploadResult = false;
        try {
            // Only the first FeedbackInfo passed to execute is used.
            final FeedbackInfo info = params[0];
            
            logPath = LogPacker.packLogs(context, "log");
            // A null path means nothing was packed; the feedback is still uploaded, just without
            // an attachment.
            if (logPath != null) {
                info.setAttachments(new String[] { logPath });
            }

            FeedbackUploader upHelper = new FeedbackUploader();
            uploadResult = upHelper.upload(info);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return uploadResult;
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected void onPostExecute(final Boolean result)
    {
        onUploadFinished(result);
    }

    protected void onUploadFinished(final Boolean result)
    {
        super.onPostExecute(result);
        if (result) {
        }
        try {
            if (logPath != null) {
                final File file = new File(logPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Boolean doInBackground(final FeedbackInfo... params)
    {
        return uploadLogs(params);
    }
}
