package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hms.utils.Util;

/**
 * The app's settings that the location kit's requests carry.
 */
public final class AppConfigProvider {
    private static final AppConfigProvider INSTANCE = new AppConfigProvider();

    private AppConfigProvider() {
    }

    public static AppConfigProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The app's HMS app id from its manifest ("" when it has none).
     */
    public String getAppId() {
        return Util.getAppId(ApplicationWrapper.getInstance().getContext());
    }
}
