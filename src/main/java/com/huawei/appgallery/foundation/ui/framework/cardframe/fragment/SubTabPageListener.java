/*
 * Keeps a sub-tab strip in step with a view pager. Scroll offsets slide the tab indicator, page
 * selection marks the matching tab, and a drag toward a neighbour page either makes that page's
 * fragment visible or hands its index to the adapter. The widget, adapter and pager are held
 * weakly, and each callback skips any of them that has been collected. The flags manualSelect and
 * tabAutoSelect are shared between outside callers and the pager callbacks: a drag turns offset
 * syncing on unless a manual selection is set, and settling on selectedPosition clears the manual
 * flag again.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.TabListPagerAdapter;
import com.tortetia.litegames.VisibleItem;

import java.lang.ref.WeakReference;

public class SubTabPageListener implements ViewPager.OnPageChangeListener {

    private WeakReference<HwSubTabWidget> subTabRef;
    private WeakReference<TabListPagerAdapter> pagerAdapterRef;
    private WeakReference<HwViewPager> viewPagerRef;
    private boolean isDragging = false;
    private int lastPosition = -1;
    private int selectedPosition = 0;
    private int maxIndex = 0;
    private int currentPage = 0;
    private boolean manualSelect = false;
    private boolean tabAutoSelect = false;
    private boolean firstSelect = true;

    public SubTabPageListener(HwSubTabWidget subTab, TabListPagerAdapter pagerAdapter, HwViewPager pager) {
        subTabRef = new WeakReference<>(subTab);
        pagerAdapterRef = new WeakReference<>(pagerAdapter);
        viewPagerRef = new WeakReference<>(pager);
        if (subTab != null) {
            // Last valid tab index, floored at zero: four tabs give 3, and an empty strip gives 0.
            maxIndex = Math.max(subTab.getSubTabCount() - 1, 0);
            // By default, offsets are mirrored onto the strip only for appearance 0.
            tabAutoSelect = subTab.getSubTabAppearance() == 0;
        }
    }

    /**
     * True for a pull past either end beyond a 1e-6 tolerance: a negative offset on the first page
     * or a positive offset on the last.
     */
    private boolean isOutOfBounds(int position, float offset) {
        return (position == 0 && offset < -1.0E-6f)
                || (position == maxIndex && offset > 1.0E-6f);
    }

    private void updateScrollFlag(@NonNull HwSubTabWidget subTab, float offset) {
        // Any offset within 1e-6 of zero counts as not scrolling.
        subTab.setIsViewPagerScroll(!(Math.abs(offset) < 1.0E-6f));
    }

    private void resetScrollState(HwSubTabWidget subTab) {
        manualSelect = false;
        if (subTab != null) {
            subTab.setIsViewPagerScroll(false);
            // Auto-syncing falls back to the appearance default, undoing a drag that enabled it.
            tabAutoSelect = subTab.getSubTabAppearance() == 0;
        }
    }

    private void syncSubTabOffset(int position, float offset) {
        if (subTabRef != null && viewPagerRef != null) {
            HwSubTabWidget subTab = subTabRef.get();
            if (subTab != null) {
                if (tabAutoSelect && !isOutOfBounds(position, offset)) {
                    updateScrollFlag(subTab, offset);
                    subTab.setSubTabScrollingOffsets(position, offset);
                }
            }

            HwViewPager pager = viewPagerRef.get();
            // With the pager collected this is -1, so the reset below runs only if
            // selectedPosition is also -1.
            int currentItem = pager != null ? pager.getCurrentItem() : -1;
            // Scrolling has settled on the selected page.
            if ((Math.abs(offset) < 1.0E-6f) && (selectedPosition == currentItem)) {
                resetScrollState(subTab);
            }
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setTabAutoSelect(boolean selected) {
        tabAutoSelect = selected;
    }

    public void resetFirstSelect() {
        if (subTabRef == null) {
            return;
        }
        HwSubTabWidget subTab = subTabRef.get();
        if (subTab == null) {
            return;
        }
        if (subTab.getSubTabAppearance() == 1) {
            // Only appearance 1 re-arms the deferred first selection in onPageSelected.
            firstSelect = true;
        }
    }

    public void setManualSelect(boolean manual) {
        manualSelect = manual;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is the pager's dragging state and 0 its idle state.
        if (state == 1) {
            isDragging = true;
            // A user drag enables offset syncing unless setManualSelect(true) is in effect.
            if (!manualSelect) {
                tabAutoSelect = true;
            }
        } else {
            isDragging = false;
        }
        if (state == 0 && subTabRef != null) {
            HwSubTabWidget subTab = subTabRef.get();
            if (subTab != null) {
                subTab.setIsViewPagerScroll(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Drag direction while dragging: 1 towards the next page, -1 towards the previous one.
        int direction = 0;
        if (isDragging) {
            // lastPosition holds the previous pixel offset: going from 120 to 150 px gives 1, from
            // 150 to 120 gives -1, and equal values give 0.
            if (lastPosition > positionOffsetPixels) {
                direction = -1;
            } else if (lastPosition < positionOffsetPixels) {
                direction = 1;
            }
        }

        // This is updated on every call, dragging or not, so the first comparison of a new drag
        // uses the last settled offset.
        lastPosition = positionOffsetPixels;
        syncSubTabOffset(position, positionOffset);
        if (pagerAdapterRef != null) {
            TabListPagerAdapter adapter = pagerAdapterRef.get();
            if (adapter != null) {
                if (direction == 1) {
                    Fragment fragment = adapter.getFragmentAt(position + 1);
                    if (fragment instanceof VisibleItem) {
                        ((VisibleItem) fragment).setVisibility(0);
                    } else {
                        // When the neighbour is not a VisibleItem, including when the adapter
                        // returns no fragment, the adapter is given the index instead.
                        adapter.setPendingPosition(position + 1);
                    }
                } else if (direction == -1) {
                    Fragment fragment = adapter.getFragmentAt(position - 1);
                    if (fragment instanceof VisibleItem) {
                        ((VisibleItem) fragment).setVisibility(0);
                    } else {
                        adapter.setPendingPosition(position - 1);
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (subTabRef != null) {
            HwSubTabWidget subTab = subTabRef.get();
            if (subTab != null) {
                // The first selection is posted to the widget's message queue instead of being
                // applied at once; later selections are immediate.
                if (firstSelect) {
                    firstSelect = false;
                    subTab.post(new SubTabSelectRunnable(subTab, position));
                } else {
                    subTab.setSubTabSelected(position);
                }
                // currentPage is updated only while the widget is alive.
                currentPage = position;
            }
        }
    }

    private static class SubTabSelectRunnable implements Runnable {
        private HwSubTabWidget subTab;
        private int position;

        public SubTabSelectRunnable(HwSubTabWidget subTab, int position) {
            this.subTab = subTab;
            this.position = position;
        }

        @Override
        public void run() {
            if (subTab != null) {
                subTab.setSubTabSelected(position);
            }
        }
    }
}
