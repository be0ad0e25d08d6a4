/*
 * Caches share-link info per package name in memory, in one eagerly created singleton. Both
 * methods are synchronized on that instance. Storing replaces any earlier entry for a package, and
 * empty names or null infos are logged and skipped.
 */
package com.huawei.appmarket.service.h5fastapp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortetia.litegames.AppLogger2;

import java.util.HashMap;
import java.util.Map;

public class CurrentAppShareManager {

    private static final CurrentAppShareManager INSTANCE = new CurrentAppShareManager();
    private Map<String, ShareUrlInfo> shareInfoMap = new HashMap<>();

    public static CurrentAppShareManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public synchronized ShareUrlInfo getAppShareInfo(String packageName) {
        AppLogger2.logInfo("CurrrentAppShareManager", "getAppShareInfo packageName: " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            AppLogger2.logWarning("CurrrentAppShareManager", "getAppShareInfo packageName is null.");
            return null;
        }
        return shareInfoMap.get(packageName);
    }

    public synchronized void putAppShareInfo(String packageName, ShareUrlInfo appShareInfo) {
        AppLogger2.logInfo("CurrrentAppShareManager", "putAppShareInfo packageName: " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            AppLogger2.logWarning("CurrrentAppShareManager", "putAppShareInfo packageName is null.");
            return;
        }
        if (appShareInfo == null) {
            AppLogger2.logWarning("CurrrentAppShareManager", "putAppShareInfo appShareInfo is null.");
            return;
        }
        // Keys are therefore always non-empty package names.
        shareInfoMap.put(packageName, appShareInfo);
    }
}
