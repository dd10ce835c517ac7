/*
 * The callback contract for HttpUtil.download, which calls onProgress, onFailed and the
 * single-argument onError; the task-id overload is not called there.
 */
package com.tencent.zebra.util.http;

import java.io.File;

/**
 * The course of one download of HttpUtil: its progress in percent, then the finished file, a
 * failure (a refused request or a file that fails its check) or an error on the way.
 */
public interface DownloadCallback
{
    void onError(Exception ex, int taskId);

    void onError(Exception ex);

    void onProgress(int progress);

    void onFinished(File file);

    void onFailed(Exception ex);
}
