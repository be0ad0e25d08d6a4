/*
 * Holds one recommended app in memory with plain getters and setters, and maps its fields onto the
 * column constants of WidgetSQLiteOpenHelper through toContentValues, which produces the values
 * for a row in either widget table. The added flag is kept only in memory and is not written to a
 * column.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentValues;

public class WidgetRecommendItem {
    private String appName;

    private String appId;

    private String packageName;

    private String iconUrl;

    /**
     * Defaults to an empty string, so an item whose icon was never set writes "" rather than null
     * to icon_process_icon.
     */
    private String iconProcessIcon = "";

    private String memo;

    private String comment;

    private String downUrl;

    private String detailId;

    private long updateTime;

    /**
     * Not included in toContentValues, so this flag is lost when a row is stored and read back.
     */
    private boolean added;

    public String getDetailId() {
        return detailId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getIconProcessIcon() {
        return iconProcessIcon;
    }

    public String getComment() {
        return comment;
    }

    public String getIconUrl() {
        return iconUrl;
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

    public void setDetailId(String detailId) {
        this.detailId = detailId;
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
     * Builds a fresh ContentValues on each call from the current field values. Null fields are
     * stored as null. Column keys come from WidgetSQLiteOpenHelper, so renaming a column there
     * changes the key here as well.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(WidgetSQLiteOpenHelper.APP_ID_COLUMN, appId);
        values.put(WidgetSQLiteOpenHelper.APP_NAME_COLUMN, appName);
        values.put(WidgetSQLiteOpenHelper.PACKAGE_NAME_COLUMN, packageName);
        values.put(WidgetSQLiteOpenHelper.ICON_URL_COLUMN, iconUrl);
        values.put(WidgetSQLiteOpenHelper.ICON_PROCESS_ICON_COLUMN, iconProcessIcon);
        values.put(WidgetSQLiteOpenHelper.MEMO_COLUMN, memo);
        values.put(WidgetSQLiteOpenHelper.COMMENT_COLUMN, comment);
        values.put(WidgetSQLiteOpenHelper.DOWN_URL_COLUMN, downUrl);
        values.put(WidgetSQLiteOpenHelper.ICON_URL_COLUMN, iconUrl);
        // The table declares update_time as TEXT, so SQLite stores this long number as its text
        // form, for example 1000 becomes "1000".
        values.put(WidgetSQLiteOpenHelper.UPDATE_TIME_COLUMN, updateTime);
        values.put(WidgetSQLiteOpenHelper.DETAIL_ID_COLUMN, detailId);
        return values;
    }

    @Override
    public String toString() {
        // Only the package name and app name appear in the string form.
        return "WidgetRecommendItem" + "{packageName='" + packageName + "'" + "appName='" + appName + "'}";
    }
}
