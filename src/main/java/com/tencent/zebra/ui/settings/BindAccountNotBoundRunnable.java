/*
 * Records a report event, then switches the bind-account screen's Sina row to its not-bound look:
 * the login icon and the not-bound caption.
 */
package com.tencent.zebra.ui.settings;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.prefs.UserPrefs;
import com.tencent.zebra.logic.report.DataReport;
import com.tencent.zebra.logic.report.ReportInfo;

class BindAccountNotBoundRunnable implements Runnable {
    final BindAccountActivity activity;

    BindAccountNotBoundRunnable(BindAccountActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        ReportInfo info = ReportInfo.create(7, 25);
        info.setRefer("1");
        DataReport.getInstance().report(info);
        // These updates touch the activity's widgets, so the runnable must execute on the UI
        // thread.
        this.activity.sinaIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.sina_login));
        this.activity.sinaTail.setText(UserPrefs.toDisplayText(this.activity.getResources().getString(R.string.bind_account_notbound)));
    }
}
