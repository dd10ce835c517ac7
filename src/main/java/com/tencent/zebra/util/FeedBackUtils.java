/*
 * Starts an asynchronous upload of the user's feedback text and contact, logging the text first.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.zebra.util.http.feedback.FeedbackInfo;

/**
 * Sends the user's feedback, with the app's packed log, to the feedback server
 * (FeedBackUploadTask).
 */
public class FeedBackUtils
{
    private final Context context;

    public FeedBackUtils(Context context)
    {
        // The application context outlives any screen, so the running task holds no activity.
        this.context = context.getApplicationContext();
    }

    /** Starts the upload of content and the user's contact; the task gives whether it was taken. */
    public AsyncTask<FeedbackInfo, Void, Boolean> sendFeedback(String content, String contact)
    {
        QZLog.i("FeedBackUtils", "feedback: " + content);
        // The caller can keep the returned task to learn whether the upload was taken.
        return new FeedBackUploadTask(this, context).execute(new FeedbackInfo(content, contact));
    }
}
