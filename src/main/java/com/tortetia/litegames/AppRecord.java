/*
 * Mutable record of one installed quick app that can turn itself into ContentValues for a database
 * row. It is filled either from an InstalledAppItem or through setters. channelId and callback are
 * set only through setters.
 */
package com.tortetia.litegames;

import android.content.ContentValues;

import com.huawei.fastapp.app.databasemanager.InstalledAppItem;

public class AppRecord {
    private String appId;
    private String appName;
    private String callback;
    private String channelId;
    private int existed = 0;
    private String packageName;

    public AppRecord() {
    }

    /**
     * A non-null item supplies the package name, app id and app name, and sets existed to 1. A
     * null item leaves every string field null and existed at 0.
     */
    public AppRecord(InstalledAppItem item) {
        if (item != null) {
            this.packageName = item.getPackageName();
            this.appId = item.getAppId();
            this.appName = item.getAppName();
            this.existed = 1;
        }
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getCallback() {
        return this.callback;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getPackageName() {
        return this.packageName;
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
     * Each key is used verbatim as a column name. existed is stored as an Integer, and null
     * strings go in as SQL NULL.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", this.packageName);
        contentValues.put("app_id", this.appId);
        contentValues.put("app_name", this.appName);
        contentValues.put("is_exsisted", Integer.valueOf(this.existed));
        contentValues.put("hw_fapp_channel_id", this.channelId);
        contentValues.put("callback", this.callback);
        return contentValues;
    }
}
