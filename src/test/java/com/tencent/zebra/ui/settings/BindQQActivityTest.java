/*
 * Tests BindQQActivity's sign-in form against QQLoginService, with each test choosing whether a
 * verify code is asked for. Logging in finishes later than the click, so idleUntil waits for a
 * visible effect such as a toast, a panel switch, a dialog or the activity finishing. The bound
 * state lives in UserPrefs, reset by freshStore; AccountManager.login binds an account without
 * using the screen.
 */
package com.tencent.zebra.ui.settings;

import static com.tencent.zebra.ShareTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.ShareTestSupport;
import com.tencent.zebra.data.prefs.UserPrefs;
import com.tencent.zebra.logic.accountmgr.AccountManager;
import com.tencent.zebra.stub.QQLoginService;
import com.tencent.zebra.ui.share.ShareEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The QQ account screen: sign-in with the stand-in service, the verify code, logout, unbind, and
 * the rules of its fields.
 */
@RunWith(RobolectricTestRunner.class)
public class BindQQActivityTest
{
    private Application app;
    private BindQQActivity activity;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        ShareTestSupport.freshStore();
        // Off by default, so only the verify-code test meets the code dialog.
        QQLoginService.getInstance().setVerifyCodeRequired(false);
    }

    private BindQQActivity open(Intent intent)
    {
        activity = Robolectric.buildActivity(BindQQActivity.class, intent).setup().get();
        return activity;
    }

    /**
     * The fields must be set before the login button is clicked.
     */
    private void login(String account, String password)
    {
        activity.accountEditText.setText(account);
        activity.passwdEditText.setText(password);
        // Reset so a wait for a toast sees only the toast caused by this login.
        ShadowToast.reset();
        activity.findViewById(R.id.bind_qq_login).performClick();
    }

    private boolean shown(int id)
    {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loginBindsTheAccountAndLogoutUnbindsIt() throws Exception
    {
        open(new Intent(app, BindQQActivity.class));
        // An account with spaces around it still signs in and binds.
        login(" 12345 ", "secret");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(UserPrefs.isQQBound());
        assertTrue(shown(R.id.bind_qq_bound_panel));
        // Bound shows the bound panel in place of the login form.
        assertFalse(shown(R.id.bind_qq_login_form));

        activity.findViewById(R.id.bind_qq_logout).performClick();
        idleUntil(() -> shown(R.id.bind_qq_login_form));
        assertFalse(UserPrefs.isQQBound());
    }

    @Test
    public void loginStartedFromAShareGoesOnToItsEditor() throws Exception
    {
        // platform 2 with an imagepath marks a login that came from a share, so success finishes
        // this screen and opens the share editor.
        open(new Intent(app, BindQQActivity.class).putExtra("platform", 2).putExtra("imagepath", "/shot.jpg"));
        login("12345", "secret");
        idleUntil(() -> activity.isFinishing());
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("/shot.jpg", edit.getStringExtra("path"));
        // The editor gets the image path as "path" and the account as "screenname".
        assertEquals("12345", edit.getStringExtra("screenname"));
    }

    @Test
    public void verifyCodeIsAskedForAndChecked() throws Exception
    {
        QQLoginService.getInstance().setVerifyCodeRequired(true);
        open(new Intent(app, BindQQActivity.class));
        login("12345", "secret");
        // The code field exists once the dialog asking for the code is built.
        idleUntil(() -> activity.verifyCodeText != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // A blank code is refused with a toast and leaves the account unbound.
        activity.verifyCodeText.setText("  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.bind_qq_verify_code_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.isQQBound());

        // Logging in again shows the same dialog object once more; the code the service holds for
        // the account then completes the binding.
        login("12345", "secret");
        idleUntil(() -> dialog.isShowing());
        activity.verifyCodeText.setText(QQLoginService.getInstance().getPendingCode("12345"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> UserPrefs.isQQBound() && shown(R.id.bind_qq_bound_panel));
    }

    @Test
    public void expiredLoginOffersToUnbind() throws Exception
    {
        // Bound up front so the screen opened with isLogout = 1 has something to unbind.
        AccountManager.getInstance().login("12345", "secret");
        open(new Intent(app, BindQQActivity.class).putExtra("isLogout", 1));
        // Confirming the dialog unbinds and brings back the login form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shown(R.id.bind_qq_login_form));
        assertFalse(UserPrefs.isQQBound());
    }

    @Test
    public void blankFieldsAreRefusedAndClearButtonsFollowFocusAndText() throws Exception
    {
        open(new Intent(app, BindQQActivity.class));
        // A blank account is refused before the password is checked, and a blank password next;
        // neither attempt shows the progress dialog.
        login("   ", "secret");
        assertEquals(app.getString(R.string.bind_qq_account_empty), ShadowToast.getTextOfLatestToast());
        login("12345", " ");
        assertEquals(app.getString(R.string.bind_qq_passwd_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());

        // Only the focused field's clear button shows: focusing the password hides the account's
        // button.
        activity.accountEditText.requestFocus();
        assertEquals(View.VISIBLE, activity.accountClearButton.getVisibility());
        activity.passwdEditText.requestFocus();
        assertEquals(View.INVISIBLE, activity.accountClearButton.getVisibility());
        assertEquals(View.VISIBLE, activity.passwdClearButton.getVisibility());
        activity.passwdClearButton.performClick();
        assertEquals("", activity.passwdEditText.getText().toString());
        // Focus returns to the now empty password field, yet its clear button stays hidden, so the
        // button also needs text in the field.
        activity.accountEditText.requestFocus();
        activity.passwdEditText.requestFocus();
        assertEquals(View.INVISIBLE, activity.passwdClearButton.getVisibility());
    }
}
