package com.tencent.zebra.data.database;

/**
 * A text the user entered into a watermark and that is kept for later: a dialect's sentence and
 * language, with the time it was entered (epoch milliseconds).
 */
public class AnniversaryRecord
{
    public String sentence;
    public String language;
    public long createTime;
}
