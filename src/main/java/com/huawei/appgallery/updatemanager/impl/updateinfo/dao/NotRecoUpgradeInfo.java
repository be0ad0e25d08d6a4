/*
 * Subtype of ApkUpgradeInfo whose getDefaultTableName returns "NotRecoUpgradeInfo" instead of the
 * inherited name; NotRecoUpgradeInfoDao uses both this class and that constant.
 */
package com.huawei.appgallery.updatemanager.impl.updateinfo.dao;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

public class NotRecoUpgradeInfo extends ApkUpgradeInfo {
    private static final long serialVersionUID = 6170240612763273424L;
    /**
     * 表名
     */
    public static final String TABLE_NAME = "NotRecoUpgradeInfo";
    @Override
    public String getDefaultTableName() {
        return TABLE_NAME;
    }
}
