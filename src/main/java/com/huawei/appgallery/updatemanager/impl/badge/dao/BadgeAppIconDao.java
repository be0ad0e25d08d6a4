/*
 * Lazily created singleton for the update count kept in the specialability table. saveUpdateNum
 * inserts a new row on each call. getUpdateNum reads the first row, or returns 0 when the table is
 * empty. clearAll deletes every row, and queryUpdateNum returns a raw Cursor, or null if the query
 * throws.
 */
package com.huawei.appgallery.updatemanager.impl.badge.dao;

import android.database.Cursor;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;
import com.huawei.appmarket.support.storage.DbHelper;
import com.tortetia.litegames.UpdateManagerSingleton;

import java.util.List;

public class BadgeAppIconDao {
    private static BadgeAppIconDao instance;
    private static final Object lock = new Object();
    /**
     * The table handler is fetched once, when the singleton is constructed.
     */
    private DbTableHandler storage = StorageManager.getInstance().getDbHandler("specialability");

    private BadgeAppIconDao() {
    }

    public static BadgeAppIconDao getInstance() {
        BadgeAppIconDao badgeAppIconDao;
        // Holding the lock makes the null check and the creation atomic, so concurrent first calls
        // share one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new BadgeAppIconDao();
            }
            badgeAppIconDao = instance;
        }
        return badgeAppIconDao;
    }

    public void clearAll() {
        this.storage.delete2(null, null);
    }

    /**
     * Earlier rows are kept, so unless clearAll runs first, the table can hold several counts.
     */
    public void saveUpdateNum(int updateNum) {
        BadgeAppIcon badgeAppIcon = new BadgeAppIcon();
        badgeAppIcon.setAppUpdateNum(updateNum);
        this.storage.insert(badgeAppIcon);
    }

    public int getUpdateNum() {
        List queryAll = this.storage.queryAll(BadgeAppIcon.class, null);
        if (queryAll.isEmpty()) {
            return 0;
        }
        // Example: if rows holding 3 and then 5 come back in that order, this returns 3.
        return ((BadgeAppIcon) queryAll.get(0)).getAppUpdateNum();
    }

    public Cursor queryUpdateNum(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            return DbHelper.getInstance().query("specialability", projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            // The exception is logged and swallowed, so callers get a null Cursor and must check
            // for it.
            UpdateManagerSingleton.INSTANCE.e("BadgeAppIconDAO", "queryUpdateNum(String[] projection, String selection, String[] selectionArgs, String sortOrder) " + e.toString());
            return cursor;
        }
    }
}
