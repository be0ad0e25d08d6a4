/*
 * Loads a paged forum tab list into a card list segment and drives inline video playback for its
 * cards. onPrepareRequestParams builds one JGWTabDetailRequest from the arguments read in
 * parserArguments plus the page number and max id state. processSucc stores the returned max id
 * and domain, then fillDataProvider caches the first page, clears chunks on page 1, builds cards
 * and advances reqPageNum. Resume, scroll idle, column selection and data arrival all call into
 * CardVideoManager, and an event bus observer registered in onResume and removed in onDestroy can
 * open full-screen playback. reqPageNum, forumMaxId and domainId are shared between request
 * building and response handling.
 */
package com.huawei.appgallery.forum.base.ui.buoy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.assistantdock.buoydock.uikit.segment.AbsTaskSegment;
import com.huawei.appgallery.assistantdock.buoydock.uikit.segment.BaseListSegment;
import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appgallery.forum.base.R;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.forum.base.api.request.ITabDetailRequest;
import com.huawei.appgallery.forum.base.api.request.JGWTabDetailRequest;
import com.huawei.appgallery.forum.base.ui.IProviderBuilder;
import com.huawei.appgallery.forum.base.util.ForumUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.TabCardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.videokit.api.VideoEntireObserver;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appgallery.videokit.impl.eventbus.LiveDataEventBus;
import com.huawei.appgallery.videokit.impl.eventbus.StateInfoMessage;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.support.video.CardVideoManager;
import com.huawei.appmarket.support.video.VideoNetChangedEvent;
import com.huawei.appmarket.support.video.fullscreen.FullScreenVideoPlayProtocol;
import com.huawei.gamebox.plugin.gameservice.manager.BuoyToast;
import com.huawei.gamebox.plugin.gameservice.uikit.IBuoyWindowManagerApi;

import java.util.List;

/**
 * JGWTabSegment继承于此类
 *
 */
public class ForumSegment extends BaseListSegment {
    /**
     * Argument keys read by parserArguments: DOMAINID supplies the domainId sent with the first
     * request, and IS_TAB_PAGE turns on the tab-only visibility and reset handling.
     */
    public static final String BUNDLE_KEY_DOMAINID = "DOMAINID";
    public static final String BUNDLE_KEY_IS_TAB_PAGE = "IS_TAB_PAGE";

    public static final String TAG = "ForumSegment";
    /**
     * Created in registerEventBus and kept so the same instance can be removed before
     * re-registering and in onDestroy, because observeForever is not bound to a lifecycle.
     */
    private Observer observer;
    /**
     * Last scroll state from onScrollStateChanged2. onItemRangeChanged passes it to the video manager, so it
     * is 0 until the first state change arrives.
     */
    private int newstate = 0;
    /**
     * Paging cursor taken from the last JGWTabDetailResponse; it is emptied whenever a page-1
     * request is built.
     */
    private String forumMaxId;
    private String domainId;
    /**
     * Page number for the next request: it starts at 1, returns to 1 on refresh or when the
     * provider is empty, and fillDataProvider increments it.
     */
    private int reqPageNum = 1;
    private boolean isTabPage = false;

    /**
     * Stays null unless registerBCReceiver ran with a non-null context; onCreateView and
     * unregisterBCReceiver skip it when null.
     */
    private VideoNetChangedEvent netChangedEvent;

    /**
     * Only state 20 acts, and any other value returns at once. Without a network it shows a toast.
     * Otherwise it reads the current video view's url and playback position, and launches the
     * full-screen activity through the buoy window manager only when a url was found. Any
     * exception, including a position that does not parse as an int, is logged and swallowed.
     */
    private void doPlayChangedEvent(int state) {
        int videoState = 20;
        if (state != videoState) {
            return;
        }
        // 状态20：切换为全屏播放当前视频
        if (!NetworkUtil.hasActiveNetwork(context)) {
            BuoyToast.getInstance().show(context.getString(R.string.no_available_network_prompt_toast));
        } else {
            try {
                String url = null;
                WiseVideoView videoView = CardVideoManager.getInstance().getCurrentVideoView();
                int position = 0;
                if (videoView != null) {
                    url = CardVideoManager.getInstance().getCurrentVideoView().getUrl();
                    // The position goes through its string form, so a value of 1500 parses to
                    // 1500; a non-integer string throws and is caught below.
                    position = Integer.parseInt(
                            String.valueOf(VideoEntireObserver.Companion.getInstance()
                                    .getCurrentPosition(videoView.getVideoKey())));
                }

                // With no current video view, url stays null and nothing is launched.
                if (url != null) {
                    FullScreenVideoPlayProtocol protocol = new FullScreenVideoPlayProtocol();
                    FullScreenVideoPlayProtocol.Request request = new FullScreenVideoPlayProtocol.Request();
                    request.setVideoUrl(url);
                    request.setPosition(position);
                    protocol.setRequest(request);
                    LaunchRequest offer = new LaunchRequest("fullscreenvideoplay.activity", protocol);
                    offer.getIntent().setAction("");
                    IBuoyWindowManagerApi buoyWindowApi = 
                            InterfaceBusManager.callMethod(IBuoyWindowManagerApi.class);
                    buoyWindowApi.startActivity(context, null, offer);
                }
            } catch (Exception exception) {
                Logger.e(TAG, "Video FullScreen Fail");
            }
        }
    }

    /**
     * Removes any earlier observer first, so repeated onResume calls leave a single observer on
     * the state_changed channel. Each message reaches CardVideoManager before the null checks,
     * including null messages. Only info type 5 goes on to doPlayChangedEvent.
     */
    private void registerEventBus() {
        unRegisterEventBus();
        observer = new Observer<StateInfoMessage>() {
            @Override
            public void onChanged(StateInfoMessage stateInfoMessage) {
                CardVideoManager.getInstance().onVideoStateMessage(stateInfoMessage, true);
                
                if (stateInfoMessage == null || context == null) {
                    return;
                }
                int notifyLifeState = 5;
                if (stateInfoMessage.getInfoType() == notifyLifeState) {
                    doPlayChangedEvent(stateInfoMessage.getStateOrProgress());
                }
            }
        };
        LiveDataEventBus
                .with("state_changed", StateInfoMessage.class, LiveDataEventBus.ObserverType.SINGLE)
                .observeForever(observer);
    }

    private void registerNetChangeBroadcast() {
        if (context != null) {
            netChangedEvent = new VideoNetChangedEvent(context);
            netChangedEvent.register();
        }
    }

    // 重置界面
    private void resetAllViews() {
        setListViewVisiable(false);
        setNoDataViewVisible(false);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden tab page takes no layout space.
     */
    private void setRootViewVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    private void unRegisterEventBus() {
        if (observer != null) {
            LiveDataEventBus
                    .with("state_changed", StateInfoMessage.class, LiveDataEventBus.ObserverType.SINGLE)
                    .removeObserver(observer);
        }
    }

    @Override
    protected CardDataProvider createProvider(Context ctx) {
        // Default provider; JGWTabSegment overrides it, and onPrepareRequestParams calls it when
        // provider is null.
        return new TabCardDataProvider(ctx);
    }

    protected void delayStartVideoAutoPlay() {
        CardVideoManager.getInstance().delayStartAutoPlay(listView);
    }

    @Override
    protected void fillDataProvider(RequestBean req, ResponseBean response) {
        // Any other request type is dropped without touching the provider.
        if (!(req instanceof ITabDetailRequest)) {
            Logger.e(TAG, "req is not instanceof BaseRequestBean");
            return;
        }
        ITabDetailRequest detailRequest = (ITabDetailRequest) req;

        if (provider instanceof TabCardDataProvider) {
            TabCardDataProvider cardProvider = (TabCardDataProvider) provider;
            if (detailRequest.getReqPageNum_() == 1) {
                if (response instanceof BaseDetailResponse) {
                    // 第一次请求时，缓存BaseDetailResponse
                    BaseDetailResponse baseDetailResponse = (BaseDetailResponse) response;
                    cardProvider.setDetailResponse(baseDetailResponse);
                    cardProvider.setRequest(req);
                }
            }
        }

        Logger.i(TAG, "request.type: " + req.getRequestType() + ", response.type = " + response.getResponseType()
                + ", reqPageNum = " + getReqPageNum());
        // Page 1 replaces the list: old chunks are cleared before building, and the view scrolls
        // back to the top afterwards.
        if (getReqPageNum() == 1) {
            provider.clearChunks();
        }

        // Cards are built only when both request and response are the JGW tab types; otherwise a
        // page-1 list stays cleared and empty.
        if (detailRequest instanceof JGWTabDetailRequest && response instanceof JGWTabDetailResponse) {
            IProviderBuilder.JGWTabDetailBuilder.buildProvider(provider, req, response);
        }

        if (getReqPageNum() == 1) {
            if (listView != null) {
                listView.scrollToPosition(0);
            }
        }
        // 如果有更多数据的话，设置pageIndex
        if (provider.hasMoreData() && response.getResponseType() != ResponseBean.ResponseSource.FROM_CACHE) {
            setReqPageNum(getReqPageNum() + 1);
        }
    }

    public CardDataProvider getProvider() {
        return provider;
    }

    public int getReqPageNum() {
        return reqPageNum;
    }

    @Override
    public void onColumnSelected(int position) {
        super.onColumnSelected(position);
        delayStartVideoAutoPlay();
    }

    @Override
    public boolean onCompleted(AbsTaskSegment taskSegment, AbsTaskSegment.Response response) {
        if (listView != null) {
            // Clears the pull-refresh flag set in onPrepareRequestParams, then defers to the base
            // handling.
            listView.setmPullRefreshing(false);
        }
        return super.onCompleted(taskSegment, response);
    }

    @Override
    public View onCreateView() {
        super.onCreateView();

        // The list view is handed over only if registerBCReceiver already created netChangedEvent.
        if (netChangedEvent != null) {
            netChangedEvent.setLayout(listView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes the forever observer so the bus no longer holds this segment after destroy.
        unRegisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onPrepareRequestParams(AbsTaskSegment taskSegment, List<BaseRequestBean> params) {
        if (provider == null) {
            Logger.i(TAG, "provider == null");
            provider = createProvider(context);
        } else {
            int itemCount = provider.getTotalCardCount();
            if (itemCount == 0) {
                setReqPageNum(1);
                forumMaxId = "";
            }
        }

        if (getReqPageNum() == 1) {
            forumMaxId = "";
        }

        BaseRequestBean req = new JGWTabDetailRequest.Builder(detailUri).setAppId(appId)
                .setDomain(com.tortetia.litegames.ForumUtils.fromValue(domainId))
                .setReqPageNum(reqPageNum)
                .setMaxId(forumMaxId)
                .build();
        params.add(req);

        if (listView != null) {
            listView.setmPullRefreshing(true);
        }
    }

    // 刷新当前页
    public void onRefreshCurrPage() {
        // Resets the inherited maxId and the page, and marks data not ready. For tab pages that
        // have no cards yet, the list and no-data views are hidden and the loading control is
        // reset before the request runs.
        maxId = -1;
        setReqPageNum(1);
        setDataReady(false);
        boolean needReset = false;
        if (provider != null) {
            int itemCount = provider.getTotalCardCount();
            // 只针对TabFragment, 如果itemCount == 0 , 说明数据都还没加载成功 ，
            // 需要执行重置操作将fragment回归到初始状态
            if (isTabPage && itemCount == 0) {
                needReset = true;
            }
        }
        if (needReset) {
            resetAllViews();
            if (loadingCtl != null) {
                loadingCtl.reset();
            }
        }
        execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a selected tab page is made visible again, undoing the hide in onStop. The observer
        // is then re-registered and the visible players are scanned.
        if (isTabPage && isSelected()) {
            setRootViewVisible(true);
        }
        registerEventBus();
        videoAutoPlay();
    }

    @Override
    public void onItemRangeChanged(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView == null) {
            Logger.w(TAG, "onScroll, listView == null");
            return;
        }
        listView.setVerticalScrollBarEnabled(false);
        // Passes the last scroll state recorded by onScrollStateChanged2; it is 0 until the first
        // change.
        CardVideoManager.getInstance().onScrolled(newstate);
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged2(recyclerView, newState);

        newstate = newState;
        // Players are rescanned only once scrolling stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            videoAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isTabPage) {
            setRootViewVisible(false);
        }
        // The player is released and full-screen playback paused on every stop, whatever isTabPage
        // is.
        CardVideoManager.getInstance().forceReleaseVideoPlayer();
        CardVideoManager.getInstance().fullPlayPause();
    }

    @Override
    protected void parserArguments() {
        Bundle data = this.getArguments();
        // With null arguments, the fields keep their defaults (page 1, isTabPage false, domainId
        // null). onModifyFileds runs in both cases.
        if (data == null) {
            Logger.e(TAG, "parserArguments, arguments is null");
        } else {
            detailUri = getArguments().getString("SEGMENT_URI");
            appId = getArguments().getString("APPID");
            isDataReady = getArguments().getBoolean("IS_DATA_READY", false);
            domainId = getArguments().getString(BUNDLE_KEY_DOMAINID);
            isTabPage = getArguments().getBoolean(BUNDLE_KEY_IS_TAB_PAGE);
        }
        this.onModifyFileds();
    }

    @Override
    protected void processSucc(RequestBean req, ResponseBean response) {
        // First-load path: it ends loading, shows the list and drops the loading control, so later
        // successes skip this block.
        if (!isDataReady() && loadingCtl != null) {
            loadingCtl.onEvent(0, 0);
            setListViewVisiable(true);
            this.loadingCtl = null;
        }
        this.setDataReady(true);

        onBeforeDataChanged(response.getResponseType() == ResponseBean.ResponseSource.FROM_CACHE);
        if (response instanceof JGWTabDetailResponse) {
            JGWTabDetailResponse tabResponse = (JGWTabDetailResponse) response;
            refreshTitle(tabResponse.getName_());
            // The response's max id and domain become the cursor and domain for the next
            // onPrepareRequestParams.
            forumMaxId = tabResponse.getMaxId_();
            domainId = tabResponse.getDomainId_();
        }

        if (listView != null) {
            // UPDATE_CACHE类型的响应不刷新loadingview
            listView.setEnableChangeLoadingView(response.getResponseType() != ResponseBean.ResponseSource.UPDATE_CACHE);
        }
        fillDataProvider(req, response);

        // Visibility follows the card count after filling: zero cards shows the no-data view and
        // the loading control.
        if (provider != null && provider.getTotalCardCount() > 0) {
            setDataLayoutVisiable(true);
        } else {
            setDataLayoutVisiable(false);
        }

        delayStartVideoAutoPlay();
    }

    @Override
    protected void registerBCReceiver() {
        super.registerBCReceiver();
        registerNetChangeBroadcast();
    }

    /**
     * The list and no-data views are always opposite; the loading control, if still present, hides
     * with data and shows without it.
     */
    public void setDataLayoutVisiable(boolean visiable) {
        setListViewVisiable(visiable);
        setNoDataViewVisible(!visiable);
        if (loadingCtl != null) {
            if (visiable) {
                loadingCtl.hide();
            } else {
                loadingCtl.show();
            }
        }
    }

    public void setReqPageNum(int reqPageNum) {
        this.reqPageNum = reqPageNum;
    }

    @Override
    protected void unregisterBCReceiver() {
        super.unregisterBCReceiver();
        if (netChangedEvent != null) {
            netChangedEvent.unregister();
        }
    }

    protected void videoAutoPlay() {
        // Only a selected segment hands its list to CardVideoManager for playback.
        if (isSelected()) {
            CardVideoManager.getInstance().getAllPlayerView(listView);
        }
    }
}
