/*
 * A single-list page fragment with no sub-tabs: the tab hooks return null or zero, or do nothing,
 * while responses feed one card list and an optional spinner title bar. When the parent fragment
 * is a ScriptHost, the fragment picks a nested layout and passes the host's state to the
 * SwitchTabListView as tab hints. It also releases the host when scrolling to the top and resets
 * it when its view is destroyed. Spinner selections reported through onSpinnerItemsChanged are
 * stored, and the left one is serialised into the sort field of later detail requests. Whether the
 * title carries spinners is kept in hasSpinner and survives recreation through the saved-instance
 * bundle.
 */
package com.huawei.appgallery.pageframe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.MultiTabsMarker;
import com.huawei.appgallery.foundation.ui.framework.fragment.widget.SwitchTabListView;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleBeanHolder;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.support.widget.title.spinner.bean.SpinnerTitleBean;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BaseTitleTab;
import com.tortetia.litegames.PageFrameIds;
import com.tortetia.litegames.PageFrameLayouts;
import com.tortetia.litegames.PageParams;
import com.tortetia.litegames.PageResponse;
import com.tortetia.litegames.RequestParams;
import com.tortetia.litegames.ScriptHost;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.tortetia.litegames.TitleRegister;

import java.util.List;
import java.util.Map;

public class SimpleListFragmentV2 extends AppListFragmentV2<AppListFragmentProtocol> {

    /**
     * Left spinner selection from the last onSpinnerItemsChanged call; the right one goes into the
     * inherited spinnerItem field. It is null until the first call, or when the map has no left
     * entry.
     */
    private SpinnerItem leftSpinner;

    /**
     * Set by createTitleInfo. When true, updateTitleBar keeps the title container visible even for
     * a null holder. Restored in onCreate and written in onSaveInstanceState.
     */
    private boolean hasSpinner = false;

    /**
     * Returns the left spinner as JSON only when it exists and isComplete(). Otherwise it returns
     * null, including when toJson throws IllegalAccessException, which is logged. A null result
     * makes createDetailRequest leave sortSpinner_ unset.
     */
    private String getSpinnerJson2() {
        if (leftSpinner != null && leftSpinner.isComplete()) {
            try {
                return leftSpinner.toJson();
            } catch (IllegalAccessException unuesed) {
                AppLogger2.logError("SimpleListFragmentV2", "getSpinnerInfo error.");
            }
        }
        return null;
    }

    @Override
    protected List<PageParams> buildTabsFromResponse(PageResponse data) {
        return null;
    }

    /**
     * Recurses through getParentFragment() until it reaches a MultiTabsMarker or null. Only that marker is handed
     * to the list, and only if the list exists.
     */
    private void updateViewPagerInput(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof MultiTabsMarker) {
            if (listView != null) {
                ((SwitchTabListView) listView).setViewPager2UserInput((MultiTabsMarker) fragment);
            }
        } else {
            updateViewPagerInput(fragment.getParentFragment());
        }
    }

    /**
     * Called from initContentViews after the list is built, and again from onColumnSelected, so
     * the list gets fresh hints each time the column is selected.
     */
    private void updateSwitchTabs() {
        Fragment f = getParentFragment();
        if (f instanceof ScriptHost) {
            ScriptHost scriptHost = (ScriptHost) f;
            boolean enabled = scriptHost.isEnabled();
            boolean ready = scriptHost.isReady2();
            String version = scriptHost.getVersion();
            String name = scriptHost.getName();
            // The list is cast to SwitchTabListView to receive the host's enabled, ready, name and
            // version values as tab hints.
            if (listView != null) {
                ((SwitchTabListView) listView).setTabHints(enabled, ready, name, version);
            }
        }
        // This runs whether or not getParentFragment() is a ScriptHost.
        updateViewPagerInput(getParentFragment());
    }

    /**
     * canScrollVertically with -1 tests upward scrolling, so a list that cannot scroll up is at
     * its top. A null list counts as not on top.
     */
    @Override
    public boolean isChildOnTop() {
        // When this is true, onColumnReselected skips scrolling the list to the top.
        return listView != null && !ViewCompat.canScrollVertically(listView, -1);
    }

    @Override
    protected int getTabCount() {
        return 0;
    }

    /**
     * Reselecting the column scrolls to the top unless the list is already there; the verbose log
     * is written only when AppLogger2.isEnabled() is true.
     */
    @Override
    protected void handleColumnReselected() {
        if (isChildOnTop()) {
            if (AppLogger2.isEnabled()) {
                AppLogger2.logVerbose("SimpleListFragmentV2", "onColumnReselected: is already OnTop and return ");
            }
        } else {
            scrollListToTop();
        }
    }

    @Override
    protected void refreshTabPage() {
    }

    @Override
    protected void notifyChildSelected(int unused) {
    }

    @Override
    public void onActivityResult(int unused, int alsoUnused, Intent unused2) {
    }

    @Override
    protected void hideContentViews() {
        setViewVisibility(listView, View.GONE);
        setViewVisibility(noDataLayout, View.GONE);
    }

    /**
     * Adds the left spinner JSON to the base request only when it is non-empty, so an incomplete
     * selection sends the request unchanged.
     */
    @Override
    protected DetailRequest createDetailRequest(String tabId, String tabName, int flag) {
        DetailRequest request = super.createDetailRequest(tabId, tabName, flag);

        String spinnerJson = getSpinnerJson2();
        if (!TextUtils.isEmpty(spinnerJson)) {
            request.sortSpinner_ = spinnerJson;
        }

        return request;
    }

    @Override
    protected void setTabItems(List<PageParams> list) {

    }

    /**
     * An empty statKey in the response keeps the previous one, while titleName and returnTabId are
     * overwritten with whatever the response holds. Content is made visible before the page data,
     * title info and card provider are set up.
     */
    @Override
    protected void handleTabData(RequestParams request, PageResponse response) {
        titleName = response.getName();
        returnTabId = response.getReturnTabId();
        if (!TextUtils.isEmpty(response.getStatKey())) {
            statKey = response.getStatKey();
        }
        setContentVisibility(true);
        addDefaultPageData((RequestBean) request, (ResponseBean) response);
        updateTitleFromResponse(response);
        initCardProvider(request, response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // hasSpinner is read before super.onCreate runs; on a fresh start it keeps its false
        // default.
        if (savedInstanceState != null) {
            com.huawei.secure.android.common.intent.SafeBundle sa = new com.huawei.secure.android.common.intent.SafeBundle(savedInstanceState);
            hasSpinner = sa.getBoolean(KEY_HAS_SPINNER);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getMainLayoutRes() {
        // The nested layout is chosen only when getParentFragment() is a ScriptHost. updateSwitchTabs and
        // onDestroyView test the same condition.
        if (getParentFragment() instanceof ScriptHost) {
            return PageFrameLayouts.nested_list_fragment;
        }
        return PageFrameLayouts.list_fragment;
    }

    /**
     * The title container is bound first, and initContentViews then builds the list and pushes the
     * ScriptHost hints to it.
     */
    @Override
    protected void initViews(ViewGroup group, LayoutInflater layoutInflater) {

        initTitleContainer();
        bindNoDataView(group);
        bindLoadingContainer(group);
        initContentViews();
    }

    @Override
    protected boolean isHomeTab() {
        return false;
    }

    @Override
    protected void addDefaultPageData(RequestBean unused, ResponseBean unused2) {
    }

    /**
     * Only pages that pass isPageNumValid rebuild the title bar. A null or non-detail response
     * gives a null holder, which hides the title unless hasSpinner is set.
     */
    @Override
    protected void updateFromResponse(PageResponse data) {
        if (data != null && isPageNumValid(data.getPageNum())) {
            updateTitleBar(createTitleInfo(data));
        }
    }

    /**
     * Applies the response to the card provider, then jumps to the top when nextPageNum is 1. For
     * the first requested page, the provider also keeps the response and request, which
     * updateFromCardData reads back to restore cacheId and the title.
     */
    @Override
    protected void handleResponseData(RequestParams request, PageResponse pageResponse) {
        setContentVisibility(true);
        resetPageState(request);
        cardDataProvider.setPageTag(pageUri);
        pageDataProcessor.applyResponse(cardDataProvider, request, (BaseDetailResponse) pageResponse);

        if (listView != null && nextPageNum == 1) {
            listView.scrollToTop();
        }

        if (request.getReqPageNum() == 1) {
            cardDataProvider.setPageTag(pageUri);
            cardDataProvider.setDataLoader((BaseDetailResponse) pageResponse);
            cardDataProvider.setRequestBean((BaseDetailRequest) request);
        }
    }

    @Override
    public void onColumnSelected(int i) {
        super.onColumnSelected(i);
        updateSwitchTabs();
    }

    /**
     * Resets a ScriptHost parent after the base view teardown; other parents are left alone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Fragment f = getParentFragment();
        if (f instanceof ScriptHost) {
            ((ScriptHost) f).reset2();
        }
    }

    /**
     * Beyond the base scroll, a ScriptHost parent is released and the list is forced to position
     * 0.
     */
    @Override
    protected void scrollListToTop() {
        super.scrollListToTop();
        Fragment f = getParentFragment();
        if (f instanceof ScriptHost) {
            ((ScriptHost) f).release();
            if (listView != null) {
                listView.scrollToPosition(0);
            }
        }
    }

    /**
     * The list is built from rootView first, because updateSwitchTabs does nothing to a null
     * listView.
     */
    @Override
    protected void initContentViews() {
        initListView(rootView);
        updateSwitchTabs();
        updateSearchListener();
    }

    /**
     * Shows the container when there is a holder or a spinner title, and hides it otherwise. If
     * the current bar already has the holder's title type, only its bean is updated instead of
     * building a new bar. Example: a holder of type only_spinner_title while titleBar.getTabName()
     * returns that same string updates in place; any other type goes to initTitleBar.
     */
    @Override
    protected void updateTitleBar(TitleBeanHolder information) {
        if (titleContainer == null) {
            return;
        }
        if (information != null || hasSpinner) {
            setViewVisibility(titleContainer, View.VISIBLE);
            if (titleBar != null) {
                titleInfo = information;
                if (information != null && information.getTitleType().equals(titleBar.getTabName())) {
                    titleBar.updateTitleBean(information.getTitleBean());
                    return;
                }
            }
            initTitleBar(information);
        } else {
            setViewVisibility(titleContainer, View.GONE);
        }
    }

    @Override
    protected void updateTitleFromResponse(PageResponse data) {
        if (data != null && isPageNumValid(data.getPageNum())) {
            updateTitleInfo(data);
        }
    }

    /**
     * Hides both content views and drops the server cache entry for cacheId, which
     * updateFromCardData fills from the stored request.
     */
    @Override
    protected void resetTabsAndViews() {
        setViewVisibility(listView, View.GONE);
        setViewVisibility(noDataLayout, View.GONE);
        ServerTask.removeCache(cacheId);
    }

    /**
     * Reports active exactly when the list is at its top, as isChildOnTop decides.
     */
    @Override
    public boolean isActive() {
        return isChildOnTop();
    }

    /**
     * Rebuilds state from the card provider: cacheId comes from the stored request and titleInfo
     * from the stored response. A title bar is created only when none exists, the holder is
     * non-null and hasTitle is set; it then gets this fragment as its callback.
     */
    @Override
    protected void updateFromCardData() {
        RequestBean request = cardDataProvider.getRequestBean();
        if (request != null) {
            cacheId = request.getCacheID();
        }

        PageResponse response = cardDataProvider.getDataLoader();
        if (response != null) {
            titleInfo = createTitleInfo(response);
            if (titleBar == null && titleInfo != null && hasTitle) {
                titleBar = TitleRegister.createTitle(getActivity(), titleInfo);
                if (titleBar != null) {
                    titleBar.setCallback(this);
                }
            }
        }
    }

    @Override
    protected void updateTabInfo(PageResponse pageResponse) {
    }

    @Override
    protected boolean isSingleListPage() {
        return true;
    }

    @Override
    protected boolean isSecondaryMultiTab() {
        return false;
    }

    @Override
    protected boolean hasSubTabPager() {
        return false;
    }

    /**
     * Stores the right and left selections under their fixed keys, and a missing key stores null.
     * notifyDataChanged then runs, and the left selection reaches the server through
     * getSpinnerJson2 in the next createDetailRequest.
     */
    @Override
    public void onSpinnerItemsChanged(Map<String, SpinnerItem> spinnerItemMap) {
        if (spinnerItemMap == null) {
            AppLogger2.logInfo("SimpleListFragmentV2", "onSpinnerChanged error: spinnerItemMap is null or empty");
            return;
        }

        spinnerItem = spinnerItemMap.get("key_right_spinner");
        leftSpinner = spinnerItemMap.get("key_left_spinner");

        notifyDataChanged();
    }

    @Override
    protected TitleBeanHolder createTitleInfo(PageResponse data) {
        // Other response types return null and leave hasTitle and hasSpinner as they were.
        if (!(data instanceof BaseDetailResponse)) {
            return null;
        }

        BaseDetailResponse response = (BaseDetailResponse) data;
        SpinnerInfo sortSpinnerInfo = response.getSortSpinnerInfo_();
        SpinnerInfo filterSpinnerInfo = response.getSpinnerInfo_();

        // When either spinner info is present, the title type is forced to only_spinner_title
        // before the base builds the holder. The sort spinner goes to the left slot and the filter
        // spinner to the right. If the base returns a non-spinner bean, both flags are cleared; a
        // null holder, or no spinner info at all, returns null and keeps them.
        if (sortSpinnerInfo != null || filterSpinnerInfo != null) {
            response.setTitleType_("only_spinner_title");
            TitleBeanHolder holder = super.createTitleInfo(response);

            if (holder != null) {
                BaseTitleBean titleBean = holder.getTitleBean();

                if (titleBean instanceof SpinnerTitleBean) {
                    SpinnerTitleBean spinnerTitleBean = (SpinnerTitleBean) titleBean;
                    spinnerTitleBean.setSpinnerInfoL_(sortSpinnerInfo);
                    spinnerTitleBean.setSpinnerInfoR_(filterSpinnerInfo);
                    hasTitle = true;
                    hasSpinner = true;
                    return holder;
                }

                hasTitle = false;
                hasSpinner = false;
            }
        }

        return null;
    }

    /**
     * Only stores the holder and does not touch the view.
     */
    @Override
    protected void updateTitleInfo(PageResponse data) {
        titleInfo = createTitleInfo(data);
    }

    /**
     * The list and the no-data layout are always shown opposite to each other.
     */
    @Override
    protected void setContentVisibility(boolean toVisibleFlag) {
        setViewVisibility(listView, toVisibleFlag ? View.VISIBLE : View.GONE);
        setViewVisibility(noDataLayout, toVisibleFlag ? View.GONE : View.VISIBLE);
    }

    /**
     * When a bar with a content view already exists, its view is attached again between onResume
     * and onPause. Otherwise updateTitleBar decides from titleInfo.
     */
    @Override
    protected void initTitleContainer() {
        titleContainer = rootView.findViewById(PageFrameIds.title_container);

        if (titleContainer == null) {
            return;
        }

        if (titleBar != null && titleBar.hasContentView()) {
            titleBar.onResume();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleContainer.addView(titleBar.getContentView(), layoutParams);
            titleBar.onPause();
        } else {
            updateTitleBar(titleInfo);
        }
    }

    /**
     * With data ready, the no-data layout appears only when there are no cards and no more pages,
     * and the footer is then turned off; lastLoadTime is stamped either way. Without data, loading
     * is shown, and a failed earlier load is retried.
     */
    @Override
    protected void handleVisibility() {
        if (isDataReady()) {
            if (cardDataProvider.getTotalCardCount() == 0 && !cardDataProvider.hasMoreData()) {
                setViewVisibility(noDataLayout, View.VISIBLE);

                if (listView != null) {
                    listView.setNeedFootView(false);
                }
            }

            lastLoadTime = System.currentTimeMillis();
            return;
        }

        showLoading(layoutInflater);

        if (loadFailed) {
            retryLoad();
        }
    }

    /**
     * A new bar replaces the old one only if it has a content view: the old view is removed and
     * hidden, then the container is cleared and gets the new view, with onResume and onPause
     * around the attach. If creation fails or there is no content view, the container is hidden
     * and titleBar and titleInfo stay unchanged.
     */
    @Override
    protected void initTitleBar(TitleBeanHolder information) {
        if (titleContainer != null) {
            BaseTitleTab title = TitleRegister.createTitle(getActivity(), information);

            if (title != null) {
                title.setCallback(this);
                if (title.hasContentView()) {
                    title.onResume();
                    BaseTitleTab old = titleBar;
                    if (old != null && old.hasContentView()) {
                        titleContainer.removeView(titleBar.getContentView());
                        titleBar.onHide();
                    }
                    titleInfo = information;
                    titleBar = title;
                    titleContainer.removeAllViews();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleContainer.addView(titleBar.getContentView(), layoutParams);
                    setViewVisibility(titleContainer, View.VISIBLE);
                    titleBar.onPause();
                    return;
                }
            }

            setViewVisibility(titleContainer, View.GONE);
        }
    }

    @Override
    protected void initDefaultTitleHook() {
    }

    /**
     * The same key is used for save and for restore in onCreate.
     */
    private static final String KEY_HAS_SPINNER = "has_spinner_key";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        com.huawei.secure.android.common.intent.SafeBundle sa = new com.huawei.secure.android.common.intent.SafeBundle(outState);
        sa.putBoolean(KEY_HAS_SPINNER, hasSpinner);
    }
}
