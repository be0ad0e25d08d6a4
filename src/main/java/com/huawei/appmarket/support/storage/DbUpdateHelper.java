package com.huawei.appmarket.support.storage;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.storage.db.DbRecord;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.Arrays;
import java.util.List;

/**
 * Creates or upgrades the tables of the app database when it opens: each table of
 * {@link TableRegistry} that exists is renamed to "_temp_" plus its name, made again from its
 * current scheme, refilled from the temp copy (new columns get an empty string) and the copy is
 * dropped; the tables registered by name only are dropped.
 */
public class DbUpdateHelper {
    private static final String TAG = "DbUpdateHelper";

    private static final String TEMP_PREFIX = "_temp_";

    private static volatile int dbVersion = 1;

    private final DbHelper dbHelper;

    public DbUpdateHelper(DbHelper dbHelper, Context context) {
        this.dbHelper = dbHelper;
    }

    public static int getDbVersion() {
        return dbVersion;
    }

    /**
     * Sets the version the app database opens with; set it before the database first opens.
     */
    public static void setDbVersion(int version) {
        dbVersion = version;
    }

    /**
     * Any SQLException stops the work, and the caller's transaction then rolls it back.
     */
    public void initTables() throws SQLException {
        for (DbRecord record : TableRegistry.getTables()) {
            createOrUpgradeTable(record);
        }
        for (String tableName : TableRegistry.getUnusedTableNames()) {
            if (!TextUtils.isEmpty(tableName) && dbHelper.isTableExist(tableName)) {
                HiAppLog.i(TAG, "drop unused table " + tableName);
                dbHelper.deleteTable(tableName);
            }
        }
    }

    private void createOrUpgradeTable(DbRecord record) throws SQLException {
        String tableName = record.getDefaultTableName();
        if (dbHelper.isTableExist(tableName)) {
            dbHelper.modifyTableName(tableName);
            dbHelper.executeSQL(record.getTableScheme());
            copyFromTemp(tableName);
            dbHelper.deleteTempTable(tableName);
            HiAppLog.i(TAG, "upgrade table " + tableName);
        } else {
            dbHelper.executeSQL(record.getTableScheme());
            HiAppLog.i(TAG, "create table " + tableName);
        }
    }

    /**
     * INSERT has no column list, so the SELECT list follows the new table's columns, with an empty
     * string for those the old table did not have.
     */
    private void copyFromTemp(String tableName) throws SQLException {
        String[] newColumns = dbHelper.getColumnNames(tableName);
        String[] oldColumns = dbHelper.getColumnNames(TEMP_PREFIX + tableName);
        if (newColumns == null || newColumns.length == 0 || oldColumns == null) {
            throw new SQLException("no columns to copy for " + tableName);
        }
        List<String> oldColumnList = Arrays.asList(oldColumns);
        StringBuilder sql = new StringBuilder(" INSERT INTO ").append(tableName).append(" SELECT ");
        for (int i = 0; i < newColumns.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            sql.append(oldColumnList.contains(newColumns[i]) ? newColumns[i] : "\"\"");
        }
        sql.append(" FROM ").append(TEMP_PREFIX).append(tableName);
        dbHelper.executeSQL(sql.toString());
    }
}
