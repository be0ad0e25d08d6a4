package com.huawei.appmarket.support.storage;

import com.huawei.appgallery.foundation.storage.db.DbRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tables of the app database (app.db): those registered with a record are created or upgraded
 * when the database opens; those registered by name only are no longer used and are dropped.
 */
public final class TableRegistry {
    private static final List<DbRecord> TABLES = new CopyOnWriteArrayList<>();

    private static final List<String> UNUSED_TABLE_NAMES = new CopyOnWriteArrayList<>();

    private TableRegistry() {
    }

    public static void registerTable(DbRecord record) {
        if (record != null) {
            TABLES.add(record);
        }
    }

    /**
     * Names a table that an older version kept, to be dropped when the database is upgraded.
     */
    public static void registerTableName(String tableName) {
        if (tableName != null && !UNUSED_TABLE_NAMES.contains(tableName)) {
            UNUSED_TABLE_NAMES.add(tableName);
        }
    }

    static List<DbRecord> getTables() {
        return new ArrayList<>(TABLES);
    }

    static List<String> getUnusedTableNames() {
        return new ArrayList<>(UNUSED_TABLE_NAMES);
    }
}
