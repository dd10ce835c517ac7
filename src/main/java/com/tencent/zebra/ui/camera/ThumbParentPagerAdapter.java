/*
 * Supplies one ThumbParentFragment per category tab: a "recent" tab first when recent ids are
 * given, then one tab per priority record from AnniversaryManager. Two static flags steer
 * refreshes: needsRefresh makes getItemPosition keep tabs other than the focused one and "recent"
 * in place, and makes child grids outside the recent tab show their item button; suppressRefresh
 * makes every tab report POSITION_NONE and is cleared in finishUpdate while needsRefresh is set.
 * setPrimaryItem stores the shown tab's key in ThumbPositionManager, which getItemPosition
 * compares against.
 */
package com.tencent.zebra.ui.camera;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.zebra.data.database.MarkRecord;
import com.tencent.zebra.data.database.PriorityRecord;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.mgr.ThumbPositionManager;

import java.util.ArrayList;

/**
 * a {@link FragmentPagerAdapter} implementation which will provide
 * fragments for each of the sections. We use a
 * {@link FragmentPagerAdapter} derivative, which will keep every
 * loaded fragment in memory. If this becomes too memory intensive, it
 * may be best to switch to a
 * {@link android.support.v4.app.FragmentStatePagerAdapter}.
 */
public class ThumbParentPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = ThumbParentPagerAdapter.class.getSimpleName();

    /**
     * Static, so shared by every adapter instance and read directly by ThumbChildFragment and
     * ThumbParentFragment.
     */
    public static boolean suppressRefresh = false;
    public static boolean needsRefresh = false;

    /**
     * Parallel lists: the same index holds a tab's key and its title.
     */
    private ArrayList<String> tabKeys = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Keeps the last non-empty list; a later call with an empty list drops the recent tab but
     * leaves this field unchanged.
     */
    private ArrayList<String> mRecentPhotoTids = null;

    public ThumbParentPagerAdapter(FragmentManager fm, ArrayList<String> recentPhotoTids) {
        super(fm);

        setTabs(recentPhotoTids);
    }

    public void setTabs(ArrayList<String> recentPhotoTids) {

        // Clearing first lets setTabs be called again to rebuild all tabs from scratch.
        tabKeys.clear();
        tabTitles.clear();
        if (null != recentPhotoTids && !recentPhotoTids.isEmpty()) {
            tabKeys.add("recent");
            tabTitles.add("最近");
            mRecentPhotoTids = recentPhotoTids;
        }

        // Null priority records are skipped; tabs follow the order of the returned list.
        for (PriorityRecord pr : AnniversaryManager.getInstance().getPriorityRecords()) {
            if (null != pr) {
                tabKeys.add(pr.getTid());
                tabTitles.add(pr.getTitle());
            }
        }
    }

    public String getTabKey(int position) {
        // Returns null for any position outside the tab list, including negatives.
        return tabKeys != null && position < tabKeys.size() && position >= 0 ? tabKeys.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (tabKeys != null && position < tabKeys.size()) {
            final String tid = tabKeys.get(position);
            MarkRecord entity;
            // The recent tab collects the record for each recent id in order, skipping ids that
            // have no record.
            if (tid.equalsIgnoreCase("recent")) {
                ArrayList<MarkRecord> reCentPhotos = new ArrayList<>();
                for (String recentTid : mRecentPhotoTids) {
                    entity = AnniversaryManager.getInstance().getMarkRecord(recentTid);
                    if (null != entity) {
                        reCentPhotos.add(entity);
                    }
                }
                fragment = ThumbParentFragment.newInstance(tid, position, reCentPhotos);
            } else { //general anniversary
                fragment = ThumbParentFragment.newInstance(tid, position,
                        AnniversaryManager.getInstance().getMarkRecords(tid));
            }

        } else {
            // Positions past the last tab yield no fragment.
            fragment = null;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabKeys.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // For example, with needsRefresh set and focused tid "A", the fragment for "B" reports
        // POSITION_UNCHANGED and stays, while those for "A" and "recent" report POSITION_NONE and
        // are rebuilt; an empty tid on either side also keeps the page.
        if (!suppressRefresh) {
            int result = POSITION_NONE;

            ThumbPositionManager thumbPositionManager = ThumbPositionManager.getInstance();
            String currentTid = thumbPositionManager.getCurrentTid();//actually, the focused TID
            ThumbParentFragment cframe = (ThumbParentFragment) object;
            int fragementPos = cframe.getPosition();
            String tid = cframe.getTid();
            // while refreshing, pages other than the focused one and the recent tab stay unchanged
            if (needsRefresh &&
                    (TextUtils.isEmpty(tid) || TextUtils.isEmpty(currentTid) ||
                            (!tid.equalsIgnoreCase(currentTid) && !tid.equalsIgnoreCase("recent")))) {
                result = POSITION_UNCHANGED;
            }

            return result;
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return tabTitles.get(position).toUpperCase();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Beyond the superclass detach, the fragment is removed, so the next instantiateItem for
        // this position finds no fragment and calls getItem again.
        super.destroyItem(container, position, object);

        // let's remove this page now
        if (null != object) {
            FragmentManager fragMan = ((Fragment) object).getFragmentManager();
            if (null != fragMan) {
                FragmentTransaction trans = fragMan.beginTransaction();
                if (null != trans) {
                    trans.remove((Fragment) object);
                    // remove the FragmentView safely
                    trans.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);

        // suppressRefresh is reset only while needsRefresh is set; otherwise it keeps its value.
        if (needsRefresh) {
            suppressRefresh = false;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The shown tab's key becomes the focused tid that getItemPosition compares against; it is
        // null if the position is out of range.
        String tid = getTabKey(position);
        ThumbPositionManager.getInstance().setCurrentTid(tid);
    }
}
