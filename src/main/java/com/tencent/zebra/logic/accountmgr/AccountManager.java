/*
 * Holds the signed-in account. Sign-in, code refresh and code submission call QQLoginService
 * synchronously, and deliver turns each result into a stored account and a report. On success the
 * uin and skey are kept in the shared preferences. Every report goes through post, which runs it
 * on the main looper and drops it if no callback is set at that moment. pendingAccount remembers
 * whose sign-in waits for a code, so a dismissed code prompt can be withdrawn from the service
 * before the stored account is cleared.
 */
package com.tencent.zebra.logic.accountmgr;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.stub.QQLoginService;

/**
 * The bound QQ account: signs in and out through the QQ sign-in service (a stand-in here), keeps
 * the account, uin and skey in the app's store, and reports each result to the screen's
 * LoginCallback on the main thread.
 */
public class AccountManager
{
    /** Results for the sign-in screen, on the main thread. */
    public interface LoginCallback
    {
        void onLoginSuccess();

        void onLoginFailed(String message);

        /** The service asks for the code in image; message tells why, or is null. */
        void onVerifyCode(Bitmap image, String message);

        void onLogout();
    }

    /** A QQ account: the name it was signed in with and its uin; both null when none is bound. */
    public static class Account
    {
        private final String accountId;
        private final String uin;

        Account(String accountId, String uin)
        {
            this.accountId = accountId;
            this.uin = uin;
        }

        public String getAccountId()
        {
            return accountId;
        }

        public String getUin()
        {
            return uin;
        }
    }

    private static final String KEY_ACCOUNT = "qq_account";
    private static final String KEY_UIN = "qq_uin";
    private static final String KEY_SKEY = "qq_skey";
    /**
     * Created eagerly at class load, together with its main-thread Handler.
     */
    private static final AccountManager instance = new AccountManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the screen sets it while posted runnables read it on the main thread; null
     * means nobody listens and every report is dropped.
     */
    private volatile LoginCallback callback;
    /** The account whose sign-in waits for a verify code. */
    private String pendingAccount;

    public static AccountManager getInstance()
    {
        return instance;
    }

    public void setCallback(LoginCallback callback)
    {
        this.callback = callback;
    }

    public LoginCallback getCallback()
    {
        return callback;
    }

    private static SharedPreferences prefs()
    {
        return DataStore.getInstance().getPrefs();
    }

    public Account getAccount()
    {
        // Reads both keys on each call, so it reflects the latest commit; with nothing bound it
        // returns an Account holding two nulls, never null itself.
        return new Account(prefs().getString(KEY_ACCOUNT, null), prefs().getString(KEY_UIN, null));
    }

    public byte[] getSkey()
    {
        String skey = prefs().getString(KEY_SKEY, null);
        // Stored as a String and returned as bytes in the platform default charset, the reverse of
        // the new String(result.skey) in deliver.
        return skey == null ? null : skey.getBytes();
    }

    public void login(String userName, String password)
    {
        // Set before the call, so that if this sign-in asks for a code, a later null submission
        // can cancel it at the service.
        pendingAccount = userName;
        deliver(userName, QQLoginService.getInstance().login(userName, password));
    }

    public void refreshVerifyCode(String userName)
    {
        pendingAccount = userName;
        deliver(userName, QQLoginService.getInstance().refreshCode(userName));
    }

    /**
     * Answers the service's request for a code. A null code answers none: the waiting sign-in is
     * dropped and the stored account unbound.
     */
    public void submitVerifyCode(String userName, String code)
    {
        // A null code means the user dismissed the code prompt.
        if (code == null)
        {
            if (pendingAccount != null)
            {
                QQLoginService.getInstance().cancel(pendingAccount);
                pendingAccount = null;
            }
            // Also removes any earlier bound account and fires onLogout, so the screen leaves its
            // sign-in state.
            logout();
            return;
        }
        deliver(userName, QQLoginService.getInstance().submitCode(userName, code));
    }

    public void logout()
    {
        // Only a bound uin is signed out at the service; the local keys are cleared either way.
        String uin = getAccount().getUin();
        if (uin != null)
        {
            QQLoginService.getInstance().logout(uin);
        }
        // commit writes synchronously, so getAccount returns nulls as soon as this line returns.
        prefs().edit().remove(KEY_ACCOUNT).remove(KEY_UIN).remove(KEY_SKEY).commit();
        post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onLogout();
            }
        });
    }

    private void deliver(String userName, final QQLoginService.Result result)
    {
        // Only OK stores anything; NEED_CODE and failures leave any earlier stored account as it
        // was.
        if (result.code == QQLoginService.OK)
        {
            pendingAccount = null;
            // The uin and skey come from the service result; the account name comes from the
            // caller.
            prefs().edit().putString(KEY_ACCOUNT, userName).putString(KEY_UIN, result.uin)
                    .putString(KEY_SKEY, new String(result.skey)).commit();
        }
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // For example, a NEED_CODE result hands the code image and its reason to
                // onVerifyCode; the screen answers with submitVerifyCode, whose result comes back
                // through deliver.
                if (result.code == QQLoginService.OK)
                {
                    callback.onLoginSuccess();
                }
                else if (result.code == QQLoginService.NEED_CODE)
                {
                    callback.onVerifyCode(result.codeImage, result.message);
                }
                else
                {
                    callback.onLoginFailed(result.message);
                }
            }
        });
    }

    /** Runs r on the main thread when a screen listens. */
    private void post(final Runnable r)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The check happens when the runnable runs, not when it is posted, so a screen
                // that clears its callback in the meantime receives nothing.
                if (callback != null)
                {
                    r.run();
                }
            }
        });
    }
}
