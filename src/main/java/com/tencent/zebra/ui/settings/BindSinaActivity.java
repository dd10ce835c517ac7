/*
 * unbind clears the saved token and the bound flag and calls init on WeiboShare. updateViews then
 * reads the bound state back from UserPrefs, so the two always run in that order.
 */
package com.tencent.zebra.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.prefs.AccessTokenKeeper;
import com.tencent.zebra.data.prefs.UserPrefs;
import com.tencent.zebra.data.prefs.ZebraUtil;
import com.tencent.zebra.logic.share2.WeiboShare;

/**
 * The Sina Weibo account screen: the bound account's name with its unbind button, and close.
 * Opened with "isLogout" 1 (its login expired), it unbinds the account at once.
 */
public class BindSinaActivity extends Activity implements View.OnClickListener {
    private TextView nameView;
    private View unbindButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_sina);
        this.nameView = (TextView) findViewById(R.id.bind_sina_name);
        this.unbindButton = findViewById(R.id.bind_sina_unbind);
        this.unbindButton.setOnClickListener(this);
        findViewById(R.id.bind_sina_close).setOnClickListener(new BindSinaCloseClickListener(this));
        // Unbinding before updateViews means an expired login opens straight onto the not-bound
        // state.
        if (getIntent().getIntExtra("isLogout", 0) == 1) {
            unbind();
        }
        updateViews();
    }

    /**
     * Only the unbind button uses this listener, because close has its own.
     */
    public void onClick(View v) {
        unbind();
        updateViews();
    }

    /** Forgets the token and the bound account, and has WeiboShare read the cleared token. */
    private void unbind() {
        AccessTokenKeeper.clear(this);
        ZebraUtil.saveWeiboBound(false);
        WeiboShare.getInstance().init(this);
    }

    private void updateViews() {
        this.nameView.setText(UserPrefs.toDisplayText(getString(R.string.bind_account_notbound)));
        // Hidden once unbound, so the button cannot be pressed again for an account that is gone.
        this.unbindButton.setVisibility(UserPrefs.isWeiboBound() ? View.VISIBLE : View.GONE);
    }
}
