/*
 * Holds one usage-history entry (package name, name, last use time and a deleted flag). It is
 * built from an RpkHistoryInfo or through setters, and toContentValues maps it to a ContentValues
 * row after logging each field.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentValues;

import com.huawei.fastapp.app.bean.RpkHistoryInfo;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 数据库item
 *
 */
public class RpkHistoryItem {
    private String rpkPackageName;

    private String rpkName;

    private long lastUseTime;

    private boolean deleted;

    public RpkHistoryItem(){
        deleted = false;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getRpkPackageName() {
        return rpkPackageName;
    }

    public String getRpkName() {
        return rpkName;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public void setRpkPackageName(String rpkPkgName) {
        this.rpkPackageName = rpkPkgName;
    }

    public void setLastUseTime(long time) {
        this.lastUseTime = time;
    }

    public ContentValues toContentValues() {
        FastLogUtils.i("dbitem", "rpkPkgName " + rpkPackageName);
        FastLogUtils.i("dbitem", "rpkName " + rpkName);
        FastLogUtils.i("dbitem", "rpkTime " + lastUseTime);
        FastLogUtils.i("dbitem", "isDeleted " + deleted);

        ContentValues values = new ContentValues();
        values.put("rpk_package_name", rpkPackageName);
        values.put("rpk_name", rpkName);
        values.put("rpk_last_use_time", lastUseTime);
        // The flag is put as a Boolean, which Android's SQLite layer binds as 1 or 0.
        values.put("rpk_isdeleted", deleted);
        return values;
    }

    /**
     * info must be non-null; its getTime value becomes lastUseTime and its deleted flag is copied
     * as is.
     */
    public RpkHistoryItem(RpkHistoryInfo info){
        this.rpkPackageName = info.getRpkPkgName();
        this.lastUseTime = info.getTime();
        this.rpkName = info.getRpkName();
        this.deleted = info.isDeleted();
    }
}
