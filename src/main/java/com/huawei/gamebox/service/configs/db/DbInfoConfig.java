/*
 * Sets the database version through DbUpdateHelper. init() runs an empty table step and then
 * passes 72 as the version.
 */
package com.huawei.gamebox.service.configs.db;

import com.huawei.appmarket.support.storage.DbUpdateHelper;

public class DbInfoConfig {
    private static final int DB_VERSION = 72;

    public static void init() {
        initTable();
        initVersion();
    }

    private static void initVersion() {
        DbUpdateHelper.setDbVersion(72);
    }

    private static void initTable() {
    }
}
