package com.tortetia.litegames;

/**
 * Holds the app id of the quick app that is being loaded, as the loader last resolved it.
 */
public class AppIdManager {
    private static final AppIdManager INSTANCE = new AppIdManager();

    private volatile String appId;

    private AppIdManager() {
    }

    public static AppIdManager getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
