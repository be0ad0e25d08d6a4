/*
 * Animates a disabled seek bar and a percent label toward reported progress, across an
 * engine-download phase and then an app-loading phase. Reported values only raise targetProgress;
 * progressTicker, run on UiHandler every 20 ms, moves currentProgress toward it in growing steps
 * and snaps to the target at the end. While loadingEngine is set, app progress is parked in
 * pendingProgress and engine progress drives the bar. Once the engine reaches 99, finishLoading
 * resets the bar and restarts it toward the parked value.
 */
package com.huawei.fastapp.app.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.app.management.helper.UiHandler;

/**
 * the RpkLoadingProgressBar of the fast app.
 */
public class RpkLoadingProgressBar extends FrameLayout {
    /**
     * Latest app progress reported during the engine phase; becomes the target when that phase
     * ends.
     */
    int pendingProgress;

    int targetProgress = 0;

    int currentProgress = 0;

    private AppCompatSeekBar seekBar;

    private TextView percentText;

    private AnimationDrawable thumbAnimation;

    private Runnable onFinishListener;

    /**
     * Step added on the next tick; grows by one per tick and is reset to 1 when the ticker stops
     * or loading restarts.
     */
    private int tick = 1;

    private Boolean loadingEngine = false;

    /**
     * Set while progressTicker is scheduled, so finishLoading does not post a second one.
     */
    private boolean tickerRunning = false;

    private TextView statusText;

    /**
     * Creates the loading progress bar.
     *
     * @param context context
     */
    public RpkLoadingProgressBar(Context context) {
        super(context);
        initView();
    }

    /**
     * Creates the loading progress bar.
     *
     * @param context context
     * @param attrs attr
     */
    public RpkLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Creates the loading progress bar.
     *
     * @param context context
     * @param attrs attr
     * @param defStyle defaultStyle
     */
    public RpkLoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Lower values never reduce the target. The ticker is posted only when currentProgress equals
     * the previous target, meaning it has already caught up; while it is behind, the running
     * ticker picks up the new target.
     */
    private void updateTargetProgress(int currentProgress) {
        int lastTargetProgress = targetProgress;
        if (currentProgress > lastTargetProgress) {
            targetProgress = currentProgress;
        }
        if (this.currentProgress == lastTargetProgress) {
            tickerRunning = true;
            UiHandler.post(progressTicker);
        }
    }

    private void initView() {
        String logType = "LoadRpkProgressBar";
        FastLogUtils.i(logType, "initView");

        // Age-adapter mode inflates a separate layout; both layouts are looked up with the same
        // view ids below.
        int layoutIds = FontScaleUtils.isAgeAdapterMode(getContext())
                ? LayoutIds2.rpkLoadingProgressAgeAdapter
                : LayoutIds2.rpkLoadingProgress;
        View.inflate(getContext(), layoutIds, this);

        seekBar = findViewById(ViewIds.loadingSeekBar);

        percentText = findViewById(ViewIds.loadingPercent);
        statusText = findViewById(ViewIds.loadingStatus);

        // The bar only displays progress, so dragging is disabled; its thumb must be an
        // AnimationDrawable or the cast fails.
        seekBar.setEnabled(false);
        thumbAnimation = (AnimationDrawable) seekBar.getThumb();
        thumbAnimation.start();
        seekBar.setProgress(0);
    }

    private void setDefaultStatus() {
        statusText.setText(StringIds.loadingRpk);
    }

    /**
     * Returns currentProgress plus the step, then enlarges the step: from 0 the ticks give 1, 3,
     * 6, 10, 15.
     */
    private int nextTickProgress() {
        int tickDelta = tick;
        int withDelta = currentProgress + tickDelta;
        tick = tickDelta + 1;
        return withDelta;
    }

    /**
     * Switches from the engine phase to the app phase. The bar restarts from 0 toward
     * pendingProgress with a fresh step, and the ticker starts unless one is already scheduled.
     * The percent label keeps its old value until the next tick.
     */
    private void finishLoading() {
        thumbAnimation.start();
        seekBar.setProgress(0);
        UiHandler.post(() -> setDefaultStatus());
        targetProgress = pendingProgress;
        currentProgress = 0;
        tick = 1;
        loadingEngine = false;
        if (!tickerRunning) {
            tickerRunning = true;
            UiHandler.post(progressTicker);
        }
    }

    /**
     * Advances the displayed progress step by step up to the target progress.
     */
    private final Runnable progressTicker = new Runnable() {

        @Override
        public void run() {
            int nextProgress = nextTickProgress();
            // With a target of 10, the ticker shows 1, 3, 6 and 10. The next step, 15, overshoots,
            // so it snaps to 10, resets the step and stops.
            if (nextProgress <= targetProgress) {
                setProgress(nextProgress);
                UiHandler.postDelayed(progressTicker, 20L);
            } else {
                tick = 1;
                tickerRunning = false;
                setProgress(targetProgress);
            }
        }
    };

    private void setProgress(int progress) {
        String logType = "LoadRpkProgressBar";
        // The logged value is the previous progress, read before the assignment below.
        FastLogUtils.d(logType, "setProgress seekBarProgress:" + currentProgress);

        this.currentProgress = progress;

        // The finish listener is posted on every call that lands at or above 99, not only the
        // first.
        if (currentProgress >= 99 && onFinishListener != null) {
            UiHandler.post(onFinishListener);
        }

        if (seekBar != null) {
            seekBar.setProgress(currentProgress);
        }

        if (percentText != null) {
            percentText.setText(currentProgress + "%");
        }
    }

    /**
     * start ThumbAnimation.
     */
    public void startThumbAnimation() {
        // Swaps in the running thumb drawable and starts it; the new drawable must also be an
        // AnimationDrawable. Both guards hold only once initView has run.
        if (thumbAnimation != null && seekBar != null) {
            seekBar.setThumb(ResourcesCompat.getDrawable(
                getResources(), DrawableIds2.progressThumbRunning, getContext().getTheme()));
            thumbAnimation = (AnimationDrawable) seekBar.getThumb();
            thumbAnimation.start();
        }
    }

    /**
     * stop ThumbAnimation.
     */
    public void stopThumbAnimation() {
        if (thumbAnimation != null && seekBar != null) {
            seekBar.setThumb(ResourcesCompat.getDrawable(getResources(), DrawableIds2.progressThumbStopped,
                getContext().getTheme()));
            thumbAnimation = (AnimationDrawable) seekBar.getThumb();
            thumbAnimation.stop();
        }
    }

    /**
     * set EngineProgressWithAnimation.
     *
     * @param progress progress
     */
    public void setEngineProgressWithAnimation(int progress) {
        // Ignored unless the engine phase is active; reaching 99 ends that phase through
        // finishLoading.
        if (!loadingEngine) {
            return;
        }
        updateTargetProgress(progress);
        if (progress >= 99) {
            FastLogUtils.iF("LoadRpkProgressBar", "download engine ok");
            finishLoading();
        }
    }

    public void setIsLoadingEngine(boolean loadingEngine) {
        this.loadingEngine = loadingEngine;

        if (loadingEngine) {
            statusText.setText(StringIds.loadingEngine);
        } else {
            statusText.setText(StringIds.loadingRpk);
        }
    }

    public void setOnProcessFinishListener(Runnable onProcessFinishListener) {
        FastLogUtils.i("LoadRpkProgressBar", "setOnProcessFinishListener");
        this.onFinishListener = onProcessFinishListener;
    }

    /**
     * set ProgressWithAnimation.
     *
     * @param progress progress
     */
    public void setProgressWithAnimation(int progress) {
        // During the engine phase only the latest value is kept, with no animation until
        // finishLoading.
        if (loadingEngine) {
            FastLogUtils.i("LoadRpkProgressBar", "open progress " + progress);
            pendingProgress = progress;
        } else {
            updateTargetProgress(progress);
        }
    }
}
