/*
 * Activity base class whose finish() never lets a Throwable from the platform finish call escape.
 */
package com.huawei.fastapp.app.base.activity;

import android.app.Activity;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Avoid crash when activity finish fails.
 */
public class SafeActivity extends Activity {
    private static final String TAG = "SafeActivity";

    @Override
    public void finish() {
        try {
            super.finish();
        } catch (Throwable throwable) {
            // Only a fixed message is logged; the caught throwable itself is discarded.
            FastLogUtils.e(TAG, "Activity finish error");
        }
    }
}
