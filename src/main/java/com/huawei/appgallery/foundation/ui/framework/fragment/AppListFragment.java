/*
 * Shows a paged list of cards fetched from a server: it builds page requests, loads each response
 * into a card data provider, and keeps the title bar, tabs, footer, video autoplay and no-data or
 * error views in step with the result. Requests are built in prepareRequestParams and answered in
 * dispatchCompleted. There, home-page preload answers are parked in preLoadCache by request id,
 * and all other answers go through handleTaskResult to handleResponseSuccess or handleError.
 * nextPageNum is the shared page cursor: page 1 clears the provider, later pages append, and each
 * kept page moves the cursor past itself. onCreate must set up the provider, cursor and preload
 * cache before the base class runs, and the receivers registered in onViewReady are released in
 * onReleaseView.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.device.MultiWindowUtils;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSSelector;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.TabCardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.NodeConfig;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.TaskFragmentTracker;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.BaseListFragment;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.ShareBaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerBaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleBeanHolder;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.widget.NetworkRemindBar;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.HeaderViewAdapter;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appmarket.hiappbase.Drawables;
import com.huawei.appmarket.hiappbase.Menus;
import com.huawei.appmarket.hiappbase.Strings;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.video.VideoNetChangedEvent;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.TabViewHelper;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.ShareHelper;
import com.tortetia.litegames.TipPopup;
import com.tortetia.litegames.SessionService;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.EmptyMarker;
import com.tortetia.litegames.DefaultSettings;
import com.tortetia.litegames.TitleRegister;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ReceiverNames;
import com.tortetia.litegames.DistCardController;
import com.tortetia.litegames.TabLoadState;
import com.tortetia.litegames.AppIdFilter;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.StartupDataSession;
import com.tortetia.litegames.HiSpaceConfig;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.BaseCardAdapter;
import com.tortetia.litegames.CardEventHandler;
import com.tortetia.litegames.StatisticsReporter;
import com.tortetia.litegames.TabDataCache;
import com.tortetia.litegames.CardActionDispatcher;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appgallery.foundation.ui.framework.widget.ExposureStateObservable;
import com.tortetia.litegames.ExposureManager2;
import com.huawei.appgallery.foundation.ui.framework.fragment.listener.IAppListFragmentListener;
import com.tortetia.litegames.SearchReporter;
import com.tortetia.litegames.TimeCostLogger;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.CardActionConstants;
import com.tortetia.litegames.ServiceStubWrapper;
import com.tortetia.litegames.StatusBarStyler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.tortetia.litegames.ServerAgent3;

/**
 * Generic over the protocol type; the code casts getProtocol() to AppListFragmentProtocol to read
 * the request's aId, single-fragment flag and no-data text.
 */
public class AppListFragment<T extends AppListFragmentProtocol> extends BaseListFragment<T> implements IAppListFragmentListener {

    private static final String TAG = "AppListFragment";

    /**
     * Page 1 is the only page isPageNumValid accepts, so it marks a full reload: the provider is
     * cleared, tabs and page cache are refreshed, and the list scrolls to the top.
     */
    private static final int FIRST_PAGE_NUM = 1;
    /**
     * Page that preLoadSecondPage fetches ahead as soon as page 1 has been requested.
     */
    private static final int SEC_PAGE_NUM = 2;
    /**
     * onResume compares the time since startTime against this two-second threshold before it
     * retries.
     */
    private static final long SEC_2_MILLIS = 2000L;
    /**
     * Cap on consecutive automatic next-page requests made when a page comes back without layout
     * data; autoLoadTimes counts them and a kept page resets the count.
     */
    private static final int MAX_AUTO_LOAD_TIMES = 3;

    /**
     * Created by registerReceivers and removed from both the activity and the local broadcast
     * manager in unregisterReceivers.
     */
    private BroadcastReceiver actionReceiver = null;

    /**
     * Result handed over before the view exists, either by setCachedResponse or from the tab
     * cache; initProtocolData applies it instead of waiting for a network answer.
     */
    protected TaskFragment.ResultPair cachedTabResult;

    /**
     * True while this column is selected or the protocol marks the page as a single fragment;
     * initProtocolData reads the protocol flag only while this is still false.
     */
    private boolean tabDataReady = false;

    /**
     * Last state from onScrollStateChanged2, passed on to the video player on each item-range
     * change.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    private VideoNetChangedEvent videoNetChangedEvent;

    /**
     * Activity set in onAttach when it implements EmptyMarker; together with featureEnabled, its
     * presence decides whether the uri is put into DefaultSettings and later removed.
     */
    private EmptyMarker pageListener;

    /**
     * Read once per view in onCreateView; onDestroyView checks the same value, so the uri entry is
     * removed only if it was put.
     */
    private boolean featureEnabled = true;

    /**
     * Cursor for the next page to request. onCreate, onRetry, refresh and resetForPage set it back
     * to 1, onAfterUpdateProvider moves it forward, preLoadSecondPage sets it to 2, and a reused
     * live provider restores it as MaxPage + 1.
     */
    protected int nextPageNum = 1;
    /**
     * Set in onCreateView so the card style is applied once data exists: in onStart if data is
     * already ready, otherwise after the next successful response.
     */
    private boolean pendingTabStyle = false;
    /**
     * Checked first in prepareRequestParams; when false no request is built at all.
     */
    private boolean serverRequestEnabled = true;
    /**
     * Set when a response that is not an update-cache refresh fails; cleared by a non-cache
     * success, refresh or onCreate. initPageRefresh uses it to load again at once when a new view
     * is built.
     */
    protected boolean loadFailed = false;
    /**
     * Holds two meanings in turn: the start time of a first-page request on the first tab, then,
     * once the response arrives, the elapsed time that was reported. A start at 1000 ms and a
     * response at 1750 ms leaves 750.
     */
    private long requestStartTime = 0;
    /**
     * Number of automatic loads since the last kept page; compared with MAX_AUTO_LOAD_TIMES by
     * canAutoLoad.
     */
    protected int autoLoadTimes;

    /**
     * Set to true by the broadcast receiver, and the observer bound to the view lifecycle then
     * refreshes the adapter. The value is never set back to false, so an observer added for a
     * later view also receives true as soon as it becomes active.
     */
    private MutableLiveData<Boolean> reloadSignal = new MutableLiveData<>(false);
    /**
     * When true, a failed load shows the blank no-data page instead of the error tip.
     */
    protected final MutableLiveData<Boolean> emptyOnError = new MutableLiveData<>(false);
    /**
     * Tracks home-page preloads by request id: preLoadData stores an empty entry for the id as it
     * sends, and onHandlePreLoadRes replaces it with the result pair. A current tag marks the id
     * that a page request is waiting on.
     */
    private TaskFragmentTracker preLoadCache;
    /**
     * Bound to the main looper so stored preload answers are handled on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Applies a successful response. It returns true only when the list was updated and shown, and
     * false when the tab set changed, a single-tab page came back empty, or onAfterUpdateProvider
     * asked for another page.
     */
    private boolean handleResponseSuccess(BaseDetailRequest request, DetailResponse<?> responseBean) {
        AppLogger2.logVerbose(TAG, "onResponseSucc, reqId = " + request.getRequestId());
        dismissLoading(0);
        // Timing is reported only for a page-1 answer that is not from cache on the first tab,
        // which is the case where prepareRequestParams2 stored the start time.
        if (responseBean.getResponseType() != ResponseBean.ResponseSource.FROM_CACHE && isCacheEnabled()
                && request.getReqPageNum_() == 1) {
            // Turns the stored start time into the elapsed time: started at 1000 and answered at
            // 1750 gives 750.
            requestStartTime = System.currentTimeMillis() - requestStartTime;
            StatisticsReporter.reportTimeError(String.valueOf(requestStartTime));
            TabLoadState.getInstance().setFirstTabHasLoaded(true);
        }
        pageTitle = responseBean.getName_();
        categoryName = responseBean.getCategoryName_();
        returnTabId = responseBean.getReturnTabId_();
        // An empty stat key keeps the current value.
        if (!TextUtils.isEmpty(responseBean.getStatKey_())) {
            statKey = responseBean.getStatKey_();
        }
        // If the tabs in the response differ from the ones shown, nothing is applied and false is
        // returned.
        if (isSameTabs(parseTabList(responseBean))) {
            updateTabInfo(responseBean);
            // Tells the provider whether this data came from cache and whether it is the first
            // page before the response is parsed into it.
            cardDataProvider.updateFromCache(
                    responseBean.getResponseType() == ResponseBean.ResponseSource.FROM_CACHE,
                    request.getReqPageNum_() == FIRST_PAGE_NUM);
            if (listView != null) {
                // Switching the loading view is turned off for update-cache answers, which refresh
                // data already on screen.
                listView.setEnableChangeLoadingView(
                        responseBean.getResponseType() != ResponseBean.ResponseSource.UPDATE_CACHE);
            }
            handleListResponse(request, responseBean, listView != null);

            updatePageCache(request, responseBean);

            setDataReady(true);
            dismissNetworkRemind();

            // Only non-cache answers clear loadFailed and can lead to the no-data view; cache
            // answers skip the empty check.
            if (responseBean.getResponseType() != ResponseBean.ResponseSource.FROM_CACHE) {
                loadFailed = false;
                // A single-tab page counts as empty only when it has no cards and no more pages,
                // e.g. 0 cards with hasMoreData false; 0 cards with more pages to come is still
                // shown.
                boolean abnormalScene = isSingleTabAll() && cardDataProvider.getTotalCardCount() == 0
                        && !cardDataProvider.hasMoreData();
                if (abnormalScene) {
                    setContentVisibility(false);
                    AppLogger2.logVerbose(TAG, "show noDataView, uri = " + uri);
                    return false;
                }
            }
            // The host is told after the provider is filled, so it receives the new cards and
            // style sheet for this fragment id.
            if (host != null) {
                host.onTabDataReady(fragmentId, cardDataProvider);
                host.onStyleSheetChanged(fragmentId, cardDataProvider.cssStyleSheet, uri);
            }
            // False means another page was requested because this one had no layout; the rest
            // waits for that answer, and autoLoadTimes is not reset.
            if (!onAfterUpdateProvider(request, responseBean)) {
                return false;
            }
            // Reset only after a page that is kept, so the cap counts consecutive empty pages.
            autoLoadTimes = 0;

            // Takes over the style flag from onCreateView when onStart ran before data was ready.
            if (pendingTabStyle) {
                applyTabStyle();
                pendingTabStyle = false;
            }
            VideoPlayerManager.getInstance().autoPlay(listView);
            if (responseBean.getResponseType() == ResponseBean.ResponseSource.FROM_CACHE) {
                AppLogger2.logInfo(TAG, "performance automation log, tab cache ready show. tabName = " + tableName);
            } else {
                AppLogger2.logInfo(TAG, "performance automation log, tab network ready show. tabName = " + tableName);
            }
            return true;
        } else {
            AppLogger2.logVerbose(TAG, "onResponseSucc not need handleResponse, uri: " + uri);
        }
        return false;
    }

    /**
     * Reuses the passed request as a preload for the given page. It gets a new id, the id is
     * entered in preLoadCache with no result, and the answer comes back through dispatchCompleted,
     * which sends it to onHandlePreLoadRes because of its preload flag.
     */
    private void preLoadData(BaseDetailRequest request, int nextPageNum) {
        request.setPreLoad(true);
        request.setReqPageNum_(nextPageNum);
        request.setRequestId(request.createRequestId());
        preLoadCache.putFragment(request.getRequestId(), null);
        // serverTask is replaced by the preload task.
        serverTask = ServerAgent3.getInstance().invokeServer4(request,
                new TaskFragment.ServerCallBackImpl(this));
        AppLogger2.logVerbose(TAG, "preLoadData, preLoad reqId = " + request.getRequestId());
    }

    /**
     * Called from the broadcast receiver; ReloadObserver sees the change only while the view
     * lifecycle is active.
     */
    private void notifyReload() {
        reloadSignal.setValue(true);
    }

    /**
     * Needs an attached activity; without one no listener is made, and unregisterReceivers skips
     * it.
     */
    private void registerVideoNetListener() {
        if (getActivity() != null) {
            videoNetChangedEvent = new VideoNetChangedEvent(getActivity());
            videoNetChangedEvent.register();
        }
    }

    /**
     * Only mode 1 turns on intercepting scrolls at the top; other values leave the list unchanged.
     * onCreateView passes the page style here.
     */
    private void applyTopScrollIntercept(int mode) {
        if (mode == 1) {
            if (listView != null) {
                listView.setInterceptScrollOnTop(true);
            }
        }
    }

    /**
     * Finds the tab whose id matches the broadcast parameter. When the pager is not already on
     * that tab, the sub-tab bar is synced and the tab selected. Nothing happens without a tab
     * list, pager or sub-tab bar.
     */
    private void selectSubTab(String actionParam) {
        if (tabList == null) {
            return;
        }
        for (int i = 0; i < tabList.size(); i++) {
            if (actionParam.equals(tabList.get(i).getTabId())) {
                if (viewPager != null && viewPager.getCurrentItem() != i && subTabBar != null) {
                    syncSubTabSelection();
                    subTabWidget.setSubTabSelected(i);
                }
            }
        }
    }

    private void dismissNetworkRemind() {
        if (networkRemindBar != null) {
            networkRemindBar.hideBar();
        }
    }

    private void reportCardExposure(BaseCardBean cardBean) {
        // Starts from the configured code and uses the service type of the list's activity instead
        // whenever a list view exists.
        int appPos = HiSpaceConfig.getCode();
        if (listView != null) {
            appPos = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(listView.getContext()));
        }
        ExposureManager2.getInstance()
                .addClickExposure(appPos, cardBean);
    }

    /**
     * Takes over only a type-0 click on a BaseCardBean marked as an H5 fast app, and returns true
     * so that onLoadResult stops. All other clicks return false and follow the normal path.
     */
    private boolean handleH5FastApp(Context mContext, int clickType, CardBean cardBean) {
        if (clickType != 0 || !(cardBean instanceof BaseCardBean)) {
            return false;
        }

        BaseCardBean baseCardBean = (BaseCardBean) cardBean;
        if (!baseCardBean.isH5FastApp()) {
            return false;
        }

        // h5 app点击直接显示 MiniDetail 对话框
        showMiniDetail(mContext, baseCardBean);

        // Click and exposure are both reported here because onLoadResult returns right after this
        // path.
        CardReportClickHelper.onCardClicked(mContext, new CardReportData.Builder(baseCardBean).build());
        reportCardExposure(baseCardBean);

        return true;
    }

    /**
     * 获取协议请求中的aId
     */
    private String getAppId() {
        // Null when there is no protocol or request; the value is put into each detail request as
        // aId.
        String aId = null;
        AppListFragmentProtocol protocol = (AppListFragmentProtocol) getProtocol();
        if (protocol != null && protocol.getRequest() != null) {
            aId = protocol.getRequest().getAId();
        }
        return aId;
    }

    /**
     * 根据列表滚动位置更新标题栏
     */
    private void updateTitleScroll(int mCurrentTop) {
        // The argument is the first visible position. At position 0 the helper gets the first
        // child's scroll offset and height, e.g. top -120 and height 400 give onTitleScroll(120,
        // 400); past the first item it gets (1, -1). Only style 1 with a title helper is handled.
        if (tabViewHelper != null && style == 1) {
            View view = listView.getChildAt(0);
            if (view == null) {
                return;
            }
            if (mCurrentTop == 0) {
                tabViewHelper.onTitleScroll(-view.getTop(), view.getHeight());
            } else {
                tabViewHelper.onTitleScroll(1, -1);
            }
        }
    }

    /**
     * Adds the window's top offset as top padding once. An unsupported status-bar style, an
     * existing top padding or an offset of zero or less leave the view as it is. Start, end and
     * bottom padding are kept.
     */
    private void applyStatusBarPadding() {
        if (!StatusBarStyler.isStatusBarStyleSupported()) {
            return;
        }
        if (rootView == null) {
            return;
        }
        if (rootView.getPaddingTop() != 0) {
            return;
        }
        int statusBarTransparentHeight = MultiWindowUtils.getWindowTopOffset(getActivity());
        if (statusBarTransparentHeight <= 0) {
            return;
        }

        rootView.setPaddingRelative(rootView.getPaddingStart(), statusBarTransparentHeight, rootView.getPaddingEnd(),
                rootView.getPaddingBottom());
    }

    private boolean isCacheEnabled() {
        // True when the startup session reports this uri as its first tab; this gates the
        // first-page timing report.
        return StartupDataSession.getInstance().isFirstTab(uri);
    }

    /**
     * Sends a later page. It uses a stored preload answer when one exists and preloading is still
     * allowed; otherwise it sends the request to the server.
     */
    private void loadPageData(final BaseDetailRequest request, String reqId) {
        // Clears any waiting tag before deciding, so a resumed request is not treated as waiting
        // again.
        preLoadCache.setCurrentTag(null);
        if (canPreLoad() && preLoadCache.hasFragment(reqId)) {
            TaskFragment.ResultPair resultPair = preLoadCache.removeFragment(reqId);
            // Using a stored page starts a preload of the page after it at once, so one page stays
            // ahead while the user scrolls. preLoadData rewrites this request object; the stored
            // result pair keeps its own request.
            preLoadData(request, request.getReqPageNum_() + 1);
            AppLogger2.logVerbose(TAG, "loadPageData, postDelayed CachedResRunnable reqId = " + reqId);
            // The stored answer is handled on a later main-thread pass, 5 ms on, through the same
            // handleTaskResult path as a network answer.
            mainHandler.postDelayed(new CachedResponseRunnable(this, resultPair), 5L);
        } else {
            serverTask = ServerAgent3.getInstance().invokeServer4(request,
                    new TaskFragment.ServerCallBackImpl(this));
        }
    }

    private boolean canPreLoad() {
        // Preloading needs a home-page level, no sub tabs, more pages in the provider and an
        // active network.
        return isHomePage() && !shouldShowSubTabs() && cardDataProvider.hasMoreData() && NetworkUtil.hasActiveNetwork(getContext());
    }

    private boolean canAutoLoad() {
        // Allows at most three automatic loads in a row: counts 0, 1 and 2 pass, 3 stops.
        return autoLoadTimes < MAX_AUTO_LOAD_TIMES;
    }

    /**
     * 处理首页预加载的结果
     */
    private void onHandlePreLoadRes(BaseDetailRequest mRequest, BaseDetailResponse mResponse) {
        // Clears the preload flag and stores the answer under its id, whether or not it succeeded,
        // so a later page request finds it.
        String reqId = mRequest.getRequestId();
        mRequest.setPreLoad(false);
        preLoadCache.putFragment(reqId, new TaskFragment.ResultPair(mRequest, mResponse));
        AppLogger2.logVerbose(TAG, "onHandlePreLoadRes, cache preLoad data reqId = " + reqId );
        if (isResponseOk(mResponse.getResponseCode(), mResponse.getRtnCode_())) {
            // If a page request is already waiting on this id, a fresh request for the same page
            // is built and sent through loadPageData, which now finds the stored answer.
            if (preLoadCache.isCurrentTag(reqId)) {
                AppLogger2.logVerbose(TAG, "onHandlePreLoadRes, load waitting pagedata reqId = " + reqId );
                // 预加载完成时，正好发起滚动加载，取出之前的请求重新请求
                DetailRequest newRequest = newDetailRequest(uri, traceId,
                        mRequest.getReqPageNum_());
                newRequest.setPreLoad(false);
                newRequest.setaId_(getAppId());
                loadPageData(newRequest, reqId);
            }
        } else {
            AppLogger2.logVerbose(TAG, "onHandlePreLoadRes, preLoad failed = " + reqId );
        }
    }

    private void updateTitleBar() {
        // Style 1 only; it uses the title from the last applied response.
        if (style == 1) {
            getActivity().setTitle(pageTitle);
        }
    }

    @Override
    protected void onReleaseView() {
        // Receivers go with the view, so a released view gets no broadcasts.
        super.onReleaseView();
        unregisterReceivers();
    }

    /**
     * Undoes registerReceivers; runs as the view is released.
     */
    protected void unregisterReceivers() {
        // The same receiver was registered with both the activity and the local broadcast manager,
        // so it is removed from both.
        ActivityUtil.unregisterReceiverSafely(getActivity(), actionReceiver);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
                .unregisterReceiver(actionReceiver);
        if (videoNetChangedEvent != null) {
            videoNetChangedEvent.unregister();
        }
    }

    protected void stopPullRefresh(TaskFragment.ResultPair resultPair) {
        // Ends the pull-refresh state set in prepareRequestParams2; handleTaskResult calls this
        // first for every answer that is not a preload, success or failure.
        if (listView != null) {
            listView.setmPullRefreshing(false);
        }
    }

    protected void applyCachePolicy(DetailRequest detailRequest) {
        // Applies only when network caching is supported, and only to page 1. An uri marked in
        // TabDataCache reads cache first and triggers a second-page preload; otherwise the request
        // type is REQUEST_CACHE.
        if (supportNetworkCache) {
            if (!isPageNumValid(detailRequest.getReqPageNum_())) {
                return;
            }

            if (TabDataCache.containsKey(uri)) {
                detailRequest.setRequestType(RequestBean.RequestType.REQUEST_CACHE_FIRST);
                // The mark is removed, so only the first request after it reads cache first; later
                // ones get REQUEST_CACHE.
                TabDataCache.removeKey(uri);
                AppLogger2.logVerbose(TAG, "setRequestType REQUEST_CACHE_FIRST, uri = " + uri);

                preLoadSecondPage();
            } else {
                detailRequest.setRequestType(RequestBean.RequestType.REQUEST_CACHE);
                AppLogger2.logVerbose(TAG, "setRequestType REQUEST_CACHE, uri = " + uri);
            }

        }
    }

    @Override
    public List<CardBean> loadCards(String query, String key) {
        // Only a TabCardDataProvider can answer; any other provider gives null.
        if (cardDataProvider instanceof TabCardDataProvider) {
            return ((TabCardDataProvider) cardDataProvider).getAdjacentCards(query, key);
        }
        return null;
    }

    protected void preLoadSecondPage(){
        // The cursor moves to 2 before sending, so the next page request asks for page 2 and can
        // pick up the preloaded answer.
        if(canPreLoad()){
            nextPageNum = SEC_PAGE_NUM;
            DetailRequest req = newDetailRequest(uri, traceId,nextPageNum);
            req.setaId_(getAppId());
            preLoadData(req, nextPageNum);
        } else {
            AppLogger2.logVerbose(TAG, "preLoadSecondPage, not meet preload conditions: " + uri);
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        AppLogger2.logVerbose(TAG, "onLoadingMore, uri = " + uri);
        execute();
    }

    protected void prepareRequestParams2(TaskFragment trf, List<BaseRequestBean> request) {
        // Turned on before any early return, and turned off again by stopPullRefresh when the
        // answer is handled.
        if (listView != null) {
            listView.setmPullRefreshing(true);
        }
        // Builds the request for the current cursor with a fresh id.
        final DetailRequest detailRequest = newDetailRequest(uri,
                traceId, nextPageNum);
        detailRequest.setaId_(getAppId());
        detailRequest.setRequestId(detailRequest.createRequestId());
        String reqId = detailRequest.getRequestId();
        // If a preload for this page was sent but is not answered yet, nothing is sent; the id is
        // tagged so onHandlePreLoadRes resumes it when the answer arrives.
        if (preLoadCache.isPending(reqId)) {
            preLoadCache.setCurrentTag(reqId);
            AppLogger2.logVerbose(TAG, "prepareRequestParams, preLoadCache cachedNull reqId = " + reqId);
            return;
        }
        // Later pages go through loadPageData, which can use a stored preload answer; page 1
        // always goes to the server.
        if (nextPageNum > FIRST_PAGE_NUM) {
            loadPageData(detailRequest, reqId);
        } else {
            if (isCacheEnabled()) {
                // Start time for the first-tab timing that handleResponseSuccess turns into an
                // elapsed time.
                requestStartTime = System.currentTimeMillis();
            }
            cacheId = detailRequest.getCacheID();
            detailRequest.setCacheID(cacheId);
            detailRequest.setSpinner_(getSpinnerInfo());
            detailRequest.setDataFilterSwitch_(FilterDataLayout.getCacheFilterString());
            // Sets whether page 1 reads from cache first, before the request is sent.
            applyCachePolicy(detailRequest);
            serverTask = ServerAgent3.getInstance().invokeServer4(detailRequest,
                    new TaskFragment.ServerCallBackImpl(this));
            // After page 1 is sent, page 2 is preloaded when canPreLoad allows it.
            preLoadSecondPage();
        }
    }

    @Override
    protected boolean hasMultipleTabs() {
        // True with at least one tab; onCreate then marks data ready without waiting for a
        // response.
        return getTabCount() >= 1;
    }

    /**
     * Empty hook; the reload observer and the broadcast receiver call it after a reload.
     */
    protected void onDataReady(){}

    public void onSearch() {
        // The stat value is the uri only on a home-page level page.
        String statValue = null;
        if ("homepage".equals(pageLevel)) {
            statValue = uri;
        }
        // Without a search schema or recommend uri, search opens with nulls and no click report;
        // with either one, the click is reported and both are passed on.
        if (TextUtils.isEmpty(searchSchema) && TextUtils.isEmpty(searchRecommendUri)) {
            ServiceStubWrapper.getServiceStub()
                    .startSearch(getActivity(), traceId, null, null,
                            rootView);
        } else {
            SearchReporter
                    .reportSearchButtonClick(getActivity(), traceId, statValue, "0", null);
            ServiceStubWrapper.getServiceStub()
                    .startSearch(getActivity(), traceId, searchSchema, searchRecommendUri,
                            rootView);
        }
    }

    @Override
    public boolean dispatchCompleted(TaskFragment trf, TaskFragment.ResultPair resultPair) {
        // Marks this answer's time for the two-second check in onResume.
        startTime = System.currentTimeMillis();
        RequestBean request = resultPair.request;
        ResponseBean responseBean = resultPair.response;
        if ((request instanceof BaseDetailRequest) && (responseBean instanceof BaseDetailResponse)) {
            BaseDetailRequest cacheRequest = (BaseDetailRequest) request;
            BaseDetailResponse cacheResponseBean = (BaseDetailResponse) responseBean;
            if (cacheRequest.isPreLoad()) {
                onHandlePreLoadRes(cacheRequest, cacheResponseBean);
            } else {
                handleTaskResult(resultPair);
            }
        } else {
            AppLogger2.logError(TAG, "onCompleted, ClassCastException");
        }
        TimeCostLogger.logTimeCost("tab_end", pageTitle);
        return false;
    }

    protected void updateFootView() {
        // Style 1 only. It needs a footer, the provider's style sheet and a selector, and returns
        // quietly when any is missing.
        if (style != 1) {
            return;
        }
        boolean isFootNull = listView == null || listView
                .getFootView() == null;
        boolean isNull = cardDataProvider == null || cardDataProvider.cssStyleSheet == null;
        if (isFootNull || isNull) {
            return;
        }

        if (this.cssSelector == null) {
            return;
        }

        // The selector is copied before being matched against the root rule of the provider's
        // style sheet; with no matching rule the footer keeps its look.
        CSSSelector sel = new CSSSelector(this.cssSelector);
        CSSRule rule = sel.getRule(cardDataProvider.cssStyleSheet.getRootRule());
        if (rule != null) {
            CSSView.wrap(listView.getFootView(), rule).render();
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        registerReceivers();
    }

    /**
     * Registers the action receiver and the video network listener once the view is ready.
     */
    protected void registerReceivers() {
        registerVideoNetListener();
        // Each call creates a new receiver in the field. It is registered with the activity and,
        // with the same filter, with the local broadcast manager, so an action can arrive by
        // either route.
        actionReceiver = new ActionReceiver(this);
        IntentFilter localIntentFilter = new IntentFilter(ReceiverNames.getReceiverName());
        localIntentFilter.addAction(CardActionConstants.ACTION_CLOSE_CARD);
        localIntentFilter.addAction("cardlist_show_toast_action");
        localIntentFilter.addAction(CardActionConstants.ACTION_SELECT_TAB);
        localIntentFilter.addAction("com.huawei.appmarket.video.refresh.action");
        ActivityUtil.registerReceiverSafely(getActivity(), localIntentFilter, actionReceiver);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
                .registerReceiver(actionReceiver, localIntentFilter);
    }

    /**
     * Empty hook called in onCreateView after the page refresh setup and before the footer style.
     */
    protected void onInitHook() {
    }

    /**
     * A page that fills its cards locally turns this off; prepareRequestParams then adds no
     * request, so nothing is sent.
     */
    protected void setServerRequestEnabled(boolean enabled) {
        serverRequestEnabled = enabled;
    }

    @Override
    public void prepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> list) {
        if (!serverRequestEnabled) {
            return;
        }
        // Hook that runs before each request is built.
        beforePrepareRequest();
        prepareRequestParams2(taskFragment, list);
    }

    @Override
    protected void reportOperation(String detailId) {
        // Sends an operation report for the detail id with the activity's service type; no
        // callback is given, so the answer is not handled.
        OperReportRequest oprReq = OperReportRequest.newInstance(
                "1", detailId,
                AppFrameworkUtils.getServiceType(getActivity()));
        ServerAgent.invokeServer(oprReq, null);
    }

    protected void setPageListener(EmptyMarker pageListener) {
        this.pageListener = pageListener;
    }


    protected void updateNetworkRemind(NetworkRemindBar remindView, int errorCode) {
        // Nothing happens without a bar.
        if (remindView != null) {
            if (3 == errorCode) {
                remindView.onLoadingFailed(errorCode);
            } else {
                remindView.onLoadingFailed(errorCode);
            }
        }
    }

    @Override
    public void onRetry() {
        // A retry always starts over from page 1 with a reset footer.
        super.onRetry();
        AppLogger2.logVerbose(TAG, "applist\uff0conLoadingRetry, uri = " + uri);
        if (listView != null) {
            listView.resetFooter();
        }
        nextPageNum = FIRST_PAGE_NUM;
        execute();
    }

    protected void handleListResponse(BaseDetailRequest detailRequest, DetailResponse responseBean, boolean hasListView) {
        // Without sub tabs, the response is parsed into the provider.
        if (!shouldShowSubTabs()) {
            // 非多tab页面
            setContentVisibility(true);
            // On page 1 this clears the provider and moves the cursor back to 1; later pages
            // append.
            resetForPage(detailRequest);
            cardDataProvider.setPageTag(uri);
            dataProviderCreator.parseResponse(cardDataProvider, detailRequest,
                    responseBean, hasListView);
            // The list scrolls to the top only for page 1, when a list view exists and
            // shouldScrollTop allows it.
            if (hasListView && isPageNumValid(detailRequest.getReqPageNum_()) && shouldScrollTop()) {
                listView.scrollToTop();
                AppLogger2.logVerbose(TAG, "listView.setSelection(0), uri = " + uri);
            }
        } else {
            // 是多tab页面
            preLoadCache.reset();
            addDefaultPageData(detailRequest, responseBean);
        }

        // Page 1 only, so the tab provider keeps the page-1 response and request.
        if (cardDataProvider instanceof TabCardDataProvider && isPageNumValid(detailRequest.getReqPageNum_())) {
            final TabCardDataProvider tabProvider = (TabCardDataProvider) cardDataProvider;
            tabProvider.setPageTag(uri);
            tabProvider.setDetailResponse(responseBean);
            tabProvider.setRequest(detailRequest);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity doubles as the title helper and the page listener when it implements those
        // types.
        super.onAttach(activity);
        if (activity instanceof TabViewHelper) {
            setTabViewHelper(((TabViewHelper) activity));
        }

        if (activity instanceof EmptyMarker) {
            setPageListener((EmptyMarker) activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 重置状态
        nextPageNum = FIRST_PAGE_NUM;
        // Every new instance starts from page 1 with no failure.
        loadFailed = false;

        // Created before any call that can preload, since preLoadData writes into it.
        preLoadCache = new TaskFragmentTracker();
        // 从缓存还原CardDataProvider
        if (host != null) {
            // The host may hold a provider left from an earlier instance of this tab.
            cardDataProvider = host.getTabProvider(
                    fragmentId);
        }

        if (cardDataProvider == null) {
            cardDataProvider = createCardDataProvider(getActivity().getApplicationContext());
        } else {
            // A provider rebuilt from cache is emptied and reloaded from page 1; a live one keeps
            // its cards, and the cursor continues after its last page.
            if (cardDataProvider.fromCache) {
                cardDataProvider.clearChunks();
                cardDataProvider.reset();
            } else {
                if (!shouldShowSubTabs()) {
                    // MaxPage is the last page the provider holds: 3 makes the next request page
                    // 4. Only when it is 1 is page 2 preloaded.
                    int blockPageNum = cardDataProvider.getArguments().getInt("MaxPage");
                    if (isPageNumValid(blockPageNum)) {
                        preLoadSecondPage();
                    }
                    nextPageNum = blockPageNum + 1;
                } else {
                    AppLogger2.logVerbose(TAG, "onCreate, isMultiTabPage, uri = " + uri);
                }
                // A live provider already has its data, so the page shows without waiting and its
                // cached response is applied.
                setDataReady(true);
                loadFromCachedResponse();
            }
            AppLogger2.logInfo(TAG, "OnCreate, restore CardDataProvider success from cache, nextPageNum:" +
                    nextPageNum);
        }

        // With tabs present, the content is treated as ready, so no loading view is shown for the
        // tab container itself.
        if (hasMultipleTabs()) {
            setDataReady(true);
            AppLogger2.logVerbose(TAG, "onCreate, hasSubTab, dataReady, uri = " + uri);
        }

        initProtocolData();
        // The super call comes last so that the provider, page number, cached tab data and ready
        // state above are already set when the base class runs.
        super.onCreate(savedInstanceState);
    }

    public void applyTabStyle() {
        // Without a style sheet nothing is applied; the caller still clears its pending flag.
        CSSStyleSheet styleSheet = cardDataProvider.cssStyleSheet;
        if (styleSheet == null) {
            return;
        }
        if (tabViewHelper != null) {
            tabViewHelper.applyCardStyle(style,
                    styleSheet, cssSelector);
        }
    }

    @Override
    protected boolean isSingleTab(List<StartupResponse.TabInfo> list) {
        // A null or empty tab list counts as a single tab.
        return list == null || list.size() < 1;
    }

    /**
     * Empty hook called with the share url after the share info has been shared.
     */
    public void onShareUrlReady(String urlString) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(Menus.app_list, menu);
    }

    @Override
    protected void initController() {
        // Every response is parsed into the provider by this controller.
        dataProviderCreator = new DistCardController();
    }

    protected void initProtocolData() {
        // Applies data that exists before any request: the single-fragment flag and any cached tab
        // result.
        AppListFragmentProtocol protocol = (AppListFragmentProtocol) getProtocol();
        if (protocol != null && protocol.getRequest() != null) {
            // The single-fragment flag is read only while the column is not marked ready; when it
            // is true, selectedLiveData is told.
            if (!tabDataReady) {
                tabDataReady = protocol.getRequest().isSingleFragment();
                if (tabDataReady) {
                    selectedLiveData.setValue(tabDataReady);
                }
            }
            // A result from getTabDataCache replaces one set earlier through setCachedResponse.
            TaskFragment.ResultPair resultPair = getTabCache();
            if (resultPair != null) {
                cachedTabResult = resultPair;
                AppLogger2.logVerbose(TAG, "initData, response is from tabDataCache: " + uri);
            }
            if (cachedTabResult != null) {
                removeTabCache();
                BaseDetailRequest request = (BaseDetailRequest) cachedTabResult.request;
                DetailResponse responseBean = (DetailResponse) cachedTabResult.response;
                // The response gets its page number from the request, as handleTaskResult does, so
                // page-1 checks work on it.
                responseBean.setPageNum(request.getReqPageNum_());
                applyTabResponse(request, responseBean);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The node config callbacks and activity dispatch run before the base view is built.
        NodeConfig.getInstance().notifyCallback();
        NodeConfig.getInstance().dispatchActivity(getActivity());
        // The base view comes first; the page refresh setup, hooks and footer style that follow
        // need the list view it creates.
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        initPageRefresh();
        onInitHook();
        updateFootView();

        // The video listener exists only if an activity was attached at registration; it is given
        // the new list.
        if (videoNetChangedEvent != null) {
            videoNetChangedEvent.setLayout(listView);
        }

        if (isDataReady()) {
            VideoPlayerManager.getInstance().autoPlay(listView);
        }

        applyTopScrollIntercept(style);
        // The card style waits until data exists; onStart or handleResponseSuccess applies it.
        pendingTabStyle = true;

        updateTitleBar();

        // Kept in a field so onDestroyView removes the entry under the same condition.
        featureEnabled = HomeCountryUtils.isRegionFlagSet();

        if (!TextUtils.isEmpty(uri) && pageListener != null && featureEnabled) {
            // Puts an empty marker object under the uri.
            DefaultSettings.getInstance()
                    .put(uri, new Object() {
                    });
        }

        if (listView != null) {
            listView.setLoadingType(PullUpListView.LoadingType.CUSTOM);
        }
        if (listView != null) {
            // Posted so the first child has been laid out before its offset is read.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (listView != null) {
                        updateTitleScroll(listView.getFirstVisiblePosition());
                    }
                }
            });
        }

        // Observed with the view lifecycle owner, so each observer goes away with its view.
        reloadSignal.observe(getViewLifecycleOwner(), new ReloadObserver());
        return rootView;
    }

    @Override
    public void onShareInfoReady(BaseDetailResponse.ShareInfo shareInfo) {
        // Needs both share info and an attached activity; the url hook runs after sharing.
        if (null == shareInfo || getActivity() == null) {
            return;
        }
        ShareHelper.share(getActivity(), shareInfo);
        onShareUrlReady(shareInfo.getShareUrl_());
    }

    @Override
    protected void setupNoDataWarn(NodataWarnLayout mWarnLayOut) {
        // The request's no-data text is used when not blank, otherwise the default string. The
        // button and the second text line are given visibility 8.
        String title = null;
        if (getProtocol() != null && ((AppListFragmentProtocol) getProtocol()).getRequest() != null) {
            title = ((AppListFragmentProtocol) getProtocol()).getRequest().getNoDataText();
        }
        if (mWarnLayOut != null) {
            mWarnLayOut.setWarnImage(Drawables.no_data_warn);
            if (!StringUtils.isBlank(title)) {
                mWarnLayOut.setWarnTextOne(title);
            } else {
                mWarnLayOut.setWarnTextOne(Strings.no_data_tips);
            }
            mWarnLayOut.setViewVisibility(NodataWarnLayout.ViewType.WARN_BTN, 8);
            mWarnLayOut.setViewVisibility(NodataWarnLayout.ViewType.WARN_TEXTTWO, 8);
        }
    }

    protected DetailRequest newDetailRequest(String uri, String strCallId, int nextPageNum) {
        // Every detail request carries the activity's service type, the current spinner info and
        // the cached filter string.
        DetailRequest request = DetailRequest.newInstance(uri, strCallId,
                AppFrameworkUtils.getServiceType(getActivity()), nextPageNum);
        request.setSpinner_(getSpinnerInfo());
        request.setDataFilterSwitch_(FilterDataLayout.getCacheFilterString());
        return request;
    }

    @Override
    public void onPullRefresh() {
        super.onPullRefresh();
    }

    protected void handleError(ResponseBean.ResponseSource rtnType, ResponseBean resp, NetworkRemindBar
            remindView) {
        // Logs the answer's type and codes along with the loading controller.
        AppLogger2.logWarning(TAG,
                "errorDeal, rtnType = " + resp.getResponseType() + ", responseCode = " + resp.getResponseCode()
                        + ", rtnCode:" + resp.getRtnCode_() + ", loadingCtl = " + loadingController);
        // Any failure drops pending preload answers, so later page loads go to the server.
        preLoadCache.reset();

        // Failed update-cache answers are ignored, so data already shown stays.
        if (rtnType != ResponseBean.ResponseSource.UPDATE_CACHE) {
            loadFailed = true;
            requestStartTime = System.currentTimeMillis();
            handleUpdateCache(resp);
            // Three outcomes: with emptyOnError set, loading closes and the no-data page shows;
            // with a loading controller, its duration is set from the error code; with neither,
            // the network bar and list footer show the failure.
            if (loadingController != null && Boolean.TRUE.equals(emptyOnError.getValue())) {
                dismissLoading(0);
                setContentVisibility(false);
            } else if (loadingController != null) {
                loadingController.setDuration(getErrorCode(resp));
            } else {
                handleNetworkError(resp);
            }
        }
    }

    @Override
    public void setCachedResponse(TaskFragment.ResultPair pair) {
        // Picked up by initProtocolData during onCreate unless the tab cache supplies a result.
        cachedTabResult = pair;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the uri entry put in onCreateView, under the same condition.
        if (!TextUtils.isEmpty(uri) && pageListener != null && featureEnabled) {
            DefaultSettings.getInstance().remove(uri);
        }
    }

    protected int getErrorCode(ResponseBean response) {
        // A transport code of 0 with a non-zero return code becomes 1, so a server-side failure is
        // never passed on as 0; e.g. (0, 5) gives 1, and (3, 0) gives 3.
        int errorCode = response.getResponseCode();
        if (errorCode == 0 && response.getRtnCode_() != 0) {
            errorCode = 1;
        }
        return errorCode;
    }

    @Override
    protected void initTitleByType() {
        // Builds the title bean registered for the title type; an unknown type leaves the holder
        // without a bean.
        titleInfo = new TitleBeanHolder();
        titleInfo.setTitleType(titleType);
        BaseTitleBean titleBean = TitleRegister.createTitleBean(titleType);
        if (titleBean != null) {
            titleBean.setDetailId(uri);
            titleBean.setPageLevel(pageLevel);
            titleBean.setStatKey(statKey);
            titleBean.setTabItems(tabList);
            titleBean.setTitleIconType(titleIconType);
            // An empty page title keeps the bean's own name.
            if (!TextUtils.isEmpty(pageTitle)) {
                titleBean.setName_(pageTitle);
            }
            if (titleBean instanceof ShareBaseTitleBean) {
                ((ShareBaseTitleBean) titleBean).setShareInfo(shareInfo);
            }
            if (titleBean instanceof SpinnerBaseTitleBean) {
                ((SpinnerBaseTitleBean) titleBean).setSpinnerInfo(spinnerInfo);
            }
            titleInfo.setTitleBean(titleBean);
        }
    }

    @Override
    public void onScrollStateChanged2(RecyclerView view, int newState) {
        // The new state is stored for onItemRangeChanged; videos start only when scrolling stops.
        super.onScrollStateChanged2(view, newState);
        scrollState = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            VideoPlayerManager.getInstance().autoPlay(listView);
        }
    }

    @Override
    public void onLoadResult(int clickType, BaseCardHolder cardHolder) {
        // The H5 fast-app path is tried first and ends handling when it takes the click.
        CardBean cardBean = cardHolder.getCardBean();
        FragmentActivity activity = getActivity();
        if (handleH5FastApp(activity, clickType, cardBean)) {
            return;
        }
        // Only click types 0 and 9 can open a detail page; other types do nothing here.
        if (clickType == 0 || 9 == clickType) {
            if (cardBean instanceof BaseDistCardBean) {
                BaseDistCardBean distCardBean = (BaseDistCardBean) cardBean;
                // A distribution card with neither a detail id nor intent info is ignored without
                // any report.
                if (distCardBean.getDetailId_() == null && distCardBean.getIntentInfo_() == null) {
                    AppLogger2.logVerbose(TAG, "onClick, detailId = " + distCardBean.getDetailId_());
                    return;
                }
            }
            if (cardBean instanceof BaseCardBean) {
                BaseCardBean baseCardBean = (BaseCardBean) cardBean;
                // The card action dispatcher gets the first chance; the detail page opens only
                // when a detail id exists and the dispatcher declines. Exposure is reported either
                // way.
                if (baseCardBean.getDetailId_() != null
                        && !CardActionDispatcher.getInstance().handleCardWithType(activity, baseCardBean, clickType)) {
                    openDetail(baseCardBean);
                }
                reportCardExposure(baseCardBean);
            } else {
                AppLogger2.logError(TAG, "onClick, bean instanceof BaseCardBean is false.");
            }
        }
    }

    @Override
    public void onItemRangeChanged(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onItemRangeChanged(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // With no list, nothing is updated, not even the video scroll state.
        if (listView == null) {
            AppLogger2.logWarning(TAG, "onScroll, listView == null");
            return;
        }
        listView.setVerticalScrollBarEnabled(true);
        // The first visible item drives the title-bar scroll effect.
        updateTitleScroll(firstVisibleItem);

        VideoPlayerManager.getInstance().setScrollState(scrollState);
    }

    @Override
    public void onColumnUnselected() {
        super.onColumnUnselected();
        // Clearing the flag lets initProtocolData read the single-fragment flag again; any video
        // stops when the column is left.
        tabDataReady = false;
        VideoPlayerManager.getInstance().pause();
    }

    /**
     * 首页数据时缓存tab数据
     */
    protected void updatePageCache(BaseDetailRequest request, BaseDetailResponse<?> responesBean) {
        // Page 1 only; later pages leave the cached tab data unchanged.
        if (responesBean != null && isPageNumValid(responesBean.getPageNum())) {
            refreshByResponse(responesBean);
        }
    }

    /**
     * 首页数据时更新tab信息
     */
    protected void updateTabInfo(BaseDetailResponse<?> responesBean) {
        // Page 1 only; the tab list is rebuilt with the returned tab id.
        if (responesBean != null && isPageNumValid(responesBean.getPageNum())) {
            setTabList(
                    createTabs(responesBean.getTabInfo_(), responesBean.getReturnTabId_()));
        }
    }

    @Override
    protected boolean isPageNumValid(int pageNum) {
        // Only page 1 counts, so every page-1 check in this class means a full reload.
        return pageNum == 1;
    }

    protected boolean isHomePage() {
        // Home page means a page level of "homepage", which preloading requires.
        return "homepage".equals(pageLevel);
    }

    @Override
    protected void adjustStatusBarPadding() {
        super.adjustStatusBarPadding();
        // The base padding runs first, then the window top offset is added when none is set.
        applyStatusBarPadding();
    }

    public boolean isResponseOk(int resultCode, int rtnCode) {
        // Both the transport code and the return code must be 0; anything else goes to
        // handleError.
        return resultCode == 0 && rtnCode == 0;
    }

    public void openDetail(BaseCardBean baseCardBean) {
        // 跳转详情页
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
        request.setUri(baseCardBean.getDetailId_());
        request.setPkgName(baseCardBean.getPackage_());

        protocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", protocol);
        Launcher2.getInstance().start(getActivity(), launchRequest);
    }

    /**
     * Show mini app detail dialog
     *
     * @param context context info
     * @param card    card object
     */
    protected void showMiniDetail(Context context, @NonNull BaseCardBean card) {
        // Without a context nothing is shown, only logged.
        if (context != null) {
            InterfaceBusManager.callMethod(CardEventHandler.class).onCardAction(context, card);
        } else {
            AppLogger2.logInfo(TAG, "context is null, can not show mini detail dialog");
        }
    }

    @Override
    public void onTitleBackClick() {
        // A back click on the title initializes the search reporter with the activity.
        SearchReporter.init(getActivity());
    }

    @Override
    public void onPause() {
        // The list is added to AppIdFilter while paused and removed again in onResume. Video is
        // paused and released, so onResume binds it again.
        super.onPause();
        if (listView != null) {
            AppIdFilter.getInstance().addListView(listView);
        }
        VideoPlayerManager.getInstance().pause();
        VideoPlayerManager.getInstance().release();
    }

    /**
     * 首页数据刷新后是否将列表滚动到顶部
     */
    protected boolean shouldScrollTop() {
        // Subclasses can return false to keep the position after a page-1 refresh.
        return true;
    }

    @Override
    protected boolean isSingleTabAll() {
        // Secondary list tabs, third-level tabs and pages with no tabs count as single-tab, which
        // enables the empty-page handling.
        return isSecondaryListTab() || isThirdTab() || getTabCount() < 1;
    }

    protected boolean onAfterUpdateProvider(BaseDetailRequest request, DetailResponse<?> response) {
        // Pages with sub tabs are not paged here, so the cursor and auto-load apply only without
        // them.
        if (!shouldShowSubTabs()) {
            // The cursor never moves back: request page 2 with cursor 2 gives 3, while request
            // page 2 with cursor 4 keeps 4.
            int reqNum = request.getReqPageNum_() + 1 > nextPageNum ? request.getReqPageNum_() + 1 : nextPageNum;
            nextPageNum = reqNum;
            AppLogger2.logInfo(TAG, "onAfterUpdateProvider nextPageNum = " + nextPageNum);

            // A page with no layout or no layout data triggers another request while the provider
            // has more data and fewer than three automatic loads were made in a row.
            boolean needLoadMore = canAutoLoad() && cardDataProvider.hasMoreData() &&
                    (CollectionUtils.isEmpty(response.getLayout_()) || CollectionUtils
                            .isEmpty(response.getLayoutData_()));
            if (needLoadMore) {
                autoLoadTimes++;
                execute();
                AppLogger2.logInfo(TAG, "onAfterUpdateProvider autoLoadTimes = " + autoLoadTimes);
                return false;
            }
            // 数据为空时，隐藏footView
            if (CollectionUtils.isEmpty(response.getLayout_()) || CollectionUtils
                    .isEmpty(response.getLayoutData_())) {
                if (listView != null) {
                    listView.hideFooterView();
                }
            }
        }
        return true;
    }

    @Override
    public void onColumnSelected(int position) {
        // Marks this column ready and reports whether the home tab is selected: position 0 on a
        // home-page level page that is a home tab.
        super.onColumnSelected(position);

        tabDataReady = true;
        ExposureStateObservable.getInstance().setHomeTabSelected(position == 0 && "homepage".equals(pageLevel) && isHomeTab());

        // Videos may start once the column shows.
        VideoPlayerManager.getInstance().autoPlay(listView);
    }

    protected void resetForPage(BaseDetailRequest request) {
        // Only page 1 clears the provider; page 2 and later append.
        if (isPageNumValid(request.getReqPageNum_())) {
            // 页面重置（非加载更多），置nextPageNum为1
            nextPageNum = FIRST_PAGE_NUM;
            cardDataProvider.clearChunks();
            cardDataProvider.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listView != null) {
            // Undoes the AppIdFilter entry added in onPause, then binds the video player to the
            // activity again.
            AppIdFilter.getInstance().removeListView(listView);
        }
        if (getActivity() != null) {
            VideoPlayerManager.getInstance().bindActivity(getActivity());
        }

        // Autoplay only for the selected column, and not when sub tabs are shown.
        if (selected) {
            if (!shouldShowSubTabs()) {
                VideoPlayerManager.getInstance().autoPlay(listView);
            }
        }

        // Acts only when more than two seconds passed since the last result or view setup:
        // startTime 10000 and resume at 13000 gives 3000, so it proceeds and restarts the clock.
        if (startTime > 0 && System
                .currentTimeMillis() - startTime > SEC_2_MILLIS) {
            startTime = System.currentTimeMillis();
            // Data not ready while the loading view shows means the request stalled, so the page
            // reconnects and skips the delayed retry.
            if (!isDataReady()) {
                if (loadingController != null && loadingController.isShowing()) {
                    AppLogger2.logInfo(TAG, "onResume again , will retryConnect()");
                    onReconnect();
                    return;
                }
            }

            // Otherwise the network bar gets a chance to retry one second later.
            new Handler().postDelayed(new RetryRunnable(), 1000L);
        }
    }

    /**
     * Empty hook run before each request is built.
     */
    protected void beforePrepareRequest() {
    }

    protected void initPageRefresh() {

        // Without data, loading shows; if the last attempt failed, a load starts again at once.
        if (!isDataReady()) {
            showLoading(layoutInflater);
            if (loadFailed) {
                onLoadMore();
            }
        } else {
            // With data on a single-tab page that has no cards and no more pages, the no-data
            // layout shows and the list gets no footer.
            if (isSingleTabAll()) {
                // 没有数据时的默认显示逻辑
                if (cardDataProvider.getTotalCardCount() == 0 && !cardDataProvider.hasMoreData()) {
                    setViewVisibility(noDataLayout, 0);
                    if (listView != null) {
                        listView.setNeedFootView(false);
                    }
                }
            }
            // Starts the clock for the two-second check in onResume.
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the deferred card style when data was ready before the fragment started.
        if (isDataReady() && pendingTabStyle) {
            applyTabStyle();
            pendingTabStyle = false;
        }
    }

    @Override
    protected TipPopup createLoadingController() {
        // A class name in the arguments can supply the loading controller; otherwise, or if
        // creating it fails, the session service supplies one.
        TipPopup tipPopup = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            String name = bundle.getString("LOADING_CTL_NAME");
            if (name != null) {
                try {
                    // The named class must have a public no-argument constructor; each failure is
                    // logged and ends in the fallback.
                    tipPopup = (TipPopup) Class.forName(name).newInstance();
                } catch (java.lang.InstantiationException e) {
                    AppLogger2.logError(TAG, "InstantiationException: " + name + ", error: " + e.toString());
                } catch (IllegalAccessException e) {
                    AppLogger2.logError(TAG, "IllegalAccessException: " + name + ", error: " + e.toString());
                } catch (ClassNotFoundException e) {
                    AppLogger2.logError(TAG, "ClassNotFoundException: " + name + ", error: " + e.toString());
                }
            }
        }
        if (tipPopup == null) {
            tipPopup = InterfaceBusManager.callMethod(SessionService.class).getSessionInfo();
        }
        return tipPopup;
    }

    protected void handleUpdateCache(ResponseBean resp) {
        // Sets visibility 4 on the list only when there are no cards, so a failure after data was
        // loaded keeps the list.
        if (cardDataProvider == null || cardDataProvider.getTotalCardCount() == 0) {
            setViewVisibility(listView, 4);
        }
    }

    @Override
    public void refresh() {
        // A refresh clears the failure flag and starts from page 1 before the base refresh runs.
        loadFailed = false;
        nextPageNum = FIRST_PAGE_NUM;
        super.refresh();
    }

    /**
     * 处理网络错误结果
     */
    protected void handleNetworkError(ResponseBean responseBean) {
        // 更新网络提示信息
        updateNetworkRemind(networkRemindBar, getErrorCode(responseBean));
        // The footer shows the failure when there is a list; the bar was updated just before.
        if (listView != null) {
            listView.showLoadingFailed();
        }
    }

    protected void applyTabResponse(BaseDetailRequest request, DetailResponse<?> responseBean) {
        // Applies a cached response before any request: title, tabs, stat key, sub-tab data, title
        // bar, then the provider.
        pageTitle = responseBean.getName_();
        returnTabId = responseBean.getReturnTabId_();

        if (!TextUtils.isEmpty(responseBean.getStatKey_())) {
            statKey = responseBean.getStatKey_();
        }

        // Unlike handleResponseSuccess, the tabs are taken as given, with no check against the
        // current ones.
        setTabList(parseTabList(responseBean));

        setContentVisibility(true);

        if (shouldShowSubTabs()) {
            addDefaultPageData(request,
                    responseBean);
        }

        updateTitleFromResponse(responseBean);

        handleInitialResponse(request, responseBean);
    }

    protected void handleTaskResult(TaskFragment.ResultPair resultPair) {
        // Pull refresh ends before the answer is judged, so it stops on failure too.
        stopPullRefresh(resultPair);
        final BaseDetailRequest request = (BaseDetailRequest) resultPair.request;
        final DetailResponse resp = (DetailResponse) resultPair.response;
        // The request's page number is stamped on the response, since page-1 checks further on
        // read it from the response.
        resp.setPageNum(request.getReqPageNum_());
        ResponseBean.ResponseSource rtnType = resp.getResponseType();
        boolean isValid = isResponseOk(resp.getResponseCode(), resp.getRtnCode_());
        if (isValid) {
            handleResponseSuccess(request, resp);
        } else {
            handleError(rtnType, resp, networkRemindBar);
        }
    }

    protected void handleInitialResponse(BaseDetailRequest request, DetailResponse<?> responseBean) {
        // Without a provider, a new one is filled and adopted only when parsing produced chunks,
        // and the host is told. An existing provider is filled only when it has no chunks, so
        // restored cards are not overwritten.
        if (cardDataProvider == null) {
            CardDataProvider dataProvider = createCardDataProvider(ApplicationWrapper.getInstance()
                    .getContext());
            dataProvider.setPageTag(uri);
            dataProviderCreator.parseResponse(dataProvider, request, responseBean, false);
            if (!dataProvider.hasNoChunks()) {
                cardDataProvider = dataProvider;
                if (host != null) {
                    host.onTabDataReady(fragmentId,
                            dataProvider);
                }
            }
        } else {
            if (cardDataProvider.hasNoChunks()) {
                dataProviderCreator.parseResponse(cardDataProvider, request, responseBean, true);
            }
        }
    }

    /**
     * Delivers a stored preload answer after a short delay. The fragment is held weakly, so a
     * posted task does not keep a closed fragment, and a collected fragment simply drops the
     * answer.
     */
    private static class CachedResponseRunnable implements Runnable {
        private WeakReference<AppListFragment> wrf;
        private TaskFragment.ResultPair pair;

        public CachedResponseRunnable(AppListFragment fragment, TaskFragment.ResultPair resultPair) {
            wrf = new WeakReference<>(fragment);
            pair = resultPair;
        }

        @Override
        public void run() {
            AppListFragment fragment;
            if (wrf != null && pair != null && (fragment = wrf.get()) != null) {
                AppLogger2.logInfo(TAG, "CachedResRunnable onResponse");
                fragment.handleTaskResult(pair);
            }
        }
    }

    /**
     * Refreshes the card adapter when the reload signal becomes true.
     */
    private class ReloadObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean reload) {
            if (reload != null && reload && listView != null) {
                RecyclerView.Adapter adapter = listView.getAdapter();
                // A header adapter is unwrapped to reach the card adapter; an empty adapter is not
                // notified, but onDataReady runs anyway.
                BaseCardAdapter wrappedAdapter = (BaseCardAdapter) (adapter instanceof HeaderViewAdapter
                        ? ((HeaderViewAdapter) adapter).getWrappedAdapter() : adapter);
                if (wrappedAdapter != null && wrappedAdapter.getItemCount() > 0) {
                    wrappedAdapter.onDataChanged();
                }
                onDataReady();
            }
        }
    }

    /**
     * Handles card and tab actions broadcast to the list. The fragment is held weakly, so a
     * receiver still registered does not keep it alive.
     */
    private static class ActionReceiver extends SafeBroadcastReceiver {

        private WeakReference<AppListFragment> wrf;

        public ActionReceiver(AppListFragment appListFragment) {
            wrf = new WeakReference<>(appListFragment);
        }

        private void refreshFragment(AppListFragment fragment) {
            // onDataReady runs here directly and again from the observer when the signal reaches
            // it.
            fragment.notifyReload();
            fragment.onDataReady();
        }

        private void playVideoIfVisible(AppListFragment fragment) {
            // Autoplay is skipped unless the fragment's visibility is 0 and it is selected without
            // sub tabs.
            if (fragment.getVisibility() != 0) {
                return;
            }

            if (fragment.selected) {
                if (!fragment.shouldShowSubTabs()) {
                    VideoPlayerManager.getInstance().autoPlay(fragment.listView);
                }
            }
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            AppListFragment fragment;
            // Actions without a name, or arriving after the fragment was collected, are ignored.
            if (action == null || action.isEmpty() || (fragment = wrf.get()) == null) {
                return;
            }

            if (ReceiverNames.getReceiverName().equals(action)) {
                refreshFragment(fragment);
                return;
            }

            if ("com.huawei.appmarket.video.refresh.action".equals(action)) {
                playVideoIfVisible(fragment);
                return;
            }

            if ("cardlist_show_toast_action".equals(action)) {
                String tips = intent.getStringExtra("toast_tips");
                // A toast needs non-empty text and a fragment that is both selected and resumed;
                // the current toast is cancelled before the new one shows.
                if (TextUtils.isEmpty(tips) || !fragment.selected || !fragment.resumed) {
                    AppLogger2.logInfo(TAG, "onReceive, tips: " + tips + ", isSelected = " + fragment.selected + ", isOnResumed = " + fragment.resumed);
                    return;
                }
                ToastManager.cancel();
                ToastManager.makeText(tips, 0).show();
                return;
            }

            if (CardActionConstants.ACTION_CLOSE_CARD.equals(action)) {
                String cardId = intent.getStringExtra("close_card_id");
                // The provider looks up the card with the closing id, then the list reloads.
                fragment.cardDataProvider.findCard(cardId);
                refreshFragment(fragment);
                return;
            }

            if (CardActionConstants.ACTION_SELECT_TAB.equals(action)) {
                String actionParam = intent.getStringExtra("TAB_ID_ACTION_PARAM");
                // A tab-select action without a tab id is ignored.
                if (actionParam != null) {
                    fragment.selectSubTab(actionParam);
                }
            }
        }
    }

    /**
     * Posted from onResume one second later; it asks the network bar to retry if the bar is
     * showing.
     */
    private class RetryRunnable implements Runnable {
        @Override
        public void run() {
            if (networkRemindBar != null) {
                networkRemindBar.retryIfShown();
            }
        }
    }
}
