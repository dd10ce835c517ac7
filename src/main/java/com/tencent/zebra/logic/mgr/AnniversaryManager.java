package com.tencent.zebra.logic.mgr;

import android.os.ConditionVariable;

/**
 * The picture pipeline's ready state (provisional: only the members the share screens use). It is
 * ready while no picture is being processed, and getReadyCondition() is open then.
 */
public class AnniversaryManager
{
    private static final AnniversaryManager instance = new AnniversaryManager();

    private final ConditionVariable readyCondition = new ConditionVariable(true);
    private volatile boolean ready = true;

    public static AnniversaryManager getInstance()
    {
        return instance;
    }

    public boolean isReady()
    {
        return ready;
    }

    public ConditionVariable getReadyCondition()
    {
        return readyCondition;
    }

    /** Closed while a picture is processed, open once it is saved. */
    public void setReady(boolean ready)
    {
        this.ready = ready;
        if (ready)
        {
            readyCondition.open();
        }
        else
        {
            readyCondition.close();
        }
    }
}
