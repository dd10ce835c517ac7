/*
 * Fills the rows in onResume from UserPrefs and AccountManager, so coming back from BindQQActivity
 * or BindSinaActivity shows the new state. It listens to WeiboShare only between onResume and
 * onPause. authorize, started from the Sina row, reports back through onAuthSuccess or
 * onAuthFailure, and each of them hands its work to a runnable on the main thread.
 */
package com.tencent.zebra.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.prefs.UserPrefs;
import com.tencent.zebra.logic.accountmgr.AccountManager;
import com.tencent.zebra.logic.share2.AuthListener;
import com.tencent.zebra.logic.share2.WeiboShare;

/**
 * The accounts screen. The QQ row shows the bound QQ account and opens BindQQActivity. The Sina
 * row shows the bound Sina Weibo account or that none is; it authorizes one through WeiboShare
 * when none is bound, else opens BindSinaActivity.
 */
public class BindAccountActivity extends Activity implements View.OnClickListener, AuthListener {
    ImageView sinaIcon;
    TextView sinaTail;
    private TextView qqTail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_account);
        this.sinaIcon = (ImageView) findViewById(R.id.bind_account_sina_icon);
        this.sinaTail = (TextView) findViewById(R.id.bind_account_sina_tail);
        this.qqTail = (TextView) findViewById(R.id.bind_account_qq_tail);
        findViewById(R.id.bind_account_qq).setOnClickListener(this);
        findViewById(R.id.bind_account_sina).setOnClickListener(this);
        findViewById(R.id.bind_account_close).setOnClickListener(this);
        // init runs here, before any click can reach authorize in onClick.
        WeiboShare.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause, so auth results reach only a screen in the
        // foreground, and the listener is not left registered after the screen goes.
        WeiboShare.getInstance().addListener(this);
        String notBound = getString(R.string.bind_account_notbound);
        // The icon and text are worked out on every resume rather than once in onCreate, since the
        // bound state can change on the screens this one opens.
        this.sinaIcon.setImageResource(UserPrefs.isWeiboBound() ? R.drawable.sina_login : R.drawable.sina_logout);
        this.sinaTail.setText(UserPrefs.toDisplayText(notBound));
        String qq = AccountManager.getInstance().getAccount().getAccountId();
        // A null account id means no QQ account, shown with the same not-bound text as the Sina
        // row.
        this.qqTail.setText(qq == null ? notBound : qq);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WeiboShare.getInstance().removeListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.bind_account_qq) {
            startActivity(new Intent(this, BindQQActivity.class));
        } else if (v.getId() == R.id.bind_account_sina) {
            if (UserPrefs.isWeiboBound()) {
                startActivity(new Intent(this, BindSinaActivity.class));
            } else {
                WeiboShare.getInstance().authorize(this);
            }
        } else {
            // Besides the two rows, only the close view is given this listener, so any other click
            // closes the screen.
            finish();
        }
    }

    public void onAuthSuccess() {
        // runOnUiThread lets the view work run on the main thread whichever thread delivers the
        // callback.
        runOnUiThread(new BindAccountNotBoundRunnable(this));
    }

    public void onAuthFailure() {
        runOnUiThread(new AuthErrorToastRunnable(this));
    }

    /** Posts are not sent from this screen: their events change nothing here. */
    public void onShareSuccess() {
    }

    public void onShareFailure() {
    }

    public void onSharing() {
    }
}
