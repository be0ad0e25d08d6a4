/*
 * Answers package queries for the quick-app runtime from the installed-app database. Each path
 * lookup and the installed check runs one fresh query through a shared helper. That helper catches
 * any Throwable and yields null, so a failed query looks the same as an app with no installed
 * record. Shortcut presence is handed to the shortcut utilities instead of the database.
 */
package com.huawei.fastapp.commons.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.module.shortcut.ShortcutCommonUtils;

/**
 * The type Package manager adapter.
 */
public class PackageManagerAdapter implements IPackageManagerAdapter {
    private static final String TAG = "PackageManagerAdapter";

    /**
     * Builds a new FastAppDBManager on every call, so nothing is cached between lookups, and
     * callers must handle a null result.
     */
    @Nullable
    private InstalledAppItem getInstalledAppItem(Context context, String appId) {
        InstalledAppItem installedAppItem = null;
        try {
            installedAppItem = new FastAppDBManager(context).queryInstalledAppByName(appId);
        } catch (Throwable e) {
            FastLogUtils.d(TAG, "getAppLoadPath failed.");
        }
        return installedAppItem;
    }

    @Override
    public String getAppLoadPath(Context context, String appId) {
        InstalledAppItem installedAppItem = getInstalledAppItem(context, appId);
        return installedAppItem != null ? installedAppItem.getAppId() : null;
    }

    @Override
    public String getAppSourcePath(Context context, String appId) {
        InstalledAppItem installedAppItem = getInstalledAppItem(context, appId);
        return installedAppItem != null ? installedAppItem.getLoadPathHash() : null;
    }

    @Override
    public String getLoadPath(Context context, String appId) {
        InstalledAppItem installedAppItem = getInstalledAppItem(context, appId);
        return installedAppItem != null ? installedAppItem.getLoadPath() : null;
    }

    @Override
    public boolean hasRpkShortcut(Context context, String appId) {
        return ShortcutCommonUtils.isRPKShortcutExist(context, appId);
    }

    @Override
    public boolean packageIsInstalled(Context context, String appId) {
        // True only when the query both succeeded and found a row.
        return getInstalledAppItem(context, appId) != null;
    }
}
