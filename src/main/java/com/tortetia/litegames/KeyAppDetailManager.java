/*
 * A lazily created singleton that reads KeyAppDetail rows from the "KeyAppDetail" table.
 * getInstance is synchronized, so only one instance is ever made.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.service.keyappupdate.bean.KeyAppDetail;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.List;

public class KeyAppDetailManager {
    private static KeyAppDetailManager instance;
    private DbTableHandler database = StorageManager.getInstance().getDbHandler("KeyAppDetail");

    private KeyAppDetailManager() {
    }

    public static synchronized KeyAppDetailManager getInstance() {
        if (instance == null) {
            instance = new KeyAppDetailManager();
        }
        return instance;
    }

    /**
     * Rows must match both package name and version code; the version code is bound as text.
     */
    public List<KeyAppDetail> queryDetails(String packageName, int versionCode) {
        return database.queryWithCondition(KeyAppDetail.class,
                "packageName_=? and versionCode_=?",
                new String[]{packageName, String.valueOf(versionCode)},
                null, "versionCode_ desc");
    }
}
