package com.huawei.appmarket.service.config;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Resources of the app read at run time and kept until the locale changes: clear() drops them, so
 * the next read follows the new locale.
 */
public class DynamicResConfig {
    private static final DynamicResConfig INSTANCE = new DynamicResConfig();

    private String appName;

    private DynamicResConfig() {
    }

    public static DynamicResConfig getInstance() {
        return INSTANCE;
    }

    /**
     * @return the app's name in the current locale.
     */
    public synchronized String getAppName() {
        if (appName == null) {
            Context context = ApplicationWrapper.getInstance().getContext();
            appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        return appName;
    }

    public synchronized void clear() {
        appName = null;
    }
}
