package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.ReportHelper;
import com.tortetia.litegames.TabPageConfig;

import java.lang.ref.WeakReference;
import java.util.List;
import com.tortetia.litegames.Logger4;

/**
 * Handles sub-tab callbacks for a weakly held BaseListFragment. B0 reports the click and moves the
 * pager, R1 calls onTabReselected, and W does nothing.
 */
class SubTabSelectionListener implements com.huawei.uikit.hwsubtab.widget.HwSubTabListener {

    private WeakReference<BaseListFragment> fragmentRef;
    private WeakReference<SubTabPageChangeListener> subPagerChangeRef;
    private boolean pagerChanged = false;

    /**
     * A null fragment leaves fragmentRef null. B0 then only logs a warning, and R1 does nothing.
     */
    public SubTabSelectionListener(BaseListFragment baseListFragment) {
        if (baseListFragment != null) {
            this.fragmentRef = new WeakReference<>(baseListFragment);
        }
    }

    /**
     * Reports only when the list is non-empty and the item at the tab's index has a non-empty tab
     * id. That id also becomes the fragment's selected tab id.
     */
    private void reportTabClick(com.huawei.uikit.hwsubtab.widget.HwSubTab subTab, BaseListFragment fragment) {
        List<TabPageConfig> itemList = fragment.tabItemList;
        if (!ListUtils.isEmpty(itemList)) {
            TabPageConfig pageItem = itemList.get(subTab.getPosition());
            if (pageItem != null && !TextUtils.isEmpty(pageItem.getTabId())) {
                fragment.setSelectedTabId(pageItem.getTabId());
                TabClickInfo clickBeanBuilder = new TabClickInfo.Builder2()
                        .setTabId(pageItem.getTabId())
                        .setTabName(pageItem.getTabName())
                        .setServiceType(String.valueOf(AppFrameworkUtils.getServiceType(fragment.t()))).build();
                TabClickReporter.report(clickBeanBuilder);

                Logger4.debug("SubTabSelected", "reportTabClick, subtab_click, tabId = " + pageItem.getTabId());
            } else {
                Logger4.debug("SubTabSelected", "reportTabClick, tabItem = " + (pageItem == null ? "null" : pageItem.getTabId()));
            }
        } else {
            Logger4.warn("SubTabSelected", "reportTabClick, tabItemList is empty.");
        }
    }

    @Override
    public void onSubTabSelected(com.huawei.uikit.hwsubtab.widget.HwSubTab tab, FragmentTransaction ft) {
        if (tab == null || fragmentRef == null) {
            Logger4.warn("SubTabSelected", new StringBuilder(32).append("onSubTabSelected, tab = ")
                    .append(tab).append(", baseListFragmentRef = ").append(fragmentRef).toString());
            return;
        }
        BaseListFragment fragment = fragmentRef.get();
        SubTabPageChangeListener subPagerChange = (subPagerChangeRef == null) ? null : subPagerChangeRef.get();
        if (fragment != null) {
            HwSubTabWidget subTabWidget = fragment.subTabWidget;
            int mstyle = (subTabWidget == null) ? 0 : subTabWidget.getSubTabAppearance();
            HwViewPager viewPager = fragment.viewPager;

            // For appearance 1, a click turns off pager-following and records the target. The page
            // change listener then resets once the pager settles there.
            if (mstyle == 1 && subPagerChange != null) {
                subPagerChange.setPageScrollEnabled(false);
                subPagerChange.setSubTabSelected(true);
                subPagerChange.setTargetPosition(tab.getPosition()); // 更新点击的 position
            }
            // pagerChanged latches. Once a click on a tab above 0 moves the pager, every later
            // click to a different page is recorded, tab 0 included. Example: a first click on tab
            // 0 is not recorded; after a click on tab 2, it is.
            if (viewPager != null && viewPager.getCurrentItem() != tab.getPosition()) {
                if (tab.getPosition() > 0 || pagerChanged) {
                    pagerChanged = true;
                    ReportHelper.record("SubPagerChange onPageSelected");
                }
            }
            reportTabClick(tab, fragment);
            // The click is reported before the pager moves, and no move happens when the pager is
            // already on this tab.
            if (viewPager != null && viewPager.getCurrentItem() != tab.getPosition()) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        } else {
            Logger4.warn("SubTabSelected", "onSubTabSelected, baseListFragment == null");
        }
    }

    @Override
    public void onSubTabReselected(com.huawei.uikit.hwsubtab.widget.HwSubTab tab, FragmentTransaction ft) {
        BaseListFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        if (fragment != null) {
            fragment.onTabReselected();
        }
    }

    @Override
    public void onSubTabUnselected(com.huawei.uikit.hwsubtab.widget.HwSubTab tab, FragmentTransaction ft) {

    }

    /**
     * Held weakly. Until this is called, onSubTabSelected skips the page change listener updates.
     */
    void setSubPagerChange(SubTabPageChangeListener subPageChange) {
        this.subPagerChangeRef = new WeakReference<>(subPageChange);
    }
}
