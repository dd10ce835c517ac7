/*
 * HTTP callback that decodes a UniPacket response carrying stInstallModeRsp and chooses how the
 * update is installed. Mode 0 records the auto-installation flag and runs the normal install, and
 * mode 1 sends the auto-installation message to the application's handler. Other modes, errors and
 * failures do nothing.
 */
package com.tencent.zebra.util;

import ScrapClientInterface.stInstallModeRsp;

import com.qq.jce.wup.UniPacket;
import com.tencent.zebra.util.http.HttpCallback;

class InstallModeCallback implements HttpCallback
{

    final InstallApplication application;

    InstallModeCallback(final InstallApplication application)
    {
        this.application = application;
    }

    @Override
    public void onError(final Exception ex, final int taskId)
    {
    }

    @Override
    public void onError(final Exception ex)
    {
    }

    @Override
    public void onSuccess(final byte[] data, final int taskId)
    {
        // Payloads of four bytes or fewer are ignored, and any exception from decoding or reading
        // the response, such as a missing entry, is swallowed.
        if (null != data && data.length > 4)
            try {
                UniPacket rsp = new UniPacket();
                rsp.setEncodeName("UTF-8");
                rsp.decode(data);
                stInstallModeRsp installModeRsp = (stInstallModeRsp) rsp.get("stInstallModeRsp");
                if (installModeRsp.mode == 0) {
                    InstallApplication.setAutoInstallationFlag(application.context);
                    InstallApplication.installNormal(application.context);
                }
                else if (installModeRsp.mode == 1) {
                    InstallApplication.sendAutoInstallationMsg(application.handler);
                }
                @SuppressWarnings("unused")
                final int mode = installModeRsp.mode;
            } catch (final Exception e) {
            }
    }

    @Override
    public void onFailure(final String message, final int taskId)
    {
    }
}
