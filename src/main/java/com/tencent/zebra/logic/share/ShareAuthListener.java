/*
 * Listens for Sina Weibo login results for ShareManager. A successful login sends a report, and if
 * a share was waiting for login it resumes it; the failure and sharing callbacks do nothing.
 */
package com.tencent.zebra.logic.share;

import com.tencent.zebra.logic.report.DataReport;
import com.tencent.zebra.logic.report.ReportInfo;
import com.tencent.zebra.logic.share2.AuthListener;

class ShareAuthListener implements AuthListener
{
    /**
     * 监听登录结果，
     * 登录成功时上报数据，如果正在等待登录则继续分享到新浪微博
     */
    final ShareManager manager;

    ShareAuthListener(ShareManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onAuthFailure()
    {
        
    }

    @Override
    public void onAuthSuccess()
    {
        ReportInfo info = ReportInfo.create(7, 25);
        info.setRefer("2");
        DataReport.getInstance().report(info);
        /* 等待登录的分享请求在登录成功后继续执行 */
        if(manager.waitingForLogin)
        {
            // Cleared first so each login resumes the pending share once; shareToSinaWeibo sets it
            // again if the account is still not bound.
            manager.waitingForLogin = false;
            manager.shareToSinaWeibo();
        }
    }

    @Override
    public void onSharing()
    {
        
    }

    @Override
    public void onShareSuccess()
    {
        
    }

    @Override
    public void onShareFailure()
    {
        
    }
}
