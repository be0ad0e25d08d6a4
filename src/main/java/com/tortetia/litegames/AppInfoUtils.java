/*
 * Returns the service type that the app framework assigns to an activity, delegating to
 * AppFrameworkUtils.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appmarket.framework.app.AppFrameworkUtils;

public final class AppInfoUtils {

    public static int getActivityType(Activity activity) {
        return AppFrameworkUtils.getServiceType(activity);
    }
}
