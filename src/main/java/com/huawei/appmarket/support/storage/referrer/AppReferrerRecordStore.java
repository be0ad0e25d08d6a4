/*
 * Keeps one shared store for the "AppReferrerRecord" database table and writes referrer records
 * into it, keyed by package name. getInstance() creates the store on first use under LOCK, and the
 * constructor fetches the table handler once from StorageManager. insertOrUpdate() checks that
 * handler for an existing row before it writes.
 */
package com.huawei.appmarket.support.storage.referrer;

import com.huawei.appgallery.channelmanager.impl.storage.AppReferrerRecord;
import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.List;

public class AppReferrerRecordStore {
    private static final Object LOCK = new byte[0];

    private DbTableHandler table;

    private static AppReferrerRecordStore instance = null;

    private AppReferrerRecordStore() {
        table = StorageManager.getInstance().getDbHandler("AppReferrerRecord");
    }

    public static AppReferrerRecordStore getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new AppReferrerRecordStore();
            }
            return instance;
        }
    }

    /**
     * Returns insert()'s result when no row has this record's package name; otherwise it returns
     * update2()'s result for every row whose pkgName_ equals it. The package name is the only key
     * used for the match.
     */
    public long insertOrUpdate(AppReferrerRecord appReferrerRecord) {
        String pkgName = appReferrerRecord.getPkgName();
        List<AppReferrerRecord> recordList = table
                .queryWithCondition(
                        AppReferrerRecord.class,
                        "pkgName_=?",
                        new String[]{pkgName},
                        null,
                        null);
        if (recordList.isEmpty()) {
            return table.insert(appReferrerRecord);
        }
        return table
                .update2(
                        appReferrerRecord,
                        "pkgName_=?",
                        new String[]{pkgName});
    }
}
