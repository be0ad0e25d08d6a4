package com.huawei.appgallery.agd.api;

import android.content.Context;

import com.huawei.appgallery.agdsdk.GrsConfigManager;

/**
 * GRS prerequisite configuration.
 */
public class AgdGrsConfig {

    /**
     * Set the application name for GRS.
     *
     * @param context the Context.
     * @param appName the application name parameter required by GRS.
     */
    @Deprecated
    public static void setAppName(Context context, String appName) {
        // Both setters only forward to the shared GrsConfigManager instance. A later call
        // overwrites what an earlier one set.
        GrsConfigManager.getInstance().setAppName(context, appName);
    }

    /**
     * Set the home country for GRS.
     *
     * @param context     the Context.
     * @param homeCountry the home country parameter required by GRS.
     */
    public static void setHomeCountry(Context context, String homeCountry) {
        GrsConfigManager.getInstance().setHomeCountry(context, homeCountry);
    }
}
