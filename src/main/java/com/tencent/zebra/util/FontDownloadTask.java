/*
 * Background download of a font package over HTTP into the RandomAccessFile in outputFile,
 * reporting progress and outcome through FontUtils.sendDownloadMsg. Only msgType 12 does any work:
 * doInBackground runs download, which writes the owner's shared mFileSize and reads
 * mFontDownloadUri and mFontName. Progress percentages reach the UI thread through
 * onProgressUpdate as message 1, or message 2 at 100, and onPostExecute sends message 2 again
 * unless the download failed and sent message 4. outputFile has to be assigned before the task
 * runs, and download closes it.
 */
package com.tencent.zebra.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载字体包的任务。
 */
class FontDownloadTask extends AsyncTask<Integer, Integer, Integer>
{

    /** 文件数据流。 */
    RandomAccessFile outputFile;

    /** 当前任务的状态。 */
    private int msgType;

    private String fileName;

    /** 当前已下载数据的大小。 */
    private long downloadedBytes;

    /** Set when the download fails with message 4. */
    private boolean failed;

    final FontUtils owner;

    public FontDownloadTask(final FontUtils owner, final int msg, final String fileName)
    {
        super();
        this.owner = owner;
        this.msgType = msg;
        this.fileName = fileName;
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(final Integer... values)
    {
        switch (msgType) {
        case 12:
            download();
            break;
        }
        // The returned value carries no meaning; the outcome is tracked in failed.
        return 0;
    }

    @Override
    protected void onProgressUpdate(final Integer... values)
    {
        super.onProgressUpdate(values);
        final int currProgress = values[0];
        if (null != owner.mHandler) {
            // Message 1 carries an intermediate percentage, while a value of 100 is reported as
            // completion with message 2.
            if (currProgress != 100) {
                owner.sendDownloadMsg(1, owner.mFontName, currProgress);
            }
            else if (currProgress == 100) {
                owner.sendDownloadMsg(2, owner.mFontName, currProgress);
            }
        }
    }

    @Override
    protected void onPostExecute(final Integer result)
    {
        switch (msgType) {
        case 12:
            // Sent once the task ends, unless the download failed with message 4.
            if (!failed) {
                owner.sendDownloadMsg(2, owner.mFontName, 100);
            }
            break;
        }
    }

    /**
     * 获取当前下载的进度。
     * 
     * @return 当前下载进度。
     */
    private double getProgressRatio()
    {
        // Fraction of the reported content length written so far, e.g. 512 of 2048 bytes gives
        // 0.25, published as 25.
        return downloadedBytes / (double) owner.mFileSize;
    }

    /**
     * 下载字体包。
     */
    private void download()
    {
        HttpURLConnection conn = null;
        InputStream input = null;
        try {
            conn = (HttpURLConnection) new URL(owner.mFontDownloadUri).openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            input = conn.getInputStream();
            // Must be set before the loop below compares against it. The loop stops at this length
            // or at end of stream, whichever comes first. A reported length of -1 (unknown) reads to
            // the end of stream, with no progress.
            owner.mFileSize = conn.getContentLength();
            final byte[] buffer = new byte[1024];
            while (owner.mFileSize < 0 || downloadedBytes < owner.mFileSize) {
                final int len = input.read(buffer);
                if (-1 == len) {
                    break;
                }
                else {
                    outputFile.write(buffer, 0, len);
                    downloadedBytes += len;
                    // Progress is published only for a known positive size; a reported size of 0
                    // skips the loop entirely, so nothing is written.
                    if (owner.mFileSize > 0) {
                        publishProgress((int) (getProgressRatio() * 100));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null outputFile, sets failed so that onPostExecute skips
            // its completion message.
            failed = true;
            owner.sendDownloadMsg(4, owner.mFontName, -1);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (outputFile != null) {
                    outputFile.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }
}
