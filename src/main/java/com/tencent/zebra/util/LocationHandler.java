/*
 * Handler on LocationThread's looper that drives location updates for the thread's SosoMapLocation
 * through three messages. Message 0, posted once the looper is ready, sets up the listener,
 * verifies the registration and starts listening. Message 1 requests updates only after a
 * successful verification and with a context present, and message 2 removes them only if they were
 * registered.
 */
package com.tencent.zebra.util;

import android.os.Handler;
import android.os.Message;

import com.tencent.map.lbsapi.api.SOSOMapLBSApi;

class LocationHandler extends Handler
{

    LocationHandler(final LocationThread thread)
    {
        super();
        this.thread = thread;
    }

    final LocationThread thread;

    @Override
    public void handleMessage(final Message msg)
    {
        switch (msg.what) {
        case 0:
            System.currentTimeMillis();
            thread.location.initLocationListener();
            thread.location.mIsVerifySuccess = SOSOMapLBSApi.getInstance().verifyRegCode("YOUR_APP_NAME",
                    "YOUR_REG_KEY");
            thread.location.startLocListener();
            break;
        case 1:
            if (thread.location.mIsVerifySuccess && null != thread.location.mContext) {
                if (null == thread.location.mListener) {
                    thread.location.initLocationListener();
                }
                SOSOMapLBSApi.getInstance().requestLocationUpdate(
                        thread.location.mContext.getApplicationContext(),
                        thread.location.mListener);
                // This flag lets message 2 skip removal when nothing was registered.
                thread.location.mIsRegListener = true;
            }
            break;
        case 2:
            if (thread.location.mIsRegListener) {
                SOSOMapLBSApi.getInstance().removeLocationUpdate();
                thread.location.mIsRegListener = false;
            }
            break;
        }
    }
}
