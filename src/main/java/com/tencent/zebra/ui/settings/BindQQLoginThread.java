/*
 * Performs the QQ login on a separate thread once started, with the user name and password
 * captured when the thread is built.
 */
package com.tencent.zebra.ui.settings;

import com.tencent.zebra.logic.accountmgr.AccountManager;

class BindQQLoginThread extends Thread {
    final BindQQActivity activity;
    final String password;
    final String userName;

    BindQQLoginThread(BindQQActivity activity, String userName, String password) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
    }

    public void run() {
        AccountManager.getInstance().login(this.userName, this.password);
    }
}
