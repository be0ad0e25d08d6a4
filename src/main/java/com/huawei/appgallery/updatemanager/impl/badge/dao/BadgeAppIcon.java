/*
 * Database record in the specialability table that holds a single value, the app update count.
 */
package com.huawei.appgallery.updatemanager.impl.badge.dao;

import com.huawei.appgallery.foundation.storage.db.RecordBean;

public class BadgeAppIcon extends RecordBean {
    /**
     * BadgeAppIconDao names the same table with a literal string, so the two must be kept in sync.
     */
    protected static final String TABLE_NAME = "specialability";
    private int appUpdateNum_;

    @Override
    public String getDefaultTableName() {
        return TABLE_NAME;
    }

    @Override
    public boolean isFiledCutUnderline() {
        return true;
    }

    public int getAppUpdateNum() {
        return this.appUpdateNum_;
    }

    public void setAppUpdateNum(int appUpdateNum) {
        this.appUpdateNum_ = appUpdateNum;
    }
}
