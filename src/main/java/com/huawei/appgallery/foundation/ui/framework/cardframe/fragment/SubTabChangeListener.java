/*
 * Handles sub-tab events for a list fragment. On a selection it sets the trigger flags of an
 * attached pager-change handler, may record a trace entry, reports the click, and moves the
 * fragment's view pager to the tab's position. The fragment and the handler are both held weakly,
 * so each callback reads them again and skips its work when they are gone. A handler must be
 * attached through setSubPagerChangeRef before a selection for its flags to be set. A reselection
 * is passed on to the fragment's onTabReselected.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.text.TextUtils;

import androidx.fragment.app.l;

import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.tortetia.litegames.AppLog;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.ServiceTypeUtil;
import com.tortetia.litegames.SubPagerChangeHandler;
import com.tortetia.litegames.TabClickReporter;
import com.tortetia.litegames.TabItem;
import com.tortetia.litegames.TraceLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 次级Tab切换监听器
 */
class SubTabChangeListener implements HwSubTabListener {

    private static final String TAG = "SubTabSelected";

    /**
     * Stays null when the constructor gets null, and then every callback returns early.
     */
    private WeakReference<BaseListFragment> fragmentRef;
    private WeakReference<SubPagerChangeHandler> subPagerChangeRef;
    /**
     * Latches true at the first trace record and never resets for the life of this listener.
     */
    private boolean pageChangeReported = false;

    public SubTabChangeListener(BaseListFragment fragmentRef) {
        if (fragmentRef != null) {
            this.fragmentRef = new WeakReference<>(fragmentRef);
        }
    }

    /**
     * Finds the tab item at the selected tab's position, stores its id as the fragment's selected
     * tab id and sends a click report with the id, the name and the host activity's service type
     * as a string. A null item or an item with an empty id is only logged.
     */
    private void reportTabClick(HwSubTab hwSubTab, BaseListFragment baseListFragment) {
        List<TabItem> tabItemList = baseListFragment.tabItemList;
        // With no items there is nothing to index by position, so nothing is reported.
        if (ListUtils.isEmpty(tabItemList)) {
            AppLog.warn(TAG, "reportTabClick, tabItemList is empty.");
            return;
        }
        TabItem tabItem = tabItemList.get(hwSubTab.getPosition());

        if (tabItem != null && !TextUtils.isEmpty(tabItem.getTabId())) {
            baseListFragment.setSelectedTabId(tabItem.getTabId());

            TabClickReport report = new TabClickReport.Builder().setTabId(tabItem.getTabId())
                    .setTabName(tabItem.getTabName())
                    .setServiceType(String.valueOf(ServiceTypeUtil.getServiceType(baseListFragment.getHostActivity())))
                    .build();
            TabClickReporter.report(report);
            AppLog.info(TAG,
                    "reportTabClick, " + "subtab_click" + ", tabId = " + tabItem.getTabId());
        } else {
            AppLog.info(TAG,
                    "reportTabClick, tabItem = " + (tabItem == null ? "null" : tabItem.getTabId()));
        }
    }

    @Override
    public void onSubTabSelected(HwSubTab hwSubTab, l userFt) {
        if (hwSubTab == null || fragmentRef == null) {
            AppLog.warn(TAG, new StringBuilder(32)
                    .append("onSubTabSelected, ")
                    .append("tab = ")
                    .append(hwSubTab)
                    .append(", baseListFragmentRef = ")
                    .append(fragmentRef)
                    .toString());
            return;
        }

        final BaseListFragment baseListFragment = fragmentRef.get();

        SubPagerChangeHandler mSubPagerChange = null;
        if (subPagerChangeRef != null) {
            mSubPagerChange = subPagerChangeRef.get();
        }
        if (baseListFragment != null) {
            // Runs only when the widget's appearance value is 1 and a handler is attached. It
            // marks the coming page change as driven by a click rather than a scroll and passes
            // the target position to the handler.
            if (baseListFragment.subTabWidget != null && (baseListFragment.subTabWidget.getSubTabAppearance()
                    == 1) && (mSubPagerChange != null)) {
                mSubPagerChange.setScrollTriggered(false);
                mSubPagerChange.setTabClickTriggered(true);
                mSubPagerChange.setSelectedPosition(hwSubTab.getPosition());
            }

            if (baseListFragment.viewPager != null && baseListFragment.viewPager.getCurrentItem()
                    != hwSubTab.getPosition()) {
                // The trace is skipped only while the selections so far have gone to position 0.
                // For example, selecting 0 first records nothing, and selecting 2 records and
                // latches, so a later switch back to 0 also records.
                if (hwSubTab.getPosition() > 0 || pageChangeReported) {
                    pageChangeReported = true;
                    TraceLog.record("SubPagerChange onPageSelected");
                }
            }
            reportTabClick(hwSubTab, baseListFragment);

            // Checked again so the pager moves only when it is not already on that page.
            if (baseListFragment.viewPager != null && baseListFragment.viewPager.getCurrentItem()
                    != hwSubTab.getPosition()) {
                baseListFragment.viewPager.setCurrentItem(hwSubTab.getPosition());
            }
        } else {
            AppLog.warn(TAG, "onSubTabSelected, baseListFragment == null");
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTab hwSubTab, l userFt) {
    }

    @Override
    public void onSubTabReselected(HwSubTab hwSubTab, l userFt) {
        if (fragmentRef == null) {
            return;
        }

        final BaseListFragment baseListFragment = (BaseListFragment) fragmentRef.get();
        if (baseListFragment != null) {
            baseListFragment.onTabReselected();
        }
    }

    /**
     * Replaces any handler set earlier and holds it weakly, so this listener does not keep it
     * alive.
     */
    void setSubPagerChangeRef(SubPagerChangeHandler subPagerChange) {
        subPagerChangeRef = new WeakReference<>(subPagerChange);
    }
}
