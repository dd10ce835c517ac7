/*
 * Tests the accounts screen's Sina row and BindSinaActivity. signInToWeibo opens the sign-in
 * dialog from the row, fills its tagged account and password fields, authorizes and drains the
 * main looper so the answer reaches the screen. The bound state is kept in UserPrefs, reset by
 * freshStore before each test, which is why BindSinaActivity can read an account signed in on the
 * other screen.
 */
package com.tencent.zebra.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.ShareTestSupport;
import com.tencent.zebra.data.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The accounts screen and the Sina account screen: the Sina state shown, authorizing, its error,
 * and unbinding.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest
{
    private Application app;
    private BindAccountActivity activity;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        // The store is reset before the activity is built, so the activity reads the unbound
        // state.
        ShareTestSupport.freshStore();
        activity = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
    }

    private void signInToWeibo(String account)
    {
        // While unbound, clicking the row opens the sign-in dialog.
        activity.findViewById(R.id.bind_account_sina).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) form.findViewWithTag("account")).setText(account);
        ((EditText) form.findViewWithTag("password")).setText("pw");
        form.findViewWithTag("authorize").performClick();
        // The authorize answer is delivered on the main looper.
        ShadowLooper.idleMainLooper();
    }

    private int sinaIcon()
    {
        return shadowOf(activity.sinaIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sinaRowShowsTheStateAndAuthorizes()
    {
        // Unbound shows the not-bound text and the logout icon; after sign-in the row shows the
        // account name and the login icon.
        assertEquals(app.getString(R.string.bind_account_notbound), activity.sinaTail.getText().toString());
        assertEquals(R.drawable.sina_logout, sinaIcon());

        signInToWeibo("alice");
        assertEquals("alice", activity.sinaTail.getText().toString());
        assertEquals(R.drawable.sina_login, sinaIcon());

        // Once bound, the same row opens BindSinaActivity instead of the dialog.
        activity.findViewById(R.id.bind_account_sina).performClick();
        assertEquals(BindSinaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.bind_account_qq).performClick();
        assertEquals(BindQQActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void authErrorShowsItsToast()
    {
        // An account of only a space makes authorization fail: an error toast and no binding.
        signInToWeibo(" ");
        assertEquals("Auth error", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.isWeiboBound());
    }

    @Test
    public void sinaScreenUnbinds()
    {
        signInToWeibo("alice");
        BindSinaActivity sina = Robolectric.buildActivity(BindSinaActivity.class).setup().get();
        assertEquals("alice", ((TextView) sina.findViewById(R.id.bind_sina_name)).getText().toString());
        sina.findViewById(R.id.bind_sina_unbind).performClick();
        assertFalse(UserPrefs.isWeiboBound());
        // After unbinding, the unbind button is hidden.
        assertEquals(View.GONE, sina.findViewById(R.id.bind_sina_unbind).getVisibility());

        signInToWeibo("alice");
        // isLogout = 1 makes the screen show not-bound even though the sign-in just above bound
        // the account again.
        Intent expired = new Intent(app, BindSinaActivity.class).putExtra("isLogout", 1);
        sina = Robolectric.buildActivity(BindSinaActivity.class, expired).setup().get();
        assertEquals(app.getString(R.string.bind_account_notbound),
                ((TextView) sina.findViewById(R.id.bind_sina_name)).getText().toString());
    }
}
