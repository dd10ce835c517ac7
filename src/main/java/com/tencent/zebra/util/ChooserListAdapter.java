/*
 * Backs a chooser list of ChooserItem rows, where each row shows either an image or a text title.
 * It marks the row whose key equals selectedValue and lays a mask over rows whose positions are in
 * newItems. A row whose image is not stored locally starts a download through imageLoader, with a
 * ChooserImageLoadCallback that holds a copy of the view holder. HideProgressRunnable,
 * ShowDownloadButtonRunnable and RetryDownloadClickListener reach this adapter's package-visible
 * fields through that callback. Row backgrounds are chosen by position so the list draws as one
 * grouped block.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.database.ChooserItem;
import com.tencent.zebra.opensource.loadimage.ImageLoadOptions;
import com.tencent.zebra.opensource.loadimage.RecyclingImageView;
import com.tencent.zebra.watermark.WatermarkImageUtil;

import java.util.List;
import java.util.Set;

class ChooserListAdapter extends BaseAdapter {
    /**
     * Holds positions as boxed Integers; ClearNewMarkRunnable removes each one shortly after the
     * row is shown.
     */
    final Set newItems;
    final Context appContext;
    /**
     * Serves both local loads and downloads; the retry listener reuses it too.
     */
    final ImageLoadOptions imageLoader;
    /**
     * Used for inflating and for resources, while appContext is used to resolve local image paths.
     */
    Context activity;
    List<ChooserItem> items;
    private final String selectedValue;

    public ChooserListAdapter(Context activityContext, List dataList, String selectedVal, Set newItems, Context applicationContext, ImageLoadOptions imageLoadOptions) {
        this.newItems = newItems;
        this.appContext = applicationContext;
        this.imageLoader = imageLoadOptions;
        this.activity = activityContext;
        this.items = dataList;
        this.selectedValue = selectedVal;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int adapterPosition, View convertView, ViewGroup viewHolderTag) {
        ChooserViewHolder currentViewHolder;
        // Views are inflated and looked up once, then reused from the tag when the row is
        // recycled.
        if (convertView == null) {
            currentViewHolder = new ChooserViewHolder(this);
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.wm_chooser_list_item, null);
            currentViewHolder.container = (FrameLayout) convertView.findViewById(R.id.container);
            currentViewHolder.title = (TextView) convertView.findViewById(R.id.text_item);
            currentViewHolder.image = (RecyclingImageView) convertView.findViewById(R.id.image_item);
            currentViewHolder.button = (TextView) convertView.findViewById(R.id.button);
            convertView.setTag(currentViewHolder);
        } else {
            currentViewHolder = (ChooserViewHolder) convertView.getTag();
        }

        ChooserItem currentItem = this.items.get(adapterPosition);
        boolean isSelectedItem = false;
        // An item with an empty key is never shown as selected.
        if (!TextUtils.isEmpty(currentItem.getKey())) {
            isSelectedItem = currentItem.getKey().equals(this.selectedValue);
        }

        if (isSelectedItem) {
            currentViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_selected_2, 0);
            currentViewHolder.title.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_highlight_color));
        } else {
            currentViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            currentViewHolder.title.setTextColor(this.activity.getResources().getColorStateList(R.color.list_text_color));
        }

        // The position posted here is removed 150 ms later, so the mask stays only until the row
        // is bound again.
        if (this.newItems.contains(adapterPosition)) {
            currentViewHolder.container.setForeground(this.activity.getResources().getDrawable(R.drawable.new_mask));
            convertView.postDelayed(new ClearNewMarkRunnable(this, adapterPosition), 150L);
        } else {
            // The mask is cleared explicitly because a recycled row may still carry it.
            currentViewHolder.container.setForeground(null);
        }

        if (!TextUtils.isEmpty(currentItem.getImageName())) {
            String imagePath = WatermarkImageUtil.getLocalImagePath(this.appContext, currentItem.getFolder(), currentItem.getImageName());
            currentViewHolder.image.setVisibility(View.VISIBLE);
            currentViewHolder.title.setText(null);
            // If neither a local path nor a remote path exists, the image view is shown with
            // nothing loaded, and the button keeps its previous visibility.
            if (!TextUtils.isEmpty(imagePath)) {
                this.imageLoader.loadImage(imagePath, currentViewHolder.image);
                currentViewHolder.button.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(currentItem.getRemotePath())) {
                ChooserViewHolder copiedViewHolder = currentViewHolder.copy();
                currentViewHolder.button.setVisibility(View.GONE);
                this.imageLoader.downloadImage(AddressUtil.RES_SERVER_URL + "/" + currentItem.getRemotePath(), currentViewHolder.image, WatermarkImageUtil.getDownloadPath(currentItem.getFolder(), currentItem.getImageName()), new ChooserImageLoadCallback(this, copiedViewHolder, currentItem));
            }
        } else {
            currentViewHolder.image.setVisibility(View.GONE);
            currentViewHolder.title.setText(currentItem.getText());
            currentViewHolder.button.setVisibility(View.VISIBLE);
        }

        // With three rows, row 0 gets the top background, row 1 the middle and row 2 the bottom; a
        // single row gets the single-item background.
        if (adapterPosition == 0) {
            if (this.getCount() == 1) {
                convertView.setBackgroundResource(R.drawable.list_single_item_bg);
            } else {
                convertView.setBackgroundResource(R.drawable.list_item_bg_top);
            }
        } else if (adapterPosition == this.getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.list_item_bg_bottom);
        } else {
            convertView.setBackgroundResource(R.drawable.list_item_bg_middle);
        }

        return convertView;
    }
}
