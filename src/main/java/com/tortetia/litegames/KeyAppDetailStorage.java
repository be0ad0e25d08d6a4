/*
 * Lazily created singleton that queries the KeyAppDetail database table for rows that match both a
 * package name and a version code.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.service.keyappupdate.bean.KeyAppDetail;

import java.util.List;

public class KeyAppDetailStorage {
    /**
     * Looked up once in the constructor from StorageManager, using the simple class name of
     * KeyAppDetail as the table key.
     */
    private com.huawei.appgallery.foundation.storage.db.DbTableHandler detailTable;

    private static KeyAppDetailStorage instance;

    private KeyAppDetailStorage(){
        detailTable = com.huawei.appmarket.support.storage.StorageManager.getInstance().getDbHandler(KeyAppDetail.class.getSimpleName());
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized KeyAppDetailStorage getInstance(){
        if(instance == null){
            instance = new KeyAppDetailStorage();
        }
        return instance;
    }

    public List<KeyAppDetail> queryByPackageAndVersion(String packageName, int version){
        // The version is passed as a string bind argument, and the results are ordered by
        // versionCode_ descending.
        return detailTable.queryWithCondition(KeyAppDetail.class,  "packageName_=? and versionCode_=?",
                new String[]{packageName, String.valueOf(version)}, null,  "versionCode_ desc");
    }
}
