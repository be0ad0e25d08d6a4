/*
 * Declares one hook for starting an activity from an intent and reporting back through an
 * ActivityStartUtils.Callback.
 */
package com.huawei.fastapp.utils;

import android.content.Context;
import android.content.Intent;

/**
 * IStartActivityManagerAdapter
 */
public interface IStartActivityManagerAdapter {
    void startActivityWithCallback(Context context, Intent intent, String requestCode,
        String resultData, ActivityStartUtils.Callback callback);
}
