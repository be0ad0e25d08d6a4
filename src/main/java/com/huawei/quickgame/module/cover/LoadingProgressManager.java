/*
 * Process-wide progress source for the loading cover. Callers raise a target (realProgress), and a
 * runnable on the main looper steps the shown value toward it every 20 ms in growing steps,
 * telling each listener every value. startFakeProgress feeds the target from a ValueAnimator, and
 * reset returns everything to 0. A finish callback runs once the shown value reaches MAX_PROGRESS.
 * Progress state is changed on the main looper only.
 */
package com.huawei.quickgame.module.cover;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;

import com.tortetia.litegames.ProgressInterpolator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoadingProgressManager {
    /**
     * MAX_PROGRESS is the threshold at which updateInternalProgress runs the finish callback; the
     * others are milestone values on the same scale, several equal to 75.
     */
    public static final int MAX_PROGRESS = 99; // 绘制帧的最大进度
    public static final int GAME_CREATED = 95; // jsengine创建完成
    public static final int ON_VIEW_CREATED = 75; // 页面创建完成
    public static final int SYNC_GAME_DATA_FINISH = 75; // 同步元服务数据请求完成
    public static final int LOAD_GAME_PAGE = 75; // 元服务加载页面
    public static final int INIT_RUNTIME = 80; // 初始化小游戏runtime（引擎加载）
    public static final int RENDER_START = 65; // 开始渲染首帧
    public static final int LOAD_FINISH_SUCCESS = 60; // 核心资源文件加载成功
    public static final int DOWNLOAD_FINISH_PROCESS = 50; // 核心资源文件下载完成
    private static final int INCREASE_INTERVAL_MILLS = 20;
    private static final int START_DELTA = 1;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LoadingProgressManager instance;

    public interface OnProgressChangeListener {
        void onProgressUpdate(int progress);
    }

    /**
     * Copy-on-write so listeners may add or remove themselves while updateInternalProgress
     * iterates.
     */
    private final List<OnProgressChangeListener> listeners = new CopyOnWriteArrayList<>();

    private int realProgress = 0;
    private int currentDisplayProgress = 0;

    private int delta = START_DELTA;
    /**
     * Each run advances the display by delta and then grows delta, so steps go 1, 2, 3. From 10
     * toward 20 it shows 11, 13, 16, 20; the next target, 25, overshoots, so delta resets and the
     * display is pinned at 20, ending the loop.
     */
    private final Runnable increaseProcessRunnable = new Runnable() {
        @Override
        public void run() {
            int target = currentDisplayProgress + delta++;
            if (target <= realProgress) {
                updateInternalProgress(target);
                mainHandler.postDelayed(this, INCREASE_INTERVAL_MILLS);
            } else {
                delta = START_DELTA;
                updateInternalProgress(realProgress);
            }
        }
    };

    private ValueAnimator virtualAnimator;
    private Runnable onProcessFinishListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LoadingProgressManager() {
    }

    public static LoadingProgressManager getInstance() {
        if (instance == null) {
            synchronized (LoadingProgressManager.class) {
                if (instance == null) {
                    instance = new LoadingProgressManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the task inline on the main thread and posts it otherwise, so the public setters may be
     * called from any thread.
     */
    private void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * Records and broadcasts a value; the finish callback runs on every update at or above
     * MAX_PROGRESS, not only the first.
     */
    private void updateInternalProgress(int value) {
        currentDisplayProgress = value;
        for (OnProgressChangeListener listener : listeners) {
            listener.onProgressUpdate(value);
        }
        if (value >= MAX_PROGRESS && onProcessFinishListener != null) {
            onProcessFinishListener.run();
        }
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public void addProgressChangeListener(OnProgressChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeProgressChangeListener(OnProgressChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stops the animator (dropping its update listeners) and any pending step before zeroing the
     * state and notifying listeners of 0.
     */
    public void reset() {
        runOnMainThread(() -> {
            if (virtualAnimator != null) {
                virtualAnimator.removeAllUpdateListeners();
                virtualAnimator.cancel();
                virtualAnimator = null;
            }
            mainHandler.removeCallbacks(increaseProcessRunnable);
            realProgress = 0;
            currentDisplayProgress = 0;
            delta = START_DELTA;
            updateInternalProgress(0);
        });
    }

    public void setOnProcessFinishListener(Runnable listener) {
        onProcessFinishListener = listener;
    }

    /**
     * realProgress only rises, so a lower value is ignored. The step loop is restarted only when
     * it is idle, which is exactly when the display equals the old target; while it is still
     * running, it picks up the new target on its own.
     */
    public void setProgressWithAnimation(int value) {
        runOnMainThread(() -> {
            int previousProgress = realProgress;
            if (value > previousProgress) {
                realProgress = value;
            }
            // 显示进度已追上之前的真实进度时，重新启动递增
            if (currentDisplayProgress == previousProgress) {
                mainHandler.removeCallbacks(increaseProcessRunnable);
                mainHandler.post(increaseProcessRunnable);
            }
        });
    }

    /**
     * Animates from the currently shown value to target over durationMs, feeding each frame into
     * setProgressWithAnimation, so it never lowers real progress already reached. Any previous
     * fake animation is cancelled first.
     */
    public void startFakeProgress(int target, long durationMs) {
        runOnMainThread(() -> {
            if (virtualAnimator != null) {
                virtualAnimator.cancel();
            }
            virtualAnimator = ValueAnimator.ofInt(currentDisplayProgress, target);
            virtualAnimator.setDuration(durationMs);
            virtualAnimator.setInterpolator(new ProgressInterpolator());
            virtualAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                setProgressWithAnimation(value);
            });
            virtualAnimator.start();
        });
    }
}
