/*
 * Runs on a background thread and waits until AnniversaryManager's ready condition opens. It then
 * writes an EXIF-rotated copy of the source image to a temp file and points the manager's
 * imagePath at it.
 */
package com.tencent.zebra.logic.share;

import android.text.TextUtils;

import com.tencent.zebra.logic.mgr.AnniversaryManager;

class PrepareImageTask implements Runnable
{   
    /**
     * 准备分享文件：
     * 等待处理完成后保存到本地临时文件夹
     */
    final ShareManager manager;

    PrepareImageTask(ShareManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        /* 等待处理完成 */
        AnniversaryManager.getInstance().getReadyCondition().block();
        String savePath = manager.saveExifRotatedToTemp();
        // If the save fails, imagePath keeps the source path that prepareImage set.
        if(!TextUtils.isEmpty(savePath))
        {
            manager.imagePath = savePath;
        }
    }
}
