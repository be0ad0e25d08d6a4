/*
 * Finishes a share or account activity once a deadline has passed, using one Handler post that is
 * re-armed when the deadline moves later. scheduleRun pushes the deadline, cancelSchedule clears
 * it, and run checks both against the clock before asking the activity to finish itself.
 */
package com.huawei.fastapp.api.service.share;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.service.account.WXAccountActivity;
import com.huawei.quickgame.quickmodule.api.service.share.WEIXINShareActivity;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.ref.WeakReference;

/**
 * DelayFinish
 */
public class DelayFinish implements Runnable {
    private static final String TAG = "DelayFinish";

    /**
     * Held weakly so a queued post does not keep a destroyed activity alive; run only logs once it
     * is cleared.
     */
    private WeakReference<Activity> shareActivityWeakReference;

    private long scheduleTime = 0;

    /**
     * True while a post is queued, so repeated scheduleRun calls only move the deadline instead of
     * stacking posts.
     */
    private boolean isInSchedule = false;

    private Handler handler = new Handler();

    /**
     * DelayFinish
     *
     * @param activity activity
     */
    public DelayFinish(@NonNull Activity activity) {
        shareActivityWeakReference = new WeakReference<>(activity);
    }

    /**
     * cancelSchedule
     */
    void cancelSchedule() {
        scheduleTime = 0;
    }

    @Override
    public void run() {
        isInSchedule = false;
        Activity activity = shareActivityWeakReference.get();
        if (activity == null) {
            FastLogUtils.i(TAG, "delayFinish, shareActivity == null");
            return;
        }
        if (scheduleTime == 0) {
            return;
        }
        long remainingTime = scheduleTime - System.currentTimeMillis();
        if (remainingTime <= 0) {
            if (activity instanceof WEIXINShareActivity) {
                ((WEIXINShareActivity) activity).tryFinishWXShare();
            } else if (activity instanceof SystemShareActivity) {
                ((SystemShareActivity) activity).tryFinishSystemShare();
            } else if (activity instanceof WXAccountActivity) {
                ((WXAccountActivity) activity).tryFinishWXAccount();
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        } else {
            // The deadline moved later after the post. For example, scheduleRun(1000) at t=0 and
            // then scheduleRun(500) at t=800 give a deadline of 1300; the post fires at 1000, sees
            // 300 ms left and re-posts for 300.
            scheduleRun(remainingTime);
        }
    }

    /**
     * scheduleRun method
     *
     * @param delayTime delay in milliseconds
     */
    public void scheduleRun(long delayTime) {
        scheduleTime = System.currentTimeMillis() + delayTime;
        if (!isInSchedule) {
            isInSchedule = handler.postDelayed(this, delayTime);
        }
    }
}
