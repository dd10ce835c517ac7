package com.tencent.zebra.opensource.loadimage;

import java.io.File;

/**
 * Told how a download of ImageLoadOptions ended.
 */
public interface ImageLoadCallback
{
    void onSuccess(File file);

    void onFailure(Exception e);
}
