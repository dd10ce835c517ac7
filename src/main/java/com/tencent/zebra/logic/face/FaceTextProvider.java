/*
 * Picks the strings that face watermarks write next to detected faces. All of them come from the
 * texts array of a watermark definition's face part, read through WatermarkStore. Happy texts and
 * lucky draws use one shared Random. Face tags are chosen by the face's beauty score, so the same
 * score always gets the same tag.
 */
package com.tencent.zebra.logic.face;

import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.util.qqface.QQFaceNode;
import com.tencent.zebra.watermark.FaceArrayElement;
import com.tencent.zebra.watermark.LocalTypeComparator;
import com.tencent.zebra.watermark.WatermarkManager;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.util.Random;

/**
 * The texts that face watermarks draw on faces, from the texts of their face part: a happy text
 * drawn at random, a face tag by the face's score (the texts run from the lowest score to the
 * highest), a lucky draw at random. Tags and draws are the current watermark's.
 */
public class FaceTextProvider
{
    private static final FaceTextProvider instance = new FaceTextProvider();

    private final Random random = new Random();

    public static FaceTextProvider getInstance()
    {
        return instance;
    }

    private static String[] texts(String watermarkId)
    {
        WaterMarkDomData data = watermarkId == null ? null
                : ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(watermarkId);
        FaceArrayElement faces = data == null ? null : data.faceArrayElement;
        // An unknown id, a missing definition or a missing face part all give an empty array, so
        // callers only test the length.
        return faces == null ? new String[0] : faces.texts;
    }

    /** One of the watermark's happy texts at random; null when it has none. */
    public String getHappyText(String watermarkId)
    {
        String[] texts = texts(watermarkId);
        return texts.length == 0 ? null : texts[random.nextInt(texts.length)];
    }

    /**
     * Puts the tag that the face's score earns under "tag": scores 1-100 split evenly over the tags.
     * False, and nothing put, for a face with no score or a watermark with no tags.
     */
    public boolean fillFaceTag(QQFaceNode face, LocalTypeComparator comparator)
    {
        String[] tags = texts(WatermarkManager.getInstance().getCurrentWatermarkId());
        // A score of 0 or below counts as no score.
        if (face.beauty <= 0 || tags.length == 0)
        {
            return false;
        }
        // For example, with 4 tags, score 1 gives 0*4/100 = 0, score 50 gives 196/100 = 1 and
        // score 100 gives 396/100 = 3. min caps higher scores at the last tag.
        comparator.setText("tag", tags[Math.min(tags.length - 1, (face.beauty - 1) * tags.length / 100)]);
        return true;
    }

    /** Puts a lucky draw under "luck"; false, and nothing put, when the watermark has none. */
    public boolean fillHorseLucky(QQFaceNode face, LocalTypeComparator comparator)
    {
        String[] draws = texts(WatermarkManager.getInstance().getCurrentWatermarkId());
        if (draws.length == 0)
        {
            return false;
        }
        comparator.setText("luck", draws[random.nextInt(draws.length)]);
        return true;
    }
}
