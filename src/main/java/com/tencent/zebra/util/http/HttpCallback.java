/*
 * The callback contract for HttpUtil.get, which reports through onSuccess, onFailure and the
 * task-id overload of onError, echoing the taskId it was given.
 */
package com.tencent.zebra.util.http;

/**
 * The answer to one request of HttpUtil, for the task id it was given: the reply's body, a
 * failure (an HTTP status other than 200), or an error on the way.
 */
public interface HttpCallback
{
    void onError(Exception ex, int taskId);

    void onError(Exception ex);

    void onSuccess(byte[] data, int taskId);

    void onFailure(String message, int taskId);
}
