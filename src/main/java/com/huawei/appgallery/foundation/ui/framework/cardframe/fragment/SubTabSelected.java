/*
 * Listens to sub-tab clicks for a BaseListFragment. On selection in appearance 1, it first
 * prepares the linked SubPagerChange by stopping indicator mirroring, flagging a click and
 * recording the target. It then records an analytic step, reports the click through the fragment
 * and TabClickReportHelper, and moves the pager. Reselecting a tab calls the fragment's
 * onColumnReselected. The mode-1 preparation only happens after setSubPagerChangeRef has been
 * called; both references are weak.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.appmarket.framework.analytic.step.AnalyticStep;
import com.huawei.appmarket.framework.app.InnerGameCenter;
import com.huawei.appmarket.framework.bean.TabItem;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.common.util.ListUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

class SubTabSelected implements HwSubTabListener {

    private static final String TAG = "SubTabSelected";

    private WeakReference<BaseListFragment> baseListFragmentRef;
    private WeakReference<SubPagerChange> subPagerChangeRef;
    private boolean hasChangedPage = false;

    public SubTabSelected(BaseListFragment baseListFragment) {
        if (baseListFragment != null) {
            this.baseListFragmentRef = new WeakReference<>(baseListFragment);
        }
    }

    @Override
    public void onSubTabSelected(HwSubTab tab, FragmentTransaction transaction) {
        // If the constructor received a null fragment, the reference stays null and every
        // selection only logs an error.
        if (tab == null || baseListFragmentRef == null) {
            HiAppLog.e(TAG, new StringBuilder(32).append("onSubTabSelected, tab = ")
                    .append(tab).append(", baseListFragmentRef = ")
                    .append(baseListFragmentRef).toString());
            return;
        }
        final BaseListFragment baseListFragment = baseListFragmentRef.get();
        SubPagerChange subPagerChange = null;
        if (subPagerChangeRef != null) {
            subPagerChange = subPagerChangeRef.get();
        }
        if (baseListFragment != null) {
            int mode = 0;
            if (baseListFragment.scrollableTab != null) {
                mode = baseListFragment.scrollableTab.getSubTabAppearance();
            }
            // These flags are set before setCurrentItem below, so the scroll that follows does not
            // drive the tab indicator, and SubPagerChange can reset them when the pager reaches
            // targetPosition.
            if (mode == 1 && subPagerChange != null) {
                subPagerChange.setPageScroll(false);
                subPagerChange.setSubTabSelected(true);
                subPagerChange.setTargetPosition(tab.getPosition());
            }
            HwViewPager viewPager = baseListFragment.viewPager;
            // The step is recorded only when the page will change. The first change is recorded
            // only if the target is not tab 0; after any recorded change, all later changes count.
            // For example, a first click on tab 0 from page 2 records nothing.
            if (viewPager != null && viewPager.getCurrentItem() != tab.getPosition() && (tab.getPosition() > 0 || hasChangedPage)) {
                hasChangedPage = true;
                // 记录子tab点击引起的页面切换步骤
                AnalyticStep.addStep("SubPagerChange onPageSelected");
            }
            // 在子tab选中时，上报埋点数据
            reportTabClick(tab, baseListFragment);

            if (viewPager != null && viewPager.getCurrentItem() != tab.getPosition()) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        } else {
            HiAppLog.e(TAG, "onSubTabSelected, baseListFragment == null");
        }
    }

    @Override
    public void onSubTabReselected(HwSubTab tab, FragmentTransaction transaction) {
        if (baseListFragmentRef != null) {
            BaseListFragment listFragment = baseListFragmentRef.get();
            if (listFragment != null) {
                listFragment.onColumnReselected();
            }
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTab tab, FragmentTransaction transaction) {
    }

    void setSubPagerChangeRef(SubPagerChange subPagerChange) {
        this.subPagerChangeRef = new WeakReference<>(subPagerChange);
    }

    private void reportTabClick(HwSubTab tab, BaseListFragment fragment) {
        List<TabItem> tabItemList = fragment.tabItemList;
        if (ListUtils.isEmpty(tabItemList)) {
            HiAppLog.e(TAG, "reportTabClick, tabItemList is empty.");
            return;
        }
        // The tab's position indexes tabItemList directly, so the list needs an entry at every
        // sub-tab position.
        TabItem tabItem = tabItemList.get(tab.getPosition());
        // Items with no tabId are only debug-logged and are reported neither to the fragment nor
        // to BI.
        if (tabItem != null && !TextUtils.isEmpty(tabItem.getTabId())) {
            fragment.reportClickEvent(tabItem.getTabId());
            TabClickReportData reportData = new TabClickReportData.Builder().tabId(tabItem.getTabId())
                    .tabName(tabItem.getTabName())
                    .serviceType(String.valueOf(InnerGameCenter.getID(fragment.getActivity())))
                    .build();
            TabClickReportHelper.onTabClickReport(reportData);
            HiAppLog.d(TAG, "reportTabClick, subtab_click, tabId = " + tabItem.getTabId());
        } else {
            HiAppLog.d(TAG, new StringBuilder().append("reportTabClick, tabItem = ").append(tabItem == null ? "null" : tabItem.getTabId()).toString());
        }
    }
}
