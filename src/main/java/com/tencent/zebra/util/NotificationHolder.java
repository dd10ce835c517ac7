/*
 * Per-download notification state: key, id, progress, and either a Notification or its Builder,
 * depending on the platform version.
 */
package com.tencent.zebra.util;

import android.app.Notification;

class NotificationHolder
{

    public String key;

    public int notifyId;

    public int progress;

    public Notification notification;

    public Notification.Builder builder;
}
