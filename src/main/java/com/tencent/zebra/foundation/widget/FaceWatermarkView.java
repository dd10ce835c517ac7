/*
 * Draws decorations for detected faces onto a screen-sized bitmap and shows it as this view's
 * image. Each call takes the faces, keeps the largest ones by area up to the watermark's face
 * limit, and for every watermark item draws text or an image anchored to each chosen face. Face
 * boxes are mapped to screen space from the preview and target rotations, and all sizes scale with
 * face width. The bitmap, the style and each item's per-face text array persist between calls, so
 * a face keeps its text across frames until a refresh is requested.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.zebra.logic.face.FaceTextProvider;
import com.tencent.zebra.logic.font.FontSizeUtils;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.logic.mgr.StateManager;
import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.util.BitmapUtils;
import com.tencent.zebra.util.WatermarkXMLUtils;
import com.tencent.zebra.util.qqface.QQFaceNode;
import com.tencent.zebra.watermark.FaceArrayElement;
import com.tencent.zebra.watermark.LocalTypeComparator;
import com.tencent.zebra.watermark.WatermarkItem;
import com.tencent.zebra.watermark.WatermarkManager;

import java.util.HashMap;

public class FaceWatermarkView extends PowerImageView {

    private Context context;
    /**
     * Screen-sized ARGB buffer created once in the constructor; every frame is drawn into it and
     * handed to setImageBitmap, so getBitmap returns the latest frame.
     */
    private Bitmap bitmap = null;
    private String watermarkId = null;

    /**
     * Recreated for each text item and set to null for every other item; a non-null paint is what
     * makes the face loop draw text.
     */
    private Paint paint;
    /**
     * Decoded image of the current image item; recycled and cleared before the next item is
     * handled, so at most one item image is held.
     */
    private Bitmap imageBitmap = null;
    private Typeface typeface = null;
    /**
     * Background bubble for one face's text; decoded, drawn and recycled within the same face
     * iteration.
     */
    private Bitmap textBitmap = null;
    /**
     * Kept between calls: when the watermark type matches none of the four full-screen types, the
     * previous call's value, or null, stays in force.
     */
    private FullScreenStyle style;
    /**
     * Loaded once in the constructor; its items' texts arrays are written while drawing and act as
     * the per-face text cache.
     */
    private FaceArrayElement watermarkData;

    /**
     * Vertical shift added to face y in the rotated-preview case; a 1080-pixel-wide screen gives
     * 1080 * 7 / 24 = 315.
     */
    private static int headerOffset = DisplayManager.getInstance().getScreenWidth() * 7 / 24;


    public FaceWatermarkView(Context context, String watermarkId) {
        super(context);
        this.context = context;
        this.watermarkId = watermarkId;
        watermarkData = ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(watermarkId).faceArrayElement;
        bitmap = Bitmap.createBitmap(DisplayManager.getInstance().getScreenWidth(), DisplayManager.getInstance().getScreenHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Redraws the bitmap for the given faces, then invalidates so the new frame is shown.
     */
    public void updateFaces(QQFaceNode[] faces, int dstDegree, boolean frontCamera, int previewDegree) {
        drawWatermark(faces, dstDegree, frontCamera, previewDegree);
        invalidate();

    }

    /**
     * Returning false dispatches nothing, so neither this view nor any child handles touches and
     * the parent can pass them elsewhere.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    /**
     * Partial selection sort: for each of the first top_index slots it swaps in the entry with the
     * largest w * h from the rest of the array, so those slots hold the biggest faces in
     * descending order, ties keeping the earlier entry. With areas [4, 9, 1] and top_index 1,
     * index 1 wins, giving [9, 4, 1]. top_index must not exceed nodes.length.
     */
    private void sortNodesByArea(int top_index, QQFaceNode[] nodes) {

        for (int i = 0; i < top_index; i++) {
            int maxIndex = i;
            for (int j = i + 1; j < nodes.length; j++) {
                if (nodes[maxIndex].w * nodes[maxIndex].h < nodes[j].w * nodes[j].h) {
                    maxIndex = j;
                }
            }
            QQFaceNode temp = nodes[i];
            nodes[i] = nodes[maxIndex];
            nodes[maxIndex] = temp;
        }
    }

    /**
     * Returns without touching the bitmap when faces is null; otherwise the bitmap is set as the
     * image at the end even if no item draws anything.
     */
    public void drawWatermark(QQFaceNode[] faces, int dstDegree, boolean frontCamera, int previewDegree) {
        if (faces == null) {
            return;
        }
        String[] itemIds = watermarkData.itemIds;
        HashMap<String, WatermarkItem> items = watermarkData.items;
        // The limit is clamped to the face count and a null limit means all faces; a limit of 3
        // with 5 faces draws the 3 largest, with 2 faces it draws both.
        Integer faceCountConstraint = StateManager.getInstance().getMaxFaceCount(this.watermarkId);
        if (faceCountConstraint == null || faceCountConstraint > faces.length) {
            faceCountConstraint = faces.length;
        }

        String watermarkType = WatermarkManager.getInstance().getWatermarkType(watermarkId);
        if ("dynamicFullScreenHappy".equals(watermarkType)) {
            style = FullScreenStyle.happy;
        } else if ("dynamicFullScreenCharm".equals(watermarkType)) {
            style = FullScreenStyle.charm;
        } else if ("dynamicFullScreenTag".equals(watermarkType)) {
            style = FullScreenStyle.faceTag;
        } else if ("dynamicFullScreenHorseLucky".equals(watermarkType)) {
            style = FullScreenStyle.faceHorseLucky;
        }

        // Sorting works on a copy so the caller's array keeps its order.
        QQFaceNode[] faceCopy = new QQFaceNode[faces.length];
        for (int i = 0; i < faces.length; i++) {
            faceCopy[i] = faces[i];
        }


        sortNodesByArea(faceCountConstraint, faceCopy);

        // Outline colors picked per face index, cycling: face 6 uses happyColors[1] and
        // tagColor[0].
        int[] happyColors = new int[]{0xff0ad700, 0xff00ccff, 0xffff0000, 0xffd27c00, 0xffd7006a};
        int[] tagColor = new int[]{0xffe07a04, 0xff06a3c8, 0xff6c2200, 0xff5111d3, 0xffcf1f07, 0xff32b52e};


        if (faceCopy != null && faceCopy.length >= faceCountConstraint) {
            // The refresh flag is read once and cleared at once, so a request affects only this
            // call, for all items.
            Boolean randomText = WatermarkManager.getInstance().isTextRefreshNeeded(watermarkId);
            WatermarkManager.getInstance().setTextRefreshNeeded(watermarkId, false);
            // The last frame's drawing goes: drawColor(TRANSPARENT) below draws over it.
            bitmap.eraseColor(Color.TRANSPARENT);
            // Items are drawn in itemIds order onto the same bitmap, so later items paint over
            // earlier ones; null ids and ids with no item are skipped.
            for (String itemId : itemIds) {
                if (itemId == null) {
                    continue;
                }
                WatermarkItem svr = items.get(itemId);
                if (svr == null) {
                    continue;
                }

                // Per-item state is reset first: the previous item's bitmaps are recycled and
                // paint cleared, so a non-text item draws no text.
                paint = null;
                if (imageBitmap != null && !imageBitmap.isRecycled()) {
                    imageBitmap.recycle();
                    imageBitmap = null;
                }
                if (textBitmap != null && !textBitmap.isRecycled()) {
                    textBitmap.recycle();
                    textBitmap = null;
                }
                if ("image".equals(svr.type)) {
                    if (!TextUtils.isEmpty(svr.imagePath)) {
                        imageBitmap = BitmapUtils.decodeWmOriginBmp(this.getResources(), watermarkId, svr.imagePath);
                    }
                } else if ("text".equals(svr.type)) {
                    paint = new Paint();
                    // A text refresh request also discards the cache, so every face gets a new
                    // text this frame.
                    if (svr.texts == null || svr.texts.length < faceCountConstraint || randomText && randomText != null) {
                        // The fresh array holds one text per drawn face, made anew when more faces
                        // are drawn. Entries are filled lazily below and kept across frames, so
                        // each face keeps its text.
                        svr.texts = new String[faceCountConstraint];
                    }
                }


                // Each item wraps the shared bitmap in a new canvas; the bitmap was erased once
                // per call, so items accumulate on it.
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.TRANSPARENT);

                final int w = bitmap.getWidth();
                final int h = bitmap.getHeight();

                // The view is sized to the whole bitmap, which is the screen size taken in the
                // constructor.
                setLayoutParams(new RelativeLayout.LayoutParams(w, h));

                Matrix rotateMatrix = new Matrix();
                Matrix faceMatrix = new Matrix();

                // Only the first faceCountConstraint entries of the sorted copy, the largest
                // faces, are drawn.
                for (int i = 0; i < faceCountConstraint; i++) {
                    QQFaceNode faceNode = faceCopy[i];

                    canvas.save();
                    // setRotate(0) resets the matrix to identity, so no transform from the
                    // previous face carries over.
                    rotateMatrix.setRotate(0);
                    int midX = w / 2;
                    int midY = h / 2;
                    int[] position = new int[]{faceNode.x, faceNode.y, faceNode.w, faceNode.h};
                    // Preview at 90 degrees: a matching target converts the face box to landscape
                    // coordinates and rotates the canvas 90 degrees about the box center;
                    // otherwise the box is scaled by 0.75 and pushed down by headerOffset, and the
                    // canvas stretched vertically by 1 / 0.5625 about the screen center. With
                    // headerOffset 315, box 400, 200, 200, 200 becomes 300, 465, 150, 150.
                    if (previewDegree == 90) {
                        if (dstDegree == previewDegree) {
                            position = WatermarkXMLUtils.transformXYWHToLand(new int[]{faceNode.x, faceNode.y, faceNode.w, faceNode.h}, w, h, dstDegree);
                            rotateMatrix.postRotate(90, position[0] + position[2] / 2, position[1] + position[3] / 2);
                        } else {
                            position[0] *= 0.75f;
                            position[1] = (int) (position[1] * 0.75f + headerOffset);
                            position[2] *= 0.75f;
                            position[3] *= 0.75f;
                            rotateMatrix.postScale(1, 1 / (0.75f * 0.75f), midX, midY);
                        }
                    } else {
                        // For other preview angles a differing target rotates the canvas 90
                        // degrees about the screen center and scales it 0.75 across and 1 / 0.75
                        // down; matching angles draw untransformed.
                        if (dstDegree != previewDegree) {
                            rotateMatrix.postRotate(90, midX, midY);
                            rotateMatrix.postScale(0.75f, 1 / 0.75f, midX, midY);
                        }
                    }
                    // setMatrix replaces the canvas matrix; the save before and restore after each
                    // face bring back the previous one.
                    canvas.setMatrix(rotateMatrix);

                    // The anchor stays at 0, 0 for any alignment outside 0 to 8.
                    int centerX = 0;
                    int centerY = 0;

                    // anchor point on the face rectangle: 0-2 top, 3-5 middle, 6-8 bottom; left, center, right
                    switch (svr.alignment) {
                        case 0:
                            centerX = position[0];
                            centerY = position[1];
                            break;
                        case 1:
                            centerX = position[0] + position[2] / 2;
                            centerY = position[1];
                            break;
                        case 2:
                            centerX = position[0] + position[2];
                            centerY = position[1];
                            break;

                        case 3:
                            centerX = position[0];
                            centerY = position[1] + position[3] / 2;
                            break;
                        case 4:
                            centerX = position[0] + position[2] / 2;
                            centerY = position[1] + position[3] / 2;
                            break;
                        case 5:
                            centerX = position[0] + position[2];
                            centerY = position[1] + position[3] / 2;
                            break;

                        case 6:
                            centerX = position[0];
                            centerY = position[1] + position[3];
                            break;
                        case 7:
                            centerX = position[0] + position[2] / 2;
                            centerY = position[1] + position[3];
                            break;
                        case 8:
                            centerX = position[0] + position[2];
                            centerY = position[1] + position[3];
                            break;

                    }
                    // Item sizes and offsets are set for a face 200 pixels wide and scale with the
                    // raw face width, even when position was scaled above; a 300-pixel face gives
                    // 1.5, so offsetX 20 moves the anchor 30 pixels.
                    float parentScale = faceNode.w / 200f;
                    int destX = (int) (centerX + svr.offsetX * parentScale);
                    int destY = (int) (centerY + svr.offsetY * parentScale);

                    // Text is chosen once per face index and kept: happy asks the provider, charm
                    // shows the face's beauty value, and the tag and horse styles take the item's
                    // textKey from a comparator filled for that face, only when filling succeeds.
                    if (paint != null) {
                        if (style == FullScreenStyle.happy) {
                            if (svr.texts[i] == null) {
                                svr.texts[i] = FaceTextProvider.getInstance().getHappyText(watermarkId);
                            }
                        } else if (style == FullScreenStyle.charm) {
                            if (svr.texts[i] == null) {
                                svr.texts[i] = String.valueOf(faceNode.beauty);
                            }
                        } else if (style == FullScreenStyle.faceTag) {
                            LocalTypeComparator comparator = new LocalTypeComparator();
                            if (FaceTextProvider.getInstance().fillFaceTag(faceNode, comparator) && svr.texts[i] == null) {
                                svr.texts[i] = comparator.getText(svr.textKey);
                            }
                        } else if (style == FullScreenStyle.faceHorseLucky) {
                            LocalTypeComparator comparator = new LocalTypeComparator();
                            if (FaceTextProvider.getInstance().fillHorseLucky(faceNode, comparator) && svr.texts[i] == null) {
                                svr.texts[i] = comparator.getText(svr.textKey);
                            }
                        }

                        // Font size scales with the face and is clamped to the item's range;
                        // textSize 40 at scale 0.5 gives 20, raised to minTextSize if that is
                        // larger.
                        float tmpSize = svr.textSize * parentScale;
                        if (tmpSize < svr.minTextSize) {
                            tmpSize = svr.minTextSize;
                        } else if (tmpSize > svr.maxTextSize) {
                            tmpSize = svr.maxTextSize;
                        }
                        paint.setTextSize(tmpSize);
                        // A failed typeface lookup is logged and the paint keeps its current
                        // typeface.
                        try {
                            typeface = FontSizeUtils.getTypeface(svr.fontName);
                            paint.setTypeface(typeface);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        if (!TextUtils.isEmpty(svr.backgroundImage)) {
                            // The tag bubble image is picked by text length of 2, 3 or 4
                            // characters; other lengths keep the name set before. The name is
                            // stored on the shared item, so it carries to later faces and frames.
                            if ("dynamicFullScreenTag".equals(watermarkType)) {
                                if (!TextUtils.isEmpty(svr.texts[i])) {
                                    int len = svr.texts[i].length();
                                    if (len == 2) {
                                        svr.backgroundImage = "twoCharacter.png";
                                    } else if (len == 3) {
                                        svr.backgroundImage = "threeCharacter.png";
                                    } else if (len == 4) {
                                        svr.backgroundImage = "fourCharacter.png";
                                    }
                                    // The bubble is twice the font line height tall and half that
                                    // height plus the text wide, requested at half size and
                                    // stretched to full size. Line height 30 and text width 90
                                    // give 60 by 120, shifted left 15 and up 33 from the anchor.
                                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                                    float height = (fontMetrics.bottom - fontMetrics.top) * 2;
                                    float textWidth = paint.measureText(svr.texts[i]);
                                    float width2 = height / 2 + textWidth;

                                    textBitmap = BitmapUtils.decodeWmSampleBmpByWH(this.getResources(),
                                            watermarkId, svr.backgroundImage, (int) width2 / 2, (int) height / 2);
                                    if (textBitmap != null) {
                                        faceMatrix.setScale(width2 / textBitmap.getWidth(), height / textBitmap.getHeight(), 0, 0);
                                        faceMatrix.postTranslate(destX - height / 4, destY - (height * 11) / 20);
                                        canvas.drawBitmap(textBitmap, faceMatrix, null);

                                        // The bubble bitmap is freed right after drawing, so none
                                        // is held between faces.
                                        if (!textBitmap.isRecycled()) {
                                            textBitmap.recycle();
                                        }
                                        textBitmap = null;
                                    }

                                }
                            } else if ("dynamicFullScreenHorseLucky".equals(watermarkType)) {
                                if (!TextUtils.isEmpty(svr.texts[i])) {
                                    // The horse bubble is 1.5 line heights tall and one height
                                    // plus the text width wide, placed 5/9 of its height left and
                                    // 2/3 up from the anchor; line height 30 gives height 45,
                                    // shifted 25 left and 30 up.
                                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                                    float height = (fontMetrics.bottom - fontMetrics.top) * 1.5f;
                                    float textWidth = paint.measureText(svr.texts[i]);
                                    float width2 = height + textWidth;

                                    textBitmap = BitmapUtils.decodeWmSampleBmpByWH(this.getResources(),
                                            watermarkId, svr.backgroundImage, (int) width2 / 2, (int) height / 2);
                                    if (textBitmap != null) {
                                        faceMatrix.setScale(width2 / textBitmap.getWidth(), height / textBitmap.getHeight(), 0, 0);
                                        faceMatrix.postTranslate(destX - (5 * height) / 9f, destY - (height * 2) / 3f);
                                        canvas.drawBitmap(textBitmap, faceMatrix, null);

                                        if (!textBitmap.isRecycled()) {
                                            textBitmap.recycle();
                                        }
                                        textBitmap = null;
                                    }
                                }
                            }
                        }
                        // The fill settings are saved so the outline pass can change them and the
                        // fill pass can restore them.
                        float oldStroke = paint.getStrokeWidth();
                        Paint.Style fillStyle = paint.getStyle();
                        // With a stroke the text is drawn twice: first outlined in the style's
                        // color with scaled stroke width and optional scaled shadow, then filled
                        // in textColor on top. Without a stroke only the fill pass runs.
                        if (svr.strokeWidth > 0) {
                            paint.setStyle(Paint.Style.FILL_AND_STROKE);
                            if (style == FullScreenStyle.charm) {
                                paint.setColor(svr.strokeColor);
                            } else if (style == FullScreenStyle.happy) {
                                paint.setColor(happyColors[i % happyColors.length]);
                            } else if (style == FullScreenStyle.faceTag) {
                                paint.setColor(tagColor[i % tagColor.length]);
                            } else if (style == FullScreenStyle.faceHorseLucky) {
                                paint.setColor(svr.strokeColor);
                            } else {
                                paint.setColor(svr.textColor);
                            }
                            paint.setStrokeWidth(svr.strokeWidth * parentScale);

                            if (svr.shadowRadius > 0) {
                                paint.setShadowLayer(svr.shadowRadius * parentScale, svr.shadowDx * parentScale, svr.shadowDy * parentScale, svr.shadowColor);
                            }
                            if (!TextUtils.isEmpty(svr.texts[i])) {
                                canvas.drawText(svr.texts[i], destX, destY, paint);
                            }
                        }
                        // Shadow, color, width and style are reset even when no outline was drawn,
                        // so the fill pass always uses textColor with no shadow.
                        paint.clearShadowLayer();
                        paint.setColor(svr.textColor);
                        paint.setStrokeWidth(oldStroke);
                        paint.setStyle(fillStyle);
                        if (!TextUtils.isEmpty(svr.texts[i])) {
                            canvas.drawText(svr.texts[i], destX, destY, paint);
                        }
                    }


                    // An image item is stretched to imageWidth by imageHeight times the face scale
                    // with its top-left at the anchor; imageWidth 100 at scale 1.5 draws 150
                    // pixels wide. The same decoded bitmap serves every face of the item.
                    if (imageBitmap != null) {
                        faceMatrix.setScale((svr.imageWidth * parentScale) / imageBitmap.getWidth(), (svr.imageHeight * parentScale) / imageBitmap.getHeight(),
                                0, 0);
                        faceMatrix.postTranslate(destX, destY);
                        canvas.drawBitmap(imageBitmap, faceMatrix, null);
                    }
                    canvas.restore();
                }
            }
        }
        setImageBitmap(bitmap);
    }

    /**
     * Returns the shared buffer itself, which the next draw erases and repaints.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

}
