/*
 * Lets the host decide whether a URL must open in an activity, and start an activity inside the
 * buoy.
 */
package com.huawei.appgallery.agwebview.api;

import android.content.Context;
import android.content.Intent;

public interface IWebViewLauncherHelper {
    boolean shouldLoadByActivity(Context context, String url);

    void startActivityInBuoy(Context context, Class<?> activityClass, Intent intent, boolean flag);
}
