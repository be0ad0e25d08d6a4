package com.huawei.fastapp.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

/**
 * Checks whether a quick-app page may start another activity. A start that needs the foreground is
 * let through only while this process is in the foreground, so a page left in the background
 * cannot jump.
 */
public final class JumpBackgroundManager {
    private static final String TAG = "JumpBackgroundManager";

    private JumpBackgroundManager() {
    }

    /**
     * Receives the check result: null when it could not be made, false when the jump is
     * restricted, true when it may go ahead.
     */
    public interface CheckCallback {
        void onResult(Boolean pass);
    }

    /**
     * Runs the background-jump check and hands the result to the callback on the calling thread.
     *
     * @param context context that wants to start the activity
     * @param scene scene of the jump, only logged
     * @param event event that asked for the jump
     * @param page page that asked for the jump
     * @param needForeground whether the jump is allowed only from the foreground
     * @param callback receives the result
     */
    public static void checkBackgroundJump(Context context, int scene, String event, String page,
        boolean needForeground, CheckCallback callback) {
        if (callback == null) {
            return;
        }
        if (context == null) {
            FastLogUtils.e(TAG, "checkBackgroundJump: context is null, event: " + event);
            callback.onResult(null);
            return;
        }
        if (!needForeground) {
            callback.onResult(true);
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing()
            || ((Activity) context).isDestroyed())) {
            FastLogUtils.i(TAG, "checkBackgroundJump: activity is finishing, page: " + page);
            callback.onResult(false);
            return;
        }
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        boolean foreground = processInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        FastLogUtils.d(TAG, "checkBackgroundJump scene: " + scene + ", event: " + event + ", page: " + page
            + ", foreground: " + foreground);
        callback.onResult(foreground);
    }
}
