package com.tencent.zebra.stub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the QQ account sign-in service behind AccountManager. A QQ number (5 to 11 digits)
 * with any password signs in and gets a new skey. When asked to (setVerifyCodeRequired), a sign-in
 * first answers NEED_CODE with a picture of a four-letter code, and goes on once that code is
 * submitted. The upload server stand-in checks skeys here (isValid); logout drops one.
 */
public class QQLoginService
{
    public static final int OK = 0;
    public static final int FAILED = 1;
    public static final int NEED_CODE = 2;

    /** One answer: code, message, and the uin and skey of a sign-in or the code picture. */
    public static class Result
    {
        public final int code;
        public final String message;
        public String uin;
        public byte[] skey;
        public Bitmap codeImage;

        Result(int code, String message)
        {
            this.code = code;
            this.message = message;
        }
    }

    private static final QQLoginService instance = new QQLoginService();
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> pendingCodes = new HashMap<String, String>();
    private final Map<String, String> skeys = new HashMap<String, String>();
    private boolean verifyCodeRequired;

    public static QQLoginService getInstance()
    {
        return instance;
    }

    public synchronized void setVerifyCodeRequired(boolean required)
    {
        verifyCodeRequired = required;
    }

    public synchronized Result login(String account, String password)
    {
        if (account == null || !account.matches("[0-9]{5,11}"))
        {
            return new Result(FAILED, "not a QQ number");
        }
        if (password == null || password.length() == 0)
        {
            return new Result(FAILED, "password is empty");
        }
        return verifyCodeRequired ? newCode(account, null) : signIn(account);
    }

    public synchronized Result refreshCode(String account)
    {
        return newCode(account, null);
    }

    /** The right code signs in; a wrong one gets a new code. */
    public synchronized Result submitCode(String account, String code)
    {
        String expected = pendingCodes.get(account);
        if (expected == null)
        {
            return new Result(FAILED, "no sign-in waits for a code");
        }
        if (!expected.equalsIgnoreCase(code))
        {
            return newCode(account, "wrong verify code");
        }
        pendingCodes.remove(account);
        return signIn(account);
    }

    /** Drops the sign-in that waits for a code. */
    public synchronized void cancel(String account)
    {
        pendingCodes.remove(account);
    }

    /** The code shown in the last picture for the account (what a user reads off it). */
    public synchronized String getPendingCode(String account)
    {
        return pendingCodes.get(account);
    }

    public synchronized boolean isValid(String uin, String skey)
    {
        return skey != null && skey.equals(skeys.get(uin));
    }

    public synchronized void logout(String uin)
    {
        skeys.remove(uin);
    }

    private Result signIn(String account)
    {
        StringBuilder skey = new StringBuilder("@");
        for (int i = 0; i < 9; i++)
        {
            skey.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        skeys.put(account, skey.toString());
        Result result = new Result(OK, null);
        result.uin = account;
        result.skey = skey.toString().getBytes();
        return result;
    }

    private Result newCode(String account, String message)
    {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++)
        {
            code.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        pendingCodes.put(account, code.toString());
        Bitmap image = Bitmap.createBitmap(130, 53, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        canvas.drawText(code.toString(), 16, 38, paint);
        Result result = new Result(NEED_CODE, message);
        result.codeImage = image;
        return result;
    }
}
