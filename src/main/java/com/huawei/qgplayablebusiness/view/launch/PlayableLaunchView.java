/*
 * Shows a loading bar that animates toward the reported load progress and signals when it is done.
 * setLoadProgress raises a target value, and when no animation is running it posts a runnable on a
 * main-looper handler. Each tick moves the bar by a growing step until it reaches the target.
 * setProgress updates the bar and, at MAX_PROGRESS or above, calls the weakly held
 * LoadSuccessCallback. Attaching to a window resumes an unfinished animation, and detaching
 * cancels pending ticks.
 */
package com.huawei.qgplayablebusiness.view.launch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.qgbase.log.QGLog;
import com.huawei.qgplayablebusiness.api.bean.BasePlayableConfig;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.tortetia.litegames.AppResourceIds;
import com.huawei.fastapp.utils.TextSizeUtils;

import java.lang.ref.WeakReference;

/**
 * 炫动卡片启动过程加载View
 */
public class PlayableLaunchView extends LinearLayout {
    private static final String TAG = "PlayableLaunchView";

    /**
     * Step size of the first tick after each reset; every tick adds one to it.
     */
    private static final int START_DELTA = 1;

    private static final int INCREASE_INTERVAL_MILLS = 20;

    public static final int MAX_PROGRESS = 99;

    /**
     * Held weakly, so the caller must keep its own reference or the callback is skipped without
     * notice.
     */
    private WeakReference<LoadSuccessCallback> loadSuccessCallback;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private HwProgressBar seekBar;

    private TextView loadingText;

    /**
     * Target progress, only ever raised; seekBarProgress is what the bar currently shows.
     */
    private int realProgress = 0;

    private int seekBarProgress = 0;

    private int delta = START_DELTA;

    /**
     * Each tick advances toward realProgress while the next step stays below it. Otherwise the
     * bar snaps exactly to realProgress and delta restarts at 1 for the next update.
     */
    private final Runnable increaseProcessRunnable = new Runnable() {
        @Override
        public void run() {
            int process = nextProcess();
            if (process < realProgress) {
                setProgress(process);
                uiHandler.postDelayed(increaseProcessRunnable, INCREASE_INTERVAL_MILLS);
            } else {
                // 重置等待下一次的刷新
                delta = START_DELTA;
                setProgress(realProgress);
            }
        }
    };

    /**
     * @param context 上下文.
     * @param config Playable config.
     */
    public PlayableLaunchView(Context context, BasePlayableConfig config) {
        super(context);
        init(context, config);
    }

    /**
     * @param context 上下文.
     * @param config Playable config.
     * @param attrs 属性集合.
     */
    public PlayableLaunchView(Context context, BasePlayableConfig config, AttributeSet attrs) {
        super(context, attrs);
        init(context, config);
    }

    /**
     * @param context 上下文.
     * @param config Playable config.
     * @param attrs 属性集合.
     * @param defStyleAttr 属性样式ID.
     */
    public PlayableLaunchView(Context context, BasePlayableConfig config, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, config);
    }

    /**
     * 使用默认配置的构造方法
     */
    public PlayableLaunchView(Context context) {
        super(context);
        QGLog.w(TAG, "use empty BasePlayableConfig");
        init(context, new BasePlayableConfig());
    }

    /**
     * 执行动画
     *
     * @param progress 当前进度值
     */
    private void execAnimation(int progress) {
        int lastRealProgress = realProgress;
        if (progress > realProgress) {
            realProgress = progress;
        }
        // Each animation ends by snapping the bar to the target, so the bar equals the old target
        // only when no animation is in flight; only then is a new runnable posted. During an
        // animation, the next tick picks up the raised target. Example: going from 0 to 10, the
        // ticks show 1, 3, 6 and then snap to 10.
        if (seekBarProgress == lastRealProgress) {
            uiHandler.post(increaseProcessRunnable);
        }
    }

    private void init(Context context, BasePlayableConfig config) {
        View view = LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes2.playableLaunchView, this);
        seekBar = view.findViewById(AppResourceIds.IdRes.launchProgressBar);
        loadingText = view.findViewById(AppResourceIds.IdRes.launchLoadingText);
        // Page type 1 swaps in an alternate loading text; other values keep the layout's text.
        if (config.getPageType() == 1) {
            loadingText.setText(AppResourceIds.StringRes2.alternateLoadingText);
        }
        setLimitTextSize(context);
        // Disabled so the user cannot drag the bar; progress changes only from code.
        seekBar.setEnabled(false);
        seekBar.setProgress(0);
    }

    private int nextProcess() {
        // Post-increment: returns the bar value plus the current delta, then grows delta, so the
        // steps go 1, 2, 3 and onward until the runnable resets delta.
        return seekBarProgress + delta++;
    }

    private void setLimitTextSize(Context context) {
        TextSizeUtils.limitTextSize(context, loadingText, loadingText.getTextSize(), 1.0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (seekBarProgress < realProgress) {
            // Removing first leaves at most one pending tick before the re-post.
            uiHandler.removeCallbacks(increaseProcessRunnable);
            uiHandler.post(increaseProcessRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            uiHandler.removeCallbacks(increaseProcessRunnable);
        } catch (Exception e) {
            QGLog.w(TAG, "remove runnable failed");
        }
    }

    /**
     * 当前加载的百分比,使用uiHandler在UI中处理
     *
     * @param progress 当前进度值
     */
    public void setLoadProgress(final int progress) {
        execAnimation(progress);
    }

    /**
     * 设置完成回调
     *
     * @param loadSuccess LoadSuccess 回调
     */
    public void setOnProcessFinishListener(final LoadSuccessCallback loadSuccess) {
        this.loadSuccessCallback = new WeakReference<>(loadSuccess);
    }

    private void setProgress(int progress) {
        seekBarProgress = progress;
        if (seekBar != null) {
            seekBar.setProgress(seekBarProgress);
        }
        // The callback runs on each set at or above MAX_PROGRESS, and not at all if none was set
        // or it has been collected.
        if (seekBarProgress >= MAX_PROGRESS) {
            if (loadSuccessCallback == null) {
                return;
            }
            LoadSuccessCallback successCallback = loadSuccessCallback.get();
            if (successCallback == null) {
                return;
            }
            successCallback.loadSuccess();
        }
    }

    /**
     * 炫动内容加载成功结束回到.
     */
    public interface LoadSuccessCallback {
        /**
         * 加载成功的回调.
         */
        void loadSuccess();
    }
}
