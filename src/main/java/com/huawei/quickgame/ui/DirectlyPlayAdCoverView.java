/*
 * Overlays a trial-play ad on a running game and moves it through four display states: loaded,
 * playing, end page and retain page. init inflates a layout with three containers, fills them with
 * a top control bar, a toolbar, an end page and a retain page, starts an asynchronous RPK info
 * query and shows the loaded state. Child views call back into EventListener2, activity lifecycle
 * changes reach LifecycleObserver, and the back key goes through handleBackPressed; these helpers
 * and the query callback all hold the view weakly. Showing the end or retain page captures the
 * game's SurfaceView, blurs it on a worker thread and posts the result back to the main thread as
 * a backdrop. close reports, releases child references, unregisters the view and invokes the close
 * callback.
 */
package com.huawei.quickgame.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.executor.FastAPPExecutor;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ad.directlyplay.api.bean.DirectlyPlayInfo;
import com.huawei.quickgame.ad.directlyplay.api.bean.QueryRpkInfo;
import com.huawei.quickgame.ad.directlyplay.api.bean.QueryRpkInfoListRsp;
import com.huawei.quickgame.ad.directlyplay.api.ui.DirectlyPlayAdOverView;
import com.huawei.quickgame.ad.directlyplay.api.ui.DirectlyPlayAdTopWidgetView;
import com.huawei.quickgame.ad.directlyplay.api.ui.DirectlyPlayAdWidgetView;
import com.huawei.quickgame.ad.directlyplay.api.ui.DirectlyPlayRetainView;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.ges.GESQueryRpkInfoRequest;
import com.huawei.quickgame.quickmodule.api.module.directplay.DirectPlayParamManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.topnotice.TopViewCloseCallBack;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.quickgame.quickmodule.utils.LiteModeReportCacheManager;
import com.tortetia.litegames.DirectlyPlayEventHandler;
import com.tortetia.litegames.GameStartNotifier;
import com.tortetia.litegames.DirectPlayEventReporter;
import com.tortetia.litegames.SurfaceScreenshotUtils;
import androidx.lifecycle.LifecycleOwner;
import com.huawei.fastapp.app.utils.displaycutout.DisplayCutoutUtils;
import com.tortetia.litegames.DeviceStatusProvider;
import com.tortetia.litegames.LiteGamesResources;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DirectlyPlayManager;
import com.huawei.appmarket.support.util.HwStaticBlurEngine;
import androidx.lifecycle.DefaultLifecycleObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 直玩广告封面视图
 */
public class DirectlyPlayAdCoverView extends FrameLayout {

    /**
     * TAG
     */
    private static final String LOG_TAG = "DirectlyPlayView";

    /**
     * Blur strength for the end and retain page backgrounds: radius 25 on a quarter-size copy.
     */
    private static final int BLUR_RADIUS = 25;

    /**
     * Downscale factor passed together with BLUR_RADIUS to both blur calls in blurScreenshot.
     */
    private static final int BLUR_SCALE = 4;

    /**
     * 各组件
     */
    private DirectlyPlayInfo playInfo;

    private DirectlyPlayAdTopWidgetView topWidgetView; // 顶部控制栏
    private DirectlyPlayAdWidgetView widgetView; // 游戏工具栏
    private DirectlyPlayAdOverView overView; // 试玩结束页
    private DirectlyPlayRetainView retainView; // 挽留页

    /**
     * The three containers come from the inflated layout and may be null; each init method then
     * creates its child view but leaves it unattached.
     */
    private FrameLayout widgetContainer;    // 控制栏container
    private FrameLayout overViewContainer;  // overview container
    private FrameLayout retainContainer;    // 挽留 container

    /**
     * Taken from playInfo in init and invoked last in close; release does not clear it, so close
     * can still call it after playInfo is nulled.
     */
    private TopViewCloseCallBack closeCallBack;
    /**
     * Holds at most one blurred backdrop: showBlurBackground removes the previous one before
     * adding a new one, and removeBlurBackground detaches it and clears the field.
     */
    private ImageView blurBackground;

    /**
     * Kept because the same instance must be handed to removeObserver in release; it is built in
     * init before registration.
     */
    private LifecycleObserver lifecycleObserver;
    /**
     * The single handler given to all four child views, so every child routes its events through
     * the same weakly referencing instance.
     */
    private EventListener2 eventListener;
    private final Context context;
    /**
     * Records event names that reportEventOnce has sent; a key maps to true once reported.
     * reportEvent called directly bypasses it, and release clears it.
     */
    private HashMap<String, Boolean> reportedEvents = new HashMap<>();

    // ============ 状态常量 ============
    private static final int STATE_GAME_LOADED = 0;
    /**
     * Each value selects one visibility set in switchView; the top bar is visible in every state,
     * and at most one of toolbar, end page and retain page is shown.
     */
    private static final int STATE_PLAYING = 1;
    private static final int STATE_END_PAGE = 2;
    private static final int STATE_RETAIN = 3;

    /**
     * Set only by startGame and never reset, so after the first start mask clicks are ignored and
     * onContinuePlay keeps the toolbar hidden.
     */
    private boolean playStarted = false;
    /**
     * Lets blurScreenshot hand its result from the executor thread back to the main thread, where
     * views may be changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 子视图事件监听
     */
    private static class EventListener2 implements DirectlyPlayEventHandler {
        /**
         * Weak so that child views holding this handler do not keep the cover view reachable;
         * every callback returns quietly once the view is collected.
         */
        private final WeakReference<DirectlyPlayAdCoverView> viewRef;

        private EventListener2(DirectlyPlayAdCoverView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * 试玩结束，显示结束页
         */
        @Override
        public void onFinish() {
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;

            // Failures from the capture or the state switch are logged instead of being thrown
            // back into the child view.
            try {
                view.showEndPage();
            } catch (Exception e) {
                FastLogUtils.w(LOG_TAG, "open over view failed");
            }
        }

        @Override
        public void onReward(Integer type) {
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;

            // A type of 0 records OnRewarded; any other value records GameClose, which shares its
            // once-only key with the close button and the back path.
            view.reportEventOnce(type == 0 ? "OnRewarded" : "GameClose");
        }

        /**
         * 游戏启动失败
         *
         * @param msg 失败信息
         **/
        @Override
        public void onLaunchGameFail(String msg) {
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;

            view.reportEventOnce("LaunchGameFail");
        }

        /**
         * 游戏启动成功
         */
        @Override
        public void onLaunchGameSuccess() {
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;

            view.reportEventOnce("LaunchGameSuccess");
        }

        /**
         * 启动游戏点击事件
         */
        @Override
        public void onLaunchGameClick() {
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;
            // The second argument tells the buttons apart in this class: 0 for the mask, 1 for
            // launch, 2 for play.
            GameBiReportUtil.reportDirectPlayButtonClick(view.context, 1);
            view.reportEventOnce("LaunchGameClick");
        }

        @Override
        public void onPlayGameClick() {
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;

            GameBiReportUtil.reportDirectPlayButtonClick(view.context, 2);
            view.reportEventOnce("PlayGameClick");
            // Playing the full game closes the whole cover, releasing child references and
            // invoking the close callback.
            view.close();
        }

        @Override
        public void onMaskClick() {
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;

            // playStarted is never cleared, so only the first mask click switches to the playing
            // state and reports ClickToPlayGame.
            if (view.isPlaying()) {
                FastLogUtils.wF(LOG_TAG, "Already playing, ignore mask click");
                return;
            }
            GameBiReportUtil.reportDirectPlayButtonClick(view.context, 0);
            view.startGame();
        }

        /**
         * 返回回调
         */
        @Override
        public void onBackClick() {
            // Goes through the same path as the hardware back key: the first press shows the
            // retain page, and a press while a page is showing closes.
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;
            // 同 back KeyEvent
            view.handleBackPressed();
        }

        @Override
        public void onCloseClick() {
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;

            // GameClose is recorded before handleBackPressed, which may try to report it again;
            // the once-only check keeps it to a single report.
            view.reportEventOnce("GameClose");
            view.handleBackPressed();
        }

        @Override
        public void onContinuePlay() {
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;

            // 1. 隐藏挽留页
            if (view.retainView != null) {
                view.retainView.setVisibility(GONE);
            }

            // 2. 移除模糊背景
            view.removeBlurBackground();

            // 3. 未开始游戏时恢复工具栏
            View widgetView = view.widgetView;
            // Before play starts the toolbar is shown and made clickable again; after play starts
            // it stays hidden, matching STATE_PLAYING.
            if (widgetView != null && !view.isPlaying()) {
                widgetView.setVisibility(VISIBLE);
                widgetView.setClickable(true);
            }

            // Resumes the countdown that onScreenshotCaptured paused when the retain page was
            // shown. The state is not switched back here; only the retain page is hidden.
            if (view.topWidgetView != null) {
                view.topWidgetView.resumeCountdown();
            }
        }
    }

    /**
     * Registered on the host's lifecycle only when the context is a ComponentActivity. The weak
     * reference keeps that lifecycle registry from holding the view alive.
     */
    private static class LifecycleObserver implements DefaultLifecycleObserver {
        private final WeakReference<DirectlyPlayAdCoverView> viewRef;

        LifecycleObserver(DirectlyPlayAdCoverView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * A null child counts as not visible, so callbacks that arrive after release, or before
         * the children exist, skip them.
         */
        private boolean isVisible(View view) {
            return view != null && view.getVisibility() == VISIBLE;
        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onResume(owner);
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;

            try {
                // 1. 当 topWidgetView 可见且 retainView 不可见时，恢复倒计时
                DirectlyPlayAdTopWidgetView topWidgetView = view.topWidgetView;
                DirectlyPlayRetainView retainView = view.retainView;
                // The countdown stays paused while the retain page is visible, so returning to the
                // foreground does not restart it behind that page.
                if (isVisible(topWidgetView) && !isVisible(retainView)) {
                    topWidgetView.resumeCountdown();
                }

                // 2. widgetView 可见时通知工具栏
                DirectlyPlayAdWidgetView widgetView = view.widgetView;
                if (isVisible(widgetView)) {
                    // On resume the visible toolbar stops its carousel and reports exposure;
                    // onStop does the reverse, starting the carousel and reporting close.
                    widgetView.stopCarousel();
                    widgetView.reportExpose();
                }
            } catch (Exception e) {
                FastLogUtils.w(LOG_TAG, "onResume failed");
            }
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onPause(owner);
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;
            try {
                // 当 topWidgetView 不为 null 时，暂停倒计时
                if (view.topWidgetView != null) {
                    // Pauses whenever the top bar exists, without the visibility checks that
                    // onStop applies.
                    view.topWidgetView.pauseCountdown();
                }
            } catch (Exception e) {
                FastLogUtils.wF(LOG_TAG, "onPause failed");
            }
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            // Does nothing beyond the default implementation.
            DefaultLifecycleObserver.super.onStart(owner);
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStop(owner);
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;
            try {
                // 1. widgetView 可见时通知工具栏
                DirectlyPlayAdWidgetView widgetView = view.widgetView;
                if (isVisible(widgetView)) {
                    widgetView.startCarousel();
                    widgetView.reportClose();
                }

                // 2. 当 topWidgetView 可见且 retainView 不可见时，暂停倒计时
                DirectlyPlayAdTopWidgetView topWidgetView = view.topWidgetView;
                DirectlyPlayRetainView retainView = view.retainView;
                if (isVisible(topWidgetView) && !isVisible(retainView)) {
                    topWidgetView.pauseCountdown();
                }
            } catch (Exception e) {
                FastLogUtils.w(LOG_TAG, "onStop failed");
            }
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onDestroy(owner);
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) return;

            try {
                if (view.widgetView != null) {
                    // On destroy the toolbar reports a click, then the back path runs. If neither
                    // the end page nor the retain page is visible, this only shows the retain
                    // page; otherwise it closes.
                    view.widgetView.reportClick();
                }
                view.handleBackPressed();
            } catch (Exception e) {
                FastLogUtils.w(LOG_TAG, "onDestroy failed");
            }
        }
    }

    /**
     * Sends an event on every call, tagged with the caller and mini-game package names from
     * DirectPlayParamManager. It does not consult reportedEvents, so GameLoadedShow, EndPageShow
     * and ClickToPlayGame are sent on each call.
     */
    private void reportEvent(@NonNull String eventType) {
        String callerPackage = DirectPlayParamManager.getInstance().getRealCallerPackage();
        String fromMiniGamePackage = DirectPlayParamManager.getInstance().getFromMiniGamePackage();
        FastLogUtils.iF(LOG_TAG, "[DirectlyPlayEvent-1-DirectPlayProcess] reportEvent start"
            + ", eventType: " + eventType
            + ", callerPackage: " + callerPackage
            + ", fromMiniGamePackage: " + fromMiniGamePackage
            + ", thread: " + Thread.currentThread().getName());
        DirectPlayEventReporter.report(context, callerPackage, fromMiniGamePackage, eventType);
    }

    private boolean isEventReported(String eventType) {
        // A missing key and a stored false both count as not reported.
        Boolean reported = reportedEvents.get(eventType);
        return reported != null && reported;
    }

    private void markEventReported(String eventType) {
        reportedEvents.put(eventType, true);
    }

    /**
     * The name is marked before sending, so a duplicate is blocked even if the send throws; false
     * means skipped. Example: onCloseClick sends GameClose, then the GameClose attempt in
     * handleBackPressed returns false.
     */
    private boolean reportEventOnce(@NonNull String eventType) {
        if (isEventReported(eventType)) {
            FastLogUtils.wF(LOG_TAG, "Event already reported, skip: " + eventType);
            return false;
        }

        markEventReported(eventType);
        reportEvent(eventType);
        return true;
    }

    /**
     * Initial state, entered from init: the toolbar is shown, the countdown is cancelled, and BI
     * status 0 plus GameLoadedShow are reported.
     */
    private void showGameLoaded() {
        switchView(STATE_GAME_LOADED);
        if (topWidgetView != null) {
            topWidgetView.cancelCountdown();
        }

        // 上报事件
        GameBiReportUtil.reportDirectPlayStatus(context, 0);
        reportEvent("GameLoadedShow");
    }

    /**
     * The capture only starts the screenshot, which finishes asynchronously, so the end page
     * becomes visible before its blurred backdrop arrives.
     */
    private void showEndPage() {
        // 1. 截取游戏画面并显示模糊背景
        captureGameScreenshot();

        // 2. 切换到结束页
        switchView(STATE_END_PAGE);

        // 3. 上报事件
        GameBiReportUtil.reportDirectPlayStatus(context, 1);
        reportEvent("EndPageShow");
    }

    private void showRetainPage() {
        // 1. 截取游戏画面并显示模糊背景
        captureGameScreenshot();

        // 2. 切换到挽留页
        switchView(STATE_RETAIN);

        // 注意：挽留页不上报事件
    }

    /**
     * Marks play as started before switching state, so isPlaying is already true when any later
     * callback checks it.
     */
    private void startGame() {
        // 1. 标记开始播放
        playStarted = true;

        // 2. 切换状态
        switchView(STATE_PLAYING);

        // 3. 上报事件
        reportEvent("ClickToPlayGame");

        // 4. 执行缓存的 lite-mode 上报
        LiteModeReportCacheManager.getInstance().executeCachedReports();
        // Cached lite-mode reports are flushed only when play starts, and the game-start
        // notification is sent after them.
        GameStartNotifier.notifyGameStart();

    }

    /**
     * All four children are dereferenced without null checks. When init returned early, or after
     * release, topWidgetView is null, so the first call throws, the exception is logged, and no
     * visibility changes.
     */
    private void switchView(int state) {
        try {
            switch (state) {
                case STATE_GAME_LOADED:
                    // 显示控制栏和工具栏
                    topWidgetView.setVisibility(VISIBLE);
                    widgetView.setVisibility(VISIBLE);
                    overView.setVisibility(GONE);
                    retainView.setVisibility(GONE);
                    break;

                case STATE_PLAYING:
                    topWidgetView.setVisibility(VISIBLE);
                    widgetView.setVisibility(GONE);
                    overView.setVisibility(GONE);
                    retainView.setVisibility(GONE);
                    break;

                case STATE_END_PAGE:
                    topWidgetView.setVisibility(VISIBLE);
                    widgetView.setVisibility(GONE);
                    overView.setVisibility(VISIBLE);
                    retainView.setVisibility(GONE);
                    break;

                case STATE_RETAIN:
                    topWidgetView.setVisibility(VISIBLE);
                    widgetView.setVisibility(GONE);
                    overView.setVisibility(GONE);
                    retainView.setVisibility(VISIBLE);
                    break;
            }
        } catch (Exception e) {
            FastLogUtils.w(LOG_TAG, "switch view error");
        }
    }

    /**
     * Reflects only whether startGame ran, not which page is currently visible.
     */
    public boolean isPlaying() {
        return playStarted;
    }

    // ============ 处理 OS 原生返回键 ============
    public boolean handleBackPressed() {
        // 检查当前状态
        if (overView != null && overView.getVisibility() != VISIBLE &&
                retainView != null && retainView.getVisibility() != VISIBLE) {
            // 挽留页未激活，首次按 OS 返回，显示挽留页
            showRetainPage();
            // 注意：不关闭 Activity，不退出
            return true;
        }

        // 挽留页已激活，或者结束页激活，再次按下，退出
        if (overView == null || overView.getVisibility() != VISIBLE) {
            // 普通关闭事件
            reportEventOnce("GameClose");
        }
        // Reached when the end or retain page is visible, or when either is null. GameClose is
        // sent only if the end page is not the visible one. Example: back on the retain page sends
        // GameClose and closes; back on the end page closes without it.
        this.close();
        // false lets onKeyDown fall through to the default key handling after the view has closed.
        return false;
    }

    /**
     * 返回键显示挽留页或关闭
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the retain page was just shown; a closing press returns the
        // superclass result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every constructor stores the context and runs init, which reads playInfo at once, so
     * playInfo has to be non-null.
     */
    public DirectlyPlayAdCoverView(Context context, @NonNull DirectlyPlayInfo playInfo) {
        super(context);
        this.context = context;
        init(context, playInfo);
    }

    public DirectlyPlayAdCoverView(Context context, @NonNull DirectlyPlayInfo playInfo, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, playInfo);
    }

    public DirectlyPlayAdCoverView(Context context, @NonNull DirectlyPlayInfo playInfo, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, playInfo);
    }

    /**
     * 广告页兼容异形屏
     */
    public void adjustTopMargin() {
        // Adds the cutout height to the current topMargin, so each call adds it again. With a 40
        // px margin and a 90 px cutout, one call gives 130 and a second gives 220.
        View topView = topWidgetView;
        if (topView == null) {
            return;
        }

        // 1. 如果不是有效的 LayoutParams，直接返回
        if (!(topView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        // 2. 非异形屏（没有 notch），直接返回，不调整
        if (!DeviceStatusProvider.getInstance().isNotchScreen()) {
            return;
        }

        // 3. 是异形屏，获取 notch 高度，加到 marginTop 上
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
        // Element 1 of the returned array is added to the margin.
        int notchHeight = DisplayCutoutUtils.getNotchSize(context)[1];
        params.topMargin += notchHeight;
        topView.setLayoutParams(params);
    }

    /**
     * The lifecycle observer and the manager registration come before the package check. An empty
     * package therefore still leaves a registered view with no layout and null children.
     */
    private void init(Context context, DirectlyPlayInfo playInfo) {
        this.playInfo = playInfo;
        this.closeCallBack = playInfo.getCloseCallBack();
        this.lifecycleObserver = new LifecycleObserver(this);
        this.eventListener = new EventListener2(this);

        // 1. 注册生命周期观察者
        addLifecycleObserver(context);
        // 2. 登记当前封面视图
        DirectlyPlayManager.getInstance().getCoverViewHolder().setCoverView(this);

        if (isInvalidPackage()) {
            return;
        }

        initLayout();
        initTopWidgetView();
        initWidgetView();
        initOverView();
        initRetainView();

        // The query runs asynchronously and its result goes to the children through
        // setRpkInfoForAll, so the children are created first.
        queryGameInfo();

        showGameLoaded();
    }

    /**
     * 加载布局并获取各容器
     */
    private void initLayout() {
        FastLogUtils.i(LOG_TAG, "initLayout");
        // Inflated with this view as the root and attached to it, so the containers are looked up
        // within this cover view.
        View view = LayoutInflater.from(this.context).inflate(LiteGamesResources.layout.directly_play_ad_cover_view, this);
        // 控制栏和工具栏容器
        widgetContainer = view.findViewById(LiteGamesResources.id.widget_container);
        // 试玩结束页容器
        overViewContainer = view.findViewById(LiteGamesResources.id.over_view_container);

        retainContainer = view.findViewById(LiteGamesResources.id.retain_container);
    }
    /**
     * If the container is missing, the end page is still created and toggled by switchView, but it
     * is never attached.
     */
    private void initOverView() {
        overView = new DirectlyPlayAdOverView(context, playInfo);
        overView.setEventHandler(eventListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (overViewContainer != null) {
            overViewContainer.addView(overView, layoutParams);
        }
        // 默认隐藏 结束页
        overView.setVisibility(View.GONE);
    }

    private void initRetainView() {
        retainView = new DirectlyPlayRetainView(context, playInfo);
        retainView.setEventHandler(eventListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (retainContainer != null) {
            retainContainer.addView(retainView, layoutParams);
        }
        // 默认隐藏 挽留页
        retainView.setVisibility(View.GONE);
    }

    /**
     * The margin set here is the base value to which adjustTopMargin later adds the cutout height.
     */
    private void initTopWidgetView() {
        topWidgetView = new DirectlyPlayAdTopWidgetView(context);
        topWidgetView.setEventHandler(eventListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // 添加 marginTop
        layoutParams.topMargin = context.getResources().getDimensionPixelSize(LiteGamesResources.dimen.directly_play_top_margin);
        if (widgetContainer != null) {
            widgetContainer.addView(topWidgetView, layoutParams);
        }
        // 默认隐藏
        topWidgetView.setVisibility(View.GONE);
    }

    /**
     * Added to the same container after the top bar, so in FrameLayout drawing order the toolbar
     * sits above it.
     */
    private void initWidgetView() {
        widgetView = new DirectlyPlayAdWidgetView(context);
        widgetView.setEventHandler(eventListener);
        FrameLayout.LayoutParams widgetViewParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
        // 添加到 widgetContainer（FrameLayout）中
        if (widgetContainer != null) {
            widgetContainer.addView(widgetView, widgetViewParams);
        }
        // 默认隐藏
        widgetView.setVisibility(View.GONE);
    }

    /**
     * An empty package name stops init before any layout or child views are created.
     */
    private boolean isInvalidPackage() {
        if (TextUtils.isEmpty(playInfo.getGamePackageName())) {
            FastLogUtils.w(LOG_TAG, "game packageName is null");
            return true;
        }
        return false;
    }

    /**
     * The BI close flag is 1 when the end page is visible and 0 otherwise; it does not read
     * playStarted.
     */
    public void close() {
        boolean isPlaying = overView != null && overView.getVisibility() == VISIBLE;
        GameBiReportUtil.reportDirectPlayClose(context, isPlaying ? 1 : 0);
        // 关闭顶部控制栏
        if (topWidgetView != null) {
            // finish runs before release because release nulls topWidgetView.
            topWidgetView.finish();
        }
        this.release();
        // Runs after release, once every child reference has been dropped.
        closeCallBack.close();
    }

    /**
     * 取消注册生命周期观察者
     */
    private void removeLifecycleObserver(Context context) {
        if (lifecycleObserver == null) {
            FastLogUtils.eF(LOG_TAG, "Remove event observer failed. Observer is null.");
            return;
        }
        // Only ComponentActivity contexts expose a lifecycle; any other context was never
        // registered, so nothing is removed.
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    /**
     * Drops child references but leaves the views attached to the layout; blurBackground and
     * closeCallBack are not touched.
     */
    private void release() {
        // 释放各组件引用
        widgetView = null;
        topWidgetView = null;
        overView = null;
        retainView = null;
        playInfo = null;
        reportedEvents.clear(); // 清理已上报事件标记
        // getContext returns the context passed to super, which is the same one init registered
        // with.
        removeLifecycleObserver(getContext());
        // Unregisters so the manager no longer holds this view once it is closed.
        DirectlyPlayManager.getInstance().getCoverViewHolder().setCoverView(null);
    }

    /**
     * With a non-ComponentActivity context no observer is added, so lifecycle-driven countdown and
     * carousel handling never runs.
     */
    private void addLifecycleObserver(Context context) {
        if (lifecycleObserver == null) {
            FastLogUtils.eF(LOG_TAG, "Add event observer failed. Observer is null.");
            return;
        }
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).getLifecycle().addObserver(lifecycleObserver);
        }
    }

    /**
     * Reads the package name validated by isInvalidPackage; the callback holds the view weakly, so
     * a slow reply cannot keep it alive.
     */
    private void queryGameInfo() {
        String packageName = playInfo.getGamePackageName();
        FastLogUtils.iF(LOG_TAG, "query for game info: " + packageName);
        // 拉取游戏 RPK 信息
        GESQueryRpkInfoRequest gesQueryRpkInfoRequest = new GESQueryRpkInfoRequest(this.context);
        RpkInfoCallback callback = new RpkInfoCallback(this);
        gesQueryRpkInfoRequest.queryRpkInfo(packageName, true, callback);
    }

    private static class RpkInfoCallback implements BaseHttpRequest.RequestCallback<String> {
        private final WeakReference<DirectlyPlayAdCoverView> viewRef;

        private RpkInfoCallback(DirectlyPlayAdCoverView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSuccess(String result) {
            // An unparsable reply that yields null is logged and ignored, leaving the children
            // without RPK info.
            QueryRpkInfoListRsp rsp = JSON.parseObject(result, QueryRpkInfoListRsp.class);
            if (rsp == null) {
                FastLogUtils.wF(LOG_TAG, "get rpk info failed, rsp is null");
                return;
            }
            List<QueryRpkInfo> resultInfo = rsp.getData();
            // Only the first entry of the data list is used; a null or empty list is treated as a
            // failure.
            QueryRpkInfo queryRpkInfo = CollectionUtils.isEmpty(resultInfo) ? null : resultInfo.get(0);
            if (queryRpkInfo == null) {
                FastLogUtils.wF(LOG_TAG, "get rpk info failed, simpleGameInfo is empty");
                return;
            }
            FastLogUtils.iF(LOG_TAG, "rpk info: " + queryRpkInfo.getPackageName());
            // The view is checked only after parsing, so a collected view still costs the parse
            // but nothing else.
            DirectlyPlayAdCoverView view = viewRef.get();
            if (view == null) {
                FastLogUtils.wF(LOG_TAG, "playAdCoverView is null");
                return;
            }

            try {
                view.setRpkInfoForAll(queryRpkInfo);
            } catch (Exception e) {
                FastLogUtils.eF(LOG_TAG, "set rpk info failed");
            }
        }

        @Override
        public void onFail(int statusCode, String msg) {
            // Failures are only logged; no retry is made and the children keep their state from
            // before the query.
            FastLogUtils.iF(LOG_TAG, "get rpk info error code: " + statusCode + "and reason: " + msg);
        }

        @Override
        public void onHttpError(int retCode, @Nullable Throwable tr) {
            FastLogUtils.iF(LOG_TAG, "get rpk info error code: " + retCode);
        }
    }

    /**
     * Depth-first, pre-order search that returns the first SurfaceView in child order; depth is
     * used only for logging. Example: decor view at 0, content at 1, game container at 2,
     * SurfaceView found at 3.
     */
    private View findSurfaceView(View view, int depth) {
        if (view == null) {
            return null;
        }

        if (view instanceof SurfaceView) {
            FastLogUtils.d(LOG_TAG, "Found SurfaceView at depth " + depth + ": " + view.getClass().getName());
            return view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                View result = findSurfaceView(child, depth + 1);
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Only an Activity context yields a window to search; for any other context the capture falls
     * back to a white backdrop.
     */
    private View getDecorView2() {
        // context 为 Activity 时取其 DecorView
        if (context instanceof Activity) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            if (decorView != null) {
                FastLogUtils.d(LOG_TAG, "DecorView found: " + decorView.getClass().getName());
                return decorView;
            }
        }

        return null;
    }

    /**
     * The top bar is not given RPK info; null children are skipped, so a reply that arrives after
     * release changes nothing.
     */
    private void setRpkInfoForAll(QueryRpkInfo info) {
        try {
            if (overView != null) {
                overView.setRpkInfo(info);
            }
            if (retainView != null) {
                retainView.setRpkInfo(info);
            }
            if (widgetView != null) {
                widgetView.setRpkInfo(info);
            }
        } catch (Exception e) {
            // Errors are serialized into a debug log line and not rethrown.
            FastLogUtils.d(LOG_TAG, "set rpk info failed" + JSON.toJSONString(e));
        }
    }

    /**
     * Searches the whole window from its decor view, so the first SurfaceView found may belong to
     * any part of the window.
     */
    private View getGameSurfaceView() {
        View decorView = getDecorView2();
        if (decorView == null) {
            FastLogUtils.w(LOG_TAG, "Root view is null, context type: " +
                (context != null ? context.getClass().getName() : "null"));
            return null;
        }

        return findSurfaceView(decorView, 0);
    }

    /**
     * Every failure path still calls onScreenshotCaptured with null, so the countdown is paused
     * and a blurred white backdrop is shown.
     */
    private void captureGameScreenshot() {
        // 1. 获取游戏 SurfaceView
        View surfaceView = getGameSurfaceView();
        if (surfaceView == null) {
            FastLogUtils.wF(LOG_TAG, "SurfaceView not found");
            onScreenshotCaptured(null);
            return;
        }

        // 2. 检查 SurfaceView 尺寸
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();

        // A SurfaceView that has not been laid out yet has zero size and cannot be captured.
        if (width <= 0 || height <= 0) {
            FastLogUtils.wF(LOG_TAG, "Invalid SurfaceView size");
            onScreenshotCaptured(null);
            return;
        }

        if (surfaceView instanceof SurfaceView) {
            SurfaceScreenshotUtils.capture((SurfaceView) surfaceView, bitmap -> {
                onScreenshotCaptured(bitmap);
            });
        } else {
            FastLogUtils.wF(LOG_TAG, "Unsupported SurfaceView type: " +
                surfaceView.getClass().getName());
            onScreenshotCaptured(null);
        }
    }

    /**
     * The countdown pauses for both the end page and the retain page, since both reach this method
     * through captureGameScreenshot.
     */
    private void onScreenshotCaptured(Bitmap screenshot) {
        // 暂停倒计时
        if (topWidgetView != null) {
            topWidgetView.pauseCountdown();
        }

        // 在子线程中进行模糊处理
        FastAPPExecutor.getExecutor().execute(() -> blurScreenshot(screenshot));
    }

    /**
     * Runs on the executor thread; the bitmaps it creates are handed to the main thread only
     * through mainHandler.
     */
    private void blurScreenshot(Bitmap original) {
        Bitmap blurred;
        // A null screenshot or one judged all black is replaced with an opaque white bitmap the
        // size of this view before blurring.
        if (original == null || SurfaceScreenshotUtils.isBlackBitmap(original)) {
            // 使用白色背景
            FastLogUtils.w(LOG_TAG, "Screenshot is null or black, use white background");
            Bitmap whiteBackground = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            whiteBackground.eraseColor(0xFFFFFFFF);
            blurred = HwStaticBlurEngine.blur(whiteBackground, BLUR_RADIUS, BLUR_SCALE);
        } else {
            blurred = HwStaticBlurEngine.blur(original, BLUR_RADIUS, BLUR_SCALE);
        }
        // 在主线程中显示模糊效果
        Bitmap finalBlurred = blurred;
        // Views can only be changed on the main thread, so the blurred bitmap is posted instead of
        // applied here.
        mainHandler.post(() -> onBlurredBitmapReady(finalBlurred));
    }

    private void onBlurredBitmapReady(Bitmap blurredBitmap) {
        showBlurBackground(blurredBitmap);
    }

    /**
     * A null blur result is logged and leaves any existing backdrop in place.
     */
    private void showBlurBackground(Bitmap blurredBitmap) {
        if (blurredBitmap == null) {
            FastLogUtils.w(LOG_TAG, "Failed to blur bitmap");
            return;
        }
        if (blurBackground != null){
            // The old backdrop is removed first, so repeated captures never stack images.
            removeView(blurBackground);
        }

        blurBackground = new ImageView(context);
        blurBackground.setImageBitmap(blurredBitmap);
        blurBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        blurBackground.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the backdrop beneath the inflated layout, so the end and retain pages
        // draw over it.
        addView(blurBackground, 0, params);

        blurBackground.setVisibility(VISIBLE);
    }

    /**
     * Called only from onContinuePlay, so the backdrop behind the end page stays until the view
     * closes.
     */
    private void removeBlurBackground() {
        if (blurBackground != null) {
            removeView(blurBackground);
            blurBackground = null;
        }
    }
}
