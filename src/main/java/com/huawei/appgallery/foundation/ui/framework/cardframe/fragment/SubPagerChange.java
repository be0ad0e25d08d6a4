/*
 * Keeps a HwSubTabWidget in step with a HwViewPager. onPageScrollStateChanged tracks dragging, and
 * onPageScrolled infers swipe direction from successive pixel offsets. While isPageScroll is on,
 * onPageScrolled also mirrors the pager offset onto the tab indicator, and it makes the
 * neighbouring page in the swipe direction visible or hands its position to the adapter. For a tab
 * click in appearance 1, SubTabSelected first turns mirroring off, sets isSubTabSelected and
 * records targetPosition; those flags are reset once the offset reaches zero with the pager at
 * targetPosition. onPageSelected defers the first tab selection with post and applies later ones
 * directly.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huawei.appgallery.foundation.ui.framework.cardframe.adapter.TabListPagerAdapter;
import com.huawei.appgallery.foundation.ui.framework.cardkit.widget.bean.ILazyLoadedPage;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.lang.ref.WeakReference;

/**
 * 子tab页面切换事件
 *
 */
public class SubPagerChange implements ViewPager.OnPageChangeListener {
    private static final int SCROLL_LEFT = -1;
    private static final int SCROLL_RIGHT = 1;
    private static final int SCROLL_DEFAULT = 0;

    private boolean isScrolling = false;
    /**
     * Previous positionOffsetPixels. It starts at -1, so a first drag callback with 0 pixels
     * compares -1 < 0 and counts as a right swipe.
     */
    private int lastValue = -1;
    private int targetPosition = 0;
    /**
     * Last sub-tab index, used by the edge check to stop indicator offsets past the final tab.
     */
    private int maxPosition = 0;
    private int currentPosition = 0;
    private boolean isSubTabSelected = false;
    /**
     * Whether pager scroll offsets are forwarded to the sub-tab indicator.
     */
    private boolean isPageScroll = false;
    /**
     * True at start, so the first onPageSelected goes through post; setPostSubTabSelectedStatus
     * can re-arm it.
     */
    private boolean needPostSubTabSelected = true;

    private WeakReference<HwSubTabWidget> scrollTabRef;
    private WeakReference<TabListPagerAdapter> adapterRef;
    private WeakReference<HwViewPager> viewPagerRef;

    public SubPagerChange(HwSubTabWidget scrollableTab,
                          TabListPagerAdapter adapter, HwViewPager viewPager) {
        this.scrollTabRef = new WeakReference<>(scrollableTab);
        this.adapterRef = new WeakReference<>(adapter);
        this.viewPagerRef = new WeakReference<>(viewPager);
        if (scrollableTab != null) {
            // With no sub-tabs, getSubTabCount() - 1 is -1, which is clamped to 0.
            this.maxPosition = Math.max(scrollableTab.getSubTabCount() - 1,
                    0);
            // Appearance 0 mirrors offsets from the start; other appearances only begin mirroring
            // after a user drag.
            if (scrollableTab.getSubTabAppearance() == 0) {
                this.isPageScroll = true;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag switches mirroring on unless a tab click is driving the scroll.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
            if (!isSubTabSelected) {
                isPageScroll = true;
            }
        } else {
            isScrolling = false;
        }
        // Returning to idle clears the widget's view-pager-scroll flag.
        if (state == ViewPager.SCROLL_STATE_IDLE && scrollTabRef != null) {
            HwSubTabWidget scrollTab = scrollTabRef.get();
            if (scrollTab != null) {
                scrollTab.setIsViewPagerScroll(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        int scrollOrientation = SCROLL_DEFAULT;
        if (isScrolling) {
            // Direction comes from whether the pixel offset shrinks or grows between callbacks,
            // and only while dragging. For example, 120 followed by 180 is SCROLL_RIGHT, and 180
            // followed by 120 is SCROLL_LEFT.
            if (this.lastValue > positionOffsetPixels) {
                scrollOrientation = SCROLL_LEFT;
            } else if (this.lastValue < positionOffsetPixels) {
                scrollOrientation = SCROLL_RIGHT;
            }
        }
        // lastValue is also updated while settling, so the next drag compares against the latest
        // offset.
        this.lastValue = positionOffsetPixels;
        subTabScrollingOffset(position, positionOffset);
        if (adapterRef != null) {
            TabListPagerAdapter adapter = adapterRef.get();
            // 往左滑或者往右滑
            // 哪个方向滑动，调用哪个方向的fragment
            if (adapter != null) {
                // The page one step in the swipe direction is made visible if it is an
                // ILazyLoadedPage; otherwise its position is passed to the adapter as the next
                // scroll position.
                if (scrollOrientation == SCROLL_RIGHT) {
                    int nextPosition = position + 1;
                    Fragment fragment = adapter.getFragment(nextPosition);
                    if (fragment instanceof ILazyLoadedPage) {
                        ((ILazyLoadedPage) fragment)
                                .setVisibility(View.VISIBLE);
                    } else {
                        adapter.setNextScrollPosition(nextPosition);
                    }
                } else if (scrollOrientation == SCROLL_LEFT) {
                    int nextPosition = position - 1;
                    Fragment fragment = adapter.getFragment(nextPosition);
                    if (fragment instanceof ILazyLoadedPage) {
                        ((ILazyLoadedPage) fragment)
                                .setVisibility(View.VISIBLE);
                    } else {
                        adapter.setNextScrollPosition(nextPosition);
                    }
                }
            }
        }
    }

    /**
     * 子tab页面被选中
     */
    @Override
    public void onPageSelected(int position) {
        if (scrollTabRef != null) {
            HwSubTabWidget scrollTab = scrollTabRef.get();
            if (scrollTab != null) {
                // The first selection is posted to the widget rather than applied at once; every
                // later selection is set directly.
                if (needPostSubTabSelected) {
                    needPostSubTabSelected = false;
                    scrollTab.post(new SubTabSelectedTask(scrollTab, position));
                } else {
                    scrollTab.setSubTabSelected(position);
                }
                this.currentPosition = position;
            }
        }
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setPageScroll(boolean ispageScroll) {
        this.isPageScroll = ispageScroll;
    }

    public void setSubTabSelected(boolean subTabSelected) {
        this.isSubTabSelected = subTabSelected;
    }

    public void setTargetPosition(int position) {
        this.targetPosition = position;
    }
    public void setPostSubTabSelectedStatus() {
        if (scrollTabRef == null) {
            return;
        }
        HwSubTabWidget scrollTab = scrollTabRef.get();
        if (scrollTab == null) {
            return;
        }
        // Deferred selection is re-armed only for appearance 1.
        if (scrollTab.getSubTabAppearance() == 1) {
            needPostSubTabSelected = true;
        }
    }

    /**
     * Ends a click-driven change: it clears isSubTabSelected even when the widget is gone, and it
     * restores mirroring only for appearance 0.
     */
    private void setIsPageScrollStatus(HwSubTabWidget subTabWidget) {
        isSubTabSelected = false;
        if (subTabWidget == null) {
            return;
        }
        subTabWidget.setIsViewPagerScroll(false);
        isPageScroll = subTabWidget.getSubTabAppearance() == 0;
    }

    private void subTabScrollingOffset(final int position, final float positionOffset) {
        if (scrollTabRef == null || viewPagerRef == null) {
            return;
        }
        HwSubTabWidget subTabWidget = scrollTabRef.get();
        // Offsets are forwarded only while mirroring is on and the pager is not overscrolling
        // before the first tab or past the last.
        if (subTabWidget != null && isPageScroll && !isViewPagerEdgeScroll(position, positionOffset)) {
            noticeSubTabForClickEvent(subTabWidget, positionOffset);
            subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }
        HwViewPager viewPager = viewPagerRef.get();
        int currentItem = -1;
        if (viewPager != null) {
            currentItem = viewPager.getCurrentItem();
        }
        // An offset below 1e-6 with the pager at targetPosition means the scroll has landed.
        // Because targetPosition starts at 0, landing on page 0 before any click also triggers the
        // reset.
        if (Math.abs(positionOffset) < 0.000001f && targetPosition == currentItem) {
            setIsPageScrollStatus(subTabWidget);
        }
    }

    private void noticeSubTabForClickEvent(@NonNull HwSubTabWidget subTabWidget, final float positionOffset) {
        if (Math.abs(positionOffset) < 0.000001f) {
            subTabWidget.setIsViewPagerScroll(false);
        } else {
            subTabWidget.setIsViewPagerScroll(true);
        }
    }

    /**
     * For example, with maxPosition 3, position 3 and offset 0.2 counts as an edge scroll, and so
     * does position 0 with a negative offset.
     */
    private boolean isViewPagerEdgeScroll(final int position, final float positionOffset) {
        return (position == 0 && positionOffset < -0.000001f)
                || (position == maxPosition && positionOffset > 0.000001f);
    }

    /**
     * The task holds the widget strongly until it runs and selects the position captured when it
     * was posted.
     */
    private static class SubTabSelectedTask implements Runnable {
        private HwSubTabWidget mScrollableTab;
        private int mPosition;

        public SubTabSelectedTask(HwSubTabWidget tab, int position) {
            this.mScrollableTab = tab;
            this.mPosition = position;
        }

        @Override
        public void run() {
            if (mScrollableTab != null) {
                mScrollableTab.setSubTabSelected(mPosition);
            }
        }
    }
}
