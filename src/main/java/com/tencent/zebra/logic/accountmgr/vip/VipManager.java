/*
 * Caches whether the bound account is VIP. refresh reads the uin from AccountManager and asks
 * VipService about it; a missing uin resets the flag to false without asking.
 */
package com.tencent.zebra.logic.accountmgr.vip;

import com.tencent.zebra.logic.accountmgr.AccountManager;
import com.tencent.zebra.stub.VipService;

/**
 * The VIP state of the QQ account that AccountManager holds, asked of the VIP service (a stand-in
 * here) whenever refresh finds the account; no account is no VIP.
 */
public class VipManager
{
    private static final VipManager instance = new VipManager();

    private volatile boolean vip;

    public static VipManager getInstance()
    {
        return instance;
    }

    /** Follows the bound QQ account: asks the service about it, or drops the state of the last one. */
    public void refresh()
    {
        String uin = AccountManager.getInstance().getAccount().getUin();
        // The short-circuit keeps the service from ever being asked about a null uin.
        vip = uin != null && VipService.getInstance().isVip(uin);
    }
}
