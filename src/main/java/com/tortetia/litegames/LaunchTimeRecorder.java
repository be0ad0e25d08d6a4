package com.tortetia.litegames;

import android.app.Activity;
import android.content.Intent;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Logs how long a launch took, from the time the main process opened the app
 * ("rpk_main_process_open_time" in the loader's intent) to the first rendered page. The extra is
 * taken out of the intent once recorded, so a later render of the same activity is not counted.
 */
public final class LaunchTimeRecorder {
    private static final String TAG = "LaunchTimeRecorder";

    private static final String EXTRA_OPEN_TIME = "rpk_main_process_open_time";

    private LaunchTimeRecorder() {
    }

    public static void record(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null) {
            return;
        }
        long openTime = intent.getLongExtra(EXTRA_OPEN_TIME, 0L);
        if (openTime <= 0L) {
            return;
        }
        intent.removeExtra(EXTRA_OPEN_TIME);
        long cost = System.currentTimeMillis() - openTime;
        FastLogUtils.iF(TAG, "launch cost " + cost + "ms for " + activity.getClass().getSimpleName());
    }
}
