/*
 * Runs one card-list tab page. It builds page requests, sends them with this fragment as the
 * server callback, and routes each reply through dispatchCompleted into either a preload store or
 * handleCachedResponse, which applies data to the shared card data provider and advances
 * nextPageNum. On homepage-level pages on Wi-Fi, later pages are fetched ahead into a tracker
 * keyed by request id, and load-more either uses the stored reply or waits for it. onPrepareTask
 * creates that tracker and the provider before loading, while a receiver, a LiveData signal and
 * scroll callbacks keep list, video and analytics in step.
 */
package com.huawei.appgallery.pageframe.fragment;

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
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.NodeConfig;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.TaskFragmentTracker;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.BaseListFragment;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BottomSpinnerBaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.ShareBaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerBaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleBeanHolder;
import com.huawei.appgallery.foundation.ui.framework.widget.BounceViewPager;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.HeaderViewAdapter;
import com.huawei.appgallery.jointreqkit.api.bean.WiseJointDetailRequest;
import com.huawei.appgallery.pageframe.fragment.immerse.ImmerseFragmentManager;
import com.huawei.appgallery.pageframe.fragment.immerse.ImmerseHost;
import com.huawei.appgallery.pageframe.framework.CardDataProviderV2;
import com.huawei.appgallery.pageframe.framework.PageDataProcessor;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.ResponseProcessor;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.realtime.recommend.RecommendScrollUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.behaviorreport.BehaviorManager;
import com.huawei.appmarket.support.video.VideoNetChangedEvent;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.CardActionConstants;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BaseCardAdapter;
import com.tortetia.litegames.CardPreloader;
import com.tortetia.litegames.DetailDataListener;
import com.tortetia.litegames.DrawableResIds;
import com.tortetia.litegames.StatisticsReporter;
import com.huawei.appmarket.service.exposure.control.ExposureUtils;
import com.huawei.appgallery.foundation.ui.framework.fragment.listener.IAppListFragmentListener;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.TipPopup;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.MenuResIds;
import com.tortetia.litegames.NameRef;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.PageCallback;
import com.tortetia.litegames.PageResponse;
import com.tortetia.litegames.ReceiverNames;
import com.tortetia.litegames.RequestParams;
import com.tortetia.litegames.ResourceNode;
import com.tortetia.litegames.AppIdFilter;
import com.tortetia.litegames.SearchReporter;
import com.tortetia.litegames.ServerAgent3;
import com.tortetia.litegames.ServiceStubWrapper;
import com.tortetia.litegames.StartupDataSession;
import com.tortetia.litegames.StringResIds;
import com.tortetia.litegames.TabDataCache;
import com.tortetia.litegames.TabRefreshHelper;
import com.tortetia.litegames.TabRequestHelper;
import com.tortetia.litegames.TaskCallback;
import com.tortetia.litegames.TitleRegister;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.ViewStyleBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.flexiblelayout.css.CSSRule;

/**
 * As an ImmerseHost it answers isImmerseDisabled from immerseShown, which checkImmerseContent sets
 * at the moment it attaches immersive content.
 */
public class AppListFragmentV2<T extends AppListFragmentProtocol> extends BaseListFragmentV2<T>
    implements IAppListFragmentListener, ImmerseHost {

    /**
     * Outside hook, set through the public responseListener field; notifyResponseCallback reaches
     * it only after a response has passed every check in handleResponseSuccess.
     */
    public static interface ResponseCallback {
        /**
         * 请求结果响应
         *
         * @param responseBean
         */
        void onResponse(ResponseBean responseBean);
    }

    /**
     * One instance serves both the activity-level registration and the local broadcast
     * registration made in onViewsCreated. It holds the fragment weakly, so a queued broadcast
     * does not keep a destroyed fragment reachable, and it does nothing once the fragment has been
     * collected.
     */
    private static class AppActionReceiver extends SafeBroadcastReceiver {

        private WeakReference<AppListFragmentV2> fragmentRef;

        public AppActionReceiver(AppListFragmentV2 fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            AppListFragmentV2 fragment = this.fragmentRef.get();
            // Empty actions and a collected fragment are ignored. The receiver-name action skips
            // every branch and goes straight to handleRefresh; close-card removes the card and
            // then also refreshes; video refresh, toast and select-tab each return early without
            // refreshing.
            if (action != null && !action.isEmpty() && fragment != null) {
                if (!ReceiverNames.getReceiverName().equals(action)) {
                    String tabId;
                    if ("com.huawei.appmarket.video.refresh.action".equals(action)) {
                        this.handleVideoRefresh(fragment);
                        return;
                    }
                    if ("cardlist_show_toast_action".equals(action)) {
                        // The tip text (held in the variable named tabId) is shown only while the
                        // fragment is both the selected tab and resumed; a toast already on screen
                        // is cancelled first so messages do not pile up. Otherwise the tip is only
                        // logged.
                        tabId = intent.getStringExtra("toast_tips");
                        if (!TextUtils.isEmpty(tabId) && fragment.selected && fragment.resumed) {
                            ToastManager.cancel();
                            ToastManager.makeText(tabId, 0).show();
                            return;
                        }

                        AppLogger2.logInfo("AppListFragmentV2",
                            "onReceive, tips: " + tabId + ", isSelected = " + fragment.selected + ", isOnResumed = "
                                + fragment.resumed);
                        return;
                    }
                    if (!CardActionConstants.ACTION_CLOSE_CARD.equals(action)) {
                        if (CardActionConstants.ACTION_SELECT_TAB.equals(action)) {
                            // A missing TAB_ID_ACTION_PARAM extra is ignored, and no refresh
                            // follows a tab selection.
                            tabId = intent.getStringExtra("TAB_ID_ACTION_PARAM");
                            if (tabId != null) {
                                fragment.selectSubTabById(tabId);
                            }
                        }

                        return;
                    }
                    // After the card is removed, control falls out of the branch into
                    // handleRefresh so the list and subclasses see the change.
                    tabId = intent.getStringExtra("close_card_id");
                    fragment.cardDataProvider.removeCardById(tabId);
                }

                this.handleRefresh(fragment);
            }
        }

        /**
         * Sets the refresh LiveData, which RefreshObserver turns into an adapter re-bind plus
         * onDataRefreshed, and then calls onDataRefreshed directly too; while the observer is
         * active the hook runs from both paths.
         */
        private void handleRefresh(AppListFragmentV2 fragment) {
            fragment.notifyRefresh();
            fragment.onDataRefreshed();
        }

        private void handleVideoRefresh(AppListFragmentV2 fragment) {
            // Autoplay resumes only when the fragment reports visibility 0, is the selected tab
            // and has no sub-tab pager. Clearing videoPaused lets a later pauseVideo pause again.
            if (fragment.getVisibility() == 0 && fragment.selected && !fragment.hasSubTabPager()) {
                fragment.videoPaused = false;
                VideoPlayerManager.getInstance().autoPlay(fragment.listView);
            }
        }
    }

    /**
     * Carries a stored preload result to the main thread; requestNextPage posts it with a 5 ms
     * delay, so it is handled after the current request-preparation call has returned rather than
     * inside it.
     */
    private static class CachedResRunnable implements Runnable {

        private WeakReference<AppListFragmentV2> fragmentRef;
        private TaskFragment.ResultPair result;

        public CachedResRunnable(AppListFragmentV2 fragment, TaskFragment.ResultPair response) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.result = response;
        }

        @Override
        public void run() {
            // removeFragment can return null, so a null result is dropped here, as is a fragment
            // that has been collected.
            if (this.fragmentRef != null && this.result != null) {
                AppListFragmentV2 fragment = this.fragmentRef.get();
                if (fragment != null) {
                    AppLogger2.logInfo("AppListFragmentV2", "CachedResRunnable onResponse");
                    fragment.handleCachedResponse(this.result);
                }
            }
        }
    }


    /**
     * Attached to every page request built here. When invoked with the raw response, it asks
     * PageDataProcessor to parse the original data against the card provider and the request URI,
     * and stores the result on the response under the tag page_data_stream_tag. Both references
     * are weak, so a collected processor or provider skips parsing and leaves the tag unset.
     */
    private static class PageDataResponseProcessor implements ResponseProcessor {

        private WeakReference<PageDataProcessor> processorRef;
        private WeakReference<CardDataProviderV2> providerRef;

        private PageDataResponseProcessor(PageDataProcessor processor, CardDataProviderV2 provider) {
            this.processorRef = new WeakReference<>(processor);
            this.providerRef = new WeakReference<>(provider);
        }

        @Override
        public void process(RequestBean request, ResponseBean response) {
            if (this.processorRef != null && this.processorRef.get() != null) {
                if (this.providerRef != null && this.providerRef.get() != null) {
                    // The request is cast to RequestParams, so this processor may only be attached
                    // to requests of that type, as createDetailRequest and createPageRequest do.
                    Object data = this.processorRef.get()
                        .parseResponse(this.providerRef.get(), response.getOriginalData(),
                        ((RequestParams) request).getUri());
                    response.setTag("page_data_stream_tag", data);
                }
            }
        }
    }

    /**
     * Registered in onCreateView with the view lifecycle owner, so it only receives values while
     * the view exists. The initial FALSE value and null are ignored; on TRUE it re-binds the card
     * adapter when it has items and then calls onDataRefreshed.
     */
    private class RefreshObserver implements Observer<Boolean> {

        @Override
        public void onChanged(Boolean isRefresh) {
            if (isRefresh != null && isRefresh) {
                if (AppListFragmentV2.this.listView != null) {
                    BaseCardAdapter cardAdapter;
                    // With header views the list's adapter is a wrapper, so the card adapter is
                    // taken from getWrappedAdapter; otherwise the adapter itself is cast, which
                    // requires it to be a BaseCardAdapter.
                    if (AppListFragmentV2.this.listView.getAdapter() instanceof HeaderViewAdapter) {
                        HeaderViewAdapter adapter = (HeaderViewAdapter) AppListFragmentV2.this.listView.getAdapter();
                        cardAdapter = (BaseCardAdapter) adapter.getWrappedAdapter();
                    } else {
                        cardAdapter = (BaseCardAdapter) AppListFragmentV2.this.listView.getAdapter();
                    }

                    if (cardAdapter != null && cardAdapter.getItemCount() > 0) {
                        cardAdapter.onDataChanged();
                    }

                    AppListFragmentV2.this.onDataRefreshed();
                }
            }
        }
    }



    /**
     * Public so outside code can observe successful page responses; null means nobody is notified.
     */
    public AppListFragmentV2.ResponseCallback responseListener = null;
    /**
     * Result handed over by setCachedResponse or taken from the tab data cache in initData;
     * initData applies it through handleTabData before any network request.
     */
    protected TaskFragment.ResultPair cachedResponse;
    /**
     * Page the next request asks for. Reset to 1 by refresh, retry and onPrepareTask, set to 2
     * when page 2 is preloaded, and moved by handleAfterUpdate to one past the highest page
     * applied.
     */
    protected int nextPageNum = 1;
    /**
     * Count of automatic follow-up loads made by handleAfterUpdate when a page had no layout data;
     * capped by canAutoLoad and reset to 0 after a usable response.
     */
    protected int autoLoadTimes;
    private BounceViewPager bounceViewPager;
    /**
     * Per-fragment store of preload requests and results keyed by request id; created in
     * onPrepareTask and reset on errors and when a sub-tab pager receives data.
     */
    private TaskFragmentTracker preLoadTracker;
    private VideoNetChangedEvent videoNetChangedEvent;
    private PageCallback pageCallback;
    private DetailDataListener detailDataListener;
    /**
     * Last successful page response; createPageRequest hands it to TabRequestHelper when building
     * follow-up requests.
     */
    private PageResponse lastResponse;
    /**
     * List viewport height in pixels, measured once (the first non-zero value) and used as the
     * page size when scrollDistance is turned into scroll pages.
     */
    private int listHeight;
    /**
     * True after pauseVideo paused playback, so a second pause is skipped until autoplay or
     * stopVideoPlay clears it.
     */
    private boolean videoPaused;
    /**
     * Set by dispatchCompleted when a page-2 reply fails; it lets requestNextPage send page 2
     * directly instead of dropping the request.
     */
    private boolean secondPageFailed;
    /**
     * Sum of vertical scroll deltas since the list was last seen at its top; it falls again when
     * the user scrolls back up.
     */
    private float scrollDistance = 0.0F;
    /**
     * Set in onCreateView; the first later success, or onStart while data is ready, calls
     * updateTabStatus once and clears it.
     */
    private boolean firstShown = false;
    /**
     * Set by any error not from a cache update; while set, handleVisibility retries through
     * onLoadMore when the view is recreated.
     */
    protected boolean loadFailed = false;
    /**
     * Holds a start timestamp while a first-page request is in flight, and after a fresh
     * first-page success holds the elapsed milliseconds that were reported.
     */
    private long requestStartTime = 0L;
    private BroadcastReceiver actionReceiver = null;
    /**
     * Whether the tab counts as selected for initData: set on column selection, cleared on
     * unselection, or taken from the request's single-fragment flag.
     */
    private boolean initialized = false;
    /**
     * Local readiness flag read by preloadImages; set after a successful response and when the
     * view is created with data already ready.
     */
    private boolean dataReady = false;
    /**
     * Last RecyclerView scroll state, passed to the video player on every item-range change.
     */
    protected int scrollState = 0;
    /**
     * Starts FALSE so the first delivery to RefreshObserver does nothing; notifyRefresh sets TRUE.
     * LiveData requires setValue on the main thread.
     */
    private MutableLiveData<Boolean> refreshSignal = new MutableLiveData<>(Boolean.FALSE);
    /**
     * Main-thread handler used to post stored preload results.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last CardPreloader version seen by saveRecommendVersion or checkRecommendRefresh;
     * -1 until one is recorded.
     */
    private int lastTabIndex = -1;
    /**
     * Set when a refresh is due but the tab is not selected; onColumnSelected consumes it by
     * calling retryLoad.
     */
    private boolean pendingRetry = false;
    /**
     * Becomes true once immersive content is attached and never goes back, so attaching happens at
     * most once per fragment instance.
     */
    protected boolean immerseShown = false;

    @Override
    public void onLoadMore() {
        // Requests the page held in nextPageNum; the counter is not moved here but by
        // handleAfterUpdate once the reply has been applied.
        super.onLoadMore();
        AppLogger2.logVerbose("AppListFragmentV2",
            "onLoadingMore, uri = " + this.pageUri + ", pageNum = " + this.nextPageNum);
        this.execute();
    }

    @Override
    protected void onViewsCreated() {
        super.onViewsCreated();
        this.startVideoNetMonitor();
        // One receiver serves two registrations: the activity-level one hears only the
        // receiver-name action, while the local broadcast one also takes close-card, toast,
        // select-tab and video-refresh actions. onViewDestroyed removes both.
        this.actionReceiver = new AppListFragmentV2.AppActionReceiver(this);
        IntentFilter detailFilter = new IntentFilter(ReceiverNames.getReceiverName());
        ActivityUtil.registerReceiverSafely(this.getActivity(), detailFilter, this.actionReceiver);


        // The local filter also starts with the receiver-name action, so that action triggers a
        // refresh whichever channel it arrives on.
        IntentFilter autoInstallFilter = new IntentFilter(ReceiverNames.getReceiverName());
        autoInstallFilter.addAction(CardActionConstants.ACTION_CLOSE_CARD);
        autoInstallFilter.addAction("cardlist_show_toast_action");
        autoInstallFilter.addAction(CardActionConstants.ACTION_SELECT_TAB);
        autoInstallFilter.addAction("com.huawei.appmarket.video.refresh.action");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
            .registerReceiver(this.actionReceiver, autoInstallFilter);
    }

    @Override
    protected void onViewDestroyed() {
        super.onViewDestroyed();
        // Undoes both registrations made in onViewsCreated, then stops the video network monitor
        // if one was created.
        ActivityUtil.unregisterReceiverSafely(this.getActivity(), this.actionReceiver);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
            .unregisterReceiver(this.actionReceiver);
        if (this.videoNetChangedEvent != null) {
            this.videoNetChangedEvent.unregister();
        }

    }

    /**
     * Ends the pull-to-refresh indicator that prepareRequestParams3 switched on; the response
     * argument is not read here.
     */
    protected void resetPullRefresh(TaskFragment.ResultPair response) {
        if (this.listView != null) {
            this.listView.setmPullRefreshing(false);
        }

    }

    /**
     * Applies a successful reply and returns true only when it got to the end. False comes back
     * when the tab list changed, when a fresh single-list page came back empty, or when
     * handleAfterUpdate started an automatic reload. Hiding the loading view, timing and the title
     * fields happen even on a false return.
     */
    private boolean handleResponseSuccess(RequestParams request, PageResponse responseBean) {
        AppLogger2.logVerbose("AppListFragmentV2", "onResponseSucc, reqId = " + request.getRequestId());
        this.hideLoading(0);
        // Timing, cache release, the scroll-pages event and the detail listener are for fresh
        // page-1 data only, not cached copies. Example: a start stamp of 10000 and a reply at
        // 10850 reports 850.
        if (responseBean.getResponseType() != ResponseBean.ResponseSource.FROM_CACHE
            && request.getReqPageNum() == 1) {
            if (this.isCurrentPage()) {
                this.requestStartTime = System.currentTimeMillis() - this.requestStartTime;
                StatisticsReporter.reportTimeError(String.valueOf(this.requestStartTime));
                this.releaseCache();
                this.reportScrollPages(1);
            }

            if (this.detailDataListener != null && responseBean instanceof DetailResponse) {
                this.detailDataListener.onDetailLoaded(this.getPageUri(), (DetailResponse) responseBean);
            }
        }

        this.preloadImages(request);
        this.titleName = responseBean.getName();
        // This cast requires every PageResponse handled here to also be a BaseDetailResponse.
        this.extraText = ((BaseDetailResponse) responseBean).getCategoryName_();
        this.returnTabId = responseBean.getReturnTabId();
        if (!TextUtils.isEmpty(responseBean.getStatKey())) {
            this.analyticId = responseBean.getStatKey();
        }

        // If the tabs built from this reply differ from the current ones, the data is not applied;
        // the provider and nextPageNum stay as they were.
        if (!this.isTabListSame(this.buildTabsFromResponse(responseBean))) {
            AppLogger2.logVerbose("AppListFragmentV2", "onResponseSucc not need handleResponse, uri: " + this.pageUri);
            return false;
        } else {
            this.updateTabInfo(responseBean);
            // Tells the provider whether this data came from cache and whether it is page 1,
            // before the data itself is applied.
            this.cardDataProvider
                .updateFromCache(responseBean.getResponseType() == ResponseBean.ResponseSource.FROM_CACHE,
                    request.getReqPageNum() == 1);
            if (this.listView != null) {
                // Loading-view changes are switched off while a cache update is applied and on for
                // every other source.
                this.listView
                    .setEnableChangeLoadingView(responseBean.getResponseType() != ResponseBean.ResponseSource.UPDATE_CACHE);
            }

            this.handleResponseData(request, responseBean);
            // The page-2 preload starts only after a fresh page 1, so a cached first page never
            // triggers network preloads.
            if (responseBean.getResponseType() != ResponseBean.ResponseSource.FROM_CACHE
                && request.getReqPageNum() == 1) {
                this.preLoadSecondPage();
            }

            this.afterResponse(request, responseBean);
            this.setDataReady(true);
            // The empty-page check runs only for non-cache data: a single-list page with zero
            // cards and no more data hides the content on page 1 and stops here, so the callbacks
            // below are skipped.
            if (responseBean.getResponseType() != ResponseBean.ResponseSource.FROM_CACHE) {
                this.loadFailed = false;
                boolean doublePageNodata = this.isSingleListPage() && this.cardDataProvider.getTotalCardCount() == 0
                    && !this.cardDataProvider.hasMoreData();
                if (doublePageNodata) {
                    if (this.isPageNumValid(request.getReqPageNum())) {
                        this.setContentVisibility(false);
                        AppLogger2.logVerbose("AppListFragmentV2", "show noDataView, uri = " + this.pageUri);
                    }

                    return false;
                }
            }

            // Placed after the empty-page exit, so an empty fresh page never reaches the fragment
            // callback.
            if (this.fragmentCallback != null) {
                this.fragmentCallback.onTabDataReady(this.fragmentId, this.cardDataProvider);
            }


            // Immersive detection runs only on the home tab and only for page 1.
            if (this.isHomeTab() && this.isPageNumValid(request.getReqPageNum())) {
                this.checkImmerseContent(responseBean);
            }

            // False means handleAfterUpdate already issued another load, so listeners wait for
            // that later reply.
            if (!this.handleAfterUpdate(request, responseBean)) {
                return false;
            } else {
                // Only a usable reply gets here, so the auto-load budget starts again at zero for
                // the next empty page.
                this.autoLoadTimes = 0;
                this.notifyResponseCallback((RequestBean) request, (ResponseBean) responseBean);
                // The first data after onCreateView pushes the tab style to the dynamic card
                // provider once; onStart does the same if data was already ready.
                if (this.firstShown) {
                    this.updateTabStatus();
                    this.firstShown = false;
                }

                // dataReady gates preloadImages, so memory is trimmed only before the first
                // successful response of the current first page.
                this.dataReady = true;
                this.stopVideoPlay();
                AppLogger2.logInfo("AppListFragmentV2",
                    "performance automation log, tab " + (responseBean
                        .getResponseType() == ResponseBean.ResponseSource.FROM_CACHE ? "cache" : "network")
                        + " ready show. tabName = " + this.tableName);
                return true;
            }
        }
    }

    /**
     * Preloads page 2 and sets nextPageNum to 2, so the user's next load-more for page 2 can be
     * matched against this preload by request id instead of going to the server again.
     */
    protected void preLoadSecondPage() {
        if (this.canPreload()) {
            this.nextPageNum = 2;
            RequestParams preRequest = this.createPageRequest(this.pageUri, 2);
            preRequest.setaId(this.getAppId());
            this.preLoadData(preRequest, this.nextPageNum);
        } else {
            AppLogger2.logVerbose("AppListFragmentV2",
                "preLoadSecondPage, not meet preload conditions: " + this.pageUri);
        }

    }

    /**
     * Marks the request as a preload, gives it a fresh id and registers that id in the tracker
     * with a null result before sending; the reply comes back through dispatchCompleted, which
     * sees isPreLoad and stores the real result under the same id. The passed request object is
     * changed in place.
     */
    private void preLoadData(RequestParams data, int pageNum) {
        data.setPreLoad(true);
        data.setPageNum(pageNum);
        data.setRequestId(data.createRequestId());
        this.preLoadTracker.putFragment(data.getRequestId(), null);
        this.appendBehaviors(data);
        // serverTask is overwritten by every send, so it always refers to the latest request,
        // preload or not.
        this.serverTask = ServerAgent3.getInstance().invokeServer4((BaseRequestBean) data,
            new TaskFragment.ServerCallBackImpl(this));
        AppLogger2.logVerbose("AppListFragmentV2", "preLoadData, preLoad reqId = " + data.getRequestId());
    }

    @Override
    protected void refreshCurrentPage() {
        // Failure flag and page counter are reset before the base refresh so the refresh asks for
        // page 1.
        this.loadFailed = false;
        this.nextPageNum = 1;
        super.refreshCurrentPage();
    }

    private void startVideoNetMonitor() {
        // Needs an attached activity; without one the field stays null and the later setLayout and
        // unregister calls are skipped.
        if (this.getActivity() != null) {
            this.videoNetChangedEvent = new VideoNetChangedEvent(this.getActivity());
            this.videoNetChangedEvent.register();
        }
    }

    private void appendBehaviors(RequestParams request) {
        // Only joint-detail requests whose URI starts with gss|home carry the recorded behaviours,
        // with results capped at 5; other requests go out as built.
        if (request instanceof WiseJointDetailRequest && request.getUri().startsWith("gss|home")) {
            WiseJointDetailRequest jointRequest = (WiseJointDetailRequest) request;
            jointRequest.setBehaviors(BehaviorManager.getInstance().getBehaviors());
            jointRequest.setMaxResults(5);
        }

    }

    private void preloadImages(RequestParams request) {
        if (!this.dataReady && this.isCurrentPage() && request.getReqPageNum() == 1) {
            ImageCache imageLoader = ComponentRepository.getRepository().lookup("ImageLoader").create(ImageCache.class);
            imageLoader.trimMemory(5);
        }

    }

    private void reportScrollPages(int pageNum) {
        // Sends an analytics event with the page depth and this tab's URI; the event id is passed
        // as it stands.
        LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();
        keyMap.put("scrollPages", String.valueOf(pageNum));
        keyMap.put("tabId", this.pageUri);
        AnalyticsApi.onEvent("1510100101", keyMap);
    }

    private void releaseCache() {
        // Releases the cache of a hosting activity that implements PageCallback; called on a fresh
        // first-page success and when a cache-first request is chosen.
        if (this.pageCallback != null) {
            this.pageCallback.release();
        }

    }

    private void selectSubTabById(String tabId) {
        // The loop does not stop at a match. The sub-tab switches only when the pager shows a
        // different index, so a repeated broadcast for the visible tab does nothing; pager helper
        // state is reset before switching.
        if (this.tabItems != null) {
            for (int i = 0; i < this.tabItems.size(); ++i) {
                if (tabId.equals(this.tabItems.get(i).getTabId())) {
                    if (this.viewPager != null && this.viewPager.getCurrentItem() != i && this.subTabWidget != null) {
                        this.resetPagerHelper();
                        this.subTabWidget.setSubTabSelected(i);
                    }
                }
            }

        }
    }

    public void saveRecommendVersion() {
        // Records the current CardPreloader version for the comparison in checkRecommendRefresh.
        this.lastTabIndex = CardPreloader.getInstance().getVersion();
    }

    public void checkRecommendRefresh() {
        // When the preloader version moved since the last record, the list is re-bound, the new
        // version is recorded and a recommendation scroll is posted. With no adapter the version
        // is not recorded, so the next call tries again.
        int current = CardPreloader.getInstance().getVersion();
        if (this.lastTabIndex != current) {
            if (this.cardListAdapter == null) {
                return;
            }

            this.cardListAdapter.onDataChanged();
            this.lastTabIndex = current;
            (new RecommendScrollUtil(this.listView)).postRecommendScrollRunnable();
        }

    }

    private void scheduleScrollCheck() {
        if (this.listView != null) {
            // Posted to the list so the check runs after the current view setup; the list may have
            // no first child before layout.
            this.listView.post(new Runnable() {
                @Override
                public void run() {
                    if (AppListFragmentV2.this.listView != null) {
                        AppListFragmentV2.this.handleScrollPosition(AppListFragmentV2.this.listView.getFirstVisiblePosition());
                    }

                }
            });
        }

    }

    private void updateImmersiveOffset(int firstVisibleItem) {
        // Feeds the title bar for immersive_search titles. With item 0 visible it passes how far
        // that item has scrolled off and its height, e.g. top -120 and height 400 give (120, 400);
        // once item 0 has gone it passes (1, -1). Nothing happens while the list has no child.
        if (this.titleInfo != null && "immersive_search".equals(this.titleInfo.getTitleType())) {
            View firstView = this.listView.getChildAt(0);
            if (firstView != null) {
                if (firstVisibleItem == 0) {
                    int top = -firstView.getTop();
                    this.titleBar.onScrollChanged(top, firstView.getHeight());
                } else {
                    this.titleBar.onScrollChanged(1, -1);
                }

            }
        }
    }

    private String getAppId() {
        String id = null;
        // Prefers the protocol field and falls back to getProtocol(); the id stays null when
        // neither has a request.
        AppListFragmentProtocol protocol = this.protocol != null ? (AppListFragmentProtocol) this.protocol : (AppListFragmentProtocol) this.getProtocol();
        if (protocol != null && protocol.getRequest() != null) {
            id = protocol.getRequest().getAId();
        }

        return id;
    }

    private void updateTitle() {
        // Only page style 1 puts the reply's name into the activity title.
        if (this.pageStyle == 1) {
            this.getActivity().setTitle(this.titleName);
        }

    }

    public void updateTabStatus() {
        // Needs a style sheet on the provider and a dynamic card provider from onAttach; otherwise
        // nothing is pushed.
        if (this.cardDataProvider.getStyleSheet() != null) {
            if (this.dynamicCardProvider != null) {
                this.dynamicCardProvider.onResult(this.pageStyle, this.cardDataProvider.getStyleSheet(), this.cssSelector);
            }

        }
    }

    private void handleScrollPosition(int firstVisibleItem) {
        // Same offset rule as updateImmersiveOffset, but for the dynamic card provider in page
        // style 1, and a zero offset is not sent. Example: first item top -50 with height 300
        // sends (50, 300); top 0 sends nothing.
        if (this.dynamicCardProvider != null && this.pageStyle == 1) {
            View firstView = this.listView.getChildAt(0);
            if (firstView != null) {
                int i;
                if (firstVisibleItem == 0) {
                    i = -firstView.getTop();
                    if (i != 0) {
                        this.dynamicCardProvider.onProgress(i, firstView.getHeight());
                    }
                } else {
                    this.dynamicCardProvider.onProgress(1, -1);
                }

            }
        }
    }

    private boolean shouldRefreshOnResume() {
        // Only the startup first tab refreshes on resume, and only when TabRefreshHelper says the
        // service type is due. An unselected tab defers the refresh through pendingRetry instead
        // of loading in the background.
        int type = AppFrameworkUtils.getServiceType(this.getActivity());
        if (this.isCurrentPage() && TabRefreshHelper.needRefresh(type)) {
            if (this.selected) {
                return true;
            }

            this.pendingRetry = true;
        }

        return false;
    }

    @Override
    public void onColumnSelected(int tabVisibility) {
        super.onColumnSelected(tabVisibility);
        // After the base selection, the tab counts as initialized, the first-home-tab exposure
        // flag is set for a visible homepage-level home tab, playback stops, and a refresh
        // deferred by shouldRefreshOnResume runs now.
        this.initialized = true;
        ExposureUtils.setIsFirstHomeTab(tabVisibility == 0 && "homepage".equals(this.pageLevel) && this.isHomeTab());
        this.stopVideoPlay();
        if (this.pendingRetry) {
            this.pendingRetry = false;
            this.retryLoad();
        }

    }

    @Override
    public boolean isImmerseDisabled() {
        return this.immerseShown;
    }

    protected void pauseVideo() {
        // Pauses only the selected tab's playback, and only once until something clears
        // videoPaused.
        if (!this.videoPaused && this.selected) {
            VideoPlayerManager.getInstance().pause();
            this.videoPaused = true;
        }

    }

    protected void retryLoad() {
        // Forces a fresh first-page load: with the tab cache entry gone, setRequestTypeByCache
        // cannot choose cache-first, and the refresh is recorded for TabRefreshHelper's later
        // checks.
        this.nextPageNum = 1;
        if (TabDataCache.containsKey(this.pageUri)) {
            TabDataCache.removeKey(this.pageUri);
        }

        this.execute();
        TabRefreshHelper.recordRefresh(this.pageUri, this.fragmentId, this.pageLevel);
    }

    public void setInterceptTop(int pageStyle) {
        // Only page style 1 lets the list intercept scrolling when it is at the top.
        if (pageStyle == 1) {
            if (this.listView != null) {
                this.listView.setInterceptScrollOnTop(true);
            }
        }

    }

    protected void setRequestTypeByCache(RequestParams data) {
        // Applies only after a spinner change and only to page 1. With a tab cache entry the
        // request becomes cache-first, the entry is used up, and the fresh-first-page bookkeeping
        // (cache release, scroll-page event, page-2 preload) runs here, since
        // handleResponseSuccess skips it for cached replies. Without an entry the type is
        // REQUEST_CACHE.
        if (this.spinnerChanged && this.isPageNumValid(data.getReqPageNum())) {
            if (TabDataCache.containsKey(this.pageUri)) {
                data.setRequestType(RequestBean.RequestType.REQUEST_CACHE_FIRST);
                TabDataCache.removeKey(this.pageUri);
                AppLogger2.logVerbose("AppListFragmentV2", "setRequestType REQUEST_CACHE_FIRST, uri = " + this.pageUri);
                this.releaseCache();
                this.reportScrollPages(1);
                this.preLoadSecondPage();
            } else {
                data.setRequestType(RequestBean.RequestType.REQUEST_CACHE);
                AppLogger2.logVerbose("AppListFragmentV2", "setRequestType REQUEST_CACHE, uri = " + this.pageUri);
            }
        }

    }

    protected void stopVideoOnPause() {
        // Binds the player to the current activity and restarts autoplay when this is the selected
        // tab without a sub-tab pager; onResume calls it.
        if (this.getActivity() != null) {
            VideoPlayerManager.getInstance().bindActivity(this.getActivity());
        }

        if (this.selected && !this.hasSubTabPager()) {
            this.videoPaused = false;
            VideoPlayerManager.getInstance().autoPlay(this.listView);
        }

    }

    protected void onVideoStop() {
        this.stopVideoPlay();
    }

    protected void stopVideoPlay() {
        // The paused flag is cleared along with stopping, so a later pauseVideo is not skipped.
        this.videoPaused = false;
        VideoPlayerManager.getInstance().stopPlay(this.listView);
    }

    protected void handleImmerseOnCreate() {
        // For a restored provider, immersive detection reads the reply stored as its data loader.
        if (this.isHomeTab()) {
            this.checkImmerseContent(this.cardDataProvider.getDataLoader());
        }

    }

    protected void releaseVideo() {
        // Releases the shared player; onPause calls this after pauseVideo.
        VideoPlayerManager.getInstance().release();
    }

    public void onTitleBackClick() {
        SearchReporter.init(this.getActivity());
    }

    protected void afterResponse(RequestParams request, PageResponse responseBean) {
        // Title fields are refreshed from page-1 replies only, judged by the reply's own page
        // number rather than the request's.
        if (responseBean != null && this.isPageNumValid(responseBean.getPageNum())) {
            this.updateTitleFromResponse(responseBean);
        }

    }

    protected void updateFootView() {
        // Styles the list footer with the CSS rule named by cssSelector from the provider's style
        // sheet; it works only in page style 1 and only when every piece exists.
        if (this.pageStyle == 1) {
            if (this.listView != null && this.listView.getFootView() != null) {
                if (this.cardDataProvider != null && this.cssSelector != null &&
                        this.cardDataProvider.getStyleSheet() != null) {
                    ResourceNode styleSheet = this.cardDataProvider.getStyleSheet();
                    CSSRule footFrame = NameRef.of(this.cssSelector).resolve(styleSheet);
                    if (footFrame != null) {
                        ViewStyleBinder.bind(this.listView.getFootView(), footFrame).setRuleSet(styleSheet).apply();
                    }

                }
            }
        }
    }

    /**
     * Empty hook that onCreateView calls after the loading state is handled.
     */
    protected void initExtraView() {
    }

    /**
     * Empty hook run before each request is built.
     */
    protected void onPreRequest() {
    }

    /**
     * Builds the request for nextPageNum and routes it. A matching preload still in flight makes
     * this request wait by tagging its id, so handlePreLoadResponse sends it when the preload
     * lands; pages above 1 go through requestNextPage and page 1 through requestFirstPage. The
     * child and req arguments are not used.
     */
    protected void prepareRequestParams3(TaskFragment child, List<BaseRequestBean> req) {
        if (this.listView != null) {
            this.listView.setmPullRefreshing(true);
        }

        RequestParams request = this.createPageRequest(this.pageUri, this.nextPageNum);
        request.setaId(this.getAppId());
        request.setRequestId(request.createRequestId());
        String key = request.getRequestId();
        // A match needs createRequestId to give the preload and this request the same id for the
        // same page.
        if (this.preLoadTracker != null && this.preLoadTracker.isPending(key)) {
            this.preLoadTracker.setCurrentTag(key);
            AppLogger2.logVerbose("AppListFragmentV2", "prepareRequestParams, preLoadCache cachedNull reqId = " + key);
        } else if (this.nextPageNum > 1) {
            this.requestNextPage(request, key);
        } else {
            this.requestFirstPage(request);
        }

    }

    private boolean canPreload() {
        // Preloading needs a homepage-level page without a sub-tab pager, more data on the
        // provider and a Wi-Fi connection.
        return this.isHomePage() && !this.hasSubTabPager() && this.cardDataProvider.hasMoreData()
            && NetworkUtil.isWifiConntection(this.getContext());
    }

    private boolean canAutoLoad() {
        // Allows three automatic reloads in a row: counts 0, 1 and 2 pass, 3 stops.
        return this.autoLoadTimes < 3;
    }

    private void requestFirstPage(RequestParams request) {
        // The timer starts only for the startup first tab; handleResponseSuccess later turns it
        // into elapsed time.
        if (this.isCurrentPage()) {
            this.requestStartTime = System.currentTimeMillis();
        }

        // The request's cache id is kept on the fragment before spinner, filter, cache type and
        // behaviours are applied.
        this.cacheId = request.getCacheID();
        request.setCacheID(this.cacheId);
        if (request instanceof DetailRequest) {
            DetailRequest spinnerValue = (DetailRequest) request;
            spinnerValue.setSpinner_(this.getSpinnerInfo());
            spinnerValue.setDataFilterSwitch_(FilterDataLayout.getCacheFilterString());
        }

        this.setRequestTypeByCache(request);
        this.appendBehaviors(request);
        this.serverTask = ServerAgent3.getInstance().invokeServer4((BaseRequestBean) request,
            new TaskFragment.ServerCallBackImpl(this));
    }

    private void requestNextPage(RequestParams pageReq, String reqKey) {
        // Clears the waiting tag first, so a preload that lands later is only stored and not sent
        // again.
        if (this.preLoadTracker != null) {
            this.preLoadTracker.setCurrentTag(null);
        }

        if (this.canPreload()) {
            // A stored preload is used up: if it says a further page exists, that page is
            // preloaded with this same request object, and the stored result is applied on a later
            // main-thread turn. Example: stored page 3 with non-zero hasNextPage starts a preload
            // of page 4.
            if (this.preLoadTracker != null && this.preLoadTracker.hasFragment(reqKey)) {
                TaskFragment.ResultPair resp = this.preLoadTracker.removeFragment(reqKey);
                if (resp != null) {
                    ResponseBean cachedBean = resp.response;
                    if (cachedBean instanceof PageResponse && ((PageResponse) cachedBean).getHasNextPage() != 0) {
                        this.preLoadData(pageReq, pageReq.getReqPageNum() + 1);
                    }
                }

                AppLogger2.logVerbose("AppListFragmentV2",
                    "loadPageData, postDelayed CachedResRunnable reqId = " + reqKey);
                this.mainHandler.postDelayed(new AppListFragmentV2.CachedResRunnable(this, resp), 5L);
                return;
            }

            // With preloading on, page 2 comes from preLoadSecondPage, so a direct request for it
            // is dropped unless the last page-2 reply failed.
            if (pageReq.getReqPageNum() == 2 && !this.secondPageFailed) {
                AppLogger2.logVerbose("AppListFragmentV2", "load second page ignored.");
                return;
            }
        }

        this.appendBehaviors(pageReq);
        this.serverTask = ServerAgent3.getInstance().invokeServer4((BaseRequestBean) pageReq,
            new TaskFragment.ServerCallBackImpl(this));
    }

    protected void handleError(ResponseBean.ResponseSource rtnCode, ResponseBean response) {
        // Cache-update errors change nothing visible. Other errors mark the load failed, restart
        // the timer, hide an empty list, and report the code to the loading controller or, when
        // there is none, as a toast plus a failed footer. The preload tracker is reset in every
        // case.
        AppLogger2.logWarning("AppListFragmentV2",
            "errorDeal, rtnType = " + response.getResponseType() + ", responseCode = " + response.getResponseCode()
                + ", rtnCode:" + response.getRtnCode_() + ", loadingCtl = " + this.loadingController);
        this.preLoadTracker.reset();
        if (rtnCode != ResponseBean.ResponseSource.UPDATE_CACHE) {
            this.loadFailed = true;
            this.requestStartTime = System.currentTimeMillis();
            this.showErrorView(response);
            if (this.loadingController != null) {
                this.loadingController.setDuration(this.getErrorCode(response));
            } else {
                this.handleErrorResponse(response);
            }

        }
    }

    protected void handleErrorResponse(ResponseBean response) {
        // The toast appears only on single-tab pages (see showErrorToast); the footer switches to
        // its failed state either way.
        this.showErrorToast(this.getErrorCode(response));
        if (this.listView != null) {
            this.listView.showLoadingFailed();
        }

    }

    @Override
    protected void showErrorToast(int code) {
        // Pages with several tabs suppress the error toast.
        if (!this.hasMultipleTabs()) {
            super.showErrorToast(code);
        }
    }

    protected void showErrorView(ResponseBean response) {
        // The list is hidden (4 is View.INVISIBLE) only when there are no cards; existing cards
        // stay as they are.
        if (this.cardDataProvider == null || this.cardDataProvider.getTotalCardCount() == 0) {
            this.setViewVisibility(this.listView, 4);
        }

    }

    protected int getErrorCode(ResponseBean response) {
        // A transport success with a non-zero server return code maps to 1, e.g. responseCode 0
        // with rtnCode 7 gives 1; a non-zero responseCode is kept.
        int code = response.getResponseCode();
        if (code == 0 && response.getRtnCode_() != 0) {
            code = 1;
        }

        return code;
    }

    protected void handleCachedResponse(TaskFragment.ResultPair response) {
        // Shared path for network replies and stored preloads: the request's page number is copied
        // onto the reply, which is then applied or treated as an error. Replies of other types are
        // skipped, and bounce is re-enabled in every case, undoing handleVisibility's disable
        // while loading.
        this.resetPullRefresh(response);
        RequestBean reqBean = response.request;
        ResponseBean responseBean = response.response;
        if (reqBean instanceof RequestParams && responseBean instanceof PageResponse) {
            ((PageResponse) responseBean).setPageNum(((RequestParams) reqBean).getReqPageNum());
            if (this.isResponseOk(responseBean.getResponseCode(), responseBean.getRtnCode_())) {
                this.handleResponseSuccess((RequestParams) reqBean, (PageResponse) responseBean);
            } else {
                this.handleError(responseBean.getResponseType(), responseBean);
            }
        }

        if (this.bounceViewPager != null) {
            this.bounceViewPager.setBounceEnable(true);
        }

    }

    public void notifyResponseCallback(RequestBean request, ResponseBean response) {
        if (this.responseListener != null) {
            this.responseListener.onResponse(response);
        }

    }

    @Override
    protected boolean isPageNumValid(int pageNum) {
        return pageNum == 1;
    }

    @Override
    public void prepareRequestParams(TaskFragment child, List<BaseRequestBean> req) {
        // Runs the onPreRequest hook before the request is built.
        this.onPreRequest();
        this.prepareRequestParams3(child, req);
    }

    @Override
    public boolean dispatchCompleted(TaskFragment child, TaskFragment.ResultPair response) {
        this.lastLoadTime = System.currentTimeMillis();
        RequestBean reqBean = response.request;
        ResponseBean responseBean = response.response;
        if (reqBean instanceof RequestParams && responseBean instanceof PageResponse) {
            RequestParams request = (RequestParams) reqBean;
            PageResponse pageResponse = (PageResponse) responseBean;
            // Any page-2 reply updates the flag; replies for other pages set it back to false.
            this.secondPageFailed = request.getReqPageNum() == 2 && !responseBean.isResponseSucc();
            if (this.isResponseOk(pageResponse.getResponseCode(), pageResponse.getRtnCode())) {
                this.lastResponse = pageResponse;
            }

            if (request.isPreLoad()) {
                this.handlePreLoadResponse(request, pageResponse);
            } else {
                this.handleCachedResponse(response);
            }
        } else {
            AppLogger2.logError("AppListFragmentV2", "onCompleted, ClassCastException");
        }

        return false;
    }

    /**
     * Stores a preload reply under its id with the preload flag cleared, so a later
     * requestNextPage can apply it as a normal reply. If a load-more is already waiting on this id
     * and the reply is OK, that load is issued now through requestNextPage, which finds the stored
     * result.
     */
    private void handlePreLoadResponse(RequestParams reqBean, PageResponse responseBean) {
        String preLoadReqId = reqBean.getRequestId();
        reqBean.setPreLoad(false);
        this.preLoadTracker.putFragment(preLoadReqId,
            new TaskFragment.ResultPair((RequestBean) reqBean, (ResponseBean) responseBean));
        AppLogger2
            .logVerbose("AppListFragmentV2", "onHandlePreLoadRes, cache preLoad data reqId = " + preLoadReqId);
        int reqCode = responseBean.getResponseCode();
        int rtnCode = responseBean.getRtnCode();
        if (!this.isResponseOk(reqCode, rtnCode)) {
            AppLogger2.logVerbose("AppListFragmentV2", "onHandlePreLoadRes, preLoad failed = " + preLoadReqId);
        } else if (this.preLoadTracker.isCurrentTag(preLoadReqId)) {
            AppLogger2.logVerbose("AppListFragmentV2",
                "onHandlePreLoadRes, load waitting pagedata reqId = " + preLoadReqId);
            RequestParams waitingRequest = this.createPageRequest(this.pageUri, reqBean.getReqPageNum());
            waitingRequest.setPreLoad(false);
            waitingRequest.setaId(this.getAppId());
            this.requestNextPage(waitingRequest, preLoadReqId);
        }

    }

    public void onDataProviderChanged(CardDataProvider provider) {
    }

    @Override
    public void setCachedResponse(TaskFragment.ResultPair response) {
        this.cachedResponse = response;
    }

    /**
     * Applies a cached or handed-over reply before any request: title, stat key, tabs, visible
     * content, default sub-page data for a sub-tab pager, title info and the card provider.
     */
    protected void handleTabData(RequestParams req1, PageResponse resp) {
        this.titleName = resp.getName();
        this.returnTabId = resp.getReturnTabId();
        if (!TextUtils.isEmpty(resp.getStatKey())) {
            this.analyticId = resp.getStatKey();
        }

        this.setTabItems(this.buildTabsFromResponse(resp));
        this.setContentVisibility(true);
        if (this.hasSubTabPager()) {
            this.addDefaultPageData((RequestBean) req1, (BaseDetailResponse) resp);
        }

        this.updateTitleInfo(resp);
        this.initCardProvider(req1, resp);
    }

    protected void initCardProvider(RequestParams request, PageResponse response) {
        // With no provider, one is built from the reply and kept only if the reply produced
        // chunks, and then reported to the callback; an existing provider is filled only while it
        // has no chunks.
        if (this.cardDataProvider == null) {
            CardDataProviderV2 newProvider = this.createCardDataProvider(this.getContext());
            newProvider.setPageTag(this.pageUri);
            this.pageDataProcessor.applyResponse(newProvider, request, (BaseDetailResponse) response);
            if (!newProvider.hasNoChunks()) {
                this.cardDataProvider = newProvider;
                if (this.fragmentCallback != null) {
                    this.fragmentCallback.onTabDataReady(this.fragmentId, newProvider);
                }
            }
        } else if (this.cardDataProvider.hasNoChunks()) {
            this.pageDataProcessor.applyResponse(this.cardDataProvider, request, (BaseDetailResponse) response);
        }

    }

    protected void handleResponseData(RequestParams request, PageResponse responseBean) {
        // Without a sub-tab pager the reply goes into the provider and the list jumps to the top
        // on page 1. With a pager the tracker is reset and the reply feeds the default sub-page.
        // On page 1 the provider also keeps the reply and request as its loader state, which
        // onPrepareTask and handleImmerseOnCreate read later.
        if (!this.hasSubTabPager()) {
            this.setContentVisibility(true);
            this.resetPageState(request);
            this.cardDataProvider.setPageTag(this.pageUri);
            this.pageDataProcessor.applyResponse(this.cardDataProvider, request, (BaseDetailResponse) responseBean);
            if (this.listView != null && this.isPageNumValid(request.getReqPageNum())) {
                this.listView.scrollToTop();
                AppLogger2.logVerbose("AppListFragmentV2",
                    "listView.setSelection(0), uri = " + this.pageUri + ", pageNum = " + this.nextPageNum);
            }
        } else {
            this.preLoadTracker.reset();
            this.addDefaultPageData((RequestBean) request, (BaseDetailResponse) responseBean);
        }

        if (this.isPageNumValid(request.getReqPageNum())) {
            this.cardDataProvider.setPageTag(this.pageUri);
            this.cardDataProvider.setDataLoader(responseBean);
            this.cardDataProvider.setRequestBean((RequestBean) request);
        }

        if (request.getReqPageNum() == 1 && this.isCurrentPage()) {
            AppLogger2.logInfo("AppListFragmentV2",
                responseBean.getResponseType() == ResponseBean.ResponseSource.FROM_CACHE
                    ? "performance automation log, first tab cache ready."
                    : "performance automation log, first tab network ready.");
        }
    }

    public void onSearchClick() {
        // Only homepage-level pages pass their URI to the search report. Search opens with the
        // page's schema and recommend URI when either one is set, otherwise with neither.
        String pageLevelFilter = "homepage".equals(this.pageLevel) ? this.pageUri : null;
        SearchReporter.reportSearchButtonClick(this.getActivity(), this.extraInfo, pageLevelFilter, "0", null);
        if (!TextUtils.isEmpty(this.searchSchema) || !TextUtils.isEmpty(this.searchRecommendUri)) {
            ServiceStubWrapper.getServiceStub()
                .startSearch(this.getActivity(), this.extraInfo, this.searchSchema, this.searchRecommendUri, this.rootView);
        } else {
            ServiceStubWrapper.getServiceStub().startSearch(this.getActivity(), this.extraInfo, null, null, this.rootView);
        }

    }

    @Override
    protected void onSubTabClicked(String tabId) {
        // Every sub-tab click sends an operation report with page type 1 and the tab id, with no
        // callback for the reply.
        String pageType = "1";
        ServerAgent.invokeServer(OperReportRequest.newInstance(pageType, tabId, AppFrameworkUtils.getServiceType(this.getActivity())), null);
    }

    public boolean isResponseOk(int responseCode, int rtnCode) {
        // Success needs both the transport code and the server return code to be 0.
        return responseCode == 0 && rtnCode == 0;
    }

    @Override
    public void onShareInfoReady(BaseDetailResponse.ShareInfo shareInfo) {
        // Ignored without share info or when the fragment is detached.
        if (shareInfo != null && this.getActivity() != null) {
            String wapUrl = shareInfo.getShareUrl_();
            this.onShareUrlChanged(wapUrl);
        }
    }

    public void onShareUrlChanged(String wapUrl) {
    }

    protected DetailRequest createDetailRequest(String uri, String pageKey, int page) {
        // The reply's layout and layoutData fields are listed as ignored, and the parsing
        // processor captures whatever provider exists when the request is built.
        DetailRequest request = DetailRequest.newInstance(uri, pageKey, AppFrameworkUtils.getServiceType(this.getActivity()), page);
        request.setSpinner_(this.getSpinnerInfo());
        request.setDataFilterSwitch_(FilterDataLayout.getCacheFilterString());
        List<String> ignoreFileds = new ArrayList<>();
        ignoreFileds.add("layout");
        ignoreFileds.add("layoutData");
        request.setResIgnoreFileds(ignoreFileds);
        request.setResponseProcessor(new AppListFragmentV2.PageDataResponseProcessor(this.pageDataProcessor, this.cardDataProvider));
        return request;
    }

    protected RequestParams createPageRequest(String uri, int pageNum) {
        // TabRequestHelper may derive the request from lastResponse; when it returns null a detail
        // request is built instead. A helper request gets the service type and, for detail
        // requests, spinner and filter; ignored fields and the parsing processor are added only
        // when it is a RequestBean.
        RequestParams request = TabRequestHelper.createTabRequest(uri, pageNum, this.lastResponse);
        if (request == null) {
            return this.createDetailRequest(uri, this.extraInfo, pageNum);
        } else {
            request.setServiceType(AppFrameworkUtils.getServiceType(this.getActivity()));
            if (request instanceof DetailRequest) {
                DetailRequest spinnerValue = (DetailRequest) request;
                spinnerValue.setSpinner_(this.getSpinnerInfo());
                spinnerValue.setDataFilterSwitch_(FilterDataLayout.getCacheFilterString());
            }

            List<String> ignoreFileds = new ArrayList<>();
            ignoreFileds.add("layout");
            ignoreFileds.add("layoutData");
            if (request instanceof RequestBean) {
                RequestBean tabBean = (RequestBean) request;
                tabBean.setResIgnoreFileds(ignoreFileds);
                tabBean.setResponseProcessor(
                    new AppListFragmentV2.PageDataResponseProcessor(this.pageDataProcessor, this.cardDataProvider));
            }
        }

        return request;
    }

    protected boolean isHomePage() {
        // The homepage level gates preloading, search reporting and the first-home-tab flag.
        return "homepage".equals(this.pageLevel);
    }

    protected boolean isImmerseContentType(int contentType) {
        return contentType == 15;
    }

    @Override
    public void onColumnUnselected() {
        // Playback pauses before the base class handles unselection, and the tab then stops
        // counting as initialized.
        this.pauseVideo();
        super.onColumnUnselected();
        this.initialized = false;
    }

    protected void resetPageState(RequestParams request) {
        // On page 1 the provider is emptied and the counter reset before the new data goes in;
        // other pages keep the existing chunks.
        if (this.isPageNumValid(request.getReqPageNum())) {
            this.nextPageNum = 1;
            this.cardDataProvider.clearChunks();
        }
    }

    protected void updateTabInfo(PageResponse responseBean) {
        // Tab items are rebuilt from page-1 replies only.
        if (responseBean != null && this.isPageNumValid(responseBean.getPageNum())) {
            this.setTabItems(this.buildTabList(responseBean.getTabInfo(), responseBean.getReturnTabId()));
        }

    }

    @Override
    protected void initDefaultTitleHook() {
        this.titleInfo = new TitleBeanHolder();
        this.titleInfo.setTitleType(this.searchType);
        BaseTitleBean bean = TitleRegister.createTitleBean(this.searchType);
        if (bean != null) {
            bean.setDetailId(this.pageUri);
            bean.setPageLevel(this.pageLevel);
            bean.setStatKey(this.statKey);
            bean.setTabItems(this.tabItems);
            bean.setTitleIconType(this.titleIconType);
            if (!TextUtils.isEmpty(this.titleName)) {
                bean.setName_(this.titleName);
            }

            if (bean instanceof ShareBaseTitleBean) {
                ((ShareBaseTitleBean) bean).setShareInfo(this.shareInfo);
            }

            if (bean instanceof SpinnerBaseTitleBean) {
                ((SpinnerBaseTitleBean) bean).setSpinnerInfo(this.spinnerInfo);
            }

            if (bean instanceof BottomSpinnerBaseTitleBean) {
                ((BottomSpinnerBaseTitleBean) bean).setSpinnerList(this.spinnerList);
            }

            this.titleInfo.setTitleBean(bean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list leaves AppIdFilter while resumed; onPause adds it back.
        if (this.listView != null && this.isResumed()) {
            AppIdFilter.getInstance().removeListView(this.listView);
        }

        this.stopVideoOnPause();
        if (this.lastLoadTime > 0L && System.currentTimeMillis() - this.lastLoadTime > 2000L) {
            this.lastLoadTime = System.currentTimeMillis();
            if (!this.isDataReady() && this.loadingController != null && this.loadingController.isShowing()) {
                AppLogger2.logInfo("AppListFragmentV2", "onResume again , will retryConnect()");
                this.retryConnect();
                return;
            }

            if (this.shouldRefreshOnResume()) {
                this.retryLoad();
            }
        }

    }

    @Override
    public void onStart() {
        // Covers data that was ready before any reply could use up the firstShown flag set in
        // onCreateView.
        super.onStart();
        if (this.isDataReady() && this.firstShown) {
            this.updateTabStatus();
            this.firstShown = false;
        }

    }

    @Override
    protected void prepareData() {
        // Base preparation runs before this page's protocol and cached data are read.
        super.prepareData();
        this.initData();
    }

    /**
     * If the tab is not yet initialized, the request's single-fragment flag decides it, and true
     * is pushed to selectedLiveData. A tab-cache result replaces any cachedResponse set earlier,
     * and the one that remains goes through handleTabData; its request must be RequestParams and
     * its reply a PageResponse for the casts to hold.
     */
    protected void initData() {
        AppListFragmentProtocol protocol = (AppListFragmentProtocol) this.protocol;
        if (protocol == null) {
            protocol = (AppListFragmentProtocol) this.getProtocol();
        }

        if (protocol != null && protocol.getRequest() != null) {
            if (!this.initialized) {
                boolean selectedTab = protocol.getRequest().isSingleFragment();
                this.initialized = selectedTab;
                if (selectedTab) {
                    this.selectedLiveData.setValue(selectedTab);
                }
            }

            TaskFragment.ResultPair cacheResp = this.getCachedTask();
            if (cacheResp != null) {
                this.cachedResponse = cacheResp;
                AppLogger2.logVerbose("AppListFragmentV2", "initData, response is from tabDataCache: " + this.pageUri);
            }

            if (this.cachedResponse != null) {
                this.removeTabCache();
                RequestParams cachedReq = (RequestParams) this.cachedResponse.request;
                PageResponse cachedResp1 = (PageResponse) this.cachedResponse.response;
                cachedResp1.setPageNum(cachedReq.getReqPageNum());
                this.lastResponse = cachedResp1;
                this.handleTabData(cachedReq, cachedResp1);
            }

        }
    }

    protected boolean isCurrentPage() {
        // True when this page's URI matches the startup first tab id in the part before '?'.
        // Example: tab?x=1 and tab?y=2 match; an empty id or URI gives false.
        String firstTabId = StartupDataSession.getInstance().getFirstTabId();
        if (!TextUtils.isEmpty(firstTabId) && !TextUtils.isEmpty(this.pageUri)) {
            String[] firstTabParam = firstTabId.split("\\?");
            String[] currentTabParam = this.pageUri.split("\\?");
            return firstTabParam[0].equals(currentTabParam[0]);
        } else {
            return false;
        }
    }

    protected void handleVisibility() {
        // While data is not ready it shows loading, turns off pager bounce until a result arrives,
        // and after a failure tries again at once. Once ready, an empty single-list page shows the
        // no-data view without a footer. lastLoadTime is stamped so onResume's throttle counts
        // from here.
        if (!this.isDataReady()) {
            this.showLoading(this.layoutInflater);
            if (this.bounceViewPager != null) {
                this.bounceViewPager.setBounceEnable(false);
            }

            if (this.loadFailed) {
                this.onLoadMore();
            }
        } else {
            boolean isDoublePageNodata = this.isSingleListPage() && this.cardDataProvider.getTotalCardCount() == 0
                && !this.cardDataProvider.hasMoreData();
            if (isDoublePageNodata) {
                this.setViewVisibility(this.noDataLayout, 0);
                if (this.listView != null) {
                    this.listView.setNeedFootView(false);
                }
            }

            this.lastLoadTime = System.currentTimeMillis();
        }

    }

    protected void reportScrollPosition() {
        // Turns accumulated scroll into pages: at the top the distance resets and 1 is reported,
        // otherwise ceil(distance / height). Example: 2500 px over a 1000 px list reports 3.
        // Height comes from the card frame, or from the list for secondary-list and third-level
        // tabs, and nothing is reported while it is 0.
        if (this.listHeight == 0) {
            int height;
            if (!this.isSecondaryListTab() && !this.isThirdTab()) {
                height = this.cardFrame != null ? this.cardFrame.getHeight() : 0;
            } else {
                height = this.listView != null ? this.listView.getHeight() : 0;
            }

            this.listHeight = height;
        }

        if (this.listHeight != 0 && this.listView != null) {
            int scrollPages;
            if (!this.listView.canScrollVertically(-1)) {
                this.scrollDistance = 0.0F;
                scrollPages = 1;
            } else {
                scrollPages = (int) Math.ceil((double) (this.scrollDistance / (float) this.listHeight));
            }

            this.reportScrollPages(scrollPages);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        // Picks up optional activity interfaces: a task callback as dynamic card provider, a page
        // callback for cache release, and a listener for fresh detail replies.
        super.onAttach(activity);
        if (activity instanceof TaskCallback) {
            this.setDynamicCardProvider((TaskCallback) activity);
        }

        if (activity instanceof PageCallback) {
            this.pageCallback = (PageCallback) activity;
        }

        if (activity instanceof DetailDataListener) {
            this.detailDataListener = (DetailDataListener) activity;
        }

    }

    @Override
    public void onRetry() {
        // Retry starts again from page 1 after the list footer is reset.
        super.onRetry();
        AppLogger2.logVerbose("AppListFragmentV2",
            "applist，onLoadingRetry, uri = " + this.pageUri + ", pageNum = " + this.nextPageNum);
        if (this.listView != null) {
            this.listView.resetFooter();
        }

        this.nextPageNum = 1;
        this.execute();
    }

    @Override
    protected void onPrepareTask() {
        if (this.isCurrentPage()) {
            AppLogger2.logInfo("AppListFragmentV2", "performance automation log, tab framework show.");
        }

        this.nextPageNum = 1;
        this.loadFailed = false;
        this.preLoadTracker = new TaskFragmentTracker();
        if (this.fragmentCallback != null) {
            CardDataProvider provider = this.fragmentCallback.getTabProvider(this.fragmentId);
            if (provider instanceof CardDataProviderV2) {
                this.cardDataProvider = (CardDataProviderV2) provider;
                this.flexDataSource = this.cardDataProvider.getFlexibleData();
            }
        }

        super.onPrepareTask();
        if (this.cardDataProvider == null) {
            this.cardDataProvider = this.createCardDataProvider(this.getContext());
        } else {
            // A provider filled from cache is emptied so fresh data replaces it; a provider filled
            // from the network is reused and loading continues after its page.
            if (this.cardDataProvider.fromCache) {
                this.cardDataProvider.clearChunks();
            } else {
                this.lastResponse = this.cardDataProvider.getDataLoader();
                if (!this.hasSubTabPager()) {
                    // Example: a provider restored at page 1 preloads page 2 and sets nextPageNum
                    // to 2; one restored at page 3 skips the preload and sets 4.
                    int pageNum = this.cardDataProvider.getArguments().getInt("curr_page_num");
                    if (this.isPageNumValid(pageNum)) {
                        this.preLoadSecondPage();
                    }

                    this.nextPageNum = pageNum + 1;
                } else {
                    AppLogger2.logVerbose("AppListFragmentV2",
                        "onCreate, isMultiTabPage, uri = " + this.pageUri + ", pageNum = " + this.nextPageNum);
                }

                this.setDataReady(true);
                this.updateFromCardData();
                this.handleImmerseOnCreate();
            }

            AppLogger2.logInfo("AppListFragmentV2",
                "OnCreate, restore CardDataProvider success from cache, nextPageNum:" + this.nextPageNum);
        }

        // Pages with several tabs are marked ready whatever was restored.
        if (this.hasMultipleTabs()) {
            this.setDataReady(true);
            AppLogger2.logVerbose("AppListFragmentV2",
                "onCreate, hasSubTab, dataReady, uri = " + this.pageUri + ", pageNum = " + this.nextPageNum);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NodeConfig.getInstance().notifyCallback();
        NodeConfig.getInstance().dispatchActivity(this.getActivity());
        super.onCreateView(inflater, container, savedInstanceState);
        this.handleVisibility();
        this.initExtraView();
        this.updateFootView();
        if (this.videoNetChangedEvent != null) {
            this.videoNetChangedEvent.setLayout(this.listView);
        }

        // With data already ready the local flag is set too, so preloadImages will not trim image
        // memory for it, and playback is stopped.
        if (this.isDataReady()) {
            this.dataReady = true;
            this.onVideoStop();
        }

        this.setInterceptTop(this.pageStyle);
        this.firstShown = true;
        this.updateTitle();
        this.scheduleScrollCheck();
        if (this.cardListAdapter != null) {
            this.cardListAdapter.setVisibleItem(this);
        }

        this.refreshSignal.observe(this.getViewLifecycleOwner(), new AppListFragmentV2.RefreshObserver());
        return this.rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuResIds.menuResId, menu);
    }

    @Override
    public void onPullRefresh() {
        super.onPullRefresh();
    }

    @Override
    protected void setupNoDataLayout(NodataWarnLayout noDataLayout) {
        AppListFragmentProtocol protocol = (AppListFragmentProtocol) this.protocol;
        if (protocol == null) {
            protocol = (AppListFragmentProtocol) this.getProtocol();
        }

        String errMsg = null;
        if (protocol != null && protocol.getRequest() != null) {
            errMsg = protocol.getRequest().getNoDataText();
        }

        if (noDataLayout != null) {
            noDataLayout.setWarnImage(this.getWarnImage());
            if (!StringUtils.isEmpty(errMsg)) {
                noDataLayout.setWarnTextOne(errMsg);
            } else {
                noDataLayout.setWarnTextOne(this.getWarnText());
            }

            noDataLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_BTN, 8);
            noDataLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_TEXTTWO, 8);
        }

    }

    /**
     * Overridable image for the no-data view.
     */
    protected int getWarnImage() {
        return DrawableResIds.noDataImage;
    }

    protected int getWarnText() {
        return StringResIds.noDataText;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.listView != null) {
            AppIdFilter.getInstance().addListView(this.listView);
        }

        this.pauseVideo();
        this.releaseVideo();
    }

    @Override
    public void onItemRangeChanged(RecyclerView recyclerView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onItemRangeChanged(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount);
        if (this.listView == null) {
            AppLogger2.logWarning("AppListFragmentV2", "onScroll, listView == null");
        } else {
            this.listView.setVerticalScrollBarEnabled(true);
            this.handleScrollPosition(firstVisibleItem);
            this.updateImmersiveOffset(firstVisibleItem);
            VideoPlayerManager.getInstance().setScrollState(this.scrollState);
        }
    }

    @Override
    public void onScrolled2(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled2(recyclerView, dx, dy);
        this.scrollDistance += (float) dy;
    }

    /**
     * Attaches immersive content at most once, for DetailResponse data whose content type
     * isImmerseContentType accepts; the flag is set before attach.
     */
    protected void checkImmerseContent(@NonNull PageResponse responseBean) {
        if (!this.immerseShown && responseBean instanceof DetailResponse
            && this.isImmerseContentType(((DetailResponse) responseBean).getContentType_())) {
            this.immerseShown = true;
            ImmerseFragmentManager.attach(this);
        }
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged2(recyclerView, newState);
        this.scrollState = newState;
        this.resumeVideoOnIdle(newState);
        if (newState == 0 && this.isCurrentPage()) {
            this.reportScrollPosition();
        }

    }

    protected void resumeVideoOnIdle(int scrollState) {
        if (scrollState == 0) {
            this.videoPaused = false;
            VideoPlayerManager.getInstance().autoPlay(this.listView);
        }

    }

    /**
     * Empty hook called after broadcast refreshes and RefreshObserver updates.
     */
    protected void onDataRefreshed() {
    }

    /**
     * Moves nextPageNum to one past the applied page but never back: page 2 applied with
     * nextPageNum 3 keeps 3, page 1 with nextPageNum 1 gives 2. With no layout data and more to
     * load it loads again, up to three times, and returns false; otherwise it hides loading and
     * returns true. Sub-tab pagers skip all of this.
     */
    protected boolean handleAfterUpdate(RequestParams request, PageResponse<?> responseBean) {
        if (this.hasSubTabPager()) {
            return true;
        } else {
            int current = request.getReqPageNum() + 1;
            this.nextPageNum = current > this.nextPageNum ? request.getReqPageNum() + 1 : this.nextPageNum;
            AppLogger2.logInfo("AppListFragmentV2", "onAfterUpdateProvider nextPageNum = " + this.nextPageNum);
            if (!this.pageDataProcessor.hasLayoutData()) {
                if (this.canAutoLoad() && this.cardDataProvider.hasMoreData()) {
                    ++this.autoLoadTimes;
                    this.execute();
                    AppLogger2.logInfo("AppListFragmentV2", "onAfterUpdateProvider autoLoadTimes = " + this.autoLoadTimes);
                    return false;
                }

                this.hideLoading(0);
                AppLogger2.logInfo("AppListFragmentV2", "onAfterUpdateProvider no valid, no need to try again");
            }

            return true;
        }
    }

    /**
     * Public trigger for RefreshObserver; the receiver calls it on the main thread, as setValue
     * requires.
     */
    public void notifyRefresh() {
        this.refreshSignal.setValue(Boolean.TRUE);
    }

    @Override
    protected TipPopup createLoadingController() {
        Bundle arguments = this.getArguments();
        TipPopup controller = null;
        if (arguments != null) {
            String className = arguments.getString("LOADING_CTL_NAME");
            if (className != null) {
                try {
                    controller = (TipPopup) Class.forName(className).newInstance();
                } catch (java.lang.InstantiationException e) {
                    AppLogger2.logError("AppListFragmentV2",
                        "InstantiationException: " + className + ", error: " + e.toString());
                } catch (IllegalAccessException e) {
                    AppLogger2.logError("AppListFragmentV2",
                        "IllegalAccessException: " + className + ", error: " + e.toString());
                } catch (ClassNotFoundException e) {
                    AppLogger2.logError("AppListFragmentV2",
                        "ClassNotFoundException: " + className + ", error: " + e.toString());
                }
            }
        }

        return controller == null ? new DefaultLoadingController() : controller;
    }
}
