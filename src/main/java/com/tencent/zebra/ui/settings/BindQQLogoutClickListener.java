/*
 * Handles logout on the QQ binding screen: logs a report event, signs out through AccountManager,
 * then refreshes which views show.
 */
package com.tencent.zebra.ui.settings;

import android.view.View;

import com.tencent.zebra.logic.accountmgr.AccountManager;
import com.tencent.zebra.logic.report.DataReport;
import com.tencent.zebra.logic.report.ReportInfo;

class BindQQLogoutClickListener implements View.OnClickListener {
    final BindQQActivity activity;

    BindQQLogoutClickListener(BindQQActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        DataReport.getInstance().report(ReportInfo.create(5, 11));
        AccountManager.getInstance().logout();
        // Runs after logout so the visibility update sees the signed-out state.
        this.activity.updateViewVisibility();
    }
}
