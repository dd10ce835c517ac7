/*
 * Builds the item views of one watermark from WaterMarkDomData and lays them over the preview.
 * addTextItems records the watermark id and must come before addImageItems or any refresh, since
 * refreshItems looks up texts and offsets by that id. Every view carries its Item as its tag.
 * refreshItems runs after each add and whenever refreshTask is posted, and reads that tag to set
 * text, rotation and margins. itemViews only tracks views, so onItemsRemoved must follow their
 * removal, or a refresh would give the old views the new watermark's texts and offset.
 */
package com.tencent.zebra.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.zebra.foundation.widget.PlainPowerImageView;
import com.tencent.zebra.foundation.widget.SingleRotateTextView;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.logic.mgr.OrientationManager;
import com.tencent.zebra.logic.mgr.StateManager;
import com.tencent.zebra.util.DialogUtils;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.util.ArrayList;
import java.util.Map;

/**
 * The watermark layer over the preview: the current watermark's items, texts as
 * SingleRotateTextView and pictures as PowerImageView, each at its place on the preview moved by
 * the watermark's offset. A refresh shows each text's current value, turns the texts with the
 * phone and dims the layer while the camera is busy.
 */
public class WatermarkBaseLayout extends RelativeLayout
{
    /** Posted by AnniversaryManager.refresh. */
    public final Runnable refreshTask = new Runnable() {
        // refreshItems changes views, so this task must run on the UI thread.
        @Override
        public void run()
        {
            refreshItems();
        }
    };

    /**
     * Item views in the order they were added: text items first, then image items.
     */
    private final ArrayList<View> itemViews = new ArrayList<View>();
    /**
     * Set only by addTextItems; image views added afterwards are refreshed against this same id.
     */
    private String watermarkId;

    public WatermarkBaseLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** The views of the shown items; they leave the layer together when the watermark changes. */
    public ArrayList<View> getItemViews()
    {
        return itemViews;
    }

    public String getWatermarkId()
    {
        return watermarkId;
    }

    /**
     * Shows the watermark's text items: texts, times, places and weather; a tap on one that names
     * an edit dialog opens it.
     */
    public void addTextItems(final WaterMarkDomData data)
    {
        // Recorded first, because the refreshItems call at the end of this method needs it for
        // texts and offset.
        watermarkId = data.id;
        for (WaterMarkDomData.Item item : data.items)
        {
            // Every kind other than image, unknown kinds included, becomes a text view.
            if (!WaterMarkDomData.KIND_IMAGE.equals(item.kind))
            {
                SingleRotateTextView text = new SingleRotateTextView(getContext());
                // item.size is converted from sp to pixels with the display's scaled density; for
                // example 24 sp at a scaled density of 2 gives 48.
                text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.size,
                        getResources().getDisplayMetrics()));
                text.setTextColor(item.color);
                // The listener reads the item back from the tapped view's tag, which addItem sets
                // before the view can be tapped.
                if (item.edit.length() > 0)
                {
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            DialogUtils.showEditDialog(getContext(), data, (WaterMarkDomData.Item) v.getTag());
                        }
                    });
                }
                // Wrap-content size: the text decides the view's size, and only the margins set in
                // refreshItems place it.
                addItem(text, item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // Refreshes at once, so the new views show their text, rotation and position without
        // waiting for refreshTask.
        refreshItems();
    }

    /** Shows the watermark's image items with their decoded pictures (those that decoded). */
    public void addImageItems(WaterMarkDomData data, Map<WaterMarkDomData.Item, Bitmap> pictures)
    {
        for (WaterMarkDomData.Item item : data.items)
        {
            // Items with no picture in the map are skipped, and that includes every text item.
            Bitmap picture = pictures.get(item);
            if (picture != null)
            {
                PlainPowerImageView image = new PlainPowerImageView(getContext());
                image.setImageBitmap(picture);
                // The width comes from item.size in dp, and the height keeps the picture's aspect
                // ratio with integer division. For example, size 100 at density 2 gives 200 px
                // wide, and a 400 x 300 picture gets 200 * 300 / 400 = 150 px high.
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, item.size,
                        getResources().getDisplayMetrics());
                addItem(image, item, new LayoutParams(width, width * picture.getHeight() / picture.getWidth()));
            }
        }
        refreshItems();
    }

    private void addItem(View view, WaterMarkDomData.Item item, LayoutParams lp)
    {
        // The tag is the only link from a view back to its Item; refreshItems and the edit click
        // both rely on it.
        view.setTag(item);
        addView(view, lp);
        itemViews.add(view);
    }

    /** The item views have been removed from the layer (ViewClearTask). */
    public void onItemsRemoved()
    {
        itemViews.clear();
    }

    void refreshItems()
    {
        DisplayManager dm = DisplayManager.getInstance();
        // getOffset hands back a copy, or {0, 0} when this watermark was never moved.
        int[] offset = WatermarkManager.getInstance().getOffset(watermarkId);
        int rotation = OrientationManager.getInstance().getRotation();
        for (View view : itemViews)
        {
            WaterMarkDomData.Item item = (WaterMarkDomData.Item) view.getTag();
            if (view instanceof SingleRotateTextView)
            {
                SingleRotateTextView text = (SingleRotateTextView) view;
                text.setText(WatermarkRefresher.getInstance().getItemText(watermarkId, item));
                // Uses the negative of the device rotation, so the text is turned back against the
                // phone's turn.
                text.setTextRotation(-rotation);
            }
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // x and y are fractions of the preview. For example, x 0.1 on a 1080 px wide preview
            // with an offset of 20 gives a left margin of 108 + 20 = 128.
            lp.leftMargin = (int) (item.x * dm.getPreviewWidth()) + offset[0];
            lp.topMargin = (int) (item.y * dm.getPreviewHeight()) + offset[1];
            // Set again so the layout picks up the changed margins.
            view.setLayoutParams(lp);
        }
        // The whole layer is at half opacity while the camera is active and fully opaque
        // otherwise.
        setAlpha(StateManager.getInstance().isCameraActive() ? 0.5f : 1f);
    }
}
