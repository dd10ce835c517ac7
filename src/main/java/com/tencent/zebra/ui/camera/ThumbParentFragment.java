/*
 * Shows one category's records as a pager of nine-record pages with a page indicator. newInstance
 * stores the category id (tid), the tab position and the records on the instance. onViewCreated
 * looks for the record matching the highlight held by WatermarkManager, builds a
 * ThumbChildPagerAdapter with that record's page and in-page index, then chooses the starting page
 * from where this tab sits relative to the parent pager's current tab, from the highlight, or from
 * a page remembered in ThumbPositionManager. Page selections are written back to
 * ThumbPositionManager through ThumbParentPageChangeListener, and only tid is kept in saved state.
 */
package com.tencent.zebra.ui.camera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.zebra.data.database.MarkRecord;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.logic.mgr.ThumbPositionManager;
import com.tencent.zebra.opensource.viewpagerindicator.CirclePageIndicator;
import com.tencent.zebra.watermark.WatermarkManager;

import java.util.ArrayList;

/**
 * A fragment that shows the thumbnail pages of one category together with a page indicator.
 */

public final class ThumbParentFragment extends Fragment {
    private static final String TAG = ThumbParentFragment.class.getSimpleName();

    /**
     * The {@link PagerAdapter} used to display pages in this view.
     */
    private ThumbChildPagerAdapter mThumbChildPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ThumbChildViewPager mThumbChildViewPager;

    private CirclePageIndicator mCirclePageIndicator;

    /**
     * Stays null when newInstance got null, in which case onViewCreated sets up nothing.
     */
    private ArrayList<MarkRecord> photos;
    /**
     * Readable in the package so ThumbParentPageChangeListener can record pages under this
     * category.
     */
    String tid;

    /**
     * Index of this tab in the parent pager, compared below with the parent pager's current item.
     */
    private int position;

    public static ThumbParentFragment newInstance(String tid, int position, ArrayList<MarkRecord> photos) {
        ThumbParentFragment fragment = new ThumbParentFragment();
        fragment.tid = tid;
        if (null != photos) {
            fragment.photos = photos;
        }
        fragment.position = position;
        return fragment;
    }

    public ThumbParentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores only tid; the records and position are not restored.
            if (savedInstanceState.containsKey("ThumbParentFragment:TID")) {
                tid = savedInstanceState.getString("ThumbParentFragment:TID");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.thumb_child_controller,
                container, false);

        rootView.setGravity(Gravity.CENTER);

        this.mThumbChildViewPager = (ThumbChildViewPager) rootView.findViewById(R.id.thumb_child_pager);
        this.mCirclePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.thumb_child_indicator);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no records the pager gets no adapter and the indicator is left as inflated.
        if (null != photos && !photos.isEmpty()) {
            String highlightUid = WatermarkManager.getInstance().getHighlightTid();
            String highlightFileName = WatermarkManager.getInstance().getHighlightFileName();
            int focusIndex = -1;
            // The search runs only when both highlight values are set; the first record whose file
            // name matches case-insensitively wins.
            if (!TextUtils.isEmpty(highlightUid) && !TextUtils.isEmpty(highlightFileName)) {
                final int size = photos.size();
                for (int i = 0; i < size; i++) {
                    if (photos.get(i).getFileName().equalsIgnoreCase(highlightFileName)) {
                        focusIndex = i;
                        break;
                    }
                }
            }
            int highlightPage = -1;
            int highlightItemIndex = -1;
            // The match counts only when the highlight belongs to this category; for example
            // focusIndex 20 gives page 2 (20 / 9) and item 2 (20 % 9), the third cell of the third
            // page.
            if (focusIndex > -1 && tid.equalsIgnoreCase(highlightUid)) {
                // calculate the highlight page index
                highlightPage = focusIndex / 9;
                highlightItemIndex = focusIndex % 9;
            }

            mThumbChildPagerAdapter = new ThumbChildPagerAdapter(getChildFragmentManager(),
                    photos, tid, highlightPage, highlightItemIndex);
            mThumbChildViewPager.setAdapter(mThumbChildPagerAdapter);

            // Density level 2 keeps two pages on each side of the current one alive and level 3
            // keeps four; other levels keep the ViewPager default.
            switch (DisplayManager.getInstance().getDensityLevel()) {
                case 2:
                    mThumbChildViewPager.setOffscreenPageLimit(2);
                    break;
                case 3:
                    mThumbChildViewPager.setOffscreenPageLimit(4);
                    break;
            }

            // The indicator is bound to the pager here, before the setCurrentItem calls below use
            // it.
            mCirclePageIndicator.setViewPager(mThumbChildViewPager);

            //set the current focused page for pager and indicator
            ThumbParentViewPager pager_anniversary = ((CameraActivity) getActivity()).getThumbParentViewPager();
            if (null != pager_anniversary) {
                int anni_count = mThumbChildPagerAdapter.getCount();
                // With a single page no starting page is chosen.
                if (anni_count > 1) {
                    int focus_anni = pager_anniversary.getCurrentItem();
                    // A tab at or right of the parent's current tab starts on its first page and a
                    // tab to its left on its last; with 3 pages a left-hand tab starts on page 2,
                    // so moving back to it shows its end.
                    if (position >= focus_anni) {
                        if (mThumbChildViewPager.getCurrentItem() != 0) {
                            mCirclePageIndicator.setCurrentItem(0);
                        }
                    } else if (position < focus_anni) {
                        if (mThumbChildViewPager.getCurrentItem() != anni_count - 1) {
                            mCirclePageIndicator.setCurrentItem(anni_count - 1);
                        }
                    }
                    // The tab currently shown in the parent pager jumps to the highlighted page
                    // instead, when there is one.
                    if (focus_anni == position && highlightPage > -1) {
                        mCirclePageIndicator.setCurrentItem(highlightPage);
                    }
                }
            }

            // While a refresh is pending, the page remembered for this tid in ThumbPositionManager
            // overrides every choice above.
            if (ThumbParentPagerAdapter.needsRefresh) {
                ThumbPositionManager thumbPositionManager = ThumbPositionManager.getInstance();
                int refreshPageNum = thumbPositionManager.getPage(tid);
                mCirclePageIndicator.setCurrentItem(refreshPageNum);
            }
            // From here on, each page selection is recorded in ThumbPositionManager under this
            // tid.
            mCirclePageIndicator.setOnPageChangeListener(new ThumbParentPageChangeListener(this));
            // Nine or fewer records fit on one page, so the indicator is hidden but keeps its
            // space.
            if (photos.size() <= 9) {
                mCirclePageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mCirclePageIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only tid is saved; onCreate reads it back under the same key.
        outState.putString("ThumbParentFragment:TID", tid);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public CirclePageIndicator getIndicator() {
        return mCirclePageIndicator;
    }

    public ThumbChildPagerAdapter getPagerAdapter() {
        return mThumbChildPagerAdapter;
    }

    public ThumbChildViewPager getViewPager() {
        return mThumbChildViewPager;
    }

    /**
     * Read by ThumbParentPagerAdapter.getItemPosition together with getTid.
     */
    public int getPosition() {
        return position;
    }

    public String getTid() {
        return tid;
    }
}
