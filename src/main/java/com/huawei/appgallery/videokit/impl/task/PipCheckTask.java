/*
 * Runs one delayed small-window check. startTask drops any pending check, builds a fresh Timer and
 * TimerTask, and schedules the task once after 2000 ms. When the task fires, the timer thread
 * posts to the main Looper, so checkPipMode runs on the main thread.
 */
package com.huawei.appgallery.videokit.impl.task;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class PipCheckTask {
    private Timer mTimer;
    private TimerTask timerTask;
    private PipTaskCallBack callBack;

    public interface PipTaskCallBack {
        void checkPipMode(); // 检查是否在小窗口内
    }

    public void cancelTimerTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void initTimerTask() {
        // A cancelled Timer cannot schedule again and a TimerTask can be scheduled only once, so
        // both are discarded and rebuilt on every start.
        cancelTimerTask();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        if (callBack != null) {
                            callBack.checkPipMode();
                        }
                    });
                }
            };
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
    }

    public void setTimeTaskCallBack(PipTaskCallBack callBack) {
        this.callBack = callBack;
    }

    public void startTask() {
        initTimerTask();
        if (mTimer != null) {
            mTimer.schedule(timerTask, 2 * 1000);
        }
    }
}
