/*
 * Passes HwSubTabWidget selection events to a HorizontalSubTabsFragmentV2 and, when set, its
 * SubPagerChangeListener. Both are held through WeakReference, so this listener does not keep them
 * reachable. A selection tells the fragment, may flag the pager listener as user-driven, and moves
 * the ViewPager2 if needed. A reselection calls onTabReselected, and an unselection reports the
 * pager's current item. Callbacks return or log once the fragment is gone.
 */
package com.huawei.appgallery.pageframe.fragment.multitabs;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.appgallery.foundation.ui.framework.fragment.v2.multitabs.MultiTabsFragmentV2;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.tortetia.litegames.AppLogger2;

import java.lang.ref.WeakReference;

/**
 * 横向HwSubTab选择监听器
 *
 */
class HorizontalMultiTabsSelectListener implements HwSubTabListener {
    /**
     * 弱引用
     */
    private WeakReference<HorizontalSubTabsFragmentV2> fragmentRef;
    /**
     * Stays null until setPagerListener is called; onSubTabSelected then treats the pager listener
     * as absent.
     */
    private WeakReference<SubPagerChangeListener> pagerListenerRef;

    /**
     * A null fragment leaves fragmentRef null, so every callback returns early.
     */
    public HorizontalMultiTabsSelectListener(HorizontalSubTabsFragmentV2 fragment) {
        if (fragment != null) {
            this.fragmentRef = new WeakReference<HorizontalSubTabsFragmentV2>(fragment);
        }
    }

    void setPagerListener(SubPagerChangeListener listener) {
        pagerListenerRef = new WeakReference<SubPagerChangeListener>(listener);
    }

    @Override
    public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction transaction) {
        if (this.fragmentRef == null) {
            return;
        }
        MultiTabsFragmentV2 baseListFragment = fragmentRef.get();
        if (baseListFragment != null) {
            baseListFragment.onTabReselected();
        }
    }

    @Override
    public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction transaction) {
        if(hwSubTab == null || fragmentRef == null) {
            AppLogger2.logError("HorizontalMultiTabsSelectListener",
                    "onSubTabSelected, tab = " + hwSubTab + ", baseListFragmentRef = " + fragmentRef);
            return;
        }

        HorizontalSubTabsFragmentV2 horizontalSubTabsFragment = fragmentRef.get();
        SubPagerChangeListener pagerChangeListener = null;
        if (this.pagerListenerRef != null) {
            pagerChangeListener = pagerListenerRef.get();
        }
        if (horizontalSubTabsFragment != null) {
            HwSubTabWidget subTabWidget = horizontalSubTabsFragment.subTabWidget2;
            int tabAppearance = 0;
            if (subTabWidget != null) {
                tabAppearance = subTabWidget.getSubTabAppearance();
            }
            // Only for sub-tab appearance 1: the pager listener is told the change came from a
            // tap, stops scrolling the strip to the tab, and records the tapped position.
            if (tabAppearance == 1 && pagerChangeListener != null) {
                pagerChangeListener.setScrollToTabEnabled(false);
                pagerChangeListener.setTabSelectedByUser(true);
                pagerChangeListener.setCurrentPosition(hwSubTab.getPosition());
            }
            ViewPager2 viewPager = horizontalSubTabsFragment.getViewPager();
            if (viewPager != null) {
                // The pager position is read before the fragment handles the tab, and the pager
                // moves, animated, only when the two differ. At page 2, tapping tab 2 leaves it
                // still, while tapping tab 4 scrolls to page 4.
                int currentItem = viewPager.getCurrentItem();
                horizontalSubTabsFragment.onTabSelected(hwSubTab.getPosition());
                if (currentItem != hwSubTab.getPosition()) {
                    viewPager.setCurrentItem(hwSubTab.getPosition(), true);
                }
            }
        } else {
            AppLogger2.logError("HorizontalMultiTabsSelectListener", "onSubTabSelected, horizontalSubTabsFragment == null");
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction transaction) {
        if (this.fragmentRef == null) {
            return;
        }
        HorizontalSubTabsFragmentV2 baseListFragment = fragmentRef.get();
        if (baseListFragment != null) {
            ViewPager2 viewPager = baseListFragment.getViewPager();
            if (viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                // Passes the pager's current page, not the unselected tab's position.
                baseListFragment.onTabUnselected(currentItem);
            }
        } else {
            AppLogger2.logError("HorizontalMultiTabsSelectListener", "onSubTabSelected, baseListFragment == null");
        }
    }
}
