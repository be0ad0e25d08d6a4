/*
 * Holds one recommended app in memory and maps its fields to ContentValues. Its fields match
 * WidgetRecommendItem except that it has no detail id. The column keys are written as string
 * literals that match the widget table column names, so renaming a column in
 * WidgetSQLiteOpenHelper does not update them here.
 */
package com.huawei.fastapp.app.databasemanager.bean;

import android.content.ContentValues;

public class RecommendItem {
    private String appName;

    private String appId;

    private String packageName;

    private String iconUrl;

    /**
     * Starts as an empty string, so an unset icon is written as "" rather than null.
     */
    private String iconProcessIcon = "";

    private String memo;

    private String comment;

    private String downUrl;

    private long updateTime;

    /**
     * Kept only in memory; toContentValues does not write it.
     */
    private boolean added;

    public String getDownUrl() {
        return downUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getIconProcessIcon() {
        return iconProcessIcon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getComment() {
        return comment;
    }

    public String getMemo() {
        return memo;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setIconProcessIcon(String iconProcessString) {
        this.iconProcessIcon = iconProcessString;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns a new ContentValues from the current fields on each call. No detail_id key is
     * produced, so inserting these values leaves that column unset.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("app_name", appName);
        values.put("package_name", packageName);
        values.put("icon_url", iconUrl);
        values.put("icon_process_icon", iconProcessIcon);
        values.put("memo", memo);
        values.put("comment", comment);
        values.put("down_url", downUrl);
        values.put("icon_url", iconUrl);
        // updateTime goes in as a long; a TEXT column stores it as its text form.
        values.put("update_time", updateTime);
        return values;
    }

    @Override
    public String toString() {
        // Only the package name appears in the string form.
        return "RecommendItem" + "{packageName='" + packageName + "'}";
    }
}
