/*
 * Builds the top strip of a directly-played ad: a reward text, a close button and a pausable
 * countdown whose length comes from DirectPlayParamManager. The constructors inflate the layout,
 * read the config, look up views, wire the close click and create the timer, then mark the view
 * initialized. The nested timer calls back into onCountdownTick and onCountdownFinish, which
 * update the reward text and report onReward and onFinish to the event handler. Callers drive the
 * timer through finish, pauseCountdown, resumeCountdown and cancelCountdown, and each of these
 * returns early while the view is not initialized.
 */
package com.huawei.quickgame.ad.directlyplay.api.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.quickgame.quickmodule.api.module.directplay.DirectPlayParamManager;
import com.tortetia.litegames.DirectlyPlayEventHandler;
import com.huawei.quickgame.api.QuickGameLoader;
import com.tortetia.litegames.LiteGamesResources;
import com.tortetia.litegames.PausableCountDownTimer;

import java.lang.ref.WeakReference;

public class DirectlyPlayAdTopWidgetView extends RelativeLayout {
    private static final String TAG = "DirectlyPlayTopWidgetView";
    private DirectlyPlayEventHandler eventHandler;
    private View rootView;
    private View adView;
    private TextView rewardText;
    private Button closeButton;
    private CountdownTimer countdownTimer;
    private boolean rewardEnabled = false;
    /**
     * Starts at 1; readAdConfig sets it to 2 and a granted reward sets it to 0. finish and
     * cancelCountdown pass the current value to onReward.
     */
    private int rewardState = 1;
    private int countdownSeconds = 30;
    private int watchSeconds = 0;
    /**
     * Last whole-second figure written to rewardText, so the text changes once per second rather
     * than on every 10 ms tick.
     */
    private int lastRemainSeconds = 0;
    /**
     * Shared guard between the tick path and the finish path, so together they grant onReward(0)
     * at most once.
     */
    private boolean rewarded = false;
    private boolean initialized = false;

    public DirectlyPlayAdTopWidgetView(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(LiteGamesResources.layout.directly_play_ad_top_widget_view, this);
        initView();
    }

    public DirectlyPlayAdTopWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(LiteGamesResources.layout.directly_play_ad_top_widget_view, this);
        initView();
    }

    /**
     * Order matters: createCountdownTimer reads countdownSeconds, which readAdConfig sets.
     * setupClickListeners uses the views that findViews looks up. initialized is set last so the
     * public methods stay inert until setup has finished.
     */
    private void initView() {
        readAdConfig();
        findViews();
        setupClickListeners();
        createCountdownTimer();
        initialized = true;
        FastLogUtils.i(TAG, "Init view success.");
    }

    private void createCountdownTimer() {
        // Seconds become milliseconds, so 30 gives 30000 ms with a tick every 10 ms. The timer
        // keeps only a weak reference to this view.
        countdownTimer = new CountdownTimer(countdownSeconds * 1000L, 10L,
                this);
    }

    private void setupClickListeners() {
        adView.setClickable(false);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void readAdConfig() {
        int adCountdownTime = DirectPlayParamManager.getInstance().getAdCountdownTime();
        rewardEnabled = true;
        rewardState = 2;
        // countdownSeconds and watchSeconds get the same value, so remainp in onCountdownTick is
        // 0.
        countdownSeconds = adCountdownTime;
        watchSeconds = adCountdownTime;
    }

    private void findViews() {

        adView = rootView.findViewById(LiteGamesResources.id.top_widget_ad_view);
        rewardText = rootView.findViewById(LiteGamesResources.id.top_widget_reward_text);
        closeButton = rootView.findViewById(LiteGamesResources.id.top_widget_close_button);
        // setupVisibility and adjustTextSizes dereference closeButton and rewardText, so they must
        // run after the lookups above.
        setupVisibility();
        // 中文1.0倍限大，
        adjustTextSizes();
        // 隐藏区域点击
        setClickable(false);
        closeButton.setClickable(true);
    }

    private void onCloseClicked(View v) {
        eventHandler.onCloseClick();
    }

    private void onCountdownFinish() {
        // If no tick has granted the reward yet, it is granted here. onFinish is then reported
        // whether or not a reward was given.
        if (rewardEnabled && !rewarded) {
            rewardText.setText(getResources().getString(LiteGamesResources.string.reward_obtained));
            rewardState = 0;
            rewarded = true;
            if (eventHandler != null) {
                eventHandler.onReward(0);
            }
            FastLogUtils.iF(TAG, "Finish reward, get motivated on time finish.");
        }
        FastLogUtils.iF(TAG, "Countdown timeout, invoke onFinish callback.");
        if (eventHandler != null) {
            eventHandler.onFinish();
        }

    }

    private void onCountdownTick(long l) {

        if (!rewardEnabled) {
            return;
        }
        if (rewarded) {
            return;
        }
        // The reward branch below is taken once at or under remainp seconds remain. With remainp 0
        // that needs l <= 0; otherwise the reward comes from onCountdownFinish.
        int remainp = countdownSeconds - watchSeconds;
        if (l <= remainp * 1000L) {
            rewardText.setText(getResources().getString(LiteGamesResources.string.reward_obtained));
            rewardState = 0;
            rewarded = true;
            if (eventHandler != null) {
                eventHandler.onReward(0);
            }
            FastLogUtils.iF(TAG, "Finish reward, get motivated on time tick.");
            return;
        }
        // The cast applies to l before the division. For example, l = 29990 gives 29 - 0 + 1 = 30
        // and l = 999 gives 1, so the shown count rounds up.
        int remain = (int) l / 1000 - remainp + 1;
        if (remain != lastRemainSeconds) {
            lastRemainSeconds = remain;
            rewardText.setText(getResources().getQuantityString(LiteGamesResources.plurals.remain_seconds_to_reward,
                    lastRemainSeconds, lastRemainSeconds));
            FastLogUtils.iF(TAG, "Remain " + lastRemainSeconds + " seconds to get motivated.");
        }
    }

    private void adjustTextSizes() {
        TextView adTagText = rootView.findViewById(LiteGamesResources.id.top_widget_ad_tag);

        TextSizeUtils.limitTextSize(getContext(), adTagText, adTagText.getTextSize(), 1.0F);
        TextSizeUtils.limitTextSize(getContext(), rewardText, rewardText.getTextSize(), 1.0F);
        TextSizeUtils.limitTextSize(getContext(), closeButton, closeButton.getTextSize(), 1.0F);
    }

    private void setupVisibility() {
        rootView.findViewById(LiteGamesResources.id.top_widget_reward_tip).setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the current rewardState, which is 2 before a reward and 0 after it, and then stops
     * the timer.
     */
    public void finish() {
        if (!initialized) {
            FastLogUtils.e(TAG, "View not initiated.");
            return;
        }

        if (rewardEnabled) {
            eventHandler.onReward(rewardState);
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    public void pauseCountdown() {
        if (!initialized) {
            FastLogUtils.e(TAG, "View not initiated.");
            return;
        }

        // While paused, the close button is not clickable and the loader is flagged active;
        // resumeCountdown reverses both flags.
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
        closeButton.setClickable(false);
        QuickGameLoader.getInstance().setHiAdActive(true);
    }

    public void resumeCountdown() {
        if (!initialized) {
            FastLogUtils.w(TAG, "View not initiated.");
            return;
        }

        if (countdownTimer != null) {
            countdownTimer.resume();
        }
        closeButton.setClickable(true);
        QuickGameLoader.getInstance().setHiAdActive(false);
    }

    public void cancelCountdown() {
        if (!initialized) {
            FastLogUtils.e(TAG, "View not initiated.");
            return;
        }

        if (countdownTimer != null) {
            countdownTimer.start();
            if (rewardEnabled) {
                rootView.findViewById(LiteGamesResources.id.top_widget_reward_tip).setVisibility(View.VISIBLE);
            } else {
                if (eventHandler != null) {
                    eventHandler.onReward(rewardState);
                }
            }
        }
    }

    public View getCloseButton() {
        return closeButton;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling and clearing the timer stops further callbacks. Later public calls then skip
        // the timer through their null checks.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    public void setEventHandler(DirectlyPlayEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Static, with a weak reference, so a pending timer does not keep a detached view reachable.
     * Once the view is collected, both callbacks do nothing.
     */
    private static class CountdownTimer extends PausableCountDownTimer {
        private final WeakReference<DirectlyPlayAdTopWidgetView> viewRef;

        private CountdownTimer(long millisInFuture, long countDownInterval, DirectlyPlayAdTopWidgetView view) {
            super(millisInFuture, countDownInterval);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onFinish() {
            DirectlyPlayAdTopWidgetView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.onCountdownFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            DirectlyPlayAdTopWidgetView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.onCountdownTick(millisUntilFinished);
        }
    }
}
