/*
 * Finishes a share activity only once a deadline has passed, using a handler post that re-posts
 * itself while the deadline keeps moving. scheduleRun sets the deadline, run checks it and then
 * asks the activity to end its share, and cancelSchedule clears it. The activity is held weakly,
 * so a pending post does not keep it alive.
 */
package com.huawei.quickgame.quickmodule.api.service.share;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.ref.WeakReference;

public class DelayFinish implements Runnable {
    private static final String TAG = "DelayFinish";

    /**
     * Wall-clock deadline in milliseconds; 0 means no finish is wanted.
     */
    private long scheduleTime;
    /**
     * True while a post is pending, so repeated scheduleRun calls only move the deadline instead
     * of stacking posts.
     */
    private boolean isInSchedule;

    private WeakReference<Activity> shareActivityWeakReference;

    private Handler handler;

    public DelayFinish(@NonNull Activity shareActivity) {
        this.scheduleTime = 0L;
        this.isInSchedule = false;
        // Handler() binds to the constructing thread's Looper, so run executes on that thread.
        this.handler = new Handler();
        this.shareActivityWeakReference = new WeakReference<>(shareActivity);
    }

    void cancelSchedule() {
        // Any pending post stays queued; when it fires, the zero deadline makes run return without
        // finishing.
        this.scheduleTime = 0L;
    }

    @Override
    public void run() {
        this.isInSchedule = false;
        Activity shareActivity = shareActivityWeakReference.get();
        if (shareActivity == null) {
            FastLogUtils.i(TAG, "delayFinish, shareActivity == null");
            return;
        }
        if (this.scheduleTime == 0L) {
            return;
        }
        // Example: scheduleRun(1000), then scheduleRun(1000) again 600 ms later; the first post
        // fires at 1000 ms, finds 600 ms left and posts again.
        long deltaTime = scheduleTime - System.currentTimeMillis();
        if (deltaTime > 0) {
            scheduleRun(deltaTime);
        } else {
            if (shareActivity instanceof WEIXINShareActivity) {
                ((WEIXINShareActivity) shareActivity).tryFinishWXShare();
            } else if (shareActivity instanceof SystemShareActivity) {
                ((SystemShareActivity) shareActivity).tryFinishSystemShare();
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        }
    }

    public void scheduleRun(long delayMs) {
        this.scheduleTime = System.currentTimeMillis() + delayMs;
        if (this.isInSchedule) {
            return;
        }

        this.isInSchedule = handler.postDelayed(this, delayMs);
    }
}
