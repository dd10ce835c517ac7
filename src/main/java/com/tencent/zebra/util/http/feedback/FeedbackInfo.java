/*
 * Holds one feedback for FeedbackUploader, which reads these package-private fields directly. The
 * device line is built once, when the object is made.
 */
package com.tencent.zebra.util.http.feedback;

import android.os.Build;

/**
 * One feedback: the user's text and contact, the device it came from, and the files attached
 * (the packed log).
 */
public class FeedbackInfo
{
    final String content;

    final String contact;

    final String device = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;

    /**
     * Starts as an empty array, so a feedback without a log sends no file parts and the upload
     * loop needs no null check.
     */
    String[] attachments = new String[0];

    public FeedbackInfo(String content, String contact)
    {
        this.content = content;
        this.contact = contact;
    }

    public void setAttachments(String[] attachments)
    {
        this.attachments = attachments;
    }
}
