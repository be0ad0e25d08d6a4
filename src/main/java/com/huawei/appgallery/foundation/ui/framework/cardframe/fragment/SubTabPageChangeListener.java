/*
 * Keeps an HwSubTabWidget's indicator and selection in step with an HwViewPager, and prepares the
 * neighbouring page while the user drags. The widget, adapter and pager are held weakly, and each
 * callback returns early once the object it needs is collected. onPageScrollStateChanged marks
 * drag start and end, onPageScrolled infers the drag direction from pixel offsets and mirrors the
 * scroll onto the widget, and onPageSelected moves the tab selection. SubTabSelectionListener
 * drives the shared flags from the tab side for appearance 1, and they reset once the pager
 * settles on the stored target.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.CardHost;
import com.tortetia.litegames.ListPageAdapter;

import java.lang.ref.WeakReference;

public class SubTabPageChangeListener implements ViewPager.OnPageChangeListener {

    private boolean isDragging = false;
    /**
     * Starts at -1, so the first onPageScrolled during a drag reads as a move toward the next
     * page, even at pixel offset 0.
     */
    private int lastPixelOffset = -1;
    /**
     * Index set by a tab press; scroll state resets only when the pager settles with its current
     * item equal to this value.
     */
    private int targetPosition = 0;
    private int lastTabIndex = 0;
    private int currentPosition = 0;
    
    // 子标签选中状态信息
    private boolean subTabSelected = false;
    /**
     * Gates mirroring of pager scroll onto the tab widget. It starts true only for appearance 0
     * and is turned back on when a drag starts with no tab press pending.
     */
    private boolean pageScrollEnabled = false;
    /**
     * While true, the next call to onPageSelected posts the tab selection instead of applying it at once.
     */
    private boolean needsTabSync = true;
    
    private WeakReference<HwSubTabWidget> tabWidgetRef;
    private WeakReference<ListPageAdapter> tabAdapterRef;
    private WeakReference<HwViewPager> viewPagerRef;

    /**
     * Holds the widget strongly until it runs, then applies the stored selection.
     */
    private static class SubTabSelectRunnable implements Runnable {
        private int tabPosition;
        private HwSubTabWidget tabWidget;

        public SubTabSelectRunnable(HwSubTabWidget scrollableTab, int position) {
            tabWidget = scrollableTab;
            tabPosition = position;
        }

        @Override
        public void run() {
            HwSubTabWidget widget = tabWidget;
            if (widget != null) {
                widget.setSubTabSelected(tabPosition);
            }
        }
    }

    public SubTabPageChangeListener(HwSubTabWidget scrollTab, ListPageAdapter adapter, HwViewPager viewPager) {
        tabWidgetRef = new WeakReference<>(scrollTab);
        tabAdapterRef = new WeakReference<>(adapter);
        viewPagerRef = new WeakReference<>(viewPager);
        
        if (scrollTab != null) {
            // With five tabs this gives 4; with no tabs, max keeps it at 0 rather than -1.
            lastTabIndex = Math.max(scrollTab.getSubTabCount() - 1, 0);
            if (scrollTab.getSubTabAppearance() == 0) {
                pageScrollEnabled = true;
            }
        }
    }

    /**
     * Detects a pull past either end, for example position 0 with offset -0.2, or position 4 equal
     * to lastTabIndex with offset 0.3. The 1e-6 margin ignores float noise.
     */
    private boolean isOverscrolling(int position, float positionOffset) {
        return (position == 0 && positionOffset < -1e-6f) || 
               (position == lastTabIndex && positionOffset > 1e-6f);
    }

    private void updateViewPagerScroll(@NonNull HwSubTabWidget scrollableTab, float positionOffset) {
        // An offset within 1e-6 of zero counts as settled, so the widget is told the pager is not
        // scrolling.
        boolean isPageScrolling = !(Math.abs(positionOffset) < 1e-6f);
        scrollableTab.setIsViewPagerScroll(isPageScrolling);
    }

    private void resetScrollState(HwSubTabWidget scrollableTab) {
        subTabSelected = false;
        if (scrollableTab != null) {
            scrollableTab.setIsViewPagerScroll(false);
            pageScrollEnabled = scrollableTab.getSubTabAppearance() == 0;
        }
    }

    private void syncSubTabScroll(int position, float positionOffset) {
        if (tabWidgetRef == null || viewPagerRef == null) {
            return;
        }
        HwSubTabWidget scrollableTab = tabWidgetRef.get();
        // Mirrors the pager offset only while mirroring is enabled and the pager is not
        // overscrolling an end.
        if (scrollableTab != null && pageScrollEnabled && !isOverscrolling(position, positionOffset)) {
            updateViewPagerScroll(scrollableTab, positionOffset);
            scrollableTab.c0(position, positionOffset);
        }
        HwViewPager pager = viewPagerRef.get();
        int currentPos = (pager != null) ? pager.getCurrentItem() : -1;
        // Runs even if the widget was collected, because resetScrollState accepts null and still
        // clears subTabSelected; a settled offset on the pressed target ends the tab-press cycle.
        if (Math.abs(positionOffset) < 1e-6f && targetPosition == currentPos) {
            resetScrollState(scrollableTab);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Direction stays 0 outside a drag or when the pixel offset is unchanged, so no neighbour
        // is touched; for example, 120 px then 80 px gives -1.
        int direction = 0;
        if (isDragging) {
            if (lastPixelOffset > positionOffsetPixels) {
                // 滑向上一页
                direction = -1;
            } else if (lastPixelOffset < positionOffsetPixels) {
                // 滑向下一页
                direction = 1;
            }
        }
        lastPixelOffset = positionOffsetPixels;
        syncSubTabScroll(position, positionOffset);

        Fragment fragment;
        if (tabAdapterRef == null) {
            return;
        }
        ListPageAdapter adapter = tabAdapterRef.get();
        if (adapter == null) {
            return;
        }
        // An existing CardHost is just made visible; any other result, including null, makes the
        // adapter load that page before it scrolls into view.
        if (direction == 1) {
            int nextPage = position + 1;
            fragment = adapter.getFragment(nextPage);
            if (fragment instanceof CardHost) {
                ((CardHost) fragment).setVisibility(View.VISIBLE);
            } else {
                adapter.loadFragment(nextPage);
            }
        } else if (direction == -1) {
            int prevPage = position - 1;
            fragment = adapter.getFragment(prevPage);
            if (fragment instanceof CardHost) {
                ((CardHost) fragment).setVisibility(View.VISIBLE);
            } else {
                adapter.loadFragment(prevPage);
            }
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onPageSelected(int position) {
        if (tabWidgetRef == null) {
            return;
        }
        HwSubTabWidget scrollableTab = tabWidgetRef.get();
        if (scrollableTab == null) {
            return;
        }
        // Only the first selection after construction or after resetTabSync is posted; later ones
        // apply at once.
        if (needsTabSync) {
            needsTabSync = false;
            scrollableTab.post(new SubTabSelectRunnable(scrollableTab, position));
        } else {
            scrollableTab.setSubTabSelected(position);
        }
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager's dragging state; a user drag re-enables mirroring unless a tab
        // press is still being handled.
        if (state == 1) {
            isDragging = true;
            if (!subTabSelected) {
                pageScrollEnabled = true;
            }
        } else {
            isDragging = false;
        }
        // 状态恢复
        if (state == 0 && tabWidgetRef != null) {
            HwSubTabWidget scrollableTab = tabWidgetRef.get();
            if (scrollableTab != null) {
                scrollableTab.setIsViewPagerScroll(false);
            }
        }
    }

    public void setPageScrollEnabled(boolean enabled) {
        pageScrollEnabled = enabled;
    }

    public void resetTabSync() {
        if (tabWidgetRef == null) {
            return;
        }
        HwSubTabWidget scrollableTab = tabWidgetRef.get();
        if (scrollableTab == null) {
            return;
        }
        // Only appearance 1 re-arms the posted selection; other appearances leave needsTabSync
        // unchanged.
        if (scrollableTab.getSubTabAppearance() == 1) {
            needsTabSync = true;
        }
    }

    public void setSubTabSelected(boolean selected) {
        subTabSelected = selected;
    }

    public void setTargetPosition(int position) {
        targetPosition = position;
    }
}
