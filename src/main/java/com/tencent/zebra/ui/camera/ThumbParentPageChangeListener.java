/*
 * Records, for the parent fragment's category, each page selected in its thumbnail pager through
 * ThumbPositionManager, where ThumbParentFragment reads it back to restore the page while
 * ThumbParentPagerAdapter.needsRefresh is set.
 */
package com.tencent.zebra.ui.camera;

import android.support.v4.view.ViewPager;

import com.tencent.zebra.logic.mgr.ThumbPositionManager;

/**
 * page change listener of the parent thumb fragment
 */
class ThumbParentPageChangeListener implements ViewPager.OnPageChangeListener {
    final ThumbParentFragment thumbParentFragment;

    ThumbParentPageChangeListener(ThumbParentFragment thumbParentFragment) {
        this.thumbParentFragment = thumbParentFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // tid is read when the event fires, so later changes to the fragment's field are followed.
        ThumbPositionManager.getInstance().setPage(thumbParentFragment.tid, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
