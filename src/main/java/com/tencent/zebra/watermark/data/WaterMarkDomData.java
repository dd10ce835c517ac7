package com.tencent.zebra.watermark.data;

/**
 * One watermark's data (provisional: only the texts the share screens read).
 */
public class WaterMarkDomData
{
    private final String shareTopic;
    private final String disclaimer;

    public WaterMarkDomData(String shareTopic, String disclaimer)
    {
        this.shareTopic = shareTopic;
        this.disclaimer = disclaimer;
    }

    /** The text a share of a picture with this watermark starts with. */
    public String getShareTopic()
    {
        return shareTopic;
    }

    public String getDisclaimer()
    {
        return disclaimer;
    }
}
