/*
 * Handles the exit confirmation. The context must be a CameraActivity, because onClick casts it to
 * call prepareExit and finish. Between those two calls it flushes ReportTracker, marks CameraState
 * inactive and dismisses the dialog, so the dialog closes before the activity finishes.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.view.View;

import com.android.camera.CameraActivity;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.mgr.CameraState;
import com.tencent.zebra.logic.report.core.ReportTracker;

final class ExitCameraClickListener implements View.OnClickListener {
    final Context activity;
    final CustomDialog dialog;

    ExitCameraClickListener(Context activityContext, CustomDialog customDialog) {
        this.activity = activityContext;
        this.dialog = customDialog;
    }

    @Override
    public void onClick(View view) {
        ((CameraActivity) this.activity).prepareExit();
        ReportTracker.getInstance().flush();
        CameraState.getInstance().active = false;
        this.dialog.dismiss();
        ((CameraActivity) this.activity).finish();
    }
}
