/*
 * Shows a page of tabs whose strip is an HwSubTabWidget above a ViewPager2, with an expandable
 * filter header. initContentViews registers a SubPagerChangeListener as the pager's page-change
 * callback before base setup, then links it to the widget, the page adapter and the pager.
 * setupSubTabs rebuilds all sub-tabs from tabItems and is re-run by updateTabInfo and refreshTabs.
 * onDestroyView unregisters that callback and empties the widget. onSaveInstanceState stores the
 * current tab's title under subTabSelectedTabId.
 */
package com.huawei.appgallery.pageframe.fragment.multitabs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.WeakCanScrollListener;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.multitabs.MultiTabsFragmentV2;
import com.huawei.appmarket.framework.widget.ExpandScrollLayout;
import com.huawei.appmarket.framework.widget.SimpleExpandScrollLayout;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.PageResponse;
import com.tortetia.litegames.PageFrameColors;
import com.tortetia.litegames.PageFrameIds;
import com.tortetia.litegames.PageFrameLayouts;
import com.tortetia.litegames.PageParams;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 横向SubTab
 *
 */
public class HorizontalSubTabsFragmentV2 extends MultiTabsFragmentV2<AppListFragmentProtocol<AppListFragmentRequest>> {
    /**
     * HorizontalMultiTabsSelectListener reads this field directly to get the widget's appearance;
     * it is null before initContentViews and after onDestroyView.
     */
    protected HwSubTabWidget subTabWidget2;

    /**
     * ViewPager状态监听器
     */
    private SubPagerChangeListener pagerChangeListener;

    /**
     * Tab切换监听器
     */
    private HorizontalTabSelectListener tabListener = null;

    @Override
    protected void initContentViews() {
        // The listener is created once per view and set as the page change callback before
        // super.initContentViews() runs. onDestroyView clears it, so a rebuilt view gets a new
        // one.
        if (pagerChangeListener == null) {
            pagerChangeListener = new SubPagerChangeListener(getChildFragmentManager());
        }
        setPageChangeCallback(pagerChangeListener);
        super.initContentViews();

        this.subTabWidget2 = (HwSubTabWidget) rootView.findViewById(PageFrameIds.sub_tab_widget);
        ScreenUiHelper.addStartEndPadding(subTabWidget2);
        // The pager listener gets the widget here, and below the page adapter and pager, once base
        // setup has created them.
        pagerChangeListener.setSubTabWidget(subTabWidget2);

        // Builds the sub-tabs now, which also creates tabListener when tabs exist, so the link
        // below normally finds it; with no tabs it stays null and is not linked.
        setTabList(this.tabItems);
        ViewPager2 viewPager = getViewPager();
        if (viewPager != null) {
            viewPager.setUserInputEnabled(true);
            pagerChangeListener.setAdapter(listPageAdapter);
            pagerChangeListener.setViewPager(viewPager);
            if (tabListener != null) {
                tabListener.setPagerChangeListener(pagerChangeListener);
            }
        }
        // 展开栏
        expandScrollLayout = (ExpandScrollLayout) rootView.findViewById(PageFrameIds.expand_scroll_layout);
        filterLayout = (FilterDataLayout) rootView.findViewById(PageFrameIds.filter_data_layout);
        expandScrollLayout.setHeadView(filterLayout);
        expandScrollLayout.setOnScrollListener(new WeakCanScrollListener(this));
        // Here the pager itself is the scrolling content under the filter header.
        if (expandScrollLayout instanceof SimpleExpandScrollLayout) {
            ((SimpleExpandScrollLayout) expandScrollLayout).setContentView(getViewPager());
        }
        refreshExpandLayout();
    }

    @Override
    public void initTabLayout(@NotNull ViewGroup subTabLayout) {
        this.layoutInflater.inflate(PageFrameLayouts.sub_tabs_layout, subTabLayout);
    }

    @Override
    public void onDestroyView() {
        ViewPager2 viewPager = getViewPager();
        // The callback is removed and nulled before base teardown, so the next initContentViews
        // registers a new one, and onSaveInstanceState meanwhile saves an empty id.
        if(viewPager != null) {
            if (pagerChangeListener != null) {
                viewPager.unregisterOnPageChangeCallback(pagerChangeListener);
                pagerChangeListener = null;
            }
        }
        if (subTabWidget2 != null) {
            // Once the widget is emptied and cleared, setupSubTabs and refreshTabs do nothing
            // until the view is rebuilt.
            subTabWidget2.removeAllSubTabs();
            subTabWidget2 = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void setupSubTabs(List<PageParams> tabs) {
        // Returns without touching existing sub-tabs when the widget or activity is missing, or
        // the list is null or empty.
        if (subTabWidget2 == null || getActivity() == null || tabs == null || tabs.isEmpty()) {
            return;
        }
        // 0 is View.VISIBLE.
        setViewVisibility(subTabWidget2, 0);
        subTabWidget2.setBackgroundColor(getActivity().getResources().getColor(PageFrameColors.sub_tab_background));
        // Clearing first keeps repeated calls from stacking duplicate tabs.
        subTabWidget2.removeAllSubTabs();
        int tabSize = tabs.size();
        if (tabListener == null) {
            tabListener = new HorizontalTabSelectListener(this);
        }
        for (int index = 0; index < tabSize; index++) {
            PageParams tab = tabs.get(index);
            HwSubTab hwSubTab = new HwSubTab(subTabWidget2, tab.getName(), tabListener);
            hwSubTab.setPosition(index);
            // Each tab's position equals its index, and only the tab at getSelectedTabIndex(tabs)
            // is added as selected: with three tabs and index 1, tabs 0 and 2 are added
            // unselected.
            subTabWidget2.addSubTab(hwSubTab, index == getSelectedTabIndex(tabs));
        }
    }

    @Override
    protected void updateTabInfo(@NotNull PageResponse tabInfo) {
        // Once detached, new data is ignored. Otherwise tabs are rebuilt, then the filter header
        // is refreshed, then the cache is compared, since the refresh may first swap in the cached
        // switch.
        if (isDetached()) return;
        super.updateTabInfo(tabInfo);

        setTabList(this.tabItems);
        if (tabInfo != null) {
            applyDataFilterSwitch(tabInfo.getDataFilterSwitch());
        }
        refreshExpandLayout();
        resetFilterIfChanged();
    }

    /**
     * Writes the current switch to the filter cache and reloads only when both switches exist and
     * are not equal.
     */
    private void resetFilterIfChanged() {
        BaseDetailResponse.DataFilterSwitch cachedFilter = getCachedFilterSwitch();
        if (cachedFilter != null && dataFilterSwitch != null) {
            if (!dataFilterSwitch.equals(cachedFilter)) {
                FilterDataLayout.syncCacheValue(dataFilterSwitch);
                notifyDataChanged();
            }
        }
    }

    @Override
    protected void refreshTabs(int tabIndex) {
        super.refreshTabs(tabIndex);
        // The widget selection and the pager listener's position are set before the sub-tabs are
        // rebuilt from tabItems.
        if (subTabWidget2 != null) {
            this.subTabWidget2.setSubTabSelected(tabIndex);
            if (pagerChangeListener != null) {
                pagerChangeListener.setCurrentPosition(tabIndex);
            }
            // 仅更新subTab
            setupSubTabs(this.tabItems);
        }
    }

    /**
     * 设置导航tab列表
     *
     */
    public void setTabList(@NotNull List<? extends PageParams> tabs) {
        // The argument is not read; sub-tabs are rebuilt from a copy of tabItems.
        setupSubTabs(new ArrayList<>(this.tabItems));
    }

    private void refreshExpandLayout() {
        if (this.expandScrollLayout == null) {
            AppLogger2.logError("HorizontalSubTabsFragmentV2", "refreshExpandLayout, expandScrollLayout null");
            return;
        }
        if (!filterSwitchEnabled) {
            this.expandScrollLayout.setHasExpandLayout(false);
            this.expandScrollLayout.setExpandEnabled(false);
            setViewVisibility(filterLayout, View.GONE);
        } else {
            this.expandScrollLayout.setHasExpandLayout(true);
            this.expandScrollLayout.setExpandEnabled(true);
            setViewVisibility(filterLayout, View.VISIBLE);
            filterLayout.setDataFilterListener(this);
            // 获取缓存值
            if (dataFilterSwitch != null && getCachedFilterSwitch() != null) {
                BaseDetailResponse.DataFilterSwitch cachedValue = getCachedFilterSwitch();
                if (TextUtils.isEmpty(dataFilterSwitch.getPara_()) ||
                        dataFilterSwitch.getPara_().equals(cachedValue.getPara_())) {
                    dataFilterSwitch = cachedValue;
                }
            }
            filterLayout.setFilterData(dataFilterSwitch);
        }
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // Only reports the click; the base class's selection handling is not called.
        reportTabClick(tabIndex);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stays empty when the pager listener is gone or its position is out of range.
        String subTabSelectedTabId = "";
        if (pagerChangeListener != null) {
            int selectedTab = pagerChangeListener.getCurrentPosition();
            subTabSelectedTabId = getTabIdAt(selectedTab);
        }
        outState.putString("subTabSelectedTabId", subTabSelectedTabId);
    }

    private String getTabIdAt(int selectedTab) {
        // Uses the tab's title as its id. With three tabs, position 3 or -1 gives "", and a tab
        // with an empty or null title also gives "".
        if (!CollectionUtils.isEmpty(this.tabItems) && selectedTab >= 0 && selectedTab < this.tabItems.size()) {
            String tabId = this.tabItems.get(selectedTab).getTitle();
            return TextUtils.isEmpty(tabId) ? "" : tabId;
        }
        return "";
    }
}
