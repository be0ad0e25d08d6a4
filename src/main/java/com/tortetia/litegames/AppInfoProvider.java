package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * The name and package of this app, as the system knows them.
 */
public final class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    private AppInfoProvider() {
    }

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The app's label; "" when it cannot be read.
     */
    public String getAppName() {
        Context context = ApplicationWrapper.getInstance().getContext();
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public String getPackageName() {
        return ApplicationWrapper.getInstance().getContext().getPackageName();
    }
}
