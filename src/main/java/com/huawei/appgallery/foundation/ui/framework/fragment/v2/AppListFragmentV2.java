/*
 * Shows a paged card list that requests page data from the server, parses it into a card data
 * provider and, on pages that allow it, preloads the next page before the user needs it. A page
 * can start from a seeded response (setResponse or the tab data cache), from a provider restored
 * in onCreateStart, or from a request built in prepareRequestParams for nextPageNum. Page 1 goes
 * straight to the server; later pages go through loadPageData, which serves a preloaded response
 * from preLoadCache when one exists. onCompleted sends preload replies to onHandlePreLoadRes and
 * all others through onResponse to onResponseSucc or errorDeal. The shared state is nextPageNum,
 * preLoadCache, isReqFailed, requestTime and autoLoadTimes. Broadcast receivers and video playback
 * hooks are attached and released along the fragment lifecycle.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v2;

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

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.bireport.BIPrefixManager;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.NodeConfig;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.PreLoadDataCache;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TaskFragment;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.BaseListFragmentV2;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.CardDataProviderV2;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.OnImmerseStyleListenerV2;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.widget.CardListAdapter;
import com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController;
import com.huawei.appgallery.foundation.ui.framework.fragment.listener.IAppListFragmentListener;
import com.huawei.appgallery.foundation.ui.framework.listener.LoadingControler;
import com.huawei.appgallery.foundation.ui.framework.titleframe.TitleRegister;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.ShareBaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerBaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleInfo;
import com.huawei.appgallery.foundation.ui.framework.widget.NetworkRemindBar;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.HeaderViewAdapter;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appmarket.framework.app.InnerGameCenter;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appmarket.framework.bean.startup.StartupDataSession;
import com.huawei.appmarket.framework.util.ActivityLauncher;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.constant.Constants;
import com.huawei.appmarket.service.exposure.control.ExposureUtils;
import com.huawei.appmarket.service.share.ShareManager;
import com.huawei.appmarket.support.app.IPackageNameProvider;
import com.huawei.appmarket.support.common.util.ListUtils;
import com.huawei.appmarket.support.imagecache.ImageLoadBiReporter;
import com.huawei.appmarket.support.logreport.OperationApi;
import com.huawei.appmarket.support.servicestub.ServiceStubWrapper;
import com.huawei.appmarket.support.util.ActivityUtil;
import com.huawei.appmarket.support.util.AppIdFilter;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.appmarket.support.video.CardVideoManager;
import com.huawei.appmarket.support.video.VideoNetChangedEvent;
import com.huawei.appmarket.support.wlac.WlacUtil;
import com.huawei.flexiblelayout.css.CSSLink;
import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.css.CSSSelector;
import com.huawei.flexiblelayout.css.CSSView;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;

public class AppListFragmentV2<T extends AppListFragmentProtocol> extends BaseListFragmentV2<T> implements IAppListFragmentListener {
    public static final String TAG = "AppListFragmentV2";
    /**
     * Response used to build the page without a request; createPageData consumes it, but a tab
     * data cache entry takes its place when one exists.
     */
    protected TaskFragment.Response response;
    /**
     * Page number the next request asks for. It starts at 1, is reset to 1 on refresh and on a
     * first-page reply, is set to 2 by preLoadSecondPage, and is raised by onAfterUpdateProvider
     * to one past the page just shown.
     */
    protected int nextPageNum = 1;
    /**
     * Cap on back-to-back automatic next-page loads made when a page comes back with an empty
     * layout or empty layout data; autoLoadTimes counts them.
     */
    private static final int MAX_AUTOLOAD_TIMES = 3;
    /**
     * onResume reloads only when more than this many milliseconds have passed since lastLoadTime.
     */
    private static final long RELOAD_TIME = 2000;
    private static final long RELOAD_DELAY = 1000;
    /**
     * Bundle key under which setLoadingControl stores the controller's class name, so
     * getLoadingControl can rebuild the same controller after the fragment is recreated.
     */
    private static final String LOADING_CONTROL_NAME = "LOADING_CTL_NAME";
    /**
     * The cached preload reply is posted with this delay, not delivered inside the
     * request-preparation call, so it is handled on the main looper after that call has returned.
     */
    private static final long RES_ONCOMPLETE_DELAY = 5;
    /**
     * Created in onCreateStart and keyed by request id. A null entry marks a preload still in
     * flight. The cache is reset on errors and on multi-tab updates.
     */
    private PreLoadDataCache preLoadCache;
    /**
     * Set in onCreateView and cleared right after applyCSS runs in onStart or onResponseSucc. CSS
     * is therefore applied once per view creation, by whichever of the two comes first with data
     * ready.
     */
    private boolean needCssRedner = false;
    /**
     * Set by a failed non-UPDATE_CACHE reply. If the view is rebuilt while data is still not
     * ready, onCreateViewInit uses this flag to start loading again.
     */
    protected boolean isReqFailed = false;
    /**
     * First holds the start time of the first tab's page-1 request; onResponseSucc then replaces
     * it with the elapsed time before reporting. Example: start 1000, reply at 1350 gives 350.
     */
    private long requestTime = 0;
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Reset to 0 when a page passes onAfterUpdateProvider without triggering another automatic
     * load.
     */
    protected int autoLoadTimes;
    /**
     * Created in registerNetWork; onCreateView hands it the list view once that view exists.
     */
    private VideoNetChangedEvent netChangedEvent;
    /**
     * Latched true by onColumnSelected or by a single-fragment request, and cleared by
     * onColumnUnselected.
     */
    private boolean isDrawInWindow = false;
    /**
     * Last scroll state seen by onScrollStateChanged, passed to the video manager on each scroll.
     */
    private int newState = 0;

    /**
     * Holds the fragment only weakly, so the registered receiver does not keep a destroyed
     * fragment alive. It dispatches on the four actions added in registerReceiver.
     */
    private static class AppListReceiver extends SafeBroadcastReceiver {
        private WeakReference<AppListFragmentV2> receiverRef;

        public AppListReceiver(AppListFragmentV2 fragment) {
            this.receiverRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            AppListFragmentV2 fragment = receiverRef.get();
            // Drops intents that have no action, and any intent that arrives after the fragment
            // has been collected.
            if (action != null && !action.isEmpty() && fragment != null) {
                if ("com.huawei.appmarket.video.refresh.action".equals(action)) {
                    refreshVideo(fragment);
                } else if ("cardlist_show_toast_action".equals(action)) {
                    String tips = intent.getStringExtra("toast_tips");
                    // The toast appears only for non-empty text on a tab that is both selected and
                    // resumed, so background tabs stay silent and only log why.
                    if (TextUtils.isEmpty(tips) || !fragment.isSelected || !fragment.isOnResumed) {
                        HiAppLog.i(AppListFragmentV2.TAG,
                            "onReceive, tips: " + tips + ", isSelected = " + fragment.isSelected + ", isOnResumed = " + fragment.isOnResumed);
                        return;
                    }
                    // Cancels any toast already showing so the new text replaces it instead of
                    // queuing behind it.
                    Toast.cancel();
                    Toast.makeText(tips, 0).show();
                } else if (Constants.Broadcast.CLOSE_ACTIVE_TASK_CARD_ACTION.equals(action)) {
                    String cardDataId = intent.getStringExtra("close_card_id");
                    // Removes the card named by the extra, then refreshes the visible cards
                    // through dlRefreshLiveData and updates the download buttons.
                    fragment.provider.removeByCardDataId(cardDataId);
                    refreshByDld(fragment);
                } else if (Constants.Broadcast.REFRESH_TITLE_TAB_ACTION.equals(action)) {
                    String tabId = intent.getStringExtra("TAB_ID_ACTION_PARAM");
                    // A broadcast without the tab id parameter is ignored.
                    if (tabId != null) {
                        fragment.switchSubTab(tabId);
                    }

                }
            }
        }

        /**
         * Rescans player views only for a visible, selected page that has no sub tabs.
         */
        private void refreshVideo(AppListFragmentV2 fragment) {
            if (fragment.getVisibility() == View.VISIBLE && fragment.isSelected
                && !fragment.isMultiTabPage()) {
                CardVideoManager.getInstance().getAllPlayerView(fragment.listView);
            }
        }

        /**
         * refreshPage sets dlRefreshLiveData to true, and DlRefreshObserver then asks the adapter
         * to redraw the current page.
         */
        private void refreshByDld(AppListFragmentV2 fragment) {
            fragment.refreshPage();
            fragment.refreshDlButton();
        }
    }

    /**
     * Returns null when there is no protocol or no request; the value is copied onto every page
     * and preload request.
     */
    private String getAId() {
        T protocol = getProtocol();
        if (protocol != null && protocol.getRequest() != null) {
            return protocol.getRequest().getAId();
        }
        return null;
    }

    /**
     * Only style 1 pages with a listener take part. When row 0 is the first visible row, the
     * listener gets how far it has scrolled above the top, for example top -40 gives 40, along
     * with the child's height, and a value of 0 is skipped. Any other first row sends the fixed
     * pair 1, -1.
     */
    private void immerseBarScroll(int row) {
        if (immerseListener != null && style == 1) {
            View view = listView.getChildAt(0);
            if (view == null) {
                return;
            }
            if (row == 0) {
                int val = -view.getTop();
                if (val != 0) {
                    immerseListener.onHeadScroll(val, view.getHeight());
                }
                return;
            }
            // 第一个child不是第0个
            immerseListener.onHeadScroll(1, -1);
        }
    }

    /**
     * Only style 1 pages set the activity title from titleName.
     */
    private void onInitTitle() {
        if (style == 1) {
            getActivity().setTitle(titleName);
        }
    }

    @Override
    protected View getExpandLayout() {
        return new FilterDataLayout(getActivity());
    }

    @Override
    protected boolean hasSubTab() {
        // True as soon as there is at least one tab item.
        return getTabItemListSize() >= 1;
    }

    @Override
    protected void initData() {
        // Runs the base setup first, then seeds the page from any response already at hand.
        super.initData();
        createPageData();
    }

    @Override
    public void onClickSearchBtn() {
        // The search target gets the page uri as its detail id only on homepage-level pages.
        String detailId = null;
        if ("homepage".equals(pageLevel)) {
            detailId = uri;
        }
        // With neither a search schema nor a recommend uri, the default search entry opens.
        // Otherwise the click is recorded and the configured search page is opened instead.
        if (TextUtils.isEmpty(searchSchema) && TextUtils.isEmpty(searchRecommendUri)) {
            ActivityLauncher.onSearchIconClicked(getActivity(), traceId, detailId);
        } else {
            ActivityLauncher.searchClickAnalytic(getActivity(), traceId, detailId, "0", null);
            ServiceStubWrapper.getImp()
                .jumpSearchActivity(getActivity(), traceId, searchSchema, searchRecommendUri);
        }
    }

    @Override
    public void onClickShareBtn(final BaseDetailResponse.ShareInfo shareInfo) {
        // Does nothing without share data or when the fragment is detached.
        if (shareInfo == null || getActivity() == null) {
            return;
        }
        ShareManager.share(getActivity(), shareInfo);
        clickShareAnalytic(shareInfo.getShareUrl_());
    }

    /**
     * Empty here; subclasses can override it to record the shared url.
     */
    public void clickShareAnalytic(String shareUrl) {
    }

    @Override
    public void onClickSubscribeBtn() {
        ActivityLauncher.onSubscribeIconClicked(getActivity());
    }

    /**
     * Builds the page from a response already in hand, with no network call. It needs the protocol
     * and its request, and casts the response pair to BaseDetailRequest and DetailResponse.
     */
    protected void createPageData() {
        AppListFragmentProtocol mDetailProtocol = getProtocol();
        if (mDetailProtocol == null || mDetailProtocol.getRequest() == null) {
            return;
        }

        // Only ever latches to true, and pushes true to mutableLiveData once when the request
        // marks a single fragment.
        if (!isDrawInWindow) {
            isDrawInWindow = mDetailProtocol.getRequest().isSingleFragment();
            if (isDrawInWindow) {
                mutableLiveData.setValue(isDrawInWindow);
            }
        }

        TaskFragment.Response temp = getTabDataCache();
        if (temp != null) {
            response = temp;
            HiAppLog.d(TAG, "initData, response is from tabDataCache: " + uri);
        }
        // The cached entry is removed before use, and the page number is copied from the request
        // so the first-page checks downstream see the right value.
        if (response != null) {
            onRemoveDataCache();
            BaseDetailRequest mDetailRequest = (BaseDetailRequest) response.request;
            DetailResponse mDetailResponse = (DetailResponse) response.responseObj;
            mDetailResponse.setPageNum(mDetailRequest.getReqPageNum_());
            onInitData(mDetailRequest, mDetailResponse);
        }
    }

    /**
     * Every request carries the current spinner selection and the cached filter string as well as
     * the page number.
     */
    protected DetailRequest createRequest(String uri, String traceId, int pageNum) {
        DetailRequest req = DetailRequest.newInstance(uri, traceId,
            InnerGameCenter.getID(getActivity()), pageNum);
        req.setSpinner_(getSpinnerInfo());
        req.setDataFilterSwitch_(FilterDataLayout.getCacheFilterString());
        return req;
    }

    @Override
    public void onColumnSelected(int column) {
        super.onColumnSelected(column);
        // A selected column counts as drawn in the window until it is unselected.
        isDrawInWindow = true;

        // Only column 0 of a homepage-level home tab page is flagged as the first home tab.
        ExposureUtils.setIsFirstHomeTab(column == 0 && "homepage".equals(pageLevel)
            && this.isHomeTabPage());
        CardVideoManager.getInstance().delayStartAutoPlay(listView);
    }

    @Override
    public void onColumnUnselected() {
        super.onColumnUnselected();
        isDrawInWindow = false;
        CardVideoManager.getInstance().forceReleaseVideoPlayer();
    }

    @Override
    public boolean onCompleted(TaskFragment fragment, TaskFragment.Response response) {
        lastLoadTime = System.currentTimeMillis();
        RequestBean request = response.request;
        ResponseBean responseBean = response.responseObj;
        if (request instanceof BaseDetailRequest && responseBean instanceof BaseDetailResponse) {
            BaseDetailRequest detailRequest = (BaseDetailRequest) request;
            BaseDetailResponse detailResponse = (BaseDetailResponse) responseBean;
            if (detailRequest.isPreLoad()) {
                // A preload reply still ends the pull-refresh indicator that preLoadSecondPage
                // turned on.
                if (listView != null) {
                    listView.setmPullRefreshing(false);
                }
                onHandlePreLoadRes(detailRequest, detailResponse);
            } else {
                onResponse(response);
            }
        } else {
            HiAppLog.e(TAG, "onCompleted, ClassCastException");
        }

        return false;
    }

    /**
     * Also used by CachedResRunnable to replay a preloaded reply. A reply succeeds only when both
     * the response code and the return code are 0.
     */
    protected void onResponse(TaskFragment.Response response) {
        onResponseStart(response);
        BaseDetailRequest detailRequest = (BaseDetailRequest) response.request;
        DetailResponse detailResponse = (DetailResponse) response.responseObj;
        detailResponse.setPageNum(detailRequest.getReqPageNum_());
        if (isSucc(detailResponse.getResponseCode(), detailResponse.getRtnCode_())) {
            onResponseSucc(detailRequest, detailResponse);
        } else {
            errorDeal(detailResponse.getResponseType(), detailResponse, networkRemindBar);
        }
    }

    protected void onResponseStart(TaskFragment.Response response) {
        if (listView != null) {
            listView.setmPullRefreshing(false);
        }
    }

    /**
     * A nonzero transport code is returned as is; a clean transport with a nonzero return code
     * maps to 1. Examples: (0, 5) gives 1, (3, 0) gives 3, and (0, 0) gives 0.
     */
    protected int getErrorCode(ResponseBean responseBean) {
        int errCode = responseBean.getResponseCode();
        if (errCode == 0 && responseBean.getRtnCode_() != 0) {
            errCode = 1;
        }
        return errCode;
    }

    /**
     * The preload cache is cleared on every error. A failed UPDATE_CACHE reply changes nothing
     * else, so the content already shown stays. Other failures mark the request as failed, hide an
     * empty list, and report the error code to the loading controller, or fall back to the
     * pull-refresh failure path when there is no controller.
     */
    protected void errorDeal(ResponseBean.ResponseDataType rtnType, ResponseBean responseBean, NetworkRemindBar netWorkRemind) {
        HiAppLog
            .w(TAG, "errorDeal, rtnType = " + responseBean.getResponseType() + ", responseCode = "
                + responseBean.getResponseCode() + ", rtnCode:" + responseBean.getRtnCode_()
                + ", loadingCtl = " + loadingCtl);
        preLoadCache.reset();

        if (rtnType != ResponseBean.ResponseDataType.UPDATE_CACHE) {
            isReqFailed = true;
            requestTime = System.currentTimeMillis();
            onHandleLoadingError(responseBean);
            if (loadingCtl != null) {
                loadingCtl.onEvent(getErrorCode(responseBean));
            } else {
                onPullRefreshFailed(responseBean);
            }
        }
    }

    protected void onPullRefreshFailed(ResponseBean responseBean) {
        showRemindBarToast(networkRemindBar, getErrorCode(responseBean));
        if (listView != null) {
            listView.loadingFailed();
        }
    }

    /**
     * Code 3 shows the loading-failed toast; every other code shows the connect-server-failed
     * toast.
     */
    protected void showRemindBarToast(NetworkRemindBar networkRemind, int errorCode) {
        if (networkRemind == null) {
            return;
        }
        if (3 == errorCode) {
            networkRemind.showLoadingFailedToast();
        } else {
            networkRemind.showConnectServerFailedToast();
        }
    }

    protected void onHandleLoadingError(ResponseBean responseBean) {
        // The list is hidden only when there is no provider or it has no lines, so an error on a
        // later page keeps earlier cards on screen.
        if (provider == null || provider.calculateLine() == 0) {
            setViewVisibility(listView, View.INVISIBLE);
        }
    }

    protected void onInitData(BaseDetailRequest request, DetailResponse<?> response) {
        // Fills title, tab id, stat key, tabs and provider from a seeded response, the same fields
        // onResponseSucc fills from a live one.
        titleName = response.getName_();
        returnTabId = response.getReturnTabId_();

        if (!TextUtils.isEmpty(response.getStatKey_())) {
            analyticId = response.getStatKey_();
        }

        setTabItemList(getTabItemList(response));
        setDataLayoutVisiable(true);
        if (isMultiTabPage()) {
            addDefaultPageData(request, response);
        }
        initPageData(response);
        initDataProvider(request, response);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.app_detail, menu);
    }

    @Override
    public void onCreateStart() {
        nextPageNum = 1;
        isReqFailed = false;
        preLoadCache = new PreLoadDataCache();
        super.onCreateStart();

        if (cacheProvider != null) {
            CardDataProvider tempProvider = cacheProvider.getProvider(fragmentId);
            // Only a V2 provider is reused, and it needs a new data source bound to the flexible
            // layout.
            if (tempProvider instanceof CardDataProviderV2) {
                provider = (CardDataProviderV2) tempProvider;
                dataSource = createDataSource(fLayout);
                fLayout.setDataSource(dataSource);
            }
        }
        if (provider == null) {
            provider = createProvider(getContext());
        } else {
            // A provider that came from cache is emptied and reloaded. Otherwise the saved page
            // position is restored: a saved page 3 gives nextPageNum 4, and a saved page 1 starts
            // a page-2 preload and gives nextPageNum 2.
            if (provider.fromCache) {
                provider.clear();
            } else {
                if (!isMultiTabPage()) {
                    int pageNum = provider.getArg().getInt("curr_page_num");
                    if (isFirstPage(pageNum)) {
                        preLoadSecondPage();
                    }
                    nextPageNum = pageNum + 1;
                } else {
                    HiAppLog.d(TAG, "onCreate, isMultiTabPage, uri = " + uri + ", pageNum = " + nextPageNum);
                }
                setDataReady(true);
                restoreDataFromProvider();
            }
            HiAppLog.i(TAG, "OnCreate, restore CardDataProvider success from cache, nextPageNum:" + nextPageNum);
        }
        // A page with sub tabs is marked ready even when no provider data was restored.
        if (hasSubTab()) {
            setDataReady(true);
            HiAppLog.d(TAG, "onCreate, hasSubTab, dataReady, uri = " + uri + ", pageNum = " + nextPageNum);
        }
    }

    protected void onBeforeCreateProvider(BaseDetailRequest request) {
        // A first-page reply replaces the content, so paging restarts and the provider is emptied
        // before parsing.
        if (isFirstPage(request.getReqPageNum_())) {
            nextPageNum = 1;
            provider.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the base view must exist before loading and footer views are set up and
        // before the list view is handed to the network event and the video manager.
        NodeConfig.getInstance().reLayout();
        super.onCreateView(inflater, container, savedInstanceState);
        onCreateViewInit();
        renderLoadingView();
        renderFootView();
        if (netChangedEvent != null) {
            netChangedEvent.setVideoRootView(listView);
        }
        if (isDataReady()) {
            CardVideoManager.getInstance().delayStartAutoPlay(listView);
        }
        setImmerScrollTop(style);
        needCssRedner = true;
        onInitTitle();

        if (listView != null) {
            // Posted so the immersive offset is read after layout, when the first child's position
            // is known.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (listView != null) {
                        immerseBarScroll(listView.getFirstVisiblePosition());
                    }

                }
            });
        }

        // Bound to the view lifecycle, so the observer stops when the view is destroyed and a new
        // one is attached for each view.
        dlRefreshLiveData.observe(getViewLifecycleOwner(), new DlRefreshObserver());

        return rootView;
    }

    protected void onCreateViewInit() {
        // Without data, the loading view is shown and a load that failed earlier is retried. With
        // data, an empty simple page shows the no-data view and drops the footer.
        if (!isDataReady()) {
            showLoading(inflater);
            if (isReqFailed) {
                onLoadingMore();
            }
        } else {
            if (isSimpleDataPage()
                && (provider.calculateLine() == 0 && !provider.isHasMore())) {
                setViewVisibility(noDataView, View.VISIBLE);
                if (listView != null) {
                    listView.setNeedFootView(false);
                }
            }
            lastLoadTime = System.currentTimeMillis();
        }
    }

    protected void renderLoadingView() {
    }

    protected void renderFootView() {
        // Only style 1 pages are styled. Nothing happens unless the footer, provider, selector and
        // CSS link all exist, and unless the selector yields a rule for the link.
        if (style != 1) {
            return;
        }
        if (listView == null || listView.getFootView() == null
            || provider == null || cssSelector == null || provider.getCssLink() == null) {
            return;
        }
        CSSLink link = provider.getCssLink();
        CSSRule rule = CSSSelector.build(cssSelector).getRule(link);
        if (rule != null) {
            CSSView.wrap(listView.getFootView(), rule).cssLink(link).render();
        }
    }

    @Override
    protected void initNoDataView(NodataWarnLayout curNoDataView) {
        // Uses the request's own no-data text when it is non-empty, otherwise the default string.
        // The button and second text line are always hidden.
        String hintText = null;
        if (getProtocol() != null && getProtocol().getRequest() != null) {
            hintText = getProtocol().getRequest().getNoDataText();
        }
        if (curNoDataView != null) {
            curNoDataView.setWarnImage(R.drawable.no_search_result);
            if (!StringUtils.isEmpty(hintText)) {
                curNoDataView.setWarnTextOne(hintText);
            } else {
                curNoDataView.setWarnTextOne(R.string.nodata_str);
            }
            curNoDataView.setViewVisible(NodataWarnLayout.ViewType.WARN_BTN, View.GONE);
            curNoDataView.setViewVisible(NodataWarnLayout.ViewType.WARN_TEXTTWO, View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that implements the V2 immerse listener receives the scroll and action bar
        // callbacks.
        if (activity instanceof OnImmerseStyleListenerV2) {
            setImmerseListener((OnImmerseStyleListenerV2) activity);
        }
    }

    protected void initDataProvider(BaseDetailRequest mDetailRequest, DetailResponse<?> response) {
        // A new provider is kept, and stored in cacheProvider, only if parsing produced content;
        // otherwise provider stays null. An existing empty provider is filled in place.
        if (provider == null) {
            CardDataProviderV2 newProvider = createProvider(getContext());
            newProvider.setPageUri(uri);
            providerCreator.parse(newProvider, dataParser, mDetailRequest, response);
            if (!newProvider.isEmpty()) {
                provider = newProvider;
                if (cacheProvider != null) {
                    cacheProvider.setProvider(fragmentId, newProvider);
                }
            }
        } else if (provider.isEmpty()) {
            providerCreator.parse(provider, dataParser, mDetailRequest, response);
        }
    }

    protected void initFirstPageLayout(BaseDetailRequest request, BaseDetailResponse<?> response) {
        // Layout and sub tab setup happen only for page 1 replies.
        if (response != null && isFirstPage(response.getPageNum())) {
            initLayoutBySuccRes(response);
        }
    }

    protected void initSubTabData(BaseDetailResponse<?> response) {
        if (response != null && isFirstPage(response.getPageNum())) {
            List<StartupResponse.TabInfo> temList = transTabInfo(response.getTabInfo_(), response.getReturnTabId_());
            setTabItemList(temList);
        }
    }

    @Override
    public void onLoadingMore() {
        // Shows the pull-refresh state, then runs the request task, which ends up in
        // prepareRequestParams for nextPageNum.
        super.onLoadingMore();
        HiAppLog.d(TAG, "onLoadingMore, uri = " + uri + ", pageNum = " + nextPageNum);
        if (listView != null) {
            listView.setmPullRefreshing(true);
        }
        excute();
    }

    @Override
    public void onLoadingRetry() {
        // Same path as loading more, but restarts the list's own loading view.
        super.onLoadingRetry();
        HiAppLog.d(TAG, "applist，onLoadingRetry, uri = " + uri + ", pageNum = " + nextPageNum);
        if (listView != null) {
            listView.beginLoading();
        }
        excute();
    }

    @Override
    public void onPause() {
        // Undoes what onResume registers and stops any playing video while the page is hidden.
        super.onPause();
        if (listView != null) {
            AppIdFilter.getInstance().unRegisterListView(listView);
        }
        CardVideoManager.getInstance().forceReleaseVideoPlayer();
        CardVideoManager.getInstance().fullPlayPause();
    }

    @Override
    public void onPrepareRequestParams(TaskFragment fragment, List<BaseRequestBean> params) {
        // Runs the empty hook first, so subclasses can adjust state before the request is built.
        onBeforePrepareReq();
        prepareRequestParams(fragment, params);
    }

    protected void onBeforePrepareReq() {
    }

    protected void prepareRequestParams(TaskFragment fragment, List<BaseRequestBean> params) {
        // Builds the request for nextPageNum and derives its id. If a preload with the same id is
        // still in flight, the id is recorded as waiting and nothing is sent; onHandlePreLoadRes
        // finishes the load when the preload returns.
        DetailRequest currentPageRequest = createRequest(uri, traceId, nextPageNum);
        currentPageRequest.setaId_(getAId());
        currentPageRequest.setRequestId(currentPageRequest.createRequestId());

        String reqId = currentPageRequest.getRequestId();
        if (preLoadCache.cachedNull(reqId)) {
            preLoadCache.cacheWaittingReqId(reqId);
            HiAppLog.d(TAG, "prepareRequestParams, preLoadCache cachedNull reqId = " + reqId);
            return;
        }

        // Pages after 1 go through the preload-aware path. Page 1 is sent directly, timed for the
        // first tab and, where allowed, marked as a cache request.
        if (nextPageNum > 1) {
            loadPageData(currentPageRequest, reqId);
        } else {
            if (isFirstTab()) {
                requestTime = System.currentTimeMillis();
            }
            cacheId = currentPageRequest.getCacheID();
            currentPageRequest.setCacheID(cacheId);
            currentPageRequest.setSpinner_(getSpinnerInfo());
            currentPageRequest.setDataFilterSwitch_(FilterDataLayout.getCacheFilterString());
            onSetRequestType(currentPageRequest);
            serverTask = ServerAgent.invokeServerForList(currentPageRequest, new TaskFragment.ServerCallBackImpl(this));
        }
    }

    private boolean meetPreLoadConditions() {
        // By default only homepage-level pages with no sub tabs preload, and only while the
        // provider reports more data and a network is active.
        return (isNeedPreLoad() && !isMultiTabPage() && provider.isHasMore()
            && NetworkUtil.hasActiveNetwork(getContext()));
    }

    private void loadPageData(BaseDetailRequest request, String reqId) {
        // Clears any waiting id, because this request is now being served.
        preLoadCache.cacheWaittingReqId(null);

        // On a cache hit the stored reply is delivered after a short delay and the page after it
        // is preloaded at once. Example: a page 2 request served from cache starts the page 3
        // preload. Without a hit, a normal server call is made.
        if (meetPreLoadConditions() && preLoadCache.hasData(reqId)) {
            TaskFragment.Response cacheRes = preLoadCache.obtain(reqId);
            preLoadData(request, request.getReqPageNum_() + 1);

            HiAppLog.d(TAG, "loadPageData, postDelayed CachedResRunnable reqId = " + reqId);
            resDelayHandler.postDelayed(new CachedResRunnable(this, cacheRes), RES_ONCOMPLETE_DELAY);
        } else {
            serverTask = ServerAgent.invokeServerForList(request, new TaskFragment.ServerCallBackImpl(this));
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void onRefreshCurrPage() {
        // A refresh restarts from page 1 and clears the failure flag before the base class
        // reloads.
        isReqFailed = false;
        nextPageNum = 1;
        super.onRefreshCurrPage();
    }

    @Override
    public void onResume() {
        // Re-registers what onPause released and rescans video players for a selected page with no
        // sub tabs.
        super.onResume();
        if (listView != null) {
            AppIdFilter.getInstance().registerListView(listView);
        }
        if (getActivity() != null) {
            CardVideoManager.getInstance().registerEventBus(getActivity());
        }
        if (isSelected && !isMultiTabPage()) {
            CardVideoManager.getInstance().getAllPlayerView(listView);
        }
        // A lastLoadTime of 0 means nothing has loaded yet, so no reload happens. After more than
        // 2 s away, a page still stuck on its loading view retries, and any other page asks the
        // remind bar to reload after 1 s.
        if (lastLoadTime > 0 && (System.currentTimeMillis() - lastLoadTime) > RELOAD_TIME) {
            lastLoadTime = System.currentTimeMillis();
            if (!isDataReady() && loadingCtl != null && loadingCtl.isShowing()) {
                HiAppLog.i(TAG, "onResume again , will retryConnect()");
                retryConnect();
            } else {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new ReloadData(), RELOAD_DELAY);
            }
        }
    }

    @Override
    public void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (listView == null) {
            HiAppLog.w(TAG, "onScroll, listView == null");
            return;
        }
        // The scrollbar is turned on at the first scroll, and each scroll updates the immersive
        // header and the video manager.
        listView.setVerticalScrollBarEnabled(true);
        immerseBarScroll(firstVisibleItem);
        CardVideoManager.getInstance().onScrolled(newState);
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Stored so that onScroll can pass it on. When scrolling stops, the visible player views
        // are rescanned.
        newState = scrollState;
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            CardVideoManager.getInstance().getAllPlayerView(listView);
        }
    }

    protected void onSetRequestType(DetailRequest request) {
        // Only first-page requests on pages that support the network cache ask for cached data;
        // their replies can then come back as FROM_CACHE or UPDATE_CACHE, which onResponseSucc and
        // errorDeal handle differently.
        if (supportNetwrokCache && isFirstPage(request.getReqPageNum_())) {
            request.setRequestType(RequestBean.RequestDataType.REQUEST_CACHE);
            HiAppLog.d(TAG, "setRequestType REQUEST_CACHE, uri = " + uri);
        }
    }

    private class ReloadData implements Runnable {
        @Override
        public void run() {
            // Runs on the main looper after RELOAD_DELAY, because onResume creates the Handler on
            // the main thread.
            if (networkRemindBar != null) {
                networkRemindBar.setLoadData();
            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // When data is already ready, the CSS is applied here; otherwise onResponseSucc applies it
        // once data arrives.
        if (isDataReady() && needCssRedner) {
            applyCSS();
            needCssRedner = false;
        }
    }

    public void applyCSS() {
        // Without a CSS link on the provider nothing happens; otherwise the link and selector go
        // to the activity's immerse listener.
        if (provider.getCssLink() == null) {
            return;
        }
        if (immerseListener != null) {
            immerseListener.onInitActionBar(style, provider.getCssLink(), cssSelector);
        }
    }

    @Override
    protected boolean checkTabInfo(List<StartupResponse.TabInfo> responseTabInfo) {
        // Returns true when the server sent no tab info at all.
        return responseTabInfo == null || responseTabInfo.size() < 1;
    }

    @Override
    protected void initTitleInfo() {
        // The title bean registered for titleType gets the page identity and tabs, plus share or
        // spinner data when the bean supports it. The response's title name is used only when it
        // is non-empty.
        titleInfo = new TitleInfo();
        titleInfo.setTitleType(titleType);
        BaseTitleBean mBaseTitleBean = TitleRegister.getTitleBean(titleType);
        if (mBaseTitleBean != null) {
            mBaseTitleBean.setDetailId(uri);
            mBaseTitleBean.setPageLevel(pageLevel);
            mBaseTitleBean.setStatKey(statKey);
            mBaseTitleBean.setTabItems(tabItemList);
            mBaseTitleBean.setTitleIconType(titleIconType);
            if (!TextUtils.isEmpty(titleName)) {
                mBaseTitleBean.setName_(titleName);
            }
            if (mBaseTitleBean instanceof ShareBaseTitleBean) {
                ShareBaseTitleBean mShareBaseTitleBean = (ShareBaseTitleBean) mBaseTitleBean;
                mShareBaseTitleBean.setShareInfo_(shareInfo);
            }
            if (mBaseTitleBean instanceof SpinnerBaseTitleBean) {
                SpinnerBaseTitleBean spinnerTitleBean = (SpinnerBaseTitleBean) mBaseTitleBean;
                spinnerTitleBean.setSpinnerInfo_(spinnerInfo);
            }
            titleInfo.setTitleBean(mBaseTitleBean);
        }
    }

    protected boolean isSimpleDataPage() {
        // A page is simple when it is a secondary list, a third-level tab page, or has no tab
        // items.
        return isSecondaryListPage() || isThirdTabPage() || (getTabItemListSize() < 1);
    }

    @Override
    protected LoadingControler getLoadingControl() {
        LoadingControler mController = null;
        // Rebuilds the controller by reflection from the class name that setLoadingControl saved
        // in the arguments, which requires a public no-argument constructor. Any failure is logged
        // and falls back to DefaultLoadingController.
        final Bundle args = getArguments();
        if (args != null) {
            String controlName = args.getString(LOADING_CONTROL_NAME);
            if (controlName != null) {
                try {
                    mController = (LoadingControler) Class.forName(controlName).newInstance();
                } catch (java.lang.InstantiationException e) {
                    HiAppLog.e(TAG, "InstantiationException: " + controlName + ", error: " + e.toString());
                } catch (IllegalAccessException e) {
                    HiAppLog.e(TAG, "IllegalAccessException: " + controlName + ", error: " + e.toString());
                } catch (ClassNotFoundException e) {
                    HiAppLog.e(TAG, "ClassNotFoundException: " + controlName + ", error: " + e.toString());
                }
            }
        }
        if (mController == null) {
            mController = new DefaultLoadingController();
        }
        return mController;
    }

    @Override
    public void setLoadingControl(LoadingControler value) {
        // A null controller is ignored. Otherwise its class name is saved in the arguments so
        // getLoadingControl can rebuild it.
        if (value == null) {
            return;
        }
        this.loadingCtl = value;

        final Bundle args = getArguments();
        if (args != null) {
            args.putString(LOADING_CONTROL_NAME, value.getClass().getName());
        }
    }

    public void setDrawInWindow(boolean drawInWindow) {
        this.isDrawInWindow = drawInWindow;
    }

    protected void preLoadSecondPage() {
        // Sets nextPageNum to 2 before sending, so the page 2 request that prepareRequestParams
        // builds later looks up this preload. The lookup only hits if createRequestId gives the
        // same id for the same page.
        if (meetPreLoadConditions()) {
            if (listView != null) {
                listView.setmPullRefreshing(true);
            }
            nextPageNum = 2;
            DetailRequest request = createRequest(uri, traceId, nextPageNum);
            request.setaId_(getAId());
            preLoadData(request, nextPageNum);
        } else {
            HiAppLog.d(TAG, "preLoadSecondPage, not meet preload conditions: " + uri);
        }
    }

    private void preLoadData(BaseDetailRequest request, int targetPageNum) {
        // The page and preload flag are set before the id is derived, so the id matches that page.
        // A null cache entry marks the request as in flight until onHandlePreLoadRes stores the
        // reply.
        request.setPreLoad(true);
        request.setReqPageNum_(targetPageNum);
        request.setRequestId(request.createRequestId());
        preLoadCache.cache(request.getRequestId(), null);

        serverTask = ServerAgent.invokeServerForList(request, new TaskFragment.ServerCallBackImpl(this));
        HiAppLog.d(TAG, "preLoadData, preLoad reqId = " + request.getRequestId());
    }

    protected boolean isNeedPreLoad() {
        // Subclasses can override this; by default only homepage-level pages preload.
        return "homepage".equals(pageLevel);
    }

    public boolean isSucc(int responseCode, int rtnCode) {
        return responseCode == 0 && rtnCode == 0;
    }

    protected boolean isFirstPage(int pageNum) {
        return pageNum == 1;
    }

    protected void caclutExpose(int firstVisiblePosition) {
    }

    private void setImmerScrollTop(int immerseStyle) {
        if (immerseStyle != 1) {
            return;
        }
        if (listView != null) {
            listView.setInterceptScrollOnTop(true);
        }
    }

    private boolean onResponseSucc(BaseDetailRequest request, final DetailResponse<?> response) {
        // Routes a successful reply. A fresh page 1 reply is timed for the first tab and starts
        // the page-2 preload. Then the header fields and tabs are updated, the provider is parsed,
        // loading is hidden and the page is marked ready.
        HiAppLog.d(TAG, "onResponseSucc, reqId = " + request.getRequestId());
        boolean isFromCache = response.getResponseType() == ResponseBean.ResponseDataType.FROM_CACHE;
        if (!isFromCache && request.getReqPageNum_() == 1) {
            if (isFirstTab()) {
                // Turns the stored start time into a duration. Example: a request sent at 1000 ms
                // and answered at 1350 ms reports 350.
                requestTime = System.currentTimeMillis() - requestTime;
                reportFirstTabRequestTime();
                ImageLoadBiReporter.getInstance().setFirstTabHasLoaded(true);
            }
            preLoadSecondPage();
        }

        titleName = response.getName_();
        categoryName = response.getCategoryName_();
        returnTabId = response.getReturnTabId_();
        if (!TextUtils.isEmpty(response.getStatKey_())) {
            analyticId = response.getStatKey_();
        }

        List<StartupResponse.TabInfo> tabInfos = getTabItemList(response);
        // When the tabs show the reply needs no handling, loading is still hidden so the page does
        // not stay on its spinner.
        if (!isNeedHandleResponse(tabInfos)) {
            HiAppLog.d(TAG, "onResponseSucc not need handleResponse, uri: " + uri);
            hideLoading(0);
            return false;
        }

        initSubTabData(response);
        provider.onBeforeDataChanged(isFromCache, request.getReqPageNum_() == 1);

        if (listView != null) {
            // UPDATE_CACHE replies may not switch the list's loading view.
            listView.setEnableChangeLoadingView(response.getResponseType() != ResponseBean.ResponseDataType.UPDATE_CACHE);
        }
        updateProvider(request, response);

        hideLoading(0);
        initFirstPageLayout(request, response);
        setDataReady(true);
        updateReminderOK();
        // Only fresh replies clear the failure flag and can show the no-data view; a cached empty
        // reply still goes on to the rest of the update.
        if (!isFromCache) {
            isReqFailed = false;
            boolean isNoData = isSimpleDataPage()
                && (provider.calculateLine() == 0 && !provider.isHasMore());
            if (isNoData) {
                setDataLayoutVisiable(false);
                HiAppLog.d(TAG, "show noDataView, uri = " + uri + ", pageNum = " + nextPageNum);
                return false;
            }
        }
        if (cacheProvider != null) {
            cacheProvider.setProvider(fragmentId, provider);
        }

        // False here means another page is being fetched automatically, so CSS and autoplay wait
        // for that reply.
        if (!onAfterUpdateProvider(request, response)) {
            return false;
        }
        autoLoadTimes = 0;
        if (needCssRedner) {
            applyCSS();
            needCssRedner = false;
        }
        CardVideoManager.getInstance().delayStartAutoPlay(listView);
        return true;
    }

    private void onHandlePreLoadRes(BaseDetailRequest request, BaseDetailResponse response) {
        // The preload flag is cleared before caching so the stored reply is later handled as a
        // normal page by onResponse. Failed replies are cached too, and only logged.
        String reqId = request.getRequestId();
        request.setPreLoad(false);
        preLoadCache.cache(reqId, new TaskFragment.Response(request, response));

        HiAppLog.d(TAG, "onHandlePreLoadRes, cache preLoad data reqId = " + reqId);
        if (isSucc(response.getResponseCode(), response.getRtnCode_())) {
            // If the user asked for this page while the preload was in flight, a matching normal
            // request is rebuilt and passed to loadPageData, which now finds the cached reply.
            if (preLoadCache.isWaittingCurrReq(reqId)) {
                HiAppLog.d(TAG, "onHandlePreLoadRes, load waitting pagedata reqId = " + reqId);
                DetailRequest currRequest = createRequest(uri, traceId, request.getReqPageNum_());
                currRequest.setPreLoad(false);
                currRequest.setaId_(getAId());
                loadPageData(currRequest, reqId);
            }
        } else {
            HiAppLog.d(TAG, "onHandlePreLoadRes, preLoad failed = " + reqId);
        }
    }

    private void updateReminderOK() {
        if (networkRemindBar != null) {
            networkRemindBar.setNetworkOK();
        }
    }

    private void reportFirstTabRequestTime() {
        // The event id is the operation prefix followed by a fixed suffix. The time and status
        // fields are added only when the running package is the app market package.
        StringBuilder sb = new StringBuilder();
        sb.append(BIPrefixManager.getAppOperationEventIdPrefix()).append("026");
        String eventId = sb.toString();

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("error_code", "time_0002_" + requestTime);

        Context context = ApplicationWrapper.getInstance().getContext();
        String packageName = context.getPackageName();
        if (StringUtils.equals(InterfaceBusManager.callMethod(IPackageNameProvider.class).getAppMarketPkgName(), packageName)) {
            map.put("time", String.valueOf(requestTime));
            map.put("status", WlacUtil.getWlacStatue());
        }
        OperationApi.onEvent(eventId, map);
    }

    protected boolean onAfterUpdateProvider(BaseDetailRequest request, DetailResponse<?> response) {
        // Only single-tab pages page forward. nextPageNum never moves backward: a page 2 reply
        // with nextPageNum 2 gives 3, and a late page 1 reply with nextPageNum 3 leaves 3.
        if (!isMultiTabPage()) {
            nextPageNum = (request.getReqPageNum_() + 1) > nextPageNum
                ? (request.getReqPageNum_() + 1) : nextPageNum;
            HiAppLog.i(TAG, "onAfterUpdateProvider nextPageNum = " + nextPageNum);
            // A page with no layout or no layout data, while more pages exist, fetches the next
            // page at once, up to three times in a row. After that cap, or when no more pages
            // exist, an empty page just hides the footer.
            if (needAutoLoadNextPage() && provider.isHasMore() && (ListUtils.isEmpty(response.getLayout_()) || ListUtils.isEmpty(response.getLayoutData_()))) {
                autoLoadTimes++;
                excute();
                HiAppLog.i(TAG, "onAfterUpdateProvider autoLoadTimes = " + autoLoadTimes);
                return false;
            }
            if (ListUtils.isEmpty(response.getLayout_()) || ListUtils.isEmpty(response.getLayoutData_())) {
                if (listView != null) {
                    listView.hideFooterView();
                }
            }
        }
        return true;
    }

    private boolean needAutoLoadNextPage() {
        return autoLoadTimes < MAX_AUTOLOAD_TIMES;
    }

    private boolean isFirstTab() {
        return StartupDataSession.getInstance().isFirstTab(uri);
    }

    protected void updateProvider(BaseDetailRequest request, DetailResponse response) {
        // Single-tab pages parse into the provider, clearing it first for page 1, and scroll to
        // the top on page 1. Multi-tab pages drop preloaded data and add default page data
        // instead.
        if (!isMultiTabPage()) {
            setDataLayoutVisiable(true);
            onBeforeCreateProvider(request);
            provider.setPageUri(uri);
            providerCreator.parse(provider, dataParser, request, response);
            if (listView != null) {
                boolean isFirstPage = isFirstPage(request.getReqPageNum_());
                if (isFirstPage) {
                    listView.scrollToTop();
                    HiAppLog.d(TAG, "listView.setSelection(0), uri = " + uri + ", pageNum = " + nextPageNum);
                }
            }
        } else {
            preLoadCache.reset();
            addDefaultPageData(request, response);
        }
        // The page 1 request and response are kept on the provider.
        if (isFirstPage(request.getReqPageNum_())) {
            provider.setPageUri(uri);
            provider.setResponse(response);
            provider.setRequest(request);
        }
    }

    /**
     * 刷新当前页面卡片及下载按钮
     */
    private class DlRefreshObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean refresh) {
            if (refresh != null && refresh) {
                if (listView != null) {
                    CardListAdapter adapter;
                    if (listView.getAdapter() instanceof HeaderViewAdapter) {
                        adapter = (CardListAdapter) ((HeaderViewAdapter) listView.getAdapter()).getWrappedAdapter();
                    } else {
                        adapter = (CardListAdapter) listView.getAdapter();
                    }
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyUpdateCurrentPage();
                    }
                    refreshDlButton();
                }
            }
        }
    }

    /**
     * Starts at false. It is set to true by refreshPage; LiveData setValue must run on the main
     * thread.
     */
    private MutableLiveData<Boolean> dlRefreshLiveData = new MutableLiveData<>(false);
    /**
     * Bound to the main looper, so cached preload replies are always handled on the main thread.
     */
    private Handler resDelayHandler = new Handler(Looper.getMainLooper());

    /**
     * Empty here; subclasses can override it to redraw download buttons.
     */
    protected void refreshDlButton() {
    }

    private void refreshPage() {
        dlRefreshLiveData.setValue(true);
    }

    /**
     * Holds the fragment weakly, so a pending delayed message does not keep a destroyed fragment
     * alive; if the fragment is gone, the reply is dropped.
     */
    private static class CachedResRunnable implements Runnable {
        private WeakReference<AppListFragmentV2> fragmentRef;
        private TaskFragment.Response response;

        public CachedResRunnable(AppListFragmentV2 fragment, TaskFragment.Response response) {
            this.fragmentRef = new WeakReference<AppListFragmentV2>(fragment);
            this.response = response;
        }

        @Override
        public void run() {
            if (fragmentRef == null || response == null) {
                return;
            }
            AppListFragmentV2 fragment = fragmentRef.get();
            if (fragment != null) {
                HiAppLog.i(TAG, "CachedResRunnable onResponse");
                fragment.onResponse(response);
            }
        }
    }

    private void registerNetWork() {
        // Nothing is registered when the fragment is detached, so netChangedEvent stays null.
        if (getActivity() != null) {
            netChangedEvent = new VideoNetChangedEvent(getActivity());
            netChangedEvent.registerBroadcast();
        }
    }

    @Override
    protected void registerReceiver() {
        super.registerReceiver();
        registerNetWork();
        broadcastReceiver = new AppListReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.Broadcast.CLOSE_ACTIVE_TASK_CARD_ACTION);
        filter.addAction("cardlist_show_toast_action");
        filter.addAction(Constants.Broadcast.REFRESH_TITLE_TAB_ACTION);
        filter.addAction("com.huawei.appmarket.video.refresh.action");
        ActivityUtil.registerReceiver(getActivity(), filter, broadcastReceiver);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
            .registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void unRegisterReceiver() {
        // Releases both registrations and the network listener that registerReceiver added.
        super.unRegisterReceiver();
        ActivityUtil.unregisterReceiver(getActivity(), broadcastReceiver);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
            .unregisterReceiver(broadcastReceiver);
        if (netChangedEvent != null) {
            netChangedEvent.unRegisterBroadcastReceiver();
        }
    }

    @Override
    public void setProvider(CardDataProvider provider) {
    }

    private void switchSubTab(String tabId) {
        // Looks for the tab whose id matches, and selects it only when the pager is showing
        // another index and the tab strip exists.
        if (tabItemList == null) {
            return;
        }
        for (int index = 0; index < tabItemList.size(); index++) {
            StartupResponse.TabInfo info = tabItemList.get(index);
            if (tabId.equals(info.getTabId())) {
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() != index) {
                        if (scrollableTab != null) {
                            setPostSubTabSelectedStatus();
                            scrollableTab.setSubTabSelected(index);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void reportClickEvent(String activityId) {
        // Sends the report with a null callback, so the result is not handled.
        ServerAgent.invokeServer(OperReportRequest.newInstance("1",
            activityId, InnerGameCenter.getID(getActivity())), null);
    }

    /**
     * Must be called before initData to take effect; createPageData reads this field, and a tab
     * data cache entry takes priority over it.
     */
    public void setResponse(TaskFragment.Response response) {
        this.response = response;
    }
}
