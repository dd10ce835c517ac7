package com.tencent.zebra.ui.settings;

import com.tencent.zebra.logic.accountmgr.AccountManager;

/**
 * Runs AccountManager login on its own thread with the name and password captured at construction.
 */
class BindQQLoginThread extends Thread {
    final BindQQActivity activity;
    final String password;
    final String userName;

    BindQQLoginThread(BindQQActivity activity2, String userName2, String password2) {
        this.activity = activity2;
        this.userName = userName2;
        this.password = password2;
    }

    public void run() {
        AccountManager.getInstance().login(this.userName, this.password);
    }
}
