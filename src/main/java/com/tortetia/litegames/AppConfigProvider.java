package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hms.utils.Util;

/**
 * The app's settings that the location kit's requests carry.
 */
public final class AppConfigProvider {
    private static final AppConfigProvider INSTANCE = new AppConfigProvider();

    /**
     * The kit's access token as its auth server last gave it; null until one is stored.
     */
    private volatile TokenInfo tokenInfo;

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

    /**
     * The access token that the kit's requests carry (AuthInterceptor), or null when none is held.
     */
    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    /**
     * Stores the token the kit's auth server gave.
     */
    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }
}
