/*
 * Handles presses on a BaseListFragment's sub tabs by recording the selected tab id, reporting a
 * tab click and moving the fragment's view pager to the pressed index. B0 handles a press, R1
 * forwards a repeat press to the fragment's onTabReselected, and W does nothing. The fragment and
 * the optional SubTabPageChangeListener are held weakly; the latter is set through
 * setSubPagerChange. When it is set and the widget's appearance is 1, B0 sets its flags before
 * changing the page, so the resulting pager scroll is not mirrored back onto the widget.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.text.TextUtils;

import androidx.fragment.app.r;

import com.huawei.appmarket.framework.app.ServiceTypeResolver;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.Logger2;
import com.tortetia.litegames.ReportHelper;
import com.tortetia.litegames.TabPageConfig;

import java.lang.ref.WeakReference;
import java.util.List;

class SubTabSelectionListener implements com.huawei.uikit.hwsubtab.widget.e {

    private WeakReference<BaseListFragment> fragmentRef;
    private WeakReference<SubTabPageChangeListener> subPagerChangeRef;
    /**
     * Becomes true on the first press that changes the page to a nonzero index and then stays
     * true, so each later page-changing press, even to index 0, is recorded through ReportHelper.
     */
    private boolean pagerChanged = false;

    public SubTabSelectionListener(BaseListFragment baseListFragment) {
        if (baseListFragment != null) {
            this.fragmentRef = new WeakReference<>(baseListFragment);
        }
    }

    /**
     * Uses the index from subTab.c() to look up the tab config; a tab with an empty id is only
     * logged, never stored or reported.
     */
    private void reportTabClick(com.huawei.uikit.hwsubtab.widget.d subTab, BaseListFragment fragment) {
        List<TabPageConfig> itemList = fragment.tabItemList;
        if (!ListUtils.isEmpty(itemList)) {
            TabPageConfig pageItem = itemList.get(subTab.c());
            if (pageItem != null && !TextUtils.isEmpty(pageItem.getTabId())) {
                fragment.setSelectedTabId(pageItem.getTabId());
                TabClickInfo clickBeanBuilder = new TabClickInfo.Builder2()
                        .setTabId(pageItem.getTabId())
                        .setTabName(pageItem.getTabName())
                        .setServiceType(String.valueOf(ServiceTypeResolver.getServiceType(fragment.t()))).build();
                TabClickReporter.report(clickBeanBuilder);

                Logger2.debug("SubTabSelected", "reportTabClick, subtab_click, tabId = " + pageItem.getTabId());
            } else {
                Logger2.debug("SubTabSelected", "reportTabClick, tabItem = " + (pageItem == null ? "null" : pageItem.getTabId()));
            }
        } else {
            Logger2.warn("SubTabSelected", "reportTabClick, tabItemList is empty.");
        }
    }

    @Override
    public void B0(com.huawei.uikit.hwsubtab.widget.d tab, r ft) {
        // Covers a null tab and a fragment reference left unset because the constructor got null;
        // both end with a warning.
        if (tab == null || fragmentRef == null) {
            Logger2.warn("SubTabSelected", new StringBuilder(32).append("onSubTabSelected, tab = ")
                    .append(tab).append(", baseListFragmentRef = ").append(fragmentRef).toString());
            return;
        }
        BaseListFragment fragment = fragmentRef.get();
        SubTabPageChangeListener subPagerChange = (subPagerChangeRef == null) ? null : subPagerChangeRef.get();
        if (fragment != null) {
            HwSubTabWidget subTabWidget = fragment.subTabWidget;
            int mstyle = (subTabWidget == null) ? 0 : subTabWidget.getSubTabAppearance();
            HwViewPager viewPager = fragment.viewPager;

            // Turns off page-driven tab scrolling and stores the pressed index as the target
            // SubTabPageChangeListener waits for before resetting.
            if (mstyle == 1 && subPagerChange != null) {
                subPagerChange.setPageScrollEnabled(false);
                subPagerChange.setSubTabSelected(true);
                subPagerChange.setTargetPosition(tab.c()); // 更新点击的 position
            }
            if (viewPager != null && viewPager.getCurrentItem() != tab.c()) {
                if (tab.c() > 0 || pagerChanged) {
                    pagerChanged = true;
                    ReportHelper.record("SubPagerChange onPageSelected");
                }
            }
            // Runs before setCurrentItem, so the selected tab id is already stored on the fragment
            // when the page changes.
            reportTabClick(tab, fragment);
            // Skips setCurrentItem when the pager already shows this index, avoiding a redundant
            // page change.
            if (viewPager != null && viewPager.getCurrentItem() != tab.c()) {
                viewPager.setCurrentItem(tab.c());
            }
        } else {
            Logger2.warn("SubTabSelected", "onSubTabSelected, baseListFragment == null");
        }
    }

    @Override
    public void R1(com.huawei.uikit.hwsubtab.widget.d tab, r ft) {
        BaseListFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        if (fragment != null) {
            fragment.onTabReselected();
        }
    }

    @Override
    public void W(com.huawei.uikit.hwsubtab.widget.d tab, r ft) {

    }

    void setSubPagerChange(SubTabPageChangeListener subPageChange) {
        this.subPagerChangeRef = new WeakReference<>(subPageChange);
    }
}
