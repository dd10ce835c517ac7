package com.tencent.zebra.logic.mgr;

import java.util.HashMap;

/**
 * The watermark browser's memory: the tid of the focused tab, and the page last shown in each tab,
 * which a refresh of the browser restores.
 */
public class ThumbPositionManager
{
    private static final ThumbPositionManager instance = new ThumbPositionManager();

    private final HashMap<String, Integer> pages = new HashMap<String, Integer>();
    private String currentTid;

    public static ThumbPositionManager getInstance()
    {
        return instance;
    }

    public String getCurrentTid()
    {
        return currentTid;
    }

    public void setCurrentTid(String tid)
    {
        currentTid = tid;
    }

    /** The page last shown in the tab, 0 when none was stored. */
    public int getPage(String tid)
    {
        Integer page = pages.get(tid);
        return page != null ? page : 0;
    }

    public void setPage(String tid, int page)
    {
        pages.put(tid, page);
    }
}
