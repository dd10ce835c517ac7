package com.tencent.zebra.stub;

/**
 * STAND-IN for the QQ VIP (paid membership) service behind VipManager. No payment can be had
 * here: every account is answered as not VIP.
 */
public class VipService
{
    private static final VipService instance = new VipService();

    public static VipService getInstance()
    {
        return instance;
    }

    /** Whether the account uin has paid for VIP: never, here. */
    public boolean isVip(String uin)
    {
        return false;
    }
}
