package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Answers the engine's questions about an installed rpk from the installed-app table: the app id
 * (page url), the load path (icon url), the load path hash (resource path) and whether a row
 * exists. An app without a row, or a failed query, gives null and false.
 */
public class FastComponentAdapter implements SettingsProvider {
    private static final String TAG = "FastComponentAdapter";

    private InstalledAppItem queryApp(Context context, String name) {
        try {
            return new FastAppDBManager(context).queryInstalledAppByName(name);
        } catch (Throwable e) {
            FastLogUtils.d(TAG, "query installed app failed.");
            return null;
        }
    }

    @Override
    public String getPageUrl(Context context, String name) {
        InstalledAppItem item = queryApp(context, name);
        return item != null ? item.getAppId() : null;
    }

    @Override
    public boolean hasSetting(Context context, String name) {
        return queryApp(context, name) != null;
    }

    @Override
    public String getIconUrl(Context context, String name) {
        InstalledAppItem item = queryApp(context, name);
        return item != null ? item.getLoadPath() : null;
    }

    @Override
    public String getResourcePath(Context context, String name) {
        InstalledAppItem item = queryApp(context, name);
        return item != null ? item.getLoadPathHash() : null;
    }
}
