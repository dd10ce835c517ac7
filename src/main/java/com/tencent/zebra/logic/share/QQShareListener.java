/*
 * Receives the QQ share result. An error posts message 1 to the manager's handler, which shows a
 * failure toast; completion sends a data report; cancel does nothing.
 */
package com.tencent.zebra.logic.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.zebra.logic.report.DataReport;
import com.tencent.zebra.logic.report.ReportInfo;

class QQShareListener implements IUiListener
{
    /**
     * 接收qq分享结果回调并报数据
     */
    final QQShareTask task;

    QQShareListener(QQShareTask task)
    {
        this.task = task;
    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public void onError(UiError error)
    {
        if (task.manager.handler != null)
        {
            task.manager.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onComplete(Object response)
    {
        DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(8, 31));
    }
}
