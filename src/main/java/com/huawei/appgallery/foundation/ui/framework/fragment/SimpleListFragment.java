/*
 * Shows a second-level card list that has no sub-tabs of its own, so every tab hook returns empty
 * or does nothing. The title bar is built from the response's left and right sort spinners.
 * createTitleInfo wraps both into a spinner title holder, and applyTitleInfo and applyTitleBean
 * place the matching title view in tabContainer. The chosen left spinner item is sent as
 * sortSpinner_ on each new request. Page-one responses are kept in a TabCardDataProvider, and
 * loadFromCachedResponse rebuilds the title from them. When the parent fragment is a ScriptHost, a
 * different layout is used, the host's hint values are pushed into the list, and the host is
 * notified when loading or refreshing completes.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment;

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
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.TabCardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.fragment.widget.SwitchTabListView;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleBeanHolder;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appmarket.hiappbase.Ids;
import com.huawei.appmarket.hiappbase.Layouts;
import com.huawei.appmarket.support.widget.title.spinner.bean.SpinnerTitleBean;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BaseTitleTab;
import com.tortetia.litegames.PageParams;
import com.tortetia.litegames.ScriptHost;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.tortetia.litegames.TitleRegister;

import java.util.List;
import java.util.Map;

/**
 * 二级tab列表fragment
 **/
public class SimpleListFragment extends AppListFragment<AppListFragmentProtocol> {
    private static final String TAG = "SimpleListFragment";
    private static final String KEY_HAS_SPINNER = "has_spinner_key";
    /**
     * Set by onSpinnerItemsChanged from the left spinner key; read only when building a request.
     */
    private SpinnerItem leftSpinnerItem;
    /**
     * When true, applyTitleInfo keeps the title container visible even for a null holder. It is
     * saved in and restored from the instance state.
     */
    private boolean hasSpinner = false;

    /**
     * 左侧下拉排序框保存的信息
     */
    private String getLeftSpinnerJson() {
        // Returns null when there is no item, the item is incomplete, or serialization fails;
        // newDetailRequest then leaves the sort field unset.
        if (leftSpinnerItem != null && leftSpinnerItem.isComplete()) {
            try {
                return leftSpinnerItem.toJson();
            } catch (IllegalAccessException e) {
                AppLogger2.logError(TAG,"getSpinnerInfo error.");
            }
        }
        return null;
    }

    @Override
    protected TitleBeanHolder createTitleInfo(BaseDetailResponse response) {
        // Returns null when the response has neither spinner. In that case needShowTitle and
        // hasSpinner keep their previous values.
        SpinnerInfo leftInfo = response.getSortSpinnerInfo_();
        SpinnerInfo rightInfo = response.getSpinnerInfo_();
        if (leftInfo != null || rightInfo != null) {
            // 当前fragment只支持两种动态变化的下拉框
            response.setTitleType_("only_spinner_title");
            TitleBeanHolder holder = super.createTitleInfo(response);
            if (holder == null) {
                return null;
            }
            BaseTitleBean titleBean = holder.getTitleBean();

            if (titleBean instanceof SpinnerTitleBean) {
                SpinnerTitleBean spinnerTitleBean = (SpinnerTitleBean)titleBean;
                spinnerTitleBean.setSpinnerInfoL_(leftInfo);
                spinnerTitleBean.setSpinnerInfoR_(rightInfo);
                needShowTitle = true;
                hasSpinner = true;
                return holder;
            }
            // If the base returns any other bean type, the title is hidden and the spinner flag
            // cleared, and null is returned.
            needShowTitle = false;
            hasSpinner = false;
        }
        return null;
    }

    protected void setTitleFromResponse(BaseDetailResponse response) {
        // Only stores the holder; drawing it is left to applyTitleInfo or applyTitleBean.
        this.titleInfo = createTitleInfo(response);
    }

    @Override
    protected void addDefaultPageData(RequestBean requestBean, BaseDetailResponse response) {
        // not used
    }

    @Override
    protected void dispatchTabSelected(int newPage) {
        // not use in SimpleListFragment
    }

    @Override
    protected List<PageParams> parseTabList(BaseDetailResponse response) {
        return null;
    }

    @Override
    protected void setTabList(List<PageParams> list) {
    }

    @Override
    protected void updateTabInfo(BaseDetailResponse<?> response) {
    }

    @Override
    public boolean isChildOnTop() {
        // True only while the list is scrolled to the top; see isActive.
        return isActive();
    }

    @Override
    protected boolean isSecondaryListTab() {
        return true;
    }

    /**
     * 显示title的下拉框
     * 
     * @param holder 下拉框的BEAN
     */
    @Override
    protected void applyTitleBean(TitleBeanHolder holder) {
        // Only a title that has a content view replaces the current one. For a null title or one
        // without content, the container is hidden and titleController and titleInfo stay
        // unchanged.
        if (tabContainer != null) {
            BaseTitleTab tab = TitleRegister.createTitle(getActivity(), holder);
            if (tab != null) {
                tab.setCallback(this);
                // 有头时需要占位
                if (tab.hasContentView()) {
                    tab.onResume();
                    // 删除旧的显示控件
                    if (titleController != null && titleController.hasContentView()) {
                        // The old controller's view is removed and it is told it is hidden before
                        // everything in the container is cleared.
                        tabContainer.removeView(titleController.getContentView());
                        titleController.onHide();
                    }
                    titleInfo = holder;
                    titleController = tab;
                    // 设置新的显示控件
                    tabContainer.removeAllViews();
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The new view is added between onResume and onPause on the controller.
                    tabContainer.addView(titleController.getContentView(), p);
                    setViewVisibility(tabContainer, View.VISIBLE);
                    titleController.onPause();
                    return;
                }
            }
            // 无title 或者无title 头的隐藏容器
            setViewVisibility(tabContainer, View.GONE);
        }
    }

    @Override
    public void onColumnReselected() {
        // A reselect cancels the refresh only when the list is scrolled away from the top; at the
        // top it just logs.
        if (isActive()) {
            if (AppLogger2.isEnabled()) {
                AppLogger2.logVerbose(TAG, "onColumnReselected: is already OnTop and return ");
            }
        } else {
            cancelRefresh();
        }

    }

    @Override
    public boolean isActive() {
        // canScrollVertically with -1 is false when the list cannot scroll up, meaning it is at
        // the top; without a list this returns false.
        return null == listView ? false : !ViewCompat.canScrollVertically(listView, -1);
    }

    @Override
    protected boolean isHomeTab() {
        return false;
    }

    @Override
    protected boolean isSecondaryMultiTab() {
        return false;
    }

    @Override
    protected boolean shouldShowSubTabs() {
        return false;
    }

    @Override
    protected int getTabCount() {
        return 0;
    }

    /**
     * 初始化TitleView
     */
    @Override
    protected void initTitleView() {
        // Reuses an existing titleTab, for example one created in loadFromCachedResponse, instead
        // of rebuilding it from titleHolder.
        tabContainer = (LinearLayout)rootView.findViewById(Ids.title_container);
        if (tabContainer != null) {
            if (titleController != null && titleController.hasContentView()) {
                titleController.onResume();
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tabContainer.addView(titleController.getContentView(), p);
                titleController.onPause();
            } else {
                // With no reusable controller, the title is built from the stored titleInfo.
                applyTitleInfo(titleInfo);
            }
        }
    }

    /**
     * 设置title
     * 
     * @param holder title的bean
     */
    @Override
    protected void applyTitleInfo(TitleBeanHolder holder) {
        if (tabContainer == null) {
            return;
        }
        // hasSpinner keeps the container visible even when the new holder is null, for example
        // after a response without spinners follows one that had them.
        if (holder != null || hasSpinner) {
            setViewVisibility(tabContainer, View.VISIBLE);
            if (titleController != null) {
                titleInfo = holder;
                // A holder with the same title type as the current controller only updates the
                // bean in place instead of recreating the view; titleInfo has already been
                // replaced at this point.
                if (holder != null && holder.getTitleType().equals(titleController.getTabName())) {
                    titleController.updateTitleBean(titleInfo.getTitleBean());
                    return;
                }
            }
            applyTitleBean(holder);
        } else {
            setViewVisibility(tabContainer, View.GONE);
        }
    }

    /**
     * 隐藏列表页面
     */
    @Override
    protected void hideContainers() {
        setViewVisibility(listView, View.GONE);
        setViewVisibility(loadingContainer, View.GONE);
    }

    @Override
    protected void loadFromCachedResponse() {
        // Only a TabCardDataProvider holds the saved request and response, so any other provider
        // leaves the title and cacheId untouched.
        if (cardDataProvider instanceof TabCardDataProvider) {
            RequestBean requestBean = ((TabCardDataProvider)cardDataProvider).getRequest();
            if (requestBean != null) {
                // The cache id is kept so that clearTabs can later remove this page's cached data.
                cacheId = requestBean.getCacheID();
            }
            BaseDetailResponse<?> detailResponse = ((TabCardDataProvider)cardDataProvider).getDetailResponse();
            if (detailResponse != null) {
                titleInfo = createTitleInfo(detailResponse);
                // A controller is created only when none exists and the response wants a visible
                // spinner title; it is attached to the container later by initTitleView.
                if (titleController == null && titleInfo != null && needShowTitle) {
                    titleController = TitleRegister.createTitle(getActivity(), titleInfo);
                    if (titleController != null) {
                        titleController.setCallback(this);
                    }
                }
            }
        }
    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    protected void onRefreshStart() {
    }

    @Override
    protected void updateTitleFromResponse(BaseDetailResponse response) {
        if (response == null) {
            return;
        }
        // 判断响应包是否为过期响应包
        if (isPageNumValid(response.getPageNum())) {
            // 设置标题栏
            setTitleFromResponse(response);
        }
    }

    /**
     * 展示列表页面
     * 
     * @param requestBean 列表请求BEAN
     * @param response 列表响应包
     * @param needAnim 是否需要滚动动画
     */
    @Override
    protected void handleListResponse(BaseDetailRequest requestBean, DetailResponse response,
            boolean needAnim) {
        // The list is shown and the paging state reset before the response is parsed into the
        // provider, so the cards are added to a visible, cleared list.
        setContentVisibility(true);
        resetForPage(requestBean);
        cardDataProvider.setPageTag(uri);
        dataProviderCreator.parseResponse(cardDataProvider, requestBean, response, true);

        // The list scrolls to the top only when animation is requested and the paging state points
        // at page 1.
        if (needAnim && nextPageNum == 1) {
            // 首页时滚动到列表顶部
            listView.scrollToTop();
        }

        // Only page 1 is kept in the provider, because loadFromCachedResponse rebuilds the title
        // from it.
        if (cardDataProvider instanceof TabCardDataProvider && requestBean.getReqPageNum_() == 1) {
            TabCardDataProvider tProvider = (TabCardDataProvider)cardDataProvider;
            tProvider.setPageTag(uri);
            tProvider.setDetailResponse(response);
            tProvider.setRequest(requestBean);
        }
    }

    /**
     * 显示/隐藏列表页面
     * 
     * @param value 显示/隐藏，true:显示
     */
    @Override
    protected void setContentVisibility(boolean value) {
        // The list and the loading container are always shown opposite to each other.
        setViewVisibility(listView, value ? View.VISIBLE : View.GONE);
        setViewVisibility(loadingContainer, value ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void clearTabs() {
        setViewVisibility(listView, View.GONE);
        setViewVisibility(loadingContainer, View.GONE);
        if (networkRemindBar != null) {
            networkRemindBar.hideBar();
        }
        // 清除列表缓存
        ServerTask.removeCache(cacheId);
    }

    @Override
    protected void onRefreshTabPage() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // hasSpinner is restored before super.onCreate, so it is already set during the base
        // class's work in that call.
        if (savedInstanceState != null) {
            SafeBundle safeBundle = new SafeBundle(savedInstanceState);
            hasSpinner = safeBundle.getBoolean(KEY_HAS_SPINNER);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentLayout() {
        initListView(rootView);
        // Pushes the parent host's hint values into the list view once it exists.
        syncTabListState();
        updateSearchBarListener();
    }

    @Override
    public void onSpinnerItemsChanged(Map<String, SpinnerItem> spinnerItemMap) {
        if (spinnerItemMap == null) {
            // An empty map passes this check; missing keys then give null items, and a null left
            // item means no sort is sent.
            AppLogger2.logInfo(TAG, "onSpinnerItemsChanged error: spinnerItemMap is null or empty");
            return;
        }
        // The right spinner item goes into the inherited spinnerItem field, and the left one is
        // kept here for newDetailRequest.
        this.spinnerItem = spinnerItemMap.get("key_right_spinner");
        this.leftSpinnerItem = spinnerItemMap.get("key_left_spinner");
        notifyDataChanged();
    }

    @Override
    protected int getLayoutId() {
        // A ScriptHost parent gets the sub-tab layout, whose list view syncTabListState casts to
        // SwitchTabListView.
        if (getParentFragment() instanceof ScriptHost) {
            return Layouts.sub_tab_list_fragment;
        }
        return Layouts.list_fragment;
    }

    @Override
    protected void initTabViews(ViewGroup contentView, LayoutInflater inflater) {
        // 初始化标题栏
        initTitleView();
        // 初始化信息流的Header布局
        initNoDataLayout(contentView);
        // 初始化信息流的ToolBar布局
        initLoadingContainer(contentView);
        // 初始化ContainView
        initListView(contentView);
        initContentLayout();
    }

    @Override
    protected void refreshByResponse(BaseDetailResponse response) {
        // Unlike updateTitleFromResponse, this builds and applies the title at once, but also only
        // for a page number that passes isPageNumValid.
        if (response != null && isPageNumValid(response.getPageNum())) {
            TitleBeanHolder holder = createTitleInfo(response);
            applyTitleInfo(holder);
        }
    }

    private void syncTabListState() {
        // With a ScriptHost parent the list must be a SwitchTabListView, or the cast below throws
        // ClassCastException.
        Fragment fragment = getParentFragment();
        if (fragment instanceof ScriptHost) {
            ScriptHost host = (ScriptHost)fragment;
            boolean hintVisible = host.isEnabled();
            boolean hintBlack = host.isReady2();
            String iconUri = host.getVersion();
            String hintText = host.getName();
            if (listView != null) {
                ((SwitchTabListView)listView).setTabHints(hintVisible, hintBlack, hintText, iconUri);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        SafeBundle safeBundle = new SafeBundle(bundle);
        // Written under the same key that onCreate reads back.
        safeBundle.putBoolean(KEY_HAS_SPINNER, hasSpinner);
    }

    @Override
    protected void initPageRefresh() {
        // When the data is ready but holds no cards and no more pages, the loading container is
        // shown and the list footer is turned off; the start time is still recorded.
        if (isDataReady()) {
            if (cardDataProvider.getTotalCardCount() == 0 && !cardDataProvider.hasMoreData()) {
                setViewVisibility(loadingContainer, View.VISIBLE);
                if (listView != null) {
                    listView.setNeedFootView(false);
                }
            }
            startTime = System.currentTimeMillis();
        } else {
            showLoading(layoutInflater);
            // If the previous load failed, loading starts again at once through onLoadMore after
            // the spinner is shown.
            if (loadFailed) {
                onLoadMore();
            }
        }
    }

    @Override
    protected void applyTabResponse(BaseDetailRequest request, DetailResponse<?> response) {
        pageTitle = response.getName_();
        returnTabId = response.getReturnTabId_();
        // statKey is only replaced by a non-empty value, so an empty one keeps the previous key.
        if (!TextUtils.isEmpty(response.getStatKey_())) {
            statKey = response.getStatKey_();
        }
        setContentVisibility(true);
        addDefaultPageData(request, response);
        // The title is set from the response before handleInitialResponse processes the list data.
        updateTitleFromResponse(response);
        handleInitialResponse(request, response);
    }

    @Override
    public void onColumnSelected(int depth){
        super.onColumnSelected(depth);
        // Tab hints are re-read from the parent each time the column is selected.
        syncTabListState();
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
        Fragment fragment = getParentFragment();
        if (fragment instanceof ScriptHost) {
            ScriptHost host = (ScriptHost)fragment;
            // Tells the parent host that a load has finished.
            host.reset2();
        }
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        Fragment fragment = getParentFragment();
        if (fragment instanceof ScriptHost) {
            ScriptHost host = (ScriptHost)fragment;
            // After a refresh, the host is released and the list returns to its first item; both
            // happen only under a ScriptHost parent.
            host.release();
            if (listView != null) {
                listView.scrollToPosition(0);
            }
        }
    }

    @Override
    protected DetailRequest newDetailRequest(String uri,
            String url, int pageNum) {
        DetailRequest request = super.newDetailRequest(uri, url, pageNum);
        String sortJson = getLeftSpinnerJson();
        // The sort spinner's JSON is added to the request only when it is non-empty, so the
        // request is otherwise left as the base class built it.
        if (!TextUtils.isEmpty(sortJson)) {
            request.sortSpinner_ = sortJson;
        }
        return request;
    }
}
