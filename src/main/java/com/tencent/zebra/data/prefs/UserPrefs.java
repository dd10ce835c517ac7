/*
 * A thin facade: each check asks its account source on every call and caches nothing.
 */
package com.tencent.zebra.data.prefs;

import com.tencent.zebra.logic.accountmgr.AccountManager;

/**
 * Which accounts the user has bound: QQ as AccountManager holds it, Sina Weibo as ZebraUtil
 * stores it.
 */
public class UserPrefs
{
    public static boolean isQQBound()
    {
        // Bound means the account's uin is non-null.
        return AccountManager.getInstance().getAccount().getUin() != null;
    }

    public static boolean isWeiboBound()
    {
        return ZebraUtil.isWeiboBound();
    }

    /** The text the Sina row shows: the bound screen name, else notBoundText. */
    public static String toDisplayText(String notBoundText)
    {
        return ZebraUtil.getBoundAccountName(notBoundText);
    }
}
