/*
 * Starts a given activity class with an intent, optionally expecting a result.
 */
package com.huawei.appgallery.agwebview.api;

import android.content.Context;
import android.content.Intent;

public interface WebViewLauncherHelper {
    void startActivity(Context context, Class<?> activityClass, Intent intent, boolean forResult);
}
