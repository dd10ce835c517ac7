/*
 * Shows one page of thumbnail records in a grid set to three rows and three columns. newInstance
 * stores the page's records, category and highlighted index directly on the instance. onCreateView
 * finds the grid, and onViewCreated picks a thumbnail request size from screen density, configures
 * the image loader and attaches a GridAdapter, which calls createItemView for each cell. Each cell
 * reports its record's file name through the listener fields, which onAttach sets to the host
 * activity and onDetach clears. Only the page number goes into arguments and saved state, so the
 * records are not restored when the fragment is recreated from saved state.
 */
package com.tencent.zebra.ui.camera;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.database.MarkRecord;
import com.tencent.zebra.foundation.widget.CustomizeGridview;
import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.opensource.loadimage.ImageLoadOptions;
import com.tencent.zebra.opensource.loadimage.RecyclingImageView;

import java.util.List;

/**
 * A fragment that shows one page of thumbnails in a grid.
 */

public final class ThumbChildFragment extends Fragment {
    private static final String TAG = ThumbChildFragment.class.getSimpleName();

    /**
     * Both listener fields hold the host activity from onAttach to onDetach; the click listeners
     * read them when an event arrives, not when they are created.
     */
    OnGridItemLongClickListener mOnGridItemLongClickListener;
    OnGridItemClickListener mOnGridItemClickListener;
    private CustomizeGridview mGridview;
    private int mPageNum;
    /**
     * Records of this page only, readable by GridAdapter; it stays null when newInstance got null
     * photos, which gives an empty grid.
     */
    List<MarkRecord> mPhotoItems;
    private String mCategory;
    private ImageLoadOptions mImageLoader;
    /**
     * Size passed to the image loader for each thumbnail; the initial 1000 remains only when the
     * density level is none of 0 to 3.
     */
    private int mThumbRequestSize = 1000;
    /**
     * Index within this page, not within the whole category; -1 means no cell is highlighted.
     */
    private int mHighlightItemIndex = -1;          // focus item index of current page

    public static ThumbChildFragment newInstance(List<MarkRecord> photos, String category,
                                                 int pageNum, int highlightedItemIndex) {
        ThumbChildFragment fragment = new ThumbChildFragment();
        // The page number is set even when photos is null.
        fragment.mPageNum = pageNum;

        // With null photos, category and highlight keep their defaults of null and -1.
        if (null != photos) {
            fragment.mPhotoItems = photos;
            fragment.mCategory = category;
            fragment.mHighlightItemIndex = highlightedItemIndex;
        }

        Bundle args = new Bundle();
        // The same key is read back in onCreate and written in onSaveInstanceState.
        args.putInt("ThumbParentFragment:PageNum", pageNum);
        fragment.setArguments(args);
        // The instance is not retained across configuration changes, so the directly assigned
        // fields start empty in the new instance.
        fragment.setRetainInstance(false);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restores only the page number, and only when state was saved under that key.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("ThumbParentFragment:PageNum")) {
                mPageNum = savedInstanceState.getInt("ThumbParentFragment:PageNum");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.thumb_child_item, container,
                false);

        mGridview = (CustomizeGridview) view.findViewById(R.id.thumb_gridview);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        args.getInt("ThumbParentFragment:PageNum");

        DisplayManager dm = DisplayManager.getInstance();
        // Lower density levels request larger thumbnails: level 0 or 1 asks for 1200, level 2 for
        // 900 and level 3 for 600.
        switch (dm.getDensityLevel()) {
            case 0:
            case 1:
                mThumbRequestSize = 1200;
                break;
            case 2:
                mThumbRequestSize = 900;
                break;
            case 3:
                mThumbRequestSize = 600;
                break;
        }

        // The loader may be null; createItemView then skips loading images but still wires
        // listeners and the button.
        mImageLoader = ImageLoaderProvider.getInstance().getImageLoader();
        if (null != mImageLoader) {
            mImageLoader.setFadeIn(false);
            mImageLoader.setLoadingImage(0);
        }

        Resources m_res = getResources();
        int marginSmall = m_res.getDimensionPixelSize(R.dimen.margin_small);
        int marginXSmall = m_res.getDimensionPixelSize(R.dimen.margin_xsmall);
        int marginNormal = m_res.getDimensionPixelSize(R.dimen.margin_normal);

        // The top padding adds the display manager's top offset to the normal margin, so the first
        // row starts below that offset.
        mGridview.setPadding(marginSmall,
                marginNormal + DisplayManager.getInstance().getTopOffset(),
                marginSmall,
                marginXSmall);
        // A 3 by 3 grid matches the nine records per page that ThumbChildPagerAdapter hands out.
        mGridview.setRowCount(3);
        mGridview.setColumnCount(3);

        GridAdapter gdAdapter = new GridAdapter(this);
        mGridview.setAdapter(gdAdapter);
    }


    /**
     * create the view for the item in the onGetView
     *
     * @param position item position in the grid view
     */
    final View createItemView(int position) {
        FrameLayout gridItem = null;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (null != inflater) {
            gridItem = (FrameLayout) inflater.inflate(R.layout.thumb_grid_item, null);
            if (null != gridItem) {

                FrameLayout gridItemFg = (FrameLayout) gridItem.findViewById(R.id.thumb_grid_item_thumbnail_container);
                // A position outside the record list gives a cell whose thumbnail container is
                // INVISIBLE, so it is empty but still takes its space.
                if (null != mPhotoItems && position < mPhotoItems.size()) {
                    MarkRecord record = mPhotoItems.get(position);
                    if (null != record) {
                        // The file name is both the path reported by the listeners and the
                        // fallback text when there is no thumbnail.
                        final String fileName = mPhotoItems.get(position).getFileName();
                        if (null != gridItemFg) {
                            // The record is kept as the container's tag so handlers can reach it
                            // from the view.
                            gridItemFg.setTag(record);
                            gridItemFg.setOnClickListener(new ItemClickListener(this, fileName));
                            gridItemFg.setOnLongClickListener(new ItemLongClickListener(this, fileName));
                        }

                        RecyclingImageView thumb_griditem_thumb = (RecyclingImageView) gridItem.findViewById(R.id.thumb_grid_item_thumbnail);
                        TextView thumb_griditem_dummy_text = (TextView) gridItem.findViewById(R.id.thumb_grid_item_dummy_text);

                        String thumb_path = record.getThumbPath();
                        // A thumbnail path means an image is loaded; an empty path, or a missing
                        // container, falls through to the text-only cell.
                        if (!TextUtils.isEmpty(thumb_path) && null != gridItemFg) {
                            // display the required item
                            if (mHighlightItemIndex == position) {
                                // The highlighted cell gets the checked background behind its
                                // thumbnail.
                                gridItemFg.setBackgroundResource(R.drawable.thumb_griditem_checked_bg);
                            }
                            if (mImageLoader != null) {
                                // For the recent category the string passed to the loader gets
                                // "recent" appended, so the same record is requested as p plus
                                // "recent" here and as plain p in its own category.
                                if (!TextUtils.isEmpty(mCategory) && mCategory.equalsIgnoreCase("recent")){
                                    thumb_path+="recent";
                                }
                                mImageLoader.loadImage(thumb_path, thumb_griditem_thumb, mThumbRequestSize);
                            }

                        } else { // No thumb, display an alternate display item
                            // In the text-only cell the highlight is shown by text colour instead
                            // of a background.
                            if (mHighlightItemIndex == position) {
                                // display the required item
                                thumb_griditem_dummy_text.setTextColor(getResources().getColor(R.color.holo_blue_light));
                            }

                            thumb_griditem_dummy_text.setText(fileName);
                            float logicalDensity = getResources().getDisplayMetrics().density;
                            // The value is scaled by density before setTextSize, which reads it as
                            // scaled pixels; at density 2.0 this passes 20.
                            float sp = 10 * logicalDensity;
                            thumb_griditem_dummy_text.setTextSize(sp);
                        }

                        //display the item button
                        ImageButton imgbtn = (ImageButton) gridItem.findViewById(R.id.thumb_grid_item_btn);
                        if (null != imgbtn) {
                            // The button appears only while ThumbParentPagerAdapter.needsRefresh
                            // is set and the category is not "recent"; its click reports isButton
                            // true.
                            if (ThumbParentPagerAdapter.needsRefresh && !mCategory.equalsIgnoreCase("recent")) {
                                imgbtn.setVisibility(View.VISIBLE);
                                imgbtn.setTag(record);
                                imgbtn.setOnClickListener(new ButtonClickListener(this, fileName));
                            } else {
                                imgbtn.setVisibility(View.GONE);
                            }
                        }
                    }
                } else { // hide the view without data item
                    // Only the container is hidden; the inflated cell itself is still returned to
                    // the grid.
                    if (null != gridItemFg) {
                        gridItemFg.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        return gridItem;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the page number is saved; records, category and highlight are not.
        outState.putInt("ThumbParentFragment:PageNum", mPageNum);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called when a fragment is first attached to its activity.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity must implement the long-click interface or attaching throws
        // ClassCastException; both listener fields are then set to the same activity.
        if (!(activity instanceof OnGridItemLongClickListener)) {
            throw new ClassCastException(activity.toString()
                    + " must implemenet ThumbChildFragment.mOnGridItemLongClickListener");
        }

        mOnGridItemLongClickListener = (OnGridItemLongClickListener) activity;
        mOnGridItemClickListener = (OnGridItemClickListener) activity;
    }

    /**
     * Called when the fragment is no longer attached to its activity.  This
     * is called after {@link #onDestroy()}.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // ItemClickListener and ButtonClickListener check for null, so clicks arriving after
        // detachment are dropped.
        mOnGridItemLongClickListener = null;
        mOnGridItemClickListener = null;
    }
}
