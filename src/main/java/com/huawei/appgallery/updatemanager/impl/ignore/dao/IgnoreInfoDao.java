/*
 * Keeps the packages whose updates are ignored in the updateapps table, reached through a lazily
 * built shared instance. Adding a package first deletes any row for it and then inserts one with
 * state 2. getIgnoredPackages reads back the names of rows with state 2, while remove and
 * deleteAll delete rows.
 */
package com.huawei.appgallery.updatemanager.impl.ignore.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

public class IgnoreInfoDao {

    private static final Object lock = new Object();

    private static IgnoreInfoDao instance;

    private DbTableHandler db;

    public IgnoreInfoDao() {
        db = StorageManager.getInstance().getDbHandler(IgnoreInfo.TABLE_NAME);
    }

    public static IgnoreInfoDao getInstance() {
        // Locking on a private static object makes concurrent first calls share one instance,
        // though the public constructor can still build others over the same table.
        synchronized (lock) {
            if (instance == null) {
                instance = new IgnoreInfoDao();
            }
            return instance;
        }
    }

    public void deleteAll() {
        db.delete2(null, null);
    }

    public List<String> getIgnoredPackages() {
        List<IgnoreInfo> localInfoList =
                db.queryWithCondition(IgnoreInfo.class, "state=?", new String[] {IgnoreInfo.UPDATE_CANNOT},
                        null, null);
        List<String> ignoredSet = new ArrayList<>();
        for (IgnoreInfo ignoreInfo : localInfoList) {
            // Rows with an empty package name are skipped, so the result can be shorter than the
            // number of matching rows.
            if (!TextUtils.isEmpty(ignoreInfo.getPackageName())) {
                ignoredSet.add(ignoreInfo.getPackageName());
            }
        }
        return ignoredSet;
    }

    public void addIgnoredPackage(@NonNull String packageName) {
        // Deleting first keeps at most one row per package, so adding a package twice still lists
        // it once in getIgnoredPackages.
        db.delete2("packageName=?", new String[] {packageName});
        IgnoreInfo info = new IgnoreInfo();
        info.setPackageName(packageName);
        info.setState(2);
        db.insert(info);
    }

    public void removeIgnoredPackage(@NonNull String packageName) {
        db.delete2("packageName=?", new String[] {packageName});
    }
}
