package com.huawei.appmarket.service.h5fastapp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortetia.litegames.AppLogger2;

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
        AppLogger2.logInfo("CurrentAppInfoManager", "getAppInfo packageName: " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            AppLogger2.logWarning("CurrentAppInfoManager", "getAppInfo packageName is null.");
            return null;
        }
        return appInfoMap.get(packageName);
    }

    /**
     * An empty package name or null info is ignored with a warning. A second put for the same
     * package replaces the earlier entry.
     */
    public synchronized void putAppInfo(String packageName, CurrentAppInfo appInfo) {
        AppLogger2.logInfo("CurrentAppInfoManager", "putAppInfo packageName: " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            AppLogger2.logWarning("CurrentAppInfoManager", "putAppInfo packageName is null.");
            return;
        }
        if (appInfo == null) {
            AppLogger2.logWarning("CurrentAppInfoManager", "putAppInfo appInfo is null.");
            return;
        }
        appInfoMap.put(packageName, appInfo);
    }

    /**
     * Packages with no stored entry are skipped. isAdded is stored exactly as passed.
     */
    public void updateUserPrefer(String packageName, int isAdded) {
        AppLogger2.logInfo("CurrentAppInfoManager", "updateUserPrefer packageName: " + packageName + ", isAdded: " + isAdded);
        if (appInfoMap.containsKey(packageName)) {
            appInfoMap.get(packageName).setUserPrefer(isAdded);
        }
    }
}
