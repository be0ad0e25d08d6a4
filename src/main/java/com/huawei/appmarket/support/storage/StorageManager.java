package com.huawei.appmarket.support.storage;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;

/**
 * Holds the app database (app.db) open while a page that uses it lives, and hands out the handler
 * of each of its tables.
 */
public class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes a hold on the database; each init is paired with one release.
     */
    public void init() {
        DbHelper.getInstance().acquireDB();
    }

    /**
     * Gives back a hold; the database closes when the last one is given back.
     */
    public void release() {
        DbHelper.getInstance().releaseDB();
    }

    /**
     * @param tableName a table of the app database.
     * @return the handler that reads and writes that table.
     */
    public DbTableHandler getDbHandler(String tableName) {
        return new DbTableHandler(DbHelper.getInstance(), tableName);
    }
}
