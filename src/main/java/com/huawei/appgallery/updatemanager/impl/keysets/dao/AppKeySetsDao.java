/*
 * Shared access to the AppKeySets table. saveKeySets deletes any row with the record's package
 * name before inserting, so a package keeps one current row. getAll reads every row, and
 * deleteAppKeySets drops a package's rows.
 */
package com.huawei.appgallery.updatemanager.impl.keysets.dao;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.List;

public class AppKeySetsDao {
    private static AppKeySetsDao instance;
    private DbTableHandler db;

    private AppKeySetsDao() {
        db = StorageManager.getInstance().getDbHandler(AppKeySets.TABLE_NAME);
    }
   public static synchronized AppKeySetsDao getInstance() {
        if (instance == null) {
            instance = new AppKeySetsDao();
        }
        return instance;
    }

    public List<AppKeySets> getAll() {
        return db.queryAll(AppKeySets.class, null);
    }

    public void deleteAppKeySets(String packageName) {
        db.delete2("packageName_=?", new String[] {packageName});
    }

    public void saveKeySets(AppKeySets keySets) {
        // The delete must run before the insert; in the reverse order it would also remove the row
        // just written.
        db.delete2("packageName_=?", new String[] {keySets.getPackageName()});
        db.insert(keySets);
    }
}
