package com.tencent.zebra.logic.report;

import com.tencent.zebra.watermark.WatermarkManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One usage report: the operation and its sub-type, a result code, where it came from, and the
 * watermark in use; sent by DataReport as one form-encoded line.
 */
public class ReportInfo
{
    final int operation;

    final int subType;

    final long time = System.currentTimeMillis();

    int ret;

    String refer = "";

    String watermarkId = "";

    String launchMode = "";

    private ReportInfo(int operation, int subType)
    {
        this.operation = operation;
        this.subType = subType;
    }

    public static ReportInfo create(int operation, int subType)
    {
        return new ReportInfo(operation, subType);
    }

    /** A report that also names the current watermark. */
    public static ReportInfo createWithCurrentWatermarkInfo(int operation, int subType)
    {
        ReportInfo info = new ReportInfo(operation, subType);
        String id = WatermarkManager.getInstance().getCurrentWatermarkId();
        info.watermarkId = id == null ? "" : id;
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

    /** The report as a form-encoded line. */
    String toLine()
    {
        try
        {
            return "op=" + operation + "&sub=" + subType + "&ret=" + ret + "&refer=" + URLEncoder.encode(refer, "UTF-8")
                    + "&wm=" + URLEncoder.encode(watermarkId, "UTF-8") + "&launch=" + URLEncoder.encode(launchMode, "UTF-8")
                    + "&time=" + time;
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
