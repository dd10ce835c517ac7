/*
 * submitLogin checks the fields, shows the progress dialog and starts BindQQLoginThread.
 * AccountManager then answers through the LoginCallback methods here, registered in onCreate, and
 * each of them dismisses the progress dialog. onVerifyCode shows a verify dialog that is built
 * once and reused. updateViewVisibility switches between the form and the bound panel at start,
 * after success and after logout. The callback is cleared in onDestroy only if it still points
 * here.
 */
package com.tencent.zebra.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.prefs.UserPrefs;
import com.tencent.zebra.logic.accountmgr.AccountManager;
import com.tencent.zebra.logic.share2.TencentWeiboShare;
import com.tencent.zebra.ui.share.ShareEditActivity;

/**
 * The QQ account screen: signs in with account and password (and a verify code when the sign-in
 * service asks for one), or shows the bound account with its logout button. Opened by a Tencent
 * Weibo share ("platform" 2 with "imagepath"), it goes on to that share's edit screen once signed
 * in; opened with "isLogout" 1 after a login expired, it offers to unbind the account.
 */
public class BindQQActivity extends Activity implements AccountManager.LoginCallback {
    /**
     * The platform value meaning a Tencent Weibo share; it is both read from the "platform" extra
     * and passed on to ShareEditActivity.
     */
    private static final int PLATFORM_QQ = 2;

    Context context;
    EditText accountEditText;
    EditText passwdEditText;
    View accountClearButton;
    View passwdClearButton;
    EditText verifyCodeText;
    ProgressDialog progressDialog;
    private View loginForm;
    private View boundPanel;
    private TextView boundAccountText;
    private ImageView verifyImage;
    private AlertDialog verifyDialog;
    private int platform;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_qq);
        this.context = this;
        // With no extra, platform is 0, so onLoginSuccess stays on this screen.
        this.platform = getIntent().getIntExtra("platform", 0);
        this.imagePath = getIntent().getStringExtra("imagepath");
        this.accountEditText = (EditText) findViewById(R.id.bind_qq_account);
        this.passwdEditText = (EditText) findViewById(R.id.bind_qq_passwd);
        this.accountClearButton = findViewById(R.id.bind_qq_account_clear);
        this.passwdClearButton = findViewById(R.id.bind_qq_passwd_clear);
        this.loginForm = findViewById(R.id.bind_qq_login_form);
        this.boundPanel = findViewById(R.id.bind_qq_bound_panel);
        this.boundAccountText = (TextView) findViewById(R.id.bind_qq_bound_account);
        this.accountEditText.setOnFocusChangeListener(new BindQQAccountFocusListener(this));
        this.passwdEditText.setOnFocusChangeListener(new BindQQCodeFocusListener(this));
        this.accountClearButton.setOnClickListener(new BindQQClearAccountClickListener(this));
        this.passwdClearButton.setOnClickListener(new BindQQClearCodeClickListener(this));
        findViewById(R.id.bind_qq_login).setOnClickListener(new BindQQActionClickListener(this));
        findViewById(R.id.bind_qq_logout).setOnClickListener(new BindQQLogoutClickListener(this));
        findViewById(R.id.bind_qq_close).setOnClickListener(new BindQQCloseClickListener(this));
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.bind_qq_logging_in));
        // Not cancelable: only onLoginSuccess, onLoginFailed, onVerifyCode or onDestroy close it,
        // so the user cannot act again while a login runs.
        this.progressDialog.setCancelable(false);
        // Registered before any login can start, so every answer to a login from this screen
        // reaches it.
        AccountManager.getInstance().setCallback(this);
        updateViewVisibility();
        // The unbind offer needs both the extra and an account that is still bound; once unbound
        // there is nothing to offer.
        if (getIntent().getIntExtra("isLogout", 0) == 1 && UserPrefs.isQQBound()) {
            new AlertDialog.Builder(this).setTitle(R.string.toast_login_overdue).setMessage(R.string.bind_qq_unbind_message)
                    .setPositiveButton(R.string.bind_qq_unbind, new BindQQUnbindDialogListener(this))
                    .setNegativeButton(R.string.share_edit_button_cancel, new BindQQDismissDialogListener(this)).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Another screen may have set its own callback since then; clearing only this one keeps
        // that one working.
        if (AccountManager.getInstance().getCallback() == this) {
            AccountManager.getInstance().setCallback(null);
        }
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        this.progressDialog.dismiss();
        super.onDestroy();
    }

    /** The sign-in form while no QQ account is bound, else the bound account and logout. */
    void updateViewVisibility() {
        boolean bound = UserPrefs.isQQBound();
        this.loginForm.setVisibility(bound ? View.GONE : View.VISIBLE);
        this.boundPanel.setVisibility(bound ? View.VISIBLE : View.GONE);
        this.boundAccountText.setText(AccountManager.getInstance().getAccount().getAccountId());
    }

    /** Signs in with the trimmed fields; a blank one shows its toast and sends nothing. */
    void submitLogin() {
        // Both fields are trimmed, so " 123 " is sent as "123" and a field of only spaces counts
        // as blank.
        String userName = this.accountEditText.getText().toString().trim();
        String password = this.passwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, R.string.bind_qq_account_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.bind_qq_passwd_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the thread starts, since any callback dismisses it as soon as the thread
        // answers.
        this.progressDialog.show();
        // The login runs on its own thread, keeping the main thread free; the result arrives
        // through the callbacks below.
        new BindQQLoginThread(this, userName, password).start();
    }

    @Override
    public void onLoginSuccess() {
        this.progressDialog.dismiss();
        Toast.makeText(this, R.string.bind_qq_success, Toast.LENGTH_SHORT).show();
        updateViewVisibility();
        // Both a Tencent Weibo share and an image path are needed; otherwise the screen stays open
        // showing the bound account.
        if (this.platform == PLATFORM_QQ && this.imagePath != null) {
            Intent intent = new Intent(this, ShareEditActivity.class);
            intent.putExtra("platform", PLATFORM_QQ);
            intent.putExtra("screenname", TencentWeiboShare.getInstance().getAccountId());
            intent.putExtra("path", this.imagePath);
            startActivity(intent);
            // Finished so that going back from the edit screen skips this one.
            finish();
        }
    }

    @Override
    public void onLoginFailed(String message) {
        this.progressDialog.dismiss();
        // The service's message is put into the failure text, which is shown long enough to read.
        Toast.makeText(this, getString(R.string.bind_qq_failed, message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVerifyCode(Bitmap image, String message) {
        this.progressDialog.dismiss();
        // The message is optional: a null one shows no toast, and the dialog still opens.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        // Built on the first request only; later requests reuse the same dialog, image view and
        // code field.
        if (this.verifyDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.bind_qq_verify, null);
            this.verifyImage = (ImageView) view.findViewById(R.id.bind_qq_verify_image);
            this.verifyImage.setOnClickListener(new BindQQSaveAccountClickListener(this));
            this.verifyCodeText = (EditText) view.findViewById(R.id.bind_qq_verify_code);
            this.verifyDialog = new AlertDialog.Builder(this).setTitle(R.string.bind_qq_verify_title).setView(view)
                    .setPositiveButton(R.string.share_edit_button_submit, new BindQQVerifyDialogListener(this))
                    .setNegativeButton(R.string.share_edit_button_cancel, new BindQQCancelDialogListener(this)).create();
        }
        this.verifyImage.setImageBitmap(image);
        // A new image needs a new code, so the previous entry is cleared before showing.
        this.verifyCodeText.setText("");
        this.verifyDialog.show();
    }

    @Override
    public void onLogout() {
        // Goes back to the sign-in form when the account is no longer bound.
        updateViewVisibility();
    }
}
