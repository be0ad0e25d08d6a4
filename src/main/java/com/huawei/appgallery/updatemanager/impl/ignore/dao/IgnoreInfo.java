/*
 * Row bean for the updateapps table, one row per package whose update is ignored; IgnoreInfoDao
 * writes and queries state_ with the value 2, which is UPDATE_CANNOT.
 */
package com.huawei.appgallery.updatemanager.impl.ignore.dao;

import com.huawei.appgallery.foundation.storage.db.RecordBean;

/**
 * 可更新应用的忽略信息表.
 *
 */
public class IgnoreInfo extends RecordBean {
    public static final String UPDATE_CANNOT = "2";
    protected static final String TABLE_NAME = "updateapps";
    private String packageName_;
    private int state_;

    @Override
    public String getDefaultTableName() {
        return TABLE_NAME;
    }

    public String getPackageName() {
        return packageName_;
    }

    public void setPackageName(String packageName) {
        packageName_ = packageName;
    }

    public void setState(int state) {
        state_ = state;
    }

    /**
     * Returns true, matching IgnoreInfoDao's conditions, which name the columns packageName and
     * state without the fields' trailing underscore.
     */
    @Override
    public boolean isFiledCutUnderline() {
        return true;
    }
}
