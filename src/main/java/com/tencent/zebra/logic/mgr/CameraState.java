package com.tencent.zebra.logic.mgr;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.watermark.WatermarkManager;
import com.tencent.zebra.watermark.WatermarkRefresher;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.util.HashMap;
import java.util.UUID;

/**
 * The session of another app's request for a watermarked picture (ProxyActivity): what the caller
 * asked for, read from its intent, and what the camera hands back to it: the saved picture
 * (outputUri), or a cancel when the user backs out.
 */
public class CameraState
{
    private static final CameraState instance = new CameraState();

    public volatile String sessionId;
    /** The picture to watermark instead of a camera frame; null when the camera takes one. */
    public volatile String picPath;
    /** Set once another app's request is parsed: the camera hands its picture back. */
    public volatile boolean proxyMode;
    /** ProxyActivity opens the camera again when it comes back with neither output nor cancel. */
    public volatile boolean relaunchOnRestart;
    public volatile boolean cancelled;
    /** The session runs until the camera is exited. */
    public volatile boolean active;
    public volatile Uri outputUri;
    public volatile String uid;
    public volatile String version;
    public volatile String topic;
    public volatile String market;

    public static CameraState getInstance()
    {
        return instance;
    }

    /**
     * Reads the caller's request: the picture to watermark ("image_path"), who asks ("uid",
     * "version", "market") and the topic to post the picture under ("topic").
     */
    public void parseIntent(Intent intent)
    {
        proxyMode = true;
        picPath = intent.getStringExtra("image_path");
        uid = intent.getStringExtra("uid");
        version = intent.getStringExtra("version");
        topic = intent.getStringExtra("topic");
        market = intent.getStringExtra("market");
    }

    /** Starts a session under a new id: no output and no cancel yet, the camera reopened on return. */
    public void initSession()
    {
        sessionId = UUID.randomUUID().toString();
        outputUri = null;
        cancelled = false;
        relaunchOnRestart = true;
        active = true;
    }

    /** The picture to watermark from now on (the cropped one). */
    public void setPicturePath(String path)
    {
        picPath = path;
    }

    public boolean hasOutput()
    {
        return outputUri != null;
    }

    /** The session has ended: a picture was saved for the caller, or the user backed out. */
    public boolean isResultReady()
    {
        return hasOutput() || cancelled;
    }

    /** A caller that names a topic posts the picture under it, and gets the watermark's texts too. */
    public boolean isShareMode()
    {
        return !TextUtils.isEmpty(topic);
    }

    /** The current watermark's text items as they show, by item key; null without a watermark. */
    public static HashMap<String, String> getUserTextContent()
    {
        String id = WatermarkManager.getInstance().getCurrentWatermarkId();
        WaterMarkDomData data = id == null ? null
                : ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(id);
        if (data == null)
        {
            return null;
        }
        HashMap<String, String> texts = new HashMap<String, String>();
        for (WaterMarkDomData.Item item : data.items)
        {
            if (WaterMarkDomData.KIND_TEXT.equals(item.kind))
            {
                texts.put(item.key, WatermarkRefresher.getInstance().getItemText(id, item));
            }
        }
        return texts;
    }
}
