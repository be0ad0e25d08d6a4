/*
 * Shows a paged forum card list and keeps its paging, loading view, error tips and inline video
 * playback in step with the fragment lifecycle. Requests are built in prepareRequestParams from
 * the shared maxPageId and reqPageNum, and completed tasks are handed to requestHelper in
 * dispatchCompleted. Results come back through onLoadSuccess, which fills the provider via
 * handleResponse and advances the page, or through onLoadFailed, which picks an error display.
 * lastReloadTime throttles reloads: login events reload at most once per 2000 ms, and onResume
 * retries the remind bar after 5000 ms. The visible flag, set by pause/resume and column
 * selection, gates video autoplay.
 */
package com.huawei.appgallery.forum.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.forum.base.ForumDrawables;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.ForumResources;
import com.huawei.appgallery.forum.base.api.request.ReqPageNumProvider;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.TabCardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.BaseListFragment;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.widget.NetworkRemindBar;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.support.video.VideoNetChangedEvent;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.hmf.taskstream.Consumer;
import com.huawei.hmf.taskstream.Disposable;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.CardActionDispatcher;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.ResourceStrings;
import com.tortetia.litegames.SessionService;
import com.tortetia.litegames.TipPopup;
import com.tortetia.litegames.UiHelper;
import com.huawei.appgallery.aguikit.device.CutoutUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ForumFragment<T extends AppListFragmentProtocol> extends BaseListFragment<T>
        implements Consumer<LoginResultBean>, ForumDetailView, ForumErrorStyleProvider {
    private static final String TAG = "ForumFragment";
    /**
     * What handleMessage matches to show the loading view; it is sent only in lazy mode.
     */
    private static final int MSG_ID_START_LOADING_VIEW = 1000;
    /**
     * Delay in milliseconds before the lazy loading view appears; dispatchCompleted cancels the
     * message if the response arrives first.
     */
    private static final int MSG_DELAY_START_REPLY_LOADING_VIEW = 1000;
    /**
     * Static, so every instance shares one lock around the reload-interval check in
     * ReloadRunnable.
     */
    private static final Object LOCK = new Object();

    /**
     * Reloads the fragment after a login event, held weakly so a delayed post does not keep a
     * finished fragment alive. It skips the reload if one was stamped less than 2000 ms earlier.
     * Example: lastReloadTime 10000 and now 11500 gives 1500 < 2000, so it returns; at 12000 it
     * stamps 12000 and refreshes.
     */
    protected static class ReloadRunnable implements Runnable {
        private WeakReference<ForumFragment> fragmentRef;

        public ReloadRunnable(ForumFragment forumFragment) {
            fragmentRef = new WeakReference<>(forumFragment);
        }

        @Override
        public void run() {
            ForumFragment forumFragment = fragmentRef.get();
            if (forumFragment == null) {
                ForumLog.debug(TAG, "ReloadRunnable, forumFragment null.");
                return;
            }
            // The check and the stamp run together under LOCK, so two runnables firing close
            // together cannot both pass; a lastReloadTime of 0 means none was recorded.
            synchronized (LOCK) {
                long currentTime = System.currentTimeMillis();
                if (forumFragment.lastReloadTime == 0 || currentTime - forumFragment.lastReloadTime >= 2000) {
                    forumFragment.lastReloadTime = currentTime;
                } else {
                    ForumLog.debug(TAG, "onAccountBusinessResult, account interval too short.");
                    return;
                }
            }
            // refresh runs outside the lock, so only the timestamp update is serialized.
            forumFragment.refresh();
        }
    }

    /**
     * Bound to the main looper so showLoading always runs on the UI thread. Messages are dropped
     * once the fragment is collected or its activity is gone or destroyed.
     */
    private static class MainThreadHandler extends Handler {
        private WeakReference<ForumFragment> fragmentRef;

        public MainThreadHandler(ForumFragment forumFragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(forumFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ForumFragment forumFragment = fragmentRef.get();
            if (forumFragment == null) {
                ForumLog.error(TAG, "handleMessage forumFragment null");
                return;
            }

            Activity activity = forumFragment.getActivity();
            if (activity == null || activity.isDestroyed()) {
                ForumLog.error(TAG, "handleMessage activity null");
                return;
            }
            // Runnables posted to this handler (ReloadRunnable, RemindBarRunnable) are run by
            // Handler itself and never reach this switch; other what values go to the default
            // handling.
            switch (msg.what) {
                case MSG_ID_START_LOADING_VIEW:
                    forumFragment.showLoading(activity.getLayoutInflater());
                    return;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Default no-data image and text; setWarnImage and setWarnText replace them only with positive
     * ids.
     */
    protected int warnImageRes = ForumDrawables.defaultWarnImage;
    protected int warnTextRes = ForumResources.defaultWarnText;
    /**
     * 0 means no load time recorded yet; onResume skips its remind-bar retry until it is set.
     */
    protected long lastReloadTime = 0;
    protected String currentUri;
    protected boolean useCache = false;
    protected boolean requestFailed = false;
    private Disposable loginSubscription;
    protected String tabId;
    protected String fragmentTag;
    protected ForumDetailPresenter requestHelper;
    protected boolean loadPending = false;
    /**
     * Empty means start from the first page; prepareRequestParams clears it whenever reqPageNum is
     * 1.
     */
    protected String maxPageId = "";
    /**
     * Page to request next, starting at 1; read and written only through the synchronized
     * accessors.
     */
    private int reqPageNum = 1;
    private ForumDomainCallback tabHost;
    private VideoNetChangedEvent videoNetEvent;
    /**
     * Autoplay happens only while true; cleared by onPause and onColumnUnselected.
     */
    protected boolean visible = true;
    /**
     * Last RecyclerView scroll state, forwarded to VideoPlayerManager in onItemRangeChanged.
     */
    private int scrollState = 0;
    /**
     * Source of error styles for onLoadFailed; onCreate points it at this fragment.
     */
    private ForumErrorStyleProvider callback;
    private ForumFragment.MainThreadHandler uiHandler = new ForumFragment.MainThreadHandler(this);
    /**
     * When true before onCreate, no login subscription is made, and onDestroy then skips disposal.
     */
    private boolean refreshDone = false;
    // 懒加载开关
    protected boolean lazyLoad = false;
    /**
     * Set by the first successful load; initLazyView shows no loading view after that.
     */
    private boolean responded = false;
    /**
     * Gates request building and the initial loading view; nothing here changes it from true.
     */
    private boolean requestEnabled = true;

    /**
     * Inner, not static, because it reads the fragment's networkRemindBar when it runs; posted by
     * onResume.
     */
    private class RemindBarRunnable implements Runnable {
        @Override
        public void run() {
            if (networkRemindBar != null) {
                networkRemindBar.retryIfShown();
            }
        }
    }

    /**
     * Fallback when the card dispatcher does not handle a click: opens the app detail screen for
     * the card's detail id and trace.
     */
    private void openAppDetail(BaseCardBean cardBean) {
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request arg =
                new AppDetailActivityProtocol.Request(cardBean.getDetailId_(), cardBean.getTrace_());
        protocol.setRequest(arg);
        LaunchRequest request = new LaunchRequest("appdetail.activity", protocol);
        Launcher2.getInstance().start(getActivity(), request);
    }

    /**
     * In lazy mode onCreateView only schedules the loading view, so a failure before any response
     * creates it here for onLoadFailed to show its result.
     */
    private void initLazyView() {
        if (lazyLoad && loadingController == null && !responded) {
            if (getActivity() != null) {
                showLoading(getActivity().getLayoutInflater());
            }
        }
    }

    /**
     * Stops a pending delayed loading view so it cannot appear after the response has already come
     * in.
     */
    private void cancelPendingRefresh() {
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_ID_START_LOADING_VIEW);
        }
    }

    /**
     * Forwards the response code to the remind bar's failure display; a null bar is ignored.
     */
    private void updateRemindBar(NetworkRemindBar remindBar, int responseCode) {
        if (remindBar != null) {
            if (3 == responseCode) {
                remindBar.onLoadingFailed(responseCode);
            } else {
                remindBar.onLoadingFailed(responseCode);
            }
        }
    }

    private void dismissRemindBar() {
        if (networkRemindBar != null) {
            networkRemindBar.hideBar();
        }
    }

    /**
     * videoNetEvent stays null when onViewReady ran without an activity, hence the guard before
     * unregistering.
     */
    @Override
    protected void onReleaseView() {
        super.onReleaseView();
        // Undoes the registrations made in onViewReady.
        if (videoNetEvent != null) {
            videoNetEvent.unregister();
        }
        unregisterDeleteReceiver();
    }

    /**
     * Login results with code 102 or 103 schedule a reload after 500 ms; null and other codes are
     * ignored. Two such results 300 ms apart post two runnables, and the second is skipped by the
     * 2000 ms interval check.
     */
    @Override
    public void accept(LoginResultBean loginResultBean) throws Exception {
        if (loginResultBean == null) {
            return;
        }
        if (102 == loginResultBean.getResultCode() || 103 == loginResultBean.getResultCode()) {
            ForumLog.debug(TAG, "accept, login status: " + loginResultBean.getResultCode());
            if (uiHandler != null) {
                final ForumFragment.ReloadRunnable runnable = new ForumFragment.ReloadRunnable(this);
                uiHandler.postDelayed(runnable, 500);
            }
        }
    }

    /**
     * execute reuses the maxPageId and reqPageNum that handleResponse advanced after the previous
     * page.
     */
    @Override
    public void onLoadMore() {
        execute();
        ForumLog.debug(TAG, "OnLoadingMore, maxId: " + maxPageId + ", reqPageNum: " + getReqPageNum());
    }

    /**
     * Appends the creation time in milliseconds to uri; onDestroy requires a non-empty tag before
     * disposing the login subscription.
     */
    protected String generateFragmentTag() {
        return uri + System.currentTimeMillis();
    }

    @Override
    public void onDomainLoaded(String domainId) {
        tabId = domainId;
    }

    /**
     * Lazy mode cancels the delayed loading view, and the pull-refresh indicator set in
     * prepareRequestParams is cleared. The reload time is stamped only when requestHelper reports
     * the result as handled. The return value is always false.
     */
    @Override
    public boolean dispatchCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        if (lazyLoad) {
            cancelPendingRefresh();
        }
        if (listView != null) {
            listView.setmPullRefreshing(false);
        }
        if (requestHelper.onResponse(resultPair)) {
            setLastReloadTime(System.currentTimeMillis());
        }
        return false;
    }

    /**
     * Prefers the provider the host keeps for this fragment id and creates a new one when there is
     * none. A reused provider filled from cache is emptied so fresh data replaces it. Otherwise
     * paging is restored from its "MaxPageId" and "ReqPageNum" arguments: a stored page 3 with
     * more data gives reqPageNum 4, the data is marked ready, and execute is called.
     */
    protected void createProvider() {
        if (host != null) {
            setCardDataProvider(host.getTabProvider(getFragmentId()));
        }
        if (cardDataProvider == null) {
            setCardDataProvider(createCardDataProvider(getActivity()));
        } else {
            ForumLog.debug(TAG, "createProvider, provide, fromCache: "
                    + cardDataProvider.fromCache + ", isHasMore: " + cardDataProvider.hasMoreData());
            if (cardDataProvider.fromCache) {
                cardDataProvider.clearChunks();
            } else {
                maxPageId = cardDataProvider.getArguments().getString("MaxPageId");
                setReqPageNum(cardDataProvider.getArguments().getInt("ReqPageNum"));
                if (cardDataProvider.hasMoreData()) {
                    setReqPageNum(getReqPageNum() + 1);
                }
                setDataReady(true);
                execute();
            }
            ForumLog.debug(TAG, "createProvider, restore provider from cache, maxId: " + maxPageId
                    + ", reqPageNum: " + getReqPageNum());
        }
    }

    protected void attachVideoList() {
        VideoPlayerManager.getInstance().attach(listView);
    }

    /**
     * Registers the video network listener on the list only when an activity exists; onReleaseView
     * undoes both registrations.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        if (getActivity() != null) {
            videoNetEvent = new VideoNetChangedEvent(getActivity());
            videoNetEvent.setLayout(listView);
            videoNetEvent.register();
        }
        registerDeleteReceiver();
    }

    /**
     * Lets a subclass listen for deleted cards while its list view exists; paired with
     * unregisterDeleteReceiver.
     */
    protected void registerDeleteReceiver() {
    }

    /**
     * Called from onReleaseView; the base version does nothing.
     */
    protected void unregisterDeleteReceiver() {
    }

    /**
     * Default tab name from ResourceStrings: setCurrentUri falls back to it, and refreshTabName
     * treats it as not yet renamed.
     */
    protected String getCurrentUri() {
        return ResourceStrings.getInstance().getInstallText();
    }

    /**
     * Needs cardDataProvider, which createProvider sets in onCreate. An empty provider forces page
     * 1, and page 1 always clears maxPageId. onRequestBuilt may adjust the request before it joins
     * the list, and its cache id is kept in cacheId.
     */
    @Override
    public void prepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> list) {
        if (requestEnabled) {
            if (cardDataProvider.getTotalCardCount() == 0) {
                setReqPageNum(1);
                maxPageId = "";
            }
            if (getReqPageNum() == 1) {
                maxPageId = "";
            }
            // Cache is used only on a fresh first page: with useCache true but reqPageNum 2,
            // isCache is false.
            boolean isCache = useCache && getReqPageNum() == 1 && TextUtils.isEmpty(maxPageId);
            BaseRequestBean reqBean = requestHelper.buildRequest(maxPageId, getReqPageNum(), isCache);
            onRequestBuilt(reqBean);
            list.add(reqBean);
            cacheId = reqBean.getCacheID();
            if (listView != null) {
                // Stays on until dispatchCompleted turns it off.
                listView.setmPullRefreshing(true);
            }
        }
    }

    public int getWarnImage() {
        return warnImageRes;
    }

    public int getWarnText() {
        return warnTextRes;
    }

    /**
     * Synchronized with setReqPageNum so a value written on one thread is seen on another.
     */
    public synchronized int getReqPageNum() {
        return reqPageNum;
    }

    /**
     * A non-zero transport code is kept as is. A transport code of 0 maps to 0 when rtnCode is 0
     * and to 1 otherwise. Example: responseCode 0 with rtnCode 5 gives 1; responseCode 3 gives 3
     * whatever rtnCode is.
     */
    protected int resolveResponseCode(ResponseBean responseBean) {
        int responseCode = responseBean.getResponseCode();
        if (responseCode == 0) {
            if (responseBean.getRtnCode_() == 0) {
                responseCode = 0;
            } else {
                responseCode = 1;
            }
        }
        return responseCode;
    }

    /**
     * Requests the same page again after a failure; listView must exist here.
     */
    @Override
    public void onRetry() {
        listView.resetFooter();
        execute();
        ForumLog.debug(TAG, "onLoadingRetry, maxId: " + maxPageId + ", reqPageNum: " + getReqPageNum());
    }

    /**
     * Returns paging to its first-page state without cache and sets currentUri back to the default
     * name.
     */
    protected void resetLoadState() {
        currentUri = getCurrentUri();
        setDataReady(false);
        maxPageId = "";
        setReqPageNum(1);
        setRequestFailed(false);
        useCache = false;
        requestDataReady();
    }

    /**
     * onLoadFailed passes the server rtnCode here, not the code from resolveResponseCode.
     */
    @Override
    public boolean isDisplayable(int responseCode) {
        ForumErrorMapper errorMapper = ForumErrorMapper.INSTANCE;
        return errorMapper.hasSecondaryStyle(responseCode);
    }

    /**
     * host and tabHost are taken only when the activity implements those interfaces; otherwise
     * they keep their previous values.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ListFragmentHost) {
            host = (ListFragmentHost) activity;
        }
        if (activity instanceof ForumDomainCallback) {
            setTabHost((ForumDomainCallback) activity);
        }
    }

    /**
     * Shows only the warn image and first text line, hides the button and second line, then
     * centres the layout for the current configuration.
     */
    protected void updateNoDataLayout() {
        if (noDataLayout != null) {
            noDataLayout.setWarnImage(getWarnImage());
            noDataLayout.setWarnTextOne(getWarnText());
            noDataLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_BTN, View.GONE);
            noDataLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_TEXTTWO, View.GONE);
            if (noDataLayout != null) {
                UiHelper.centerViewVertically(getResources().getConfiguration(), getActivity(),
                        noDataLayout);
            }
        }
    }

    public boolean isRequestFailed() {
        return requestFailed;
    }

    /**
     * Called after the data is marked ready and before the empty-list check.
     */
    protected void onAfterResponse(ReqPageNumProvider reqPageNumProvider, BaseDetailResponse baseDetailResponse) {
    }

    /**
     * resetLoadState runs first so that createProvider can overwrite page 1 and the empty
     * maxPageId with a restored provider's state. The provider must exist before any request is
     * built. The login subscription is skipped when refreshDone is set, and the error callback
     * becomes this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        resetLoadState();
        CutoutUtils.setShortEdgesMode(getActivity());
        fragmentTag = generateFragmentTag();
        createProvider();
        if (!refreshDone) {
            loginSubscription = ModuleLoader3.loadModule("Account", IAccountManager.class)
                    .getLoginResult().subscribe(this);
        }
        super.onCreate(savedInstanceState);
        ForumLog.debug(TAG, "onCreate(), fragmentId: " + getFragmentId() + ", fragmentTag = " + fragmentTag);
        setCallback(this);
    }

    /**
     * Called before any field or view is updated from the response.
     */
    protected void onBeforeResponse(ReqPageNumProvider reqPageNumProvider, BaseDetailResponse baseDetailResponse) {
    }

    protected void onRequestBuilt(BaseRequestBean request) {

    }

    /**
     * Used by the next request unless that request is for page 1.
     */
    @Override
    public void onMaxIdLoaded(String maxId) {
        maxPageId = maxId;
    }

    /**
     * Called only after an error-style tip has been shown on a ForumTipFragment.
     */
    protected void onFailureHandled() {
    }

    /**
     * Without ready data it shows a loading view, delayed 1000 ms in lazy mode and immediately
     * otherwise, and retries at once if the last request failed. With data restored by
     * createProvider, a single-column empty list hides its content, and the reload time is stamped
     * and video attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        updateTabHost();
        updateNoDataLayout();
        if (!isDataReady()) {
            if (requestEnabled) {
                if (lazyLoad && uiHandler != null) {
                    uiHandler.sendEmptyMessageDelayed(MSG_ID_START_LOADING_VIEW, MSG_DELAY_START_REPLY_LOADING_VIEW);
                } else {
                    showLoading(inflater);
                }
                if (isRequestFailed()) {
                    onLoadMore();
                }
            }
        } else {
            if (getColumnCount() <= 1 && cardDataProvider != null && cardDataProvider.getTotalCardCount() <= 0) {
                setContentVisibility(false);
                listView.setNeedFootView(false);
            }
            setLastReloadTime(System.currentTimeMillis());
            attachVideoList();
        }
        return rootView;
    }

    /**
     * Renames only while currentUri is unset or still the default. Example: once a response has
     * set "News", a later response name leaves it unchanged.
     */
    protected void refreshTabName(String name) {
        if (TextUtils.isEmpty(currentUri) || currentUri.equals(getCurrentUri())) {
            setCurrentUri(name);
            updateTabHost();
        }
    }

    /**
     * Uses the same refreshDone condition as onCreate; nulling the field prevents a second
     * dispose.
     */
    @Override
    public void onDestroy() {
        if (!refreshDone && !TextUtils.isEmpty(fragmentTag) && loginSubscription != null) {
            loginSubscription.dispose();
            loginSubscription = null;
        }
        super.onDestroy();
        ForumLog.debug(TAG, "onDestroy, uri = " + uri + ", this = " + this);
    }

    /**
     * Pull-to-refresh starts no request here.
     */
    @Override
    public void onPullRefresh() {
    }

    protected void setCallback(ForumErrorStyleProvider errorCallback) {
        callback = errorCallback;
    }

    /**
     * Cached responses fill the list and set the provider's fromCache flag, but leave
     * requestFailed and the remind bar alone, since a network result may still follow.
     * handleResponse fills the provider before the loading view is dismissed and data is marked
     * ready.
     */
    @Override
    public void onLoadSuccess(ReqPageNumProvider requestBean, BaseDetailResponse response) {
        responded = true;
        onBeforeResponse(requestBean, response);
        statKey = response.getStatKey_();
        refreshTabName(response.getName_());
        setTabList(parseTabList(response));
        setContentVisibility(true);
        updateFromResponse(response);
        // createProvider reads this flag when the host hands the provider back, and clears cached
        // chunks then.
        cardDataProvider.setFromCacheState(response.getResponseType() == ResponseBean.ResponseSource.FROM_CACHE);

        if (response.getResponseType() != ResponseBean.ResponseSource.FROM_CACHE) {
            setRequestFailed(false);
            dismissRemindBar();
        }
        if (listView != null) {
            // Only UPDATE_CACHE responses turn off loading-view changes.
            boolean allowReset = (response.getResponseType() != ResponseBean.ResponseSource.UPDATE_CACHE);
            listView.setEnableChangeLoadingView(allowReset);
        }
        handleResponse(requestBean, response);
        dismissLoading(0);
        setDataReady(true);
        onAfterResponse(requestBean, response);
        int cardCount = cardDataProvider.getTotalCardCount();
        // Only single-column lists switch to the no-data view; multi-column lists stay visible
        // even with zero cards.
        if (getColumnCount() <= 1 && cardCount == 0) {
            setContentVisibility(false);
            ForumLog.debug(TAG, "show noDataView, provider is empty");
        } else {
            if (host != null) {
                host.onTabDataReady(this.getFragmentId(), this.cardDataProvider);
            }
            attachVideoList();
        }
    }

    /**
     * Non-positive ids are ignored so the default image stays.
     */
    public void setWarnImage(int resId) {
        if (resId > 0) {
            warnImageRes = resId;
        }
    }

    /**
     * Non-positive ids are ignored so the default text stays.
     */
    public void setWarnText(int resId) {
        if (resId > 0) {
            warnTextRes = resId;
        }
    }

    /**
     * onCreate and onDestroy both read this flag, so it must hold one value across the fragment's
     * life for subscribe and dispose to match.
     */
    protected void setRefreshDone(boolean done) {
        refreshDone = done;
    }

    /**
     * Autoplay is tried only when scrolling comes to rest.
     */
    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged2(recyclerView, newState);
        scrollState = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            startVideoIfVisible();
        }
    }

    /**
     * Only result codes 0 and 9 are handled. Cards that are not BaseCardBean, have an empty detail
     * id, or arrive after the activity is unavailable are dropped. The trace is set from the
     * card's directory, and the dispatcher gets the first try; only when it returns false is the
     * app detail screen opened.
     */
    @Override
    public void onLoadResult(int i, BaseCardHolder baseCardHolder) {
        if (i == 0 || 9 == i) {
            CardBean cardBean = baseCardHolder.getCardBean();
            // 点击卡片后判断activity不是否已经被销毁，如果已经销毁不再响应点击事件
            if (cardBean == null || !(cardBean instanceof BaseCardBean) ||
                    TextUtils.isEmpty(cardBean.getDetailId_()) ||
                    ActivityUtil.isActivityUnavailable(getActivity())) {
                ForumLog.warn(TAG, "onClick, error, activity destroyed = " + ActivityUtil.isActivityUnavailable(
                        getActivity()));
                return;
            }
            BaseCardBean baseCardBean = (BaseCardBean) cardBean;
            baseCardBean.setTrace_(baseCardBean.getDirectory_());

            if (TextUtils.isEmpty(baseCardBean.getDetailId_()) ||
                    CardActionDispatcher.getInstance().handleCardWithType(getActivity(), baseCardBean, i)) {
                return;
            }
            ForumLog.warn(TAG, "onClick, dispatch failed, uri = " + baseCardBean.getDetailId_()
                    + ", go app detail");
            openAppDetail(baseCardBean);
        }
    }

    public synchronized void setReqPageNum(int reqPageNum) {
        this.reqPageNum = reqPageNum;
    }

    /**
     * Hides the scrollbar and passes the last recorded scroll state to the player manager.
     */
    @Override
    public void onItemRangeChanged(RecyclerView recyclerView, int positionStart, int itemCount, int direction) {
        if (listView == null) {
            ForumLog.error(TAG, "onScroll, listView == null");
        } else {
            (listView).setVerticalScrollBarEnabled(false);
            VideoPlayerManager.getInstance().setScrollState(scrollState);
        }
    }

    public void setRequestFailed(boolean failed) {
        requestFailed = failed;
    }

    public long getLastReloadTime() {
        return lastReloadTime;
    }

    public void setLastReloadTime(long time) {
        lastReloadTime = time;
    }

    /**
     * Clearing visible keeps startVideoIfVisible from resuming playback while the column is off
     * screen.
     */
    @Override
    public void onColumnUnselected() {
        super.onColumnUnselected();
        visible = false;
        ForumLog.debug(TAG, "onColumnUnselected, isVisiable = " + visible);
        VideoPlayerManager.getInstance().pause();
    }

    /**
     * Sends currentUri to the tab host; nothing happens without one.
     */
    protected void updateTabHost() {
        if (tabHost != null) {
            tabHost.onUriChanged(currentUri);
        }
    }

    /**
     * null or empty falls back to the default name, e.g. setCurrentUri("") leaves currentUri at
     * getCurrentUri().
     */
    protected void setCurrentUri(String uri) {
        currentUri = getCurrentUri();
        if (!TextUtils.isEmpty(uri)) {
            currentUri = uri;
        }
    }

    public void setTabHost(ForumDomainCallback domainCallback) {
        tabHost = domainCallback;
    }

    /**
     * Reached only when the failure has no displayable style and no loading controller exists.
     */
    protected void handleLoadError(int responseCode, NetworkRemindBar remindBar) {
        updateRemindBar(remindBar, responseCode);
        if (listView != null) {
            listView.showLoadingFailed();
        }
    }

    /**
     * Only BaseRequestBean requests are processed. A page-1 response is stored on a
     * TabCardDataProvider together with its request before the activity check. The next page comes
     * from the request's page number, advanced only when more data exists and the response is not
     * from cache: a network page 2 with more data sets reqPageNum 3. A cached page 1 leaves it at
     * 1, so the network page 1 replaces it.
     */
    protected void handleResponse(ReqPageNumProvider requestBean, BaseDetailResponse response) {
        if (requestBean instanceof BaseRequestBean) {
            RequestBean baseRequestBean = (RequestBean) requestBean;
            if (cardDataProvider instanceof TabCardDataProvider
                    && requestBean.getReqPageNum_() == 1) {
                ((TabCardDataProvider) cardDataProvider).setDetailResponse(response);
                ((TabCardDataProvider) cardDataProvider).setRequest(baseRequestBean);
            }

            if (ActivityUtil.isActivityUnavailable(getActivity())) {
                return;
            }
            ForumLog.debug(TAG, "request.type: " + baseRequestBean.getRequestType()
                    + ", response.type = " + response.getResponseType()
                    + ", reqPageNum = " + getReqPageNum());
            if (getReqPageNum() == 1) {
                // Page 1 replaces the list instead of appending to it.
                cardDataProvider.clearChunks();
            }
            requestHelper.onDataLoaded(cardDataProvider, baseRequestBean, response);

            if (getReqPageNum() == 1 && listView != null) {
                listView.scrollToPosition(0);
            }
            if (cardDataProvider.hasMoreData() && response.getResponseType() != ResponseBean.ResponseSource.FROM_CACHE) {
                setReqPageNum(requestBean.getReqPageNum_() + 1);
            }
        } else {
            ForumLog.warn(TAG, "req is not instanceof BaseRequestBean");
        }
    }

    /**
     * Stops playback fully, not just pausing, and clears visible so autoplay waits for onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        VideoPlayerManager.getInstance().pause();
        VideoPlayerManager.getInstance().stopPlay();
    }

    protected void startVideoIfVisible() {
        if (visible && !ActivityUtil.isActivityUnavailable(getActivity())) {
            VideoPlayerManager.getInstance().autoPlay(listView);
        }
    }

    /**
     * Marks the column visible and reattaches the list; playback then starts on the next idle
     * scroll or resume.
     */
    @Override
    public void onColumnSelected(int position) {
        super.onColumnSelected(position);
        visible = true;
        ForumLog.debug(TAG, "onColumnSelected, position = " + position + ", isVisiable = " + visible);
        attachVideoList();
    }

    /**
     * When a load time is recorded and more than 5000 ms old, it is restamped and the remind bar
     * retry is posted 2000 ms later. Example: lastReloadTime 0 skips this; a stamp 6000 ms old
     * posts the retry.
     */
    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        if (getLastReloadTime() > 0 && (System.currentTimeMillis() - getLastReloadTime() > 5000)) {
            setLastReloadTime(System.currentTimeMillis());
            if (uiHandler != null) {
                final ForumFragment.RemindBarRunnable remindBarRunnable = new ForumFragment.RemindBarRunnable();
                uiHandler.postDelayed(remindBarRunnable, 2000);
            }
        }
        if (getActivity() != null) {
            VideoPlayerManager.getInstance().bindActivity(getActivity());
        }
        startVideoIfVisible();
    }

    /**
     * The loading controller comes from the session service looked up through InterfaceBusManager.
     */
    @Override
    protected TipPopup createLoadingController() {
        return InterfaceBusManager.callMethod(SessionService.class).getSessionInfo();
    }

    /**
     * UPDATE_CACHE failures are ignored entirely, and the request must be a BaseRequestBean for
     * the cast. A failed page-1 cache request answered from cache moves reqPageNum to 2. Display
     * then takes one of three paths: a styled tip on a ForumTipFragment when the callback finds
     * the rtnCode displayable; otherwise the resolved code goes to the loading controller, or to
     * handleLoadError when there is none.
     */
    @Override
    public void onLoadFailed(ReqPageNumProvider requestBean, BaseDetailResponse response) {
        RequestBean.RequestType requestType = ((BaseRequestBean) requestBean).getRequestType();
        ResponseBean.ResponseSource resType = response.getResponseType();
        if (resType != ResponseBean.ResponseSource.UPDATE_CACHE) {
            if (resType == ResponseBean.ResponseSource.FROM_CACHE && requestType == RequestBean.RequestType.REQUEST_CACHE
                    && requestBean.getReqPageNum_() == 1) {
                setReqPageNum(requestBean.getReqPageNum_() + 1);
            }
            setRequestFailed(true);
            initLazyView();

            int responseCode = resolveResponseCode(response);
            ForumLog.debug(TAG, "processFailed: " + getFragmentId() + ", resType:" + resType + ", responseCode = " + responseCode);

            ForumErrorStyleProvider styleProvider = callback;
            if (styleProvider != null && styleProvider.isDisplayable(response.getRtnCode_())) {
                ForumDisplayStyle displayStyle = styleProvider.getErrorStyle(response.getRtnCode_());
                if (displayStyle != null) {
                    if (loadingController != null && loadingController instanceof ForumTipFragment) {
                        int imageRes = displayStyle.getImageRes();
                        int textRes = displayStyle.getMessageResId();
                        ((ForumTipFragment) loadingController).updateTip(imageRes, textRes);
                        String tipText = getString(textRes);
                        ((ForumTipFragment) loadingController).showResultState(tipText, false, false);
                        ((ForumTipFragment) loadingController).setRootVisibility(View.VISIBLE);
                        onFailureHandled();
                    }
                }
            } else if (loadingController != null) {
                loadingController.setDuration(responseCode);
            } else {
                handleLoadError(responseCode, networkRemindBar);
            }
        }
    }

    /**
     * Resets paging to page 1 and marks data not ready. The loading view is shown only when the
     * provider holds no cards and the adapter is missing, empty or single-column. Example: with 20
     * cards loaded, the list stays on screen while execute fetches page 1.
     */
    @Override
    public void refresh() {
        setRequestFailed(false);
        maxPageId = "";
        setReqPageNum(1);
        setDataReady(false);
        if (cardDataProvider != null) {
            int cardCount = cardDataProvider.getTotalCardCount();
            if ((cardAdapter == null || cardAdapter.getItemCount() == 0 || getColumnCount() <= 1) && cardCount == 0) {
                cardDataProvider.clearChunks();
                showLoading(layoutInflater);
            }
        }
        execute();
    }

    /**
     * Builds the style from the same mapper that isDisplayable consults.
     */
    @Override
    public ForumDisplayStyle getErrorStyle(int responseCode) {
        ForumErrorMapper errorMapper = ForumErrorMapper.INSTANCE;
        return errorMapper.buildErrorStyle(responseCode);
    }
}
