/*
 * Shows a launch splash of a static image, gif or video, optionally after a loading screen that
 * waits on timers and on a server inquiry that decides which splash to show. onCreateView checks
 * the current SplashConfig from SplashParamsManager. initView then either resumes a stored phase
 * through handleLaunchState or starts a new flow: an aop wait, or a min wait followed by a max
 * wait while an inquiry reply is awaited. Phase state lives in a SplashViewModel taken from the
 * activity, as bit sets (getStatus, getProcessType) and codes (getFragmentStatus, getDisplayType),
 * and each timer writes its remaining time back there so a later phase start can resume it. Flows
 * end either in showSplashView, which inflates the media stub and starts the countdown, or in
 * finishSplashFlow, which dismisses through the config and the callback.
 */
package com.huawei.appgallery.splashscreen.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.splashscreen.api.ISplashScreenFragmentProtocol;
import com.huawei.appgallery.splashscreen.impl.server.InquiryCallback;
import com.huawei.appgallery.splashscreen.impl.server.SplashInquiryRequestBean;
import com.huawei.appgallery.splashscreen.impl.server.SplashInquiryResponseBean;
import com.huawei.appgallery.videokit.api.VideoEntireController;
import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.ThemeUtils;
import com.tortetia.litegames.ColorIds;
import com.tortetia.litegames.ControllerIds;
import com.tortetia.litegames.GifLoader;
import com.tortetia.litegames.PackageInfoUtil;
import com.tortetia.litegames.ResourceIds3;
import com.tortetia.litegames.ResourceIds40;
import com.tortetia.litegames.SplashConfig;
import com.tortetia.litegames.SplashConfigUtils;
import com.tortetia.litegames.SplashParamsManager;
import com.tortetia.litegames.SplashScreenType;
import com.tortetia.litegames.SplashScreenUtils;
import com.tortetia.litegames.SplashViewModel;
import com.tortetia.litegames.StringIds;
import com.tortetia.litegames.StringUtils2;
import com.tortetia.litegames.StringUtils6;
import com.huawei.appgallery.foundation.store.ServerAgent;

@FragmentDefine(alias = "SplashScreenFragment", protocol = ISplashScreenFragmentProtocol.class)
public class SplashScreenFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "SplashScreenFragment";

    /**
     * Extra key and value that homeKeyReceiver matches on ACTION_CLOSE_SYSTEM_DIALOGS broadcasts,
     * to tell a home key press apart from other reasons for closing system dialogs.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private SplashViewModel viewModel;
    /**
     * Taken from SplashParamsManager.getCurrent() in onCreateView. Methods that run after it, such
     * as handleLaunchState and onMaxTimeUpAtWaitMode, use it without a null check, so they assume
     * onCreateView got past its null return.
     */
    private SplashConfig splashParams;
    /**
     * Inflated from the video or image stub by showSplashView. A non-null value stops a second
     * inflation, and initSkipLayout does nothing while it is null.
     */
    private View adView;
    private View rootView;
    /**
     * Inflated from LOADING_STUB by inflateLoadingView and hidden by showSplashView; it stays null
     * until a loading phase starts.
     */
    private View loadingView;
    private ImageView imageView;
    private WiseVideoView playerView;
    private VideoSplashController playerController;
    private TextView countdownView;
    /**
     * Set when showSplashView shows media; getElapsedTime measures clicks and skips from this
     * moment.
     */
    private long startTime;
    /**
     * Becomes true once a click or a skip has been reported, and then blocks further handling of
     * both.
     */
    private boolean adClicked = false;
    /**
     * Copied from the config in onCreateView. finishSplashFlow and each report call in this class
     * check it for null.
     */
    private com.huawei.appgallery.splashscreen.api.SplashStatReporter callback;

    /**
     * Drives the visible countdown; its remaining time is kept in the view model with
     * setSplashDelay.
     */
    private TickCountdown countdownTimer;

    /**
     * Runs the aop wait; its remaining time is kept with setElapsedTime.
     */
    private TickCountdown aopTimer;

    /**
     * Runs the min wait; its remaining time is kept with setMinInterval.
     */
    private TickCountdown commonWaitTimer;
    /**
     * Runs the max wait while an inquiry reply is awaited. Its remaining time is kept with
     * setTimeout, and onInquiryResponse cancels it when a reply comes in during this wait.
     */
    private TickCountdown maxWaitTimer;
    /**
     * Registered in onCreateView and unregistered in onDestroyView.
     */
    private final BroadcastReceiver homeKeyReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Other reasons, such as a notification shade or dialog closing, leave the splash
                // running.
                if ((TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) && getActivity() != null) {
                    cancelAllTimers();
                    getActivity().finish();
                }
            }
        }
    };

    /**
     * Centers single-line text and aligns wrapped text to the start.
     */
    static class TextGravityAdjuster implements android.view.ViewTreeObserver.OnPreDrawListener {

        View view;

        public TextGravityAdjuster(View view) {
            this.view = view;
        }

        @Override
        public boolean onPreDraw() {
            // Removed on the first pre-draw, so gravity is set once, after layout has worked out
            // getLineCount(). Later text changes do not run it again.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getLineCount() == 1) {
                    ((TextView) view).setGravity(Gravity.CENTER);
                } else {
                    ((TextView) view).setGravity(Gravity.START);
                }
                // Returning true lets this draw go ahead; for a view that is not a TextView, false
                // cancels the current drawing pass.
                return true;
            }
            return false;
        }
    }

    /**
     * The listener fires at the next pre-draw, so it sees text set after this call, as
     * initHotAreaView does.
     */
    private void fitTextGravity(TextView textView) {
        TextGravityAdjuster gravityAdjuster = new TextGravityAdjuster(textView);
        textView.getViewTreeObserver().addOnPreDrawListener(gravityAdjuster);
    }

    /**
     * Replaces any running countdown. The text is set at once from the full duration, then the
     * timer is built for the duration plus 100 ms with a 1000 ms step. With a 5000 ms stop time it
     * is built for 5100 ms and the view first shows 5.
     */
    private void startCountdownTimer(final long durationMillis) {
        if (null != countdownTimer) {
            countdownTimer.cancel();
        }
        updateCountdownText(durationMillis);
        countdownTimer = new TickCountdown(durationMillis + 100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // startCountdownTimer() reads this stored remainder back when getDisplayType is 4.
                // When the activity is gone the timer is cancelled, but this tick still updates
                // the text.
                getViewModel().setSplashDelay(millisUntilFinished);
                if (getActivity() == null
                        || getActivity().isFinishing()) {
                    if (null != countdownTimer) {
                        countdownTimer.cancel();
                    }
                }
                updateCountdownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                SplashScreenType.SPLASH_SCREEN.i(TAG, "Splash time over");
                if (getActivity() == null
                        || getActivity().isFinishing()) {
                    return;
                }
                // Both the report and the dismissal depend on callback; with a null callback the
                // splash stays up when the time runs out.
                if (callback != null) {
                    callback.reportDuration(getViewModel().getFragmentBean().getLinkUrl(),
                            getViewModel().getFragmentBean().getId(),
                            getViewModel().getFragmentBean().getStopSec(),
                            getViewModel().getFragmentBean().getMediaType());
                    dismissSplash();
                }
            }
        };
        countdownTimer.start();
    }

    private void updateCountdownText(long millisUntilFinished) {
        // Count style 0 means no countdown is shown. Seconds come from integer division, so 4999
        // ms shows 4 and anything under 1000 ms shows 0.
        if (0 == getViewModel().getFragmentBean().getCountStyle()) {
            return;
        }
        int showContent;
        showContent = (int) (millisUntilFinished / 1000);
        if (countdownView != null) {
            countdownView.setText(StringUtils2.formatDouble(showContent));
        }
    }

    /**
     * A timer field stays null when its phase never ran, hence each check. Called from
     * dismissSplash, onDestroyView and the home key receiver.
     */
    private void cancelAllTimers() {
        if (null != countdownTimer) {
            countdownTimer.cancel();
        }
        if (null != aopTimer) {
            aopTimer.cancel();
        }
        if (null != commonWaitTimer) {
            commonWaitTimer.cancel();
        }
        if (null != maxWaitTimer) {
            maxWaitTimer.cancel();
        }
    }

    private String getDisplayText(String text) {
        // Null or empty hot area text falls back to the default string resource.
        if (TextUtils.isEmpty(text)) {
            return getResources().getString(StringIds.DEFAULT_DISPLAY_TEXT);
        }
        return text;
    }

    /**
     * @return true if the flow was continued from the saved launch state
     */
    private boolean handleLaunchState() {
        // Resuming happens only when isSkippable is true. In that case initSplashParams has left
        // the view model as stored, and getFragmentStatus picks the phase: 1 reruns the aop wait,
        // 2 shows at once, 3 resumes the min or max wait, and 4 shows with the stored ad info.
        // Statuses 2 and 4 are both rewritten as 4 before showing.
        if (splashParams.isSkippable()) {
            int launchStatus = getViewModel().getFragmentStatus();
            if (1 == launchStatus) {
                inflateLoadingView();
                getViewModel().setFragmentStatus(1);
                startAopPhase();
                return true;
            } else if (2 == launchStatus) {
                getViewModel().initCache();
                getViewModel().setFragmentStatus(4);
                showWithOrientationLock();
                return true;
            } else if (3 == launchStatus) {
                handleProcessStatus();
                return true;
            } else if (4 == launchStatus) {
                getViewModel().initCache();
                getViewModel().setFragmentStatus(4);
                showSplashScreen();
                return true;
            }
        }
        // Any other status, or a config that is not skippable, resets the status to 0, and
        // initView starts a new flow.
        getViewModel().setFragmentStatus(0);
        return false;
    }

    /**
     * Ends the visible splash: the config is dismissed, all four timers are cancelled, and a gif
     * is cleared from its view. Unlike finishSplashFlow, it does not call
     * SplashScreenUtils.dismissSplash.
     */
    private void dismissSplash() {
        if (null != splashParams) {
            splashParams.dismiss();
        }
        cancelAllTimers();
        stopGifIfNeeded();
    }

    private void stopGifIfNeeded() {
        // Only media type 1 is loaded through GifLoader, so only then is there anything to clear.
        if (1 == getViewModel().getFragmentBean().getMediaType()) {
            if (null != imageView) {
                GifLoader.clear(imageView);
            }
        }
    }

    private long getElapsedTime() {
        // Time since showSplashView set startTime, capped at the stop time. With a stop time of
        // 5000, a click after 1200 ms reports 1200 and a click after 7000 ms reports 5000.
        return Math.min(System.currentTimeMillis() - startTime, getViewModel().getFragmentBean().getStopSec());
    }

    private int getScreenOrientation(Activity activity) {
        // Keeps the portrait side the device is on: rotation 180 maps to reverse portrait.
        // Rotations 0, 90 and 270, or a missing activity or window manager, map to plain portrait.
        if (activity != null && activity.getWindowManager() != null) {
            int rotate = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (rotate == Surface.ROTATION_180) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    private SplashViewModel getViewModel() {
        // Scoped through ViewModelProvider to getActivity() when present, so the state outlives this
        // fragment instance. The fallback instance is private to this fragment.
        if (viewModel == null) {
            if (getActivity() != null) {
                viewModel = new ViewModelProvider(getActivity()).get(SplashViewModel.class);
            } else {
                viewModel = new SplashViewModel();
            }
        }
        return viewModel;
    }

    @Override
    public void onClick(View v) {
        // Taps on the media or the hot area are ignored once a click or skip has been reported.
        if (!adClicked) {
            onAdClicked();
        }
    }

    private void onAdClicked() {
        // An empty link does nothing and leaves the splash up. Otherwise the click is reported
        // with the elapsed time, and the splash is dismissed even without a callback, though
        // adClicked then stays false.
        if (isLinkUrlEmpty()) {
            return;
        }
        if (null != callback) {
            callback.reportFull(getViewModel().getFragmentBean().getLinkUrl(),
                    getViewModel().getFragmentBean().getId(),
                    getElapsedTime(),
                    getViewModel().getFragmentBean().getMediaType(),
                    getViewModel().getFragmentBean().getAppDetailId(),
                    getViewModel().getFragmentBean().getAppName());
            adClicked = true;
        }
        dismissSplash();
    }

    private void finishSplashFlow() {
        // With a null callback nothing happens: the splash is neither dismissed nor handed back.
        if (null != callback) {
            dismissSplash();
            SplashScreenUtils.dismissSplash(callback);
        }
    }

    private void handleProcessStatus() {
        // Resumes the wait that was running, judged by status bits in priority order. Bit 4 means
        // the max wait already timed out, so the flow ends; bit 2 resumes the max wait; bit 1
        // resumes the min wait. Starting the max wait adds bit 2 without clearing bit 1, so bit 2
        // must be checked first. With none of them set, nothing starts.
        if (SplashScreenUtils.isSet(getViewModel().getStatus(), 4)) {
            finishSplashFlow();
        } else if (SplashScreenUtils.isSet(getViewModel().getStatus(), 2)) {
            inflateLoadingView();
            getViewModel().setFragmentStatus(3);
            startMaxPhase();
            // With inquiry enabled and no reply recorded yet (status bit 8), the observer is
            // attached again so the reply still reaches onInquiryResponse; the request itself is
            // not sent again.
            if (SplashScreenUtils.isSet(getViewModel().getProcessType(), 8)) {
                if (!SplashScreenUtils.isSet(getViewModel().getStatus(), 8)) {
                    requestInquiry();
                }
            }
        } else if (SplashScreenUtils.isSet(getViewModel().getStatus(), 1)) {
            inflateLoadingView();
            getViewModel().initCache();
            getViewModel().setFragmentStatus(3);
            startMinPhase();
            if (SplashScreenUtils.isSet(getViewModel().getProcessType(), 8)) {
                if (!SplashScreenUtils.isSet(getViewModel().getStatus(), 8)) {
                    requestInquiry();
                }
            }
        }
    }

    private void onMinTimeUp() {
        // There are three outcomes. Without bit 8 in the process type the flow ends; if a reply
        // has already arrived the splash is shown; otherwise the max wait starts.
        // onInquiryResponse clears that process bit when a reply during the min wait has no ad,
        // which sends this method down the first branch.
        if (!SplashScreenUtils.isSet(getViewModel().getProcessType(), 8)) {
            finishSplashFlow();
            return;
        }
        if (SplashScreenUtils.isSet(getViewModel().getStatus(), 8)) {
            showSplashScreen();
            return;
        }
        startMaxPhase();
    }

    private void startWaitTimer(final long durationMillis) {
        // Replaces any running min timer. It runs for the duration plus 30 ms with a 100 ms step,
        // and each tick stores the remainder with setMinInterval so startMinPhase can resume from
        // it.
        if (null != commonWaitTimer) {
            commonWaitTimer.cancel();
        }
        commonWaitTimer = new TickCountdown(durationMillis + 30, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                getViewModel().setMinInterval(millisUntilFinished);
                if (getActivity() == null
                        || getActivity().isFinishing()) {
                    if (null != commonWaitTimer) {
                        commonWaitTimer.cancel();
                    }
                }
            }

            @Override
            public void onFinish() {
                SplashScreenType.SPLASH_SCREEN.i(TAG, "PPS logo min time over");
                onMinTimeUp();
            }
        };
        commonWaitTimer.start();
    }

    private void startMaxTimer(final long durationMillis) {
        // Follows the same pattern as startWaitTimer for the max wait. The remainder is stored
        // with setTimeout for startMaxPhase to resume.
        if (null != maxWaitTimer) {
            maxWaitTimer.cancel();
        }
        maxWaitTimer = new TickCountdown(durationMillis + 30, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                getViewModel().setTimeout(millisUntilFinished);
                if (getActivity() == null
                        || getActivity().isFinishing()) {
                    if (null != maxWaitTimer) {
                        maxWaitTimer.cancel();
                    }
                }
            }

            @Override
            public void onFinish() {
                SplashScreenType.SPLASH_SCREEN.i(TAG, "PPS logo max time over");
                onMaxTimeUpAtWaitMode();

            }
        };
        maxWaitTimer.start();
    }

    /**
     * The max wait lasts max minus min show time, e.g. 5000 - 2000 = 3000 ms. When getDisplayType is 3,
     * the stored remainder is resumed instead. Status bit 2 marks the wait as running so a reply
     * can cancel it. A zero or negative wait times out at once.
     */
    private void startMaxPhase() {
        long waitTime;
        if (3 == getViewModel().getDisplayType()) {
            waitTime = getViewModel().getTimeout();
        } else {
            waitTime = (SplashConfigUtils.getSplashInquiryUpperBound() - SplashConfigUtils.getSplashInquiryLowerBound());
            getViewModel().setTimeout(waitTime);
        }
        // The display type is set only after it has been read, so the check above sees the
        // previous phase; a later call while it is still 3 resumes the stored timeout.
        getViewModel().setDisplayType(3);
        if (waitTime > 0) {
            getViewModel().setStatus(
                    SplashScreenUtils.bitwiseOr(getViewModel().getStatus(), 2));
            startMaxTimer(waitTime);
        } else {
            onMaxTimeUpAtWaitMode();
        }
    }

    /**
     * The min wait uses the configured minimum, or the stored remainder when getDisplayType is 2. Status
     * bit 1 marks it as running. A non-positive wait calls onMinTimeUp synchronously.
     */
    private void startMinPhase() {
        long waitTime;
        if (2 == getViewModel().getDisplayType()) {
            waitTime = getViewModel().getMinInterval();
        } else {
            waitTime = SplashConfigUtils.getSplashInquiryLowerBound();
            getViewModel().setMinInterval(waitTime);
        }
        getViewModel().setDisplayType(2);
        if (waitTime > 0) {
            getViewModel().setStatus(
                    SplashScreenUtils.bitwiseOr(getViewModel().getStatus(), 1));
            startWaitTimer(waitTime);
        } else {
            onMinTimeUp();
        }
    }

    private void onMaxTimeUpAtWaitMode() {
        // Acts only when getFragmentStatus is 3. Bit 4 marks the timeout, so a later reply returns
        // early in onInquiryResponse and a resume through handleProcessStatus ends the flow.
        // Status 6 then goes to the config's callback.
        if (3 == getViewModel().getFragmentStatus()) {
            getViewModel().setStatus(
                    SplashScreenUtils.bitwiseOr(getViewModel().getStatus(), 4));
            SplashScreenUtils.notifyStatus(splashParams.getCallback(), 6);
            finishSplashFlow();
        }
    }

    private void startAopTimer(final long waitTime) {
        // Uses the same timing pattern as the other waits: duration plus 30 ms, a 100 ms step, and
        // the remainder stored with setElapsedTime. When it ends, process bit 4 decides between
        // showing the splash and ending the flow.
        if (null != aopTimer) {
            aopTimer.cancel();
        }
        aopTimer = new TickCountdown(waitTime + 30, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                getViewModel().setElapsedTime(millisUntilFinished);
                if (getActivity() == null
                        || getActivity().isFinishing()) {
                    if (null != aopTimer) {
                        aopTimer.cancel();
                    }
                }
            }

            @Override
            public void onFinish() {
                SplashScreenType.SPLASH_SCREEN.i(TAG, "Aop logo time over");
                if (SplashScreenUtils.isSet(getViewModel().getProcessType(), 4)) {
                    showWithOrientationLock();
                } else {
                    finishSplashFlow();
                }
            }
        };
        aopTimer.start();
    }

    /**
     * Uses the configured aop logo time, or the stored remainder when getDisplayType is 1. The cache is
     * filled in both branches; a zero wait shows at once.
     */
    private void startAopPhase() {
        long waitTime;
        if (1 == getViewModel().getDisplayType()) {
            waitTime = getViewModel().getElapsedTime();
        } else {
            waitTime = SplashConfigUtils.getSplashWelcomeWaitingTime();
            getViewModel().setElapsedTime(waitTime);
        }
        getViewModel().setDisplayType(1);
        if (waitTime > 0) {
            startAopTimer(waitTime);
            // initCache is called in both branches; here and in the other show paths of this class
            // it comes before the show call.
            getViewModel().initCache();
        } else {
            getViewModel().initCache();
            showWithOrientationLock();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Guards run in order, and each returns null: no current config (status 9); a restored
        // state, where nothing is shown or notified; getDisplayTime differing from the screen's
        // min size (status 4); no activity (status 9, without finishing); multi-window mode
        // (status 8).
        splashParams = SplashParamsManager.getCurrent();
        if (splashParams == null) {
            SplashScreenUtils.notifyStatus(callback, 9);
            finishSplashFlow();
            return null;
        }
        callback = splashParams.getCallback();
        // callback is already set at this point, so onStart and onStop still report in the
        // restored case.
        if (savedInstanceState != null) {
            SplashScreenType.SPLASH_SCREEN.i(TAG, "screen orientation changed");
            return null;
        }
        if (splashParams.getDisplayTime() != ScreenUiHelper
                .getScreenMinSize(AppContextHolder2.getContext())) {
            SplashScreenType.SPLASH_SCREEN.i(TAG, "screen size changed");
            SplashScreenUtils.notifyStatus(callback, 4);
            finishSplashFlow();
            return null;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            SplashScreenType.SPLASH_SCREEN.w(TAG, "activity is null");
            SplashScreenUtils.notifyStatus(callback, 9);
            return null;
        }
        if (ScreenUiHelper.isInMultiWindow(activity)) {
            SplashScreenType.SPLASH_SCREEN.w(TAG, "in multi window");
            SplashScreenUtils.notifyStatus(callback, 8);
            finishSplashFlow();
            return null;
        }
        // Order matters from here: initSplashParams must fill the view model before initView reads
        // getProcessType, and rootView is returned only after initView has set it.
        SplashScreenUtils.setFullscreen(activity);
        initSplashParams();
        initView(inflater, container);
        registerHomeKeyReceiver();
        SplashScreenType.SPLASH_SCREEN.d(TAG, "show FestivalImage success");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what onCreateView and the flows set up: the home key receiver, the inquiry
        // observer, every timer, and video playback under the player's key.
        ActivityUtil.unregisterReceiverSafely(getActivity(), homeKeyReceiver);
        unregisterInquiry();
        cancelAllTimers();
        if (playerView != null) {
            VideoEntireController.Companion.getInstance().stop(
                    playerView.getVideoKey());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SplashScreenUtils.setFullscreen(activity);
        }
        SplashScreenType.SPLASH_SCREEN.i(TAG, "performance automation log, splashScreen ready.");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports through reportClick every time the fragment starts, using the current fragment
        // bean.
        if (callback != null) {
            callback.reportClick(getViewModel().getFragmentBean().getLinkUrl(),
                getViewModel().getFragmentBean().getId(),
                getViewModel().getFragmentBean().getMediaType());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports through reportError every time the fragment stops, whether or not the splash was
        // shown.
        if (callback != null) {
            callback.reportError(getViewModel().getFragmentBean().getLinkUrl(),
                getViewModel().getFragmentBean().getId(),
                getViewModel().getFragmentBean().getMediaType());
        }
    }

    private boolean isLinkUrlEmpty() {
        return TextUtils.isEmpty(StringUtils6.trimToEmpty(getViewModel().getFragmentBean().getLinkUrl()));
    }

    private void onInquiryResponse(SplashInquiryResponseBean responseBean) {
        // set over flag
        getViewModel().setStatus(
                SplashScreenUtils.bitwiseOr(getViewModel().getStatus(), 8));
        // Bit 8 is already set here, so a reply that arrives after the max wait timed out is still
        // recorded, but the flow it ended is left alone.
        if (SplashScreenUtils.isSet(getViewModel().getStatus(), 4)) {
            return;
        }
        boolean isGetAd = false;
        // A reply counts as an ad only when both codes are 0 and the client ad info has a non-zero
        // task id. That task id is mapped through getMappedValue into the fragment type.
        if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
            if (null != responseBean.getClientAdInfo() && responseBean.getClientAdInfo().getTaskId() != 0) {
                getViewModel().setFragmentType(
                        getViewModel().getMappedValue(
                                responseBean.getClientAdInfo().getTaskId()));
                isGetAd = true;
            }
        }
        // During the max wait the reply decides at once: the ad is shown, or status 7 is sent and
        // the flow ends. During the min wait an ad is only cached and is shown when onMinTimeUp
        // sees bit 8. No ad clears process bit 8, so onMinTimeUp ends the flow instead of waiting.
        if (SplashScreenUtils.isSet(getViewModel().getStatus(), 2)) {
            if (null != maxWaitTimer) {
                maxWaitTimer.cancel();
            }
            if (isGetAd) {
                getViewModel().initCache();
                showSplashScreen();
            } else {
                SplashScreenUtils.notifyStatus(splashParams.getCallback(), 7);
                finishSplashFlow();
            }
        } else if (SplashScreenUtils.isSet(getViewModel().getStatus(), 1)) {
            if (isGetAd) {
                getViewModel().initCache();
            } else {
                int resetProcessType = SplashScreenUtils
                        .clearFlag(getViewModel().getProcessType(), 8);
                getViewModel().setProcessType(resetProcessType);
            }
        }
    }

    /**
     * Tries to keep gif and video splashes in portrait; finishes the splash if that is not possible.
     */
    private boolean checkOrientationLock() {
        // A return of true means the splash was given up: status 9 is sent and the flow finished.
        // Media types other than 1 and 2 pass. For gif and video, a folded device or a missing
        // activity fails, and a non-landscape configuration requests portrait and passes. In
        // landscape the check fails during fragment status 1 or 3, or when the config is not
        // skippable. Otherwise it passes only if the configuration is no longer landscape right
        // after the request.
        boolean isOrientationLocked = false;
        if (getViewModel().getFragmentBean().getMediaType() == 1
                || getViewModel().getFragmentBean().getMediaType() == 2) {
            if (!DeviceInfoUtil2.isFolded()) {
                if (getActivity() == null) {
                    SplashScreenType.SPLASH_SCREEN.i(TAG, "activity is null");
                    isOrientationLocked = true;
                } else {
                    FragmentActivity activity = getActivity();
                    if (Configuration.ORIENTATION_LANDSCAPE != getResources().getConfiguration().orientation) {
                        setOrientation(activity);
                        isOrientationLocked = false;
                    } else {
                        int state = getViewModel().getFragmentStatus();
                        if (1 == state
                                || 3 == state
                                || !splashParams.isSkippable()) {
                            isOrientationLocked = true;
                        } else {
                            setOrientation(activity);
                            if (Configuration.ORIENTATION_LANDSCAPE != getResources().getConfiguration().orientation) {
                                isOrientationLocked = false;
                            } else {
                                isOrientationLocked = true;
                            }
                        }
                    }
                }
            } else {
                isOrientationLocked = true;
            }
        }
        if (isOrientationLocked) {
            SplashScreenUtils.notifyStatus(callback, 9);
            finishSplashFlow();
        }
        return isOrientationLocked;
    }

    private void setOrientation(Activity activity) {
        // setRequestedOrientation can throw for some activities; the exception is logged and the
        // orientation is left as it was.
        try{
            activity.setRequestedOrientation(getScreenOrientation(activity));
        }catch (Exception e){
            SplashScreenType.SPLASH_SCREEN.e(TAG,"Only fullscreen activities can request orientation");
        }
    }

    private void requestInquiry() {
        // Earlier observers are removed first so onInquiryResponse is attached once, bound to the
        // activity's lifecycle. Without an activity nothing is attached.
        if (getActivity() != null) {
            unregisterInquiry();
            getViewModel().getInquiryResult().observe(getActivity(), responseBean -> onInquiryResponse(responseBean));

        }
    }

    private void registerHomeKeyReceiver() {
        // The receiver registered here is removed in onDestroyView through
        // unregisterReceiverSafely.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        ActivityUtil.registerReceiverSafely(getActivity(), intentFilter, homeKeyReceiver);
    }

    private void unregisterInquiry() {
        if (getActivity() != null) {
            getViewModel().getInquiryResult().removeObservers(getActivity());
        }
    }

    private void reportShow() {
        // Called once media setup has finished in initImageView or initVideoView, and reports
        // through reportClose.
        if (callback != null) {
            callback.reportClose(getViewModel().getFragmentBean().getLinkUrl(),
                getViewModel().getFragmentBean().getId(), getViewModel().getFragmentBean().getMediaType());
        }
    }

    private void sendInquiryRequest() {
        // The task ids go out as the string form of getImageUrls, and the callback gets the
        // activity and the send time. The observer is attached only after the request has been
        // started.
        SplashInquiryRequestBean request = new SplashInquiryRequestBean();
        request.setTaskIds(splashParams.getImageUrls().toString());
        ServerAgent.invokeServer(request,
                new InquiryCallback(getActivity(), System.currentTimeMillis()));
        requestInquiry();
    }

    private void disableClickView(int mediaType) {
        // Turns off the media's own click handling so only the hot area responds. The fields it
        // uses are set in initImageView or initVideoView before setupViews reaches here. Media
        // types other than 0, 1 and 2 are left alone.
        if (2 == mediaType) {
            playerController.setEnabled(false);
        } else {
            switch (mediaType) {
                case 1:
                    imageView.setEnabled(false);
                    break;
                case 0:
                    ImageView pictureView = rootView
                            .findViewById(ControllerIds.IMAGE_VIEW);
                    pictureView.setEnabled(false);
                    break;
                default:
            }
        }
    }

    private void initAdFlagView(View view) {
        TextView adFlagView = view.findViewById(ControllerIds.AD_FLAG);
        // An ad flag of 1 shows the label, coloured for a static image (type 0) or for gif and
        // video; any other value hides it.
        if (getViewModel().getFragmentBean().getAdFlag() == 1) {
            adFlagView.setVisibility(View.VISIBLE);
            if (getViewModel().getFragmentBean().getMediaType() == 0) {
                adFlagView.setTextColor(getResources().getColor(ColorIds.AD_FLAG_TEXT_IMAGE));
            } else {
                adFlagView.setTextColor(getResources().getColor(ColorIds.AD_FLAG_TEXT_VIDEO));
            }
        } else {
            adFlagView.setVisibility(View.GONE);
        }
        ScreenUiHelper.setDefaultSideMargins(adFlagView);
    }

    private void initHotArea(View view) {
        LinearLayout hotAreaLayout = view.findViewById(ControllerIds.HOT_AREA);
        String hotAreaDesc = getViewModel().getFragmentBean().getHotAreaDesc();
        int hotAreaOption = getViewModel().getFragmentBean().getHotAreaOption();
        // The hot area option decides what takes clicks. Option 1 shows the hot area and keeps the
        // media clickable; 2 hides the area and keeps the media clickable; 0 shows the area and
        // disables the media. With an empty link the area is hidden and the media disabled. Any
        // other option returns, leaving the layout as inflated.
        if (isLinkUrlEmpty()) {
            hotAreaLayout.setVisibility(View.GONE);
        } else {
            if (hotAreaOption == 1) {
                initHotAreaView(hotAreaLayout, hotAreaDesc);
                hotAreaLayout.setOnClickListener(new ThrottledClickListener(this));
                return;
            } else if (hotAreaOption == 2) {
                hotAreaLayout.setVisibility(View.GONE);
                return;
            } else if (hotAreaOption == 0) {
                // only the hot area stays clickable
                initHotAreaView(hotAreaLayout, hotAreaDesc);
                hotAreaLayout.setOnClickListener(new ThrottledClickListener(this));
            } else {
                return;
            }
        }
        disableClickView(getViewModel().getFragmentBean().getMediaType());
    }

    private void initHotAreaView(LinearLayout layout, String linkDisplayText) {
        ScreenUiHelper.setDefaultSideMargins(layout);
        layout.setVisibility(View.VISIBLE);
        TextView hotAreaText = layout.findViewById(ControllerIds.HOT_AREA_TEXT);
        // The gravity listener is attached before setText, so it checks the final text at the next
        // draw.
        fitTextGravity(hotAreaText);
        hotAreaText.setText(getDisplayText(linkDisplayText));
    }

    private void inflateLoadingView() {
        // Inflates once, and only when rootView and getActivity() are present.
        if (null == loadingView && null != rootView && getActivity() != null) {
            ViewStub loadingStub = rootView.findViewById(ControllerIds.LOADING_STUB);
            if (null != loadingStub) {
                loadingView = loadingStub.inflate();
                loadingView.setVisibility(View.VISIBLE);
                if (ThemeUtils.isDarkMode()) {
                    loadingView.setBackgroundColor(getActivity().getResources().getColor(android.R.color.black));
                } else {
                    loadingView.setBackgroundColor(getActivity().getResources().getColor(ColorIds.LOADING_BACKGROUND));
                }
                TextView appNameText = loadingView.findViewById(ControllerIds.APP_NAME);
                // The app name comes from the package's label resource. On pads the icon is
                // resized to a square of APP_ICON_SIZE.
                PackageInfo packageInfo = PackageInfoUtil
                        .getPackageInfo(getActivity().getPackageName(), getActivity());
                appNameText.setText(getActivity().getResources().getText(packageInfo.applicationInfo.labelRes));
                if (DeviceInfoUtil2.isPad()) {
                    ImageView appIcon = loadingView.findViewById(ControllerIds.APP_ICON);
                    ViewGroup.LayoutParams params = appIcon.getLayoutParams();
                    int width = getActivity().getResources()
                            .getDimensionPixelSize(ResourceIds40.APP_ICON_SIZE);
                    params.width = width;
                    params.height = width;
                    appIcon.setLayoutParams(params);
                }
            }
        }
    }

    private void showWithOrientationLock() {
        // Shows without applying ad info and marks display type 2. showSplashScreen below differs
        // only by applying the ad info and marking type 4, which makes startCountdownTimer resume
        // the stored splash delay.
        boolean isOrientationLocked = checkOrientationLock();
        if (isOrientationLocked) {
            SplashScreenType.SPLASH_SCREEN.w(TAG, "lock orientation fail for gif or video");
            return;
        }
        getViewModel().setDisplayType(2);
        showSplashView();
    }

    private void showSplashScreen() {
        boolean isOrientationLocked = checkOrientationLock();
        if (isOrientationLocked) {
            SplashScreenType.SPLASH_SCREEN.w(TAG, "lock orientation fail for gif or video");
            return;
        }
        getViewModel().setDisplayType(4);
        getViewModel().applyAdInfo();
        showSplashView();
    }

    private void initImageView(View view) {
        // Type 1 needs getLock to be a non-empty path and type 0 needs a Bitmap; any other type,
        // or a missing value, sends status 9 and ends the flow. On success the views are set up
        // before the countdown starts, since initSkipLayout assigns the countdownView that the
        // first text update writes to.
        if (1 == getViewModel().getFragmentBean().getMediaType()) {
            String imagePath = null;
            if (getViewModel().getLock() instanceof String) {
                imagePath = (String) getViewModel().getLock();
            }
            if (!TextUtils.isEmpty(imagePath)) {
                imageView = view.findViewById(ControllerIds.IMAGE_VIEW);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setBackgroundColor(Color.BLACK);
                GifLoader.loadGif(imageView, imagePath);
                imageView.setOnClickListener(new ThrottledClickListener(this));
                setupViews(view);
                startCountdownTimer();
                reportShow();
            } else {
                SplashScreenType.SPLASH_SCREEN.e(TAG, "initImageView: the gif file isn't exist, " + "and finish activity.");
                SplashScreenUtils.notifyStatus(callback, 9);
                finishSplashFlow();
            }
        } else if (0 == getViewModel().getFragmentBean().getMediaType()) {
            Bitmap imagePathBitmap = null;
            if (getViewModel().getLock() instanceof Bitmap) {
                imagePathBitmap = (Bitmap) getViewModel().getLock();
            }
            if (imagePathBitmap != null) {
                ImageView imageSplashView = view.findViewById(ControllerIds.IMAGE_VIEW);
                imageSplashView.setImageBitmap(imagePathBitmap);
                imageSplashView.setOnClickListener(new ThrottledClickListener(this));
                imageSplashView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                setupViews(view);
                startCountdownTimer();
                reportShow();
            } else {
                SplashScreenType.SPLASH_SCREEN.e(TAG, "initImageView: the image file isn't exist, " + "and finish activity.");
                SplashScreenUtils.notifyStatus(callback, 9);
                finishSplashFlow();
            }
        } else {
            SplashScreenType.SPLASH_SCREEN.e(TAG, "initImageView: mediaType is invalid");
            SplashScreenUtils.notifyStatus(callback, 9);
            finishSplashFlow();
        }
    }

    private void setupViews(View view) {
        initAdFlagView(view);
        initHotArea(view);
        initSkipLayout();
    }

    private void initSkipLayout() {
        if (null == adView) {
            return;
        }
        // The video mark shows only for media type 2. Count style and skip style each hide their
        // own part when 0, and zero the other part's padding so no gap remains; both 0 hides the
        // whole skip layout. countdownView is assigned even when it ends up hidden.
        TextView videoTagView = adView.findViewById(ControllerIds.VIDEO_MARK);
        if (2 == getViewModel().getFragmentBean().getMediaType()) {
            videoTagView.setVisibility(View.VISIBLE);
        } else {
            videoTagView.setVisibility(View.GONE);
        }
        LinearLayout skipLayout = adView.findViewById(ControllerIds.SKIP_LAYOUT);
        skipLayout.setOnClickListener(new com.huawei.appmarket.support.widget.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Skips after a reported click are ignored, as in onClick.
                if (!adClicked) {
                    SplashScreenType.SPLASH_SCREEN.i(TAG, "TIME_COST login_adv_jump time = " + System.currentTimeMillis());
                    onSkipClicked();
                }
            }
        });
        TextView skipTextView = adView.findViewById(ControllerIds.SKIP_TEXT);
        countdownView = adView.findViewById(ControllerIds.COUNTDOWN_TEXT);
        if (0 == getViewModel().getFragmentBean().getCountStyle()
                && 0 == getViewModel().getFragmentBean().getSkipStyle()) {
            skipLayout.setVisibility(View.GONE);
            skipLayout.setPadding(0, 0, 0, 0);
            return;
        }
        if (0 == getViewModel().getFragmentBean().getCountStyle()) {
            countdownView.setVisibility(View.GONE);
            skipTextView.setPadding(0, 0, 0, 0);
        } else {
            countdownView.setVisibility(View.VISIBLE);
        }
        if (0 == getViewModel().getFragmentBean().getSkipStyle()) {
            skipTextView.setVisibility(View.GONE);
            countdownView.setPadding(0, 0, 0, 0);
        } else {
            skipTextView.setVisibility(View.VISIBLE);
        }
    }

    private void onSkipClicked() {
        // Skip style 0 ignores the tap; with a non-zero count style the layout can still be
        // visible while skipping is off. adClicked is set only when a callback reported the skip,
        // but the splash is dismissed either way.
        if (getViewModel().getFragmentBean().getSkipStyle() == 0) {
            return;
        }
        if (null != callback) {
            callback.reportShow(getViewModel().getFragmentBean().getLinkUrl(),
                getViewModel().getFragmentBean().getId(),
                getElapsedTime(),
                getViewModel().getFragmentBean().getMediaType());
            adClicked = true;
        }
        dismissSplash();
    }

    private void initVideoView(View view) {
        // The video key is the bean id, or empty when that is null. It keys the stored play
        // position and status and is passed as the title, while the path goes in through
        // setSubtitle. Position 0 and status 1 are recorded before the player starts, and the
        // first frame goes on the back image when both exist.
        String videoPath = null;
        if (getViewModel().getLock() instanceof String) {
            videoPath = (String) getViewModel().getLock();
        }

        String videoKey = getViewModel().getFragmentBean().getId();
        if (getViewModel().getFragmentBean().getId() == null) {
            videoKey = "";
        }

        if (!TextUtils.isEmpty(videoPath)) {
            playerView = view.findViewById(ControllerIds.VIDEO_VIEW);
            com.huawei.appgallery.videokit.impl.util.PlayPositionStore playPositionStore =
                    com.huawei.appgallery.videokit.impl.util.PlayPositionStore.INSTANCE;
            playPositionStore.savePlayPosition(getContext(), videoKey, 0, false);
            playPositionStore.setPlayStatus(videoKey, 1);
            playerController = new VideoSplashController(getContext());
            playerView.setController(playerController);
            playerController.setOnClickListener(new ThrottledClickListener(this));
            VideoParams params = new VideoParams.VideoParamsBuilder()
                .setSubtitle(videoPath).setTitle(videoKey)
                    .setAutoPlay(true).build();

            playerView.setBaseInfo(params);
            Bitmap bitmap = SplashScreenUtils.getVideoFirstFrame(videoPath);
            if (playerView.getBackImage() != null && bitmap != null) {
                playerView.getBackImage().setImageBitmap(bitmap);
            }
            // Playback starts under playerView.getVideoKey(), the same key onDestroyView stops.
            VideoEntireController.Companion.getInstance().startWithOutNet(playerView.getVideoKey());
            setupViews(view);
            startCountdownTimer();
            reportShow();
        } else {
            SplashScreenType.SPLASH_SCREEN.e(TAG, "initImageView: the video file isn't exist, " + "and finish activity.");
            SplashScreenUtils.notifyStatus(callback, 9);
            finishSplashFlow();
        }
    }

    private void initSplashParams() {
        // Only a config that is not skippable overwrites the view model; a skippable one keeps
        // what is stored so handleLaunchState can resume it.
        if (!splashParams.isSkippable()) {
            getViewModel().setProcessType(splashParams.getLayoutId());
            getViewModel().setKeywords(splashParams.getImageUrls());
            getViewModel().setFragmentType(splashParams.getAdType());
            getViewModel().setIdMap(splashParams.getColorMap());
        }
    }

    private void initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater
                .inflate(ResourceIds3.primaryStyleRes, container, false);
        // Process type 0 is rejected with status 9. Otherwise a resumed phase takes priority. A
        // new flow with process bit 1 shows the loading view and runs the timed waits; without
        // that bit the splash is shown at once.
        if (getViewModel().getProcessType() == 0) {
            SplashScreenType.SPLASH_SCREEN.w(TAG, "processType is invalid");
            SplashScreenUtils.notifyStatus(splashParams.getCallback(), 9);
            finishSplashFlow();
            return;
        }
        if (!handleLaunchState()) {
            if (SplashScreenUtils.isSet(getViewModel().getProcessType(), 1)) {
                inflateLoadingView();
                startInteractiveFlow();
            } else {
                getViewModel().initCache();
                showWithOrientationLock();
            }
        }
    }

    private void startInteractiveFlow() {
        // Process bit 2 picks the min and max waits, and bit 8 adds the server inquiry; without
        // bit 2 only the aop wait runs. startMinPhase runs before the request, so a zero minimum
        // reaches onMinTimeUp first and, with no reply yet, goes straight into startMaxPhase.
        if (SplashScreenUtils.isSet(getViewModel().getProcessType(), 2)) {
            startMinPhase();
            if (SplashScreenUtils.isSet(getViewModel().getProcessType(), 8)) {
                sendInquiryRequest();
            }
        } else {
            startAopPhase();
        }
    }

    private void showSplashView() {
        // Media counts as present when getLock is a Bitmap or a String; otherwise status 2 is sent
        // and the flow ends. The stub is inflated only while adView is null, so a second call does
        // not rebuild the media. Type 2 uses the video stub and all other types the image stub.
        boolean hasMedia = (getViewModel().getLock() instanceof Bitmap)
                 || (getViewModel().getLock() instanceof String);
        if (hasMedia) {
            SplashScreenType.SPLASH_SCREEN.i(TAG,
                    "The showing splash screen id is " + getViewModel().getFragmentBean().getId());
            startTime = System.currentTimeMillis();
            hideLoadingView();
            getViewModel().updateShowRecord();
            if (null == adView && null != rootView) {
                if (2 == getViewModel().getFragmentBean().getMediaType()) {
                    ViewStub videoStub = rootView.findViewById(ControllerIds.VIDEO_STUB);
                    if (null != videoStub) {
                        adView = videoStub.inflate();
                        adView.setVisibility(View.VISIBLE);
                        initVideoView(adView);
                    }
                } else {
                    ViewStub imageStub = rootView.findViewById(ControllerIds.IMAGE_STUB);
                    if (null != imageStub) {
                        adView = imageStub.inflate();
                        adView.setVisibility(View.VISIBLE);
                        initImageView(adView);
                    }
                }
                SplashScreenType.SPLASH_SCREEN.i(TAG, "TIME_COST login_adv time = " + System.currentTimeMillis());
            }
        } else {
            SplashScreenType.SPLASH_SCREEN.e(TAG, "showSplashView: the media file isn't exist, " + "and finish activity.");
            SplashScreenUtils.notifyStatus(callback, 2);
            finishSplashFlow();
        }
    }

    private void startCountdownTimer() {
        // This local startTime is a duration, not the field: the stored splash delay when the
        // display type is 4, otherwise the bean's stop time. A value of zero or less ends the flow
        // without a countdown.
        long startTime;
        if (4 == getViewModel().getDisplayType()) {
            startTime = getViewModel().getSplashDelay();
        } else {
            startTime = getViewModel().getFragmentBean().getStopSec();
        }
        if (startTime > 0) {
            startCountdownTimer(startTime);
        } else {
            finishSplashFlow();
        }
    }

    private void hideLoadingView(){
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
