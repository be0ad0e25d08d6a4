/*
 * Keeps an in-memory table of share information keyed by package name, reached through one eagerly
 * created shared instance. Both accessors synchronize on that instance and ignore a null or empty
 * package name. The put path also drops a null value, so a lookup yields null only for a blank key
 * or a package never stored.
 */
package com.huawei.appmarket.service.h5fastapp;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * 按包名存储应用的分享信息
 */
public class CurrrentAppShareInfoManager {

    private static final CurrrentAppShareInfoManager INSTANCE = new CurrrentAppShareInfoManager();

    private Map<String, ShareUrlInfo> map = new HashMap<>();

    private static final String TAG = "CurrrentAppShareManager";

    public static CurrrentAppShareInfoManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public synchronized ShareUrlInfo getAppShareInfo(String packageName) {
        Log.i(TAG, "getAppShareInfo packageName: " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            Log.w(TAG, "getAppShareInfo packageName is null.");
            return null;
        }
        return map.get(packageName);
    }

    public synchronized void putAppShareInfo(String packageName, ShareUrlInfo appShareInfo) {
        Log.i(TAG, "putAppShareInfo packageName: " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            Log.w(TAG, "putAppShareInfo packageName is null.");
            return;
        }
        if (appShareInfo == null) {
            Log.w(TAG, "putAppShareInfo appShareInfo is null.");
            return;
        }
        // A later put for the same package replaces the earlier entry; nothing here removes
        // entries, so the table grows for the life of the process.
        map.put(packageName, appShareInfo);
    }
}
