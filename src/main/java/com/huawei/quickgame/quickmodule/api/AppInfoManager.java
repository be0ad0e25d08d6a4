/*
 * Process-wide holder for the AppInfo of the app currently being started. It is an eagerly created
 * singleton whose single field is read and written under one lock, so threads always see the
 * latest value set.
 */
package com.huawei.quickgame.quickmodule.api;

import com.huawei.quickgame.quickmodule.api.bean.AppInfo;

/**
 * AppInfo manager.
 *
 */
public class AppInfoManager {
    private static AppInfoManager instance = new AppInfoManager();

    private AppInfo activeAppInfo;

    private final Object lock = new Object();

    public static AppInfoManager getInstance() {
        return instance;
    }

    /**
     * 外部调用方获取快应用对应action的AppInfo对象
     * @return AppInfo 代表快应用对应action的AppInfo对象
     */
    public AppInfo getStartAppInfo() {
        synchronized (lock) {
            return activeAppInfo;
        }
    }

    /**
     * 设置快应用对应action的AppInfo对象
     * @param startAppInfo 代表快应用对应action的AppInfo对象
     */
    public void setStartAppInfo(AppInfo startAppInfo) {
        synchronized (lock) {
            this.activeAppInfo = startAppInfo;
        }
    }
}
