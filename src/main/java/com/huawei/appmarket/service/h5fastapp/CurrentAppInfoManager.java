/*
 * Keeps an in-memory, per-package record of the app info shown for fast apps, behind one eagerly
 * created singleton. Every method is synchronized on that instance, so reads and writes from
 * different threads do not interleave. Entries arrive either whole through putAppInfo or field by
 * field from server data through updateAppinfo. updateUserPrefer changes only the prefer flag of
 * an entry that already exists. Nothing removes entries, so a package's info lives until the
 * process ends.
 */
package com.huawei.appmarket.service.h5fastapp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;

import com.tortetia.litegames.AppLogger2;

import java.util.HashMap;
import java.util.Map;

public class CurrentAppInfoManager {

    private static final CurrentAppInfoManager INSTANCE = new CurrentAppInfoManager();
    /**
     * Keys are always non-empty package names, because both storing methods reject empty or null
     * names first.
     */
    private Map<String, CurrentAppInfo> appInfoMap = new HashMap<>();

    private CurrentAppInfoManager() {
    }

    public static CurrentAppInfoManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public synchronized CurrentAppInfo getAppInfo(String packageName) {
        AppLogger2.logInfo("CurrentAppInfoManager", "getAppInfo packageName: " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            AppLogger2.logWarning("CurrentAppInfoManager", "getAppInfo packageName is null.");
            return null;
        }
        return appInfoMap.get(packageName);
    }

    /**
     * Replaces any earlier entry for the same package; empty names and null infos are ignored with
     * a warning.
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
     * Does not create an entry: an unknown package, or a null or empty name that can never be a
     * key, leaves the map unchanged.
     */
    public synchronized void updateUserPrefer(String packageName, int isAdded) {
        AppLogger2.logInfo("CurrentAppInfoManager", "updateUserPrefer packageName: " + packageName + ", isAdded: " + isAdded);
        if (appInfoMap.containsKey(packageName)) {
            appInfoMap.get(packageName).setUserPrefer(isAdded);
        }
    }

    /**
     * Refreshes the stored info of a package from the server's app info, adding an entry when
     * none is stored yet. The user's own prefer flag and play time of an existing entry are kept.
     */
    public synchronized void updateAppinfo(String packageName, AppInfoBean appInfoBean) {
        AppLogger2.logInfo("CurrentAppInfoManager", "updateAppinfo packageName: " + packageName);
        if (TextUtils.isEmpty(packageName) || appInfoBean == null) {
            AppLogger2.logWarning("CurrentAppInfoManager", "updateAppinfo packageName or appInfoBean is null.");
            return;
        }
        // A new entry is put in the map before its fields are filled, so the object stored is the
        // same one updated below.
        CurrentAppInfo appInfo = appInfoMap.get(packageName);
        if (appInfo == null) {
            appInfo = new CurrentAppInfo();
            appInfoMap.put(packageName, appInfo);
        }
        // Only these fields are taken from the server bean; anything else already set on the entry
        // stays as it was.
        appInfo.setPackageName(packageName);
        appInfo.setAppId(appInfoBean.getAppId_());
        appInfo.setDetailId(appInfoBean.getDetailId_());
        appInfo.setName(appInfoBean.getName_());
        appInfo.setIcon(appInfoBean.getIcon_());
        appInfo.setTagName(appInfoBean.getTagName_());
        appInfo.setThirdKindName(appInfoBean.getThirdKindName());
        appInfo.setTags(appInfoBean.getTags());
        appInfo.setScreenDirection(appInfoBean.getScreenDirection());
    }
}
