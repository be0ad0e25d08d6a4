package com.huawei.appmarket.service.h5fastapp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortetia.litegames.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map from package name to its current app info, with at most one entry per package.
 */
public class CurrentAppInfoManager {

    private static final CurrentAppInfoManager INSTANCE = new CurrentAppInfoManager();
    private Map<String, CurrentAppInfo> appInfoMap = new HashMap<>();

    private CurrentAppInfoManager() {
    }

    public static CurrentAppInfoManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public CurrentAppInfo getAppInfo(String packageName) {
        AppLog.info("CurrentAppInfoManager", "getAppInfo packageName: " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            AppLog.warn("CurrentAppInfoManager", "getAppInfo packageName is null.");
            return null;
        }
        return appInfoMap.get(packageName);
    }

    /**
     * An empty package name or null info is ignored with a warning. A second put for the same
     * package replaces the earlier entry.
     */
    public synchronized void putAppInfo(String packageName, CurrentAppInfo appInfo) {
        AppLog.info("CurrentAppInfoManager", "putAppInfo packageName: " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            AppLog.warn("CurrentAppInfoManager", "putAppInfo packageName is null.");
            return;
        }
        if (appInfo == null) {
            AppLog.warn("CurrentAppInfoManager", "putAppInfo appInfo is null.");
            return;
        }
        appInfoMap.put(packageName, appInfo);
    }

    /**
     * Packages with no stored entry are skipped. isAdded is stored exactly as passed.
     */
    public void updateUserPrefer(String packageName, int isAdded) {
        AppLog.info("CurrentAppInfoManager", "updateUserPrefer packageName: " + packageName + ", isAdded: " + isAdded);
        if (appInfoMap.containsKey(packageName)) {
            appInfoMap.get(packageName).setUserPrefer(isAdded);
        }
    }
}
