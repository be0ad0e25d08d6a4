/*
 * Full-screen, dark video feed that scrolls one card per screen and plays the video in view
 * through a controller and the shared player manager. The first successful response fixes
 * firstPageNum. Later responses pass through handleCachedResponse, where a pull refresh replaces
 * the data and moves the page that the next refresh will fetch. When the first card group uses the
 * cycling layout, handleCycleMode switches the adapter to endless wrapping, and load-more calls
 * from the adapter are throttled and deduplicated. Login results, column selection and start/stop
 * drive stay-time reporting, playback and a one-time gesture guide.
 */
package com.huawei.litegames.service.videostream;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.pageframe.fragment.AppListFragmentV2;
import com.huawei.appgallery.pageframe.fragment.immerse.ImmerseFragmentManager;
import com.huawei.appgallery.pageframe.framework.CardDataProviderV2;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.service.pulluprefresh.view.HeaderView;
import com.huawei.appmarket.service.videostream.view.ViewPagerLayoutManager;
import com.huawei.appmarket.service.videostream.view.VideoStreamItemListener;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.hmf.taskstream.Consumer;
import com.huawei.hmf.taskstream.Disposable;
import com.huawei.litegames.service.videostream.view.VideoGuideView;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BaseCardAdapter;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.tortetia.litegames.GameGlobalConfig;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.PageResponse;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.R;
import com.tortetia.litegames.RequestParams;
import com.tortetia.litegames.ResultCallback12;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.ThumbInfoManager;
import com.tortetia.litegames.TipPopup;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class VideoStreamFragment extends AppListFragmentV2<AppListFragmentProtocol> {

    private static final String TAG = "VideoStreamFragment";

    private VideoStreamController videoController;

    private long enterTime;

    private View guideView;

    private ViewGroup guideContainer;

    /**
     * Bound to the main looper so that reloads triggered from login and thumb callbacks touch the
     * adapter on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Disposable loginSubscription;

    /**
     * -1 until the first successful response. After that it holds the page that the next pull
     * refresh requests.
     */
    private int firstPageNum = -1;

    /**
     * Set by refreshUi and cleared when any response, cached or not, reaches handleCachedResponse.
     * It tells refresh results apart from load-more results.
     */
    private boolean isRefreshing = false;

    private boolean isFirstPage = true;

    private boolean isPageSelected = false;

    private boolean isResumed = false;

    /**
     * Set once the first item has been initialised. onEnterVisible checks it before auto-playing.
     */
    private boolean isInitComplete = false;

    private boolean isDataLoaded = false;

    /**
     * Set when a refresh returns the last page. handleCycleMode consumes it to restart paging at
     * page 1.
     */
    private boolean needResetPageNum = false;

    /**
     * Page currently being requested by onLoadMore. 0 means no request is in flight.
     */
    private int loadingPageNum = 0;

    private boolean isCycleMode = false;

    /**
     * 1 once the feed cycles: the video in view is the item at the list position itself and
     * paging stops after the first page.
     */
    private int tabMode = 0;

    /**
     * Time of the last accepted onLoadMore attempt, used for the 5-second throttle.
     */
    private long lastLoadMoreTime = 0;

    /**
     * Holds the fragment weakly so that the login subscription does not keep a destroyed fragment
     * alive. onDestroy also disposes it.
     */
    private static class LoginResultConsumer implements Consumer<LoginResultBean> {
        WeakReference<VideoStreamFragment> fragmentRef;

        public LoginResultConsumer(@NonNull VideoStreamFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        /**
         * Only result 0 triggers a reload. A collected fragment is skipped without error.
         */
        private void handleResultCode(int resultCode) {
            if (resultCode == 0) {
                VideoStreamFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.reloadWhenReady();
                }
            }
        }

        @Override
        public void accept(LoginResultBean resultBean) throws Exception {
            // Null results are ignored. Result codes other than 102 and 103 also do nothing.
            if (resultBean == null) {
                return;
            }
            if (resultBean.getResultCode() == 102) {
                ThumbInfoManager.getInstance().queryAllThumbs(thumbQueryCallback -> handleResultCode(thumbQueryCallback));
            } else if (resultBean.getResultCode() == 103) {
                ThumbInfoManager.getInstance().resetThumbUpState();
                //退出后刷新
                VideoStreamFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.reloadWhenReady();
                }
            }
        }
    }

    /**
     * Holds the fragment weakly for the same reason as the login consumer. A failed query (retCode
     * not 0) leaves the list as it is.
     */
    private static class ThumbQueryCallback implements ResultCallback12 {
        WeakReference<VideoStreamFragment> fragmentRef;

        public ThumbQueryCallback(VideoStreamFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void onResult(int retCode) {
            AppLogger2.logInfo(TAG, "ThumbQueryCallback retCode:" + retCode);
            if (retCode == 0) {
                VideoStreamFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.reloadWhenReady();
                } else {
                    AppLogger2.logWarning(TAG, "fragment is null");
                }
            }
        }
    }

    /**
     * Outside cycle mode this reads the card after position, so playback can prepare the next
     * video. In cycle mode it reads the card at position itself. The card's first child must carry
     * videoInfo.videoUrl. Any missing link throws, is logged, and yields null.
     */
    private String getNextVideoUrl(int position) {
        int newPostion = position + 1;
        if (tabMode == 1) {
            newPostion = position;
        }
        try {
            return flexDataSource.getData(newPostion).getChild(0).getData().optJsonObj("videoInfo").optString("videoUrl");
        } catch(Exception e) {
            AppLogger2.logError(TAG, "getNextVideoUrl Exception:" + e.getMessage());
        }
        return null;
    }

    private void applyDarkBackground() {
        rootView.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.emui_color_subbg_dark));
    }

    /**
     * Restyles the pull-down header and load-more footer for the dark page. The header is only
     * recognised if it is the list's first child.
     */
    private void applyLoadingStyle() {
        if (listView != null) {
            listView.setLoadingType(PullUpListView.LoadingType.CUSTOM);

            // header foot view
            View head = listView.getChildAt(0);
            if (head instanceof HeaderView) {
                HeaderView headerView = (HeaderView) head;
                ((TextView) headerView.findViewById(R.id.header_loading_tips)).setTextColor(
                        headerView.getContext().getResources().getColor(R.color.emui_color_text_secondary_dark));
                headerView.findViewById(R.id.header_loadingbar).setVisibility(View.GONE);
                LottieAnimationView lottieAnimationView = headerView.findViewById(R.id.header_loadingbar_minigame);
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.setAnimation("refresh.json");
            }

            ((TextView) listView.getFootView().findViewById(R.id.prompt)).setTextColor(
                    listView.getContext().getResources().getColor(R.color.emui_color_text_secondary_dark));
            ((TextView) listView.getFootView().findViewById(R.id.list_footer_more_tip)).setTextColor(
                    listView.getContext().getResources().getColor(R.color.emui_color_text_secondary_dark));
            ((HwProgressBar) listView.getFootView().findViewById(R.id.loadingBar)).setFillColor(listView.getContext().getResources().getColor(R.color.hwprogressbar_indeterminate_color_dark));
        }
    }

    /**
     * Only the first successful response sets firstPageNum. It becomes 2 when more pages exist and
     * 1 when the feed fits in one page. Every later response only clears isFirstPage.
     */
    private void updateFirstPageNum(boolean hasNextPage) {
        if (firstPageNum < 0) {
            if (hasNextPage) {
                firstPageNum = 2; // 下一页是第二页
            } else {
                firstPageNum = 1;
            }
            isFirstPage = true;
        } else {
            isFirstPage = false;
        }
    }

    private boolean isResponseSuccess(@NonNull DetailResponse<?> response) {
        return isResponseOk(response.getResponseCode(), response.getRtnCode_());
    }

    @Override
    protected void handleCachedResponse(TaskFragment.ResultPair pair) {
        // Ends any visible pull-to-refresh first, so the header closes even when the response
        // failed.
        if (listView != null && listView.isPullRefreshing()) {
            listView.finishRefresh();
            listView.setmPullRefreshing(false);
        }

        BaseDetailRequest request = (BaseDetailRequest) pair.request;
        DetailResponse<?> response = (DetailResponse<?>) pair.response;
        boolean isSuccess = isResponseSuccess(response);
        if (isSuccess) {
            ThumbInfoManager.getInstance().syncVideoThumbUpList(response, new ThumbQueryCallback(this));
            updateFirstPageNum(response.getHasNextPage_() == 1);
        }
        if (isSuccess && isRefreshing) {
            AppLogger2.logInfo(TAG, "refresh page success.");
            // 刷新时nextPageNum为firstPageNum,成功请求后，需要将nextPageNum改为下下页
            firstPageNum = firstPageNum + 1;
            if (response.getHasNextPage_() != 1) {
                firstPageNum = 1;
                needResetPageNum = true;
            }
            // 刷新数据了，清理脏数据
            if (cardDataProvider != null) {
                // The old chunks are cleared before super adds the refreshed page, so refreshed
                // data replaces the list instead of being appended.
                cardDataProvider.clearChunks();
            }
            isFirstPage = true;
            videoController.releaseVideo();
        }
        super.handleCachedResponse(pair);
        response.setPageNum(request.getReqPageNum_());
        // Cycle mode is only evaluated on network responses, not on cached ones.
        if (isSuccess && ResponseBean.ResponseSource.FROM_CACHE != response.getResponseType()) {
            handleCycleMode(response);
        }
        // 缓存数据返回也需要重置
        isRefreshing = false;

        // 请求结束后，要重置loadingPageNum，以免中间出错导致后续无法加载
        if (loadingPageNum == request.getReqPageNum_()) {
            loadingPageNum = 0;
        }
    }

    /**
     * 是否支持循环滑动
     */
    private boolean isSupportCycleCard(DetailResponse response) {
        AppLogger2.logInfo(TAG, "isSupportCycleCard isFirstPage:" + isFirstPage + ". provider.isHasMore():"
                + (cardDataProvider == null ? "null" : cardDataProvider.hasMoreData()) + ", firstPageNum:" + firstPageNum);
        // A feed that has only one page (firstPageNum 1) and no more data never cycles, except
        // during a refresh. With firstPageNum 2, for example, this check is skipped and only the
        // layout name decides.
        if (firstPageNum <= 1 && !isRefreshing) {
            if (cardDataProvider != null && !cardDataProvider.hasMoreData()) {
                AppLogger2.logVerbose(TAG, "provider no More");
                return false;
            } else if (cardDataProvider == null && response.getHasNextPage_() == 0) {
                AppLogger2.logVerbose(TAG, "res no More");
                return false;
            }
        }
        try {
            // Cycling is allowed only when the first data group's layoutName matches this exact
            // value. A missing group throws and counts as false.
            return "com.tortetia.litegames.cycle.videostreamcard".equals(flexDataSource.getDataGroupByIndex(0).getJsonData().optString("layoutName"));
        } catch (Exception e) {
            AppLogger2.logError(TAG, "isSupportCycleCard get layoutName: " + e.getMessage());
        }
        return false;
    }

    /**
     * These base video hooks are overridden to do nothing, so playback is driven only by
     * videoController and VideoPlayerManager in this class.
     */
    @Override
    protected void stopVideoPlay() {
    }

    @Override
    protected void onVideoStop() {
    }

    @Override
    protected void releaseVideo() {
    }

    @Override
    protected void pauseVideo() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger2.logInfo(TAG, "onCreate().");
        super.onCreate(savedInstanceState);
        videoController = new VideoStreamController();
        // The subscription is kept so that onDestroy can dispose it. A successful login result
        // eventually reloads the cards.
        loginSubscription = ModuleLoader3.loadModule("Account", IAccountManager.class).getLoginResult().subscribe(
                new LoginResultConsumer(this));
        // Attaches the immersive manager once, guarded by immerseShown. The argument is not read
        // here.
        checkImmerseContent(null);
    }

    @Override
    protected void refreshUi() {
        // Bails out before the network check, so without a list nothing is requested and no toast
        // is shown.
        if (getContext() == null || listView == null) {
            AppLogger2.logError(TAG, "refreshUi, context or listview is null");
            return;
        }

        // 无网络
        if (!NetworkUtil.hasActiveNetwork(getContext())) {
            AppLogger2.logWarning(TAG, "refreshUi, no network");
            ToastManager.makeText(getString(R.string.no_available_network_prompt_toast),
                    Toast.LENGTH_SHORT).show();
            listView.finishRefresh();
            listView.setmPullRefreshing(false);
            // Tells the provider the page has ended, so the footer stops showing a pending load.
            if (cardDataProvider != null) {
                cardDataProvider.notifyPageEnd();
            }
            return;
        }

        // A pull refresh requests firstPageNum instead of page 1. On a 3-page feed, for example,
        // successive refreshes walk through later pages.
        nextPageNum = firstPageNum;
        loadFailed = false;
        setDataReady(false);
        execute();
        // Set after execute(). handleCachedResponse reads it to apply refresh handling.
        isRefreshing = true;
        AppLogger2.logInfo(TAG, "refreshUi nextPageNum:" + nextPageNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        applyDarkBackground();
        return view;
    }

    @Override
    protected void initLoadingListener() {
        super.initLoadingListener();
        if (listView != null) {
            // Swaps in a pager layout manager so that the vertical list snaps one video per
            // screen. Its callbacks drive playback.
            ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this.getContext(),
                    RecyclerView.VERTICAL);
            layoutManager.setOnViewPagerListener(new VideoStreamItemListener() {
                @Override
                public void onItemClick(int position, View holder) {
                    // Marks that a page has been selected. Release callbacks are ignored until
                    // this is set.
                    isPageSelected = true;
                    AppLogger2.logVerbose(TAG, "onPageSelected position:" + position);
                    VideoPlayerManager.getInstance().autoPlay(listView);
                    videoController.startPlayVideo(position, holder, getNextVideoUrl(position));
                }

                @Override
                public void onItemLongClick(int position, View holder) {
                    // Releases arriving before any selection are only logged, so a player is not
                    // torn down before it was started.
                    if (isPageSelected) {
                        AppLogger2.logVerbose(TAG, "onPageRelease position:" + position);
                        videoController.releaseVideoPlayer(position, holder);
                    } else {
                        AppLogger2.logWarning(TAG, "before onPageSelected onPageRelease position:" + position);
                    }
                }

                @Override
                public void onItemChildClick(int position, View holder) {
                    AppLogger2.logVerbose(TAG, "onInitComplete position:" + position);
                    VideoPlayerManager.getInstance().autoPlay(listView);
                    videoController.startPlayVideo(position, holder, getNextVideoUrl(position));
                    // Runs the dark restyling here because the header and footer exist once the
                    // first item is laid out.
                    applyLoadingStyle();
                    isInitComplete = true;
                }
            });
            listView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginSubscription != null) {
            loginSubscription.dispose();
            loginSubscription = null;
        }
    }

    @Override
    protected BaseCardAdapter createCardAdapter(CardDataProviderV2 cardDataProvider) {
        // Created once and reused. The cycle flag passed here is whatever isCycleMode holds at
        // creation; later switches go through handleCycleMode.
        if (cardListAdapter == null) {
            CycleVideoAdapter cardAdapter = new CycleVideoAdapter(getContext(), cardDataProvider);
            // The fragment itself is the load-more listener, so adapter-triggered loads pass
            // through the throttled onLoadMore below.
            cardAdapter.setLoadMoreListener(this);
            cardAdapter.setCardLifecycleProvider(this);
            cardAdapter.setLifecycle(getLifecycle());
            cardAdapter.setCycleMode(isCycleMode);
            cardListAdapter = cardAdapter;
        }
        return cardListAdapter;
    }

    @Override
    protected void setupNoDataLayout(NodataWarnLayout noDataLayout) {
        super.setupNoDataLayout(noDataLayout);
        if (noDataLayout != null) {
            noDataLayout.setBackgroundColor(
                    noDataLayout.getContext().getResources().getColor(R.color.emui_color_subbg_dark)
            );
            noDataLayout.setWarnImage(R.drawable.ic_minigames_nodata);
            ((TextView) noDataLayout.findViewById(R.id.warn_text_one)).setText(
                    noDataLayout.getContext().getResources().getString(R.string.minigame_no_video)
            );
            ((TextView) noDataLayout.findViewById(R.id.warn_text_one)).setTextColor(
                    noDataLayout.getContext().getResources().getColor(R.color.emui_color_text_secondary_dark)
            );
        }
    }

    @Override
    protected void initTitleContainer() {
    }

    @Override
    protected boolean isHomePage() {
        return false;
    }

    @Override
    protected boolean isImmerseContentType(int contentType) {
        return true;
    }

    @Override
    protected void checkImmerseContent(@NonNull PageResponse minigameDetailResponse) {
        AppLogger2.logInfo(TAG, "checkImmerseFragmentType");
        if (!immerseShown) {
            immerseShown = true;
            ImmerseFragmentManager.attach(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Controller and player are stopped before super.onDestroyView().
        videoController.releaseVideo();
        VideoPlayerManager.getInstance().stopPlay();
        super.onDestroyView();
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int t) {
    }

    @Override
    public void onLoadMore() {
        // 重写onLoadingMore方法, 添加循环播放时的加载更多功能
        if (cardListAdapter instanceof CycleVideoAdapter && listView != null) {
            // For example, an attempt at 0 ms may load, one at 3000 ms is dropped, and one at 6000
            // ms is checked again. The timestamp moves even when no request is sent.
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastLoadMoreTime > 5000) {
                //（1）有更多数据
                //（2）目标页码不等于正在加载的数据页码，说明当前并未在加载的数据
                if (cardDataProvider.hasMoreData() && nextPageNum != loadingPageNum) {
                    AppLogger2.logVerbose(TAG, "onLoadingMore loadingPageNum:" + loadingPageNum + ", nextPageNum:" + nextPageNum);
                    loadingPageNum = nextPageNum;
                    super.onLoadMore();
                }
                lastLoadMoreTime = nowTime;
            }
        } else {
            // Adapters other than the cycling one keep the base load-more behaviour without
            // throttling.
            super.onLoadMore();
        }
    }

    @Override
    public void onItemRangeChanged(RecyclerView recyclerView, int positionStart, int itemCount, int msgType) {
        if (listView == null) {
            AppLogger2.logWarning(TAG, "onScroll, listView == null");
            return;
        }

        listView.setVerticalScrollBarEnabled(true);
    }

    public boolean isFullScreenPage() {
        return true;
    }

    @Override
    public void onColumnUnselected() {
        // 首页向左/右滑动时,隐藏画面提示
        if (guideContainer != null) {
            if (guideView != null) {
                // Removes the guide from the window decor view. Otherwise it would stay over the
                // newly selected column.
                guideContainer.removeView(guideView);
            }
        }
        // Reports stay time and stops playback before the base class handles unselection.
        reportStayDuration();

        super.onColumnUnselected();

        // 滑动到其他tab页面时,把当前可见的第一条视频滚动到位
        int scrollToPosition = 0;
        if (listView != null) {
            scrollToPosition = listView.getFirstVisiblePosition();
            if (tabMode == 1) {
                // In cycle mode the target is one past the first visible position.
                scrollToPosition = scrollToPosition + 1;
            }
            AppLogger2.logVerbose(TAG, "onColumnUnselected scrollToPosition:" + scrollToPosition);
            listView.scrollToPosition(scrollToPosition);
        }
    }

    @Override
    protected TipPopup createLoadingController() {
        // Uses the dark variant so the loading state matches the page background.
        return new DarkLoadingView();
    }

    @Override
    protected boolean isPageNumValid(int pageNum) {
        // In cycle mode the requested page number is ignored. Validity is just isFirstPage, which
        // handleCycleMode clears.
        if (tabMode == 1) {
            return isFirstPage;
        }
        return super.isPageNumValid(pageNum);
    }

    @Override
    public void onColumnSelected(int newPosition) {
        super.onColumnSelected(newPosition);
        // Enters the visible state only after onStart. Before that, onStart does it itself when
        // the column is selected.
        if (isResumed) {
            onEnterVisible();
        }
        showVideoGuide();
        StatusBarStyler.changeStatusBarColor(getActivity(), -1, R.color.emui_color_subbg_dark);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data that is already ready counts as loaded, so a guide skipped earlier can appear on
        // resume.
        if (isDataReady()) {
            isDataLoaded = true;
            showVideoGuide();
        }
    }

    @Override
    public void onStart() {
        // isResumed is set before super.onStart(). When the column is selected, the stay clock and
        // playback restart.
        isResumed = true;
        if (selected) {
            onEnterVisible();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // The counterpart of u2: isResumed is cleared and, when selected, the stay time is
        // reported before super.onStop().
        isResumed = false;
        if (selected) {
            reportStayDuration();
        }
        super.onStop();
    }

    private void onEnterVisible() {
        // Restarts the stay clock that reportStayDuration measures from, then reports the enter
        // event.
        enterTime = System.currentTimeMillis();
        reportEnterEvent();
        videoController.onStart();
        // Auto-plays only after the first item has been initialised. Earlier visibility leaves
        // playback to that callback.
        if (listView != null && isInitComplete) {
            VideoPlayerManager.getInstance().autoPlay(listView);
        }
    }

    private void reloadWhenReady() {
        // Does nothing until the adapter exists. The reload is posted to the main thread because
        // callers may run on other threads.
        if (cardListAdapter != null) {
            mainHandler.post(() -> reloadCards());
        }
    }

    private void reloadCards() {
        cardListAdapter.onDataChanged();
    }

    private void reportEnterEvent() {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put("detailid", getProtocol().getRequest().getUri());
        String from = getProtocol().getRequest().getJumpFrom();
        // from is added only when non-empty. Map order follows insertion.
        if (!TextUtils.isEmpty(from)) {
            eventMap.put("from", from);
        }
        AnalyticsApi.onEvent("1390100101", eventMap);
    }

    private void reportStayEvent(Long stayTime) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put("detailid", getProtocol().getRequest().getUri());
        eventMap.put("duration", String.valueOf(stayTime));
        AnalyticsApi.onEvent("1390100102", eventMap);
    }

    private void reportStayDuration() {
        // 埋点打印
        reportStayEvent(System.currentTimeMillis() - enterTime);
        // Playback is stopped on both the controller and the shared manager, so no video keeps
        // playing off-screen.
        videoController.onStop();
        VideoPlayerManager.getInstance().stopPlay();
    }

    @Override
    protected void handleTabData(RequestParams params, PageResponse minigameDetailResponse) {
        AppLogger2.logInfo(TAG, "onInitData()");
        super.handleTabData(params, minigameDetailResponse);
        // Initial tab data follows the same first-page and cycle logic as later responses. Cycling
        // and thumb sync apply only when the response is a DetailResponse.
        if (isResponseOk(minigameDetailResponse.getResponseCode(), minigameDetailResponse.getRtnCode())) {
            AppLogger2.logInfo(TAG, "onInitData() isSuccess");
            updateFirstPageNum(minigameDetailResponse.getHasNextPage() == 1);
            if (minigameDetailResponse instanceof DetailResponse) {
                DetailResponse<?> response = (DetailResponse<?>) minigameDetailResponse;
                handleCycleMode(response);
                ThumbInfoManager.getInstance().syncVideoThumbUpList(response, new ThumbQueryCallback(this));
            }
        }
    }

    private void setPageMode(int mode) {
        tabMode = mode;
    }

    private void handleCycleMode(DetailResponse<?> response) {
        if (isSupportCycleCard(response)) {
            AppLogger2.logVerbose(TAG, "enter CycleMode");
            setPageMode(1);
            // On the last page, if a refresh flagged a reset, paging restarts at page 1 and the
            // provider is told more data exists. This lets the cycling feed keep fetching from the
            // beginning.
            if (cardDataProvider != null && !cardDataProvider.hasMoreData()) {
                AppLogger2.logInfo(TAG, "setCycleMode on last page");
                if (needResetPageNum) {
                    AppLogger2.logInfo(TAG, "reset firstPageNum");
                    nextPageNum = 1;
                    cardDataProvider.setHasMore(true);
                    cardDataProvider.pageStatus = nextPageNum;
                    needResetPageNum = false;
                }
            }

            // 处于循环模式时,不再分页
            isFirstPage = false;

            if (cardListAdapter instanceof CycleVideoAdapter) {
                ((CycleVideoAdapter) cardListAdapter).setCycleMode(true);
            }

            // Stored so that an adapter created after this point also starts in cycle mode.
            isCycleMode = true;
        }

        // Marked loaded even when cycling is not supported, so the guide can still show.
        isDataLoaded = true;

        if (selected) {
            showVideoGuide();
        }
    }

    /**
     * 点击手势触发效果提示
     */
    private void showVideoGuide() {
        // Once the guide has been dismissed with Back, the stored flag suppresses it for good.
        if (GameGlobalConfig.getInstance().getBoolean("video_guide_show", false) == true) {
            return;
        }
        // Shown only after data is loaded and while the column is selected. guideView is created once, and
        // later calls do nothing.
        if (isDataLoaded && selected && getActivity() != null && getView() != null) {
            View contentView = getActivity().getWindow().getDecorView();
            if (contentView instanceof ViewGroup) {
                guideContainer = (ViewGroup) contentView;
                if (guideView == null) {
                    guideView = new VideoGuideView(getContext());
                    guideContainer.addView(guideView);
                    // The fragment view takes focus so its key listener receives Back while the
                    // guide is shown.
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                    getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && guideView.isShown()) {
                                // 按键为返回键且，手势效果提示正在展示
                                GameGlobalConfig.getInstance().putBoolean("video_guide_show", true);
                                guideContainer.removeView(guideView);
                                // Consumes Back only while the guide is visible. Otherwise the key
                                // passes on to normal handling.
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        }
    }
}
