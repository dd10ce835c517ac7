package com.tencent.zebra.logic.report;

import com.tencent.zebra.watermark.WatermarkManager;

/**
 * One usage report: type and action, with its result code, its referrer and the watermark it
 * concerns (provisional: only the members the share and bind screens use).
 */
public class ReportInfo
{
    public final int type;
    public final int action;
    public int ret;
    public String refer;
    public String watermarkId;

    private ReportInfo(int type, int action)
    {
        this.type = type;
        this.action = action;
    }

    public static ReportInfo create(int type, int action)
    {
        return new ReportInfo(type, action);
    }

    /** A report that names the current watermark. */
    public static ReportInfo createWithCurrentWatermarkInfo(int type, int action)
    {
        ReportInfo info = new ReportInfo(type, action);
        info.watermarkId = WatermarkManager.getInstance().getCurrentWatermarkId();
        return info;
    }

    public void setRet(int ret)
    {
        this.ret = ret;
    }

    public void setRefer(String refer)
    {
        this.refer = refer;
    }
}
