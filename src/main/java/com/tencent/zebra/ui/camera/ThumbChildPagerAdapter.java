package com.tencent.zebra.ui.camera;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.tencent.zebra.data.database.MarkRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * a {@link FragmentPagerAdapter} implementation which will provide
 * a page of up to 9 thumbnails for each section. We use a
 * {@link FragmentPagerAdapter} derivative, which will keep every
 * loaded fragment in memory. If this becomes too memory intensive, it
 * may be best to switch to a
 * {@link android.support.v4.app.FragmentStatePagerAdapter}.
 */
public class ThumbChildPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = ThumbChildPagerAdapter.class.getSimpleName();

    // category (tid) of the records
    private String category;
    // mark record items
    private ArrayList<MarkRecord> records;

    /**
     * Index of the checked item within highlightPage; -1 means none.
     */
    private int checkedItemIndex;
    private int highlightPage;

    public ThumbChildPagerAdapter(FragmentManager fm, ArrayList<MarkRecord> markRecords, String category,
                                  int highlightPage, int checkedItemIndex) {
        super(fm);
        this.records = markRecords;
        this.category = category;
        this.highlightPage = highlightPage;
        this.checkedItemIndex = checkedItemIndex;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the highlighted page receives the checked index; every other page gets -1.
        if (position != this.highlightPage) {
            return ThumbChildFragment.newInstance(getPageItems(position), this.category,
                    position, -1);
        } else {
            return ThumbChildFragment.newInstance(getPageItems(position), this.category,
                    position, this.checkedItemIndex);
        }
    }

    @Override
    public int getCount() {
        int page_num = 0;
        if (!records.isEmpty()) {
            int count_num = records.size();
            // Rounds up to whole pages of 9: 9 records give 1 page, 10 give 2, and an empty list
            // gives 0.
            page_num = count_num % 9 == 0 ? count_num / 9 : count_num / 9 + 1;
        }

        return page_num;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every child page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return records != null && position < records.size() ? records.get(position).getTitle() : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no pager state is saved.
        return null;
    }

    /**
     * Converts the 0-based page index to 1-based and returns a subList view backed by records. With
     * 20 records, page 1 covers 9 to 18 and page 2 covers 18 to 20. Returns null when there are no
     * records.
     */
    private List<MarkRecord> getPageItems(int index) {
        List<MarkRecord> subItems = null;
        index++;
        if (null != records && records.size() > 0) {
            if (records.size() >= 9 * index) {
                subItems = records.subList(9 * (index - 1), 9 * index);
            } else {
                subItems = records.subList(9 * (index - 1), records.size());
            }
        }
        return subItems;
    }
}
