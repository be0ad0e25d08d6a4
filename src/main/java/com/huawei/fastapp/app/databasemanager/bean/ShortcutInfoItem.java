/*
 * Holds a shortcut record that is written through toContentValues under fixed column keys. An item
 * is built either empty or by copying the package name, app id and app name from an
 * InstalledAppItem or RpkInfo. Copying from a non-null source also marks the item as existing,
 * while callback and channel id stay null until they are set.
 */
package com.huawei.fastapp.app.databasemanager.bean;

import android.content.ContentValues;

import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.management.bean.RpkInfo;

/**
 * application info item.
 */
public class ShortcutInfoItem {
    /**
     * exist flag.
     */
    public static final int NOT_EXISTED = 0;

    /**
     * exist flag.
     */
    public static final int EXISTED = 1;
    /**
     * Gets callback.
     */
    private String callback;

    /**
     * Gets channel id.
     */
    private String channelId;

    /**
     * Gets package name.
     */
    private String packageName;

    /**
     * Gets appId
     */
    private String appId;

    /**
     * Gets app name.
     */
    private String appName;

    /**
     * Gets isExisted.
     */
    private int isExisted = NOT_EXISTED;

    /**
     * Leaves every string null and isExisted at NOT_EXISTED.
     */
    public ShortcutInfoItem() {
    }

    /**
     * Gets channel id.
     */
    public String getChannelId() {
        return channelId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Holds NOT_EXISTED (0) or EXISTED (1) as set by this class, but the setter stores any int
     * without checking it.
     */
    public int getIsExisted() {
        return isExisted;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCallback() {
        return callback;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setIsExisted(int isExisted) {
        this.isExisted = isExisted;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Converts item to content values.
     *
     * @return values.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("app_id", appId);
        values.put("app_name", appName);
        // The key is spelled is_exsisted, and it must match the stored column name exactly as
        // written.
        values.put("is_exsisted", isExisted);
        values.put("hw_fapp_channel_id", channelId);
        values.put("callback", callback);
        return values;
    }

    /**
     * A null appItem leaves the result the same as the no-argument constructor: null strings and
     * NOT_EXISTED. Otherwise the three identity fields are copied and the item is marked EXISTED.
     */
    public ShortcutInfoItem(InstalledAppItem appItem) {
        if (appItem != null) {
            packageName = appItem.getPackageName();
            appId = appItem.getAppId();
            appName = appItem.getAppName();
            isExisted = EXISTED;
        }
    }

    /**
     * Follows the same rules as the InstalledAppItem constructor: a null rpkInfo leaves the
     * defaults, and a non-null one copies the three identity fields and sets EXISTED.
     */
    public ShortcutInfoItem(RpkInfo rpkInfo) {
        if (rpkInfo != null) {
            packageName = rpkInfo.getPackageName();
            appId = rpkInfo.getAppId();
            appName = rpkInfo.getAppName();
            isExisted = EXISTED;
        }
    }
}
