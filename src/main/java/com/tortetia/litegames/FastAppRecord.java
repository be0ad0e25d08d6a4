/*
 * Holds one fast-app record and turns it into ContentValues for a database row. A record is either
 * built empty and filled through the setters, or copied from an InstalledAppItem.
 */
package com.tortetia.litegames;

import android.content.ContentValues;

import com.huawei.fastapp.app.databasemanager.InstalledAppItem;

/**
 * 快应用的保存记录
 *
 */
public class FastAppRecord {

    private String packageName;

    private String appId;

    private String appName;

    /**
     * Starts at 0. The InstalledAppItem constructor sets it to 1, and it is stored under
     * "is_exsisted".
     */
    private int existed = 0;

    private String channelId;

    private String callback;

    public FastAppRecord() {
        // do nothing
    }

    /**
     * A null item leaves every string field null and existed at 0.
     */
    public FastAppRecord(InstalledAppItem item) {
        if (item != null) {
            this.packageName = item.getPackageName();
            this.appId = item.getAppId();
            this.appName = item.getAppName();
            this.existed = 1;
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCallback() {
        return callback;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getPackageName() {
        return packageName;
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

    public void setExisted(int existed) {
        this.existed = existed;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Writes all six fields under fixed column keys, including those still null, so the caller
     * gets one value per column.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name",this.packageName);
        contentValues.put("app_id",this.appId);
        contentValues.put("app_name",this.appName);
        contentValues.put("is_exsisted",this.existed);
        contentValues.put("hw_fapp_channel_id",this.channelId);
        contentValues.put("callback",this.callback);
        return contentValues;

    }
}
