/*
 * Rebuilds the download database tables while keeping their existing rows across schema changes.
 * initTables walks every registered RecordBase in registration order. An existing table is renamed
 * to a temp copy, recreated from its current scheme, refilled by an INSERT ... SELECT built from
 * the columns the new and temp tables share, and then the temp copy is dropped. A table that does
 * not exist yet is simply created. After that, each name in unusedTableNames that still exists is
 * dropped, and because the table list is static, registerTable calls must come before initTables.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.appgallery.datastorage.database.RecordBase;
import com.tortetia.litegames.DownloadEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class DownloadDbUpdateHelper {
    private final DownloadDbHelper dbHelper;
    /**
     * Static and shared by every helper instance, so tables registered once are rebuilt by any
     * later initTables call, in the order they were added.
     */
    private static List<RecordBase> tables = new ArrayList();
    private static List<String> unusedTableNames = new ArrayList();

    public DownloadDbUpdateHelper(DownloadDbHelper dbHelper, Context context) {
        this.dbHelper = dbHelper;
    }

    public static void registerTable(RecordBase tableRecord) {
        tables.add(tableRecord);
    }

    // Builds the column list for the copy, using an empty string for columns missing from the temp table.
    private String joinMatchedColumns(String[] basicColumns, String[] tempColumns) {
        // The temp list is filled before the null checks only so that contains() works in the
        // loop; a null or empty new-table column array, or a null temp array, makes the method
        // return null.
        StringBuilder sb = new StringBuilder();
        List<String> tempColumnsList = new ArrayList();
        if (tempColumns != null) {
            tempColumnsList = Arrays.asList(tempColumns);
        }
        if (basicColumns == null || basicColumns.length <= 0 || tempColumns == null) {
            return null;
        }
        // The output follows the new table's column order, because the INSERT has no column list
        // and matches columns by position. For example, new [id, url, size] and temp [id, url]
        // give id,url,"".
        for (int i = 0; i < basicColumns.length; i++) {
            String x = basicColumns[i];
            if (!tempColumnsList.contains(x)) {
                x = "\"\"";
            }
            sb.append(x);
            if (i != basicColumns.length - 1) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

    private void deleteUnusedTables() {
        for (String tableName : unusedTableNames) {
            if (!TextUtils.isEmpty(tableName)) {
                DownloadEngine.INSTANCE.i("DownloadDbUpdateHelper", " deleteUnusedTables tableName=" + tableName);
                if (dbHelper.isTableExist(tableName)) {
                    dbHelper.dropTable(tableName);
                }
            } else {
                DownloadEngine.INSTANCE.e("DownloadDbUpdateHelper", "error tableName");
            }
        }
    }

    public static int getDbVersion() {
        return 22;
    }

    private void createOrUpgradeTables() throws SQLException {
        for (RecordBase record : tables) {
            String tableName = record.getDefaultTableName();
            // Renaming first keeps the old rows in _temp_<name> while the table is recreated under
            // its real name with the new scheme.
            if (dbHelper.isTableExist(tableName)) {
                dbHelper.renameTableToTemp(tableName);
                DownloadEngine.INSTANCE.d("DownloadDbUpdateHelper", "DownloadDbUpdateHelper tableName exist modify table " + tableName + " successfully.");
                try {
                    String sql = record.getTableScheme();
                    dbHelper.executeSql(sql);
                    insertData(tableName);
                    DownloadEngine.INSTANCE.i("DownloadDbUpdateHelper", "DownloadDbUpdateHelper insert data to table " + tableName + " successfully.");
                    dbHelper.dropTempTable(tableName);
                    DownloadEngine.INSTANCE.i("DownloadDbUpdateHelper", "DownloadDbUpdateHelper drop table _temp_" + tableName + " successfully.");
                } catch (SQLException e) {
                    // Any SQLException raised after the rename is replaced by a new one with a
                    // fixed message, so the original exception is not carried along.
                    throw new SQLException("initTablesEx SQLException");
                }
            } else {
                DownloadEngine.INSTANCE.d("DownloadDbUpdateHelper", "DownloadDbUpdateHelper create table " + tableName);
                try {
                    // A table that was never created needs no data copy, only its creation
                    // statement.
                    dbHelper.executeSql(record.getTableScheme());
                } catch (SQLException e) {
                    throw new SQLException("initTablesEx SQLException");
                }
            }
        }
    }

    private void insertData(String tableName) throws SQLException {
        StringBuilder sb = new StringBuilder();
        // The statement ends up as INSERT INTO t SELECT <matched columns> FROM _temp_t, so the
        // SELECT list must line up one-to-one with t's columns.
        sb.append(" INSERT INTO ").append(tableName).append(" SELECT ");
        String[] basicColumnNames = null;
        String[] existColumnNames = null;
        try {
            basicColumnNames = dbHelper.getColumnNames(tableName);
        } catch (SQLException e) {
            throw new SQLException("insertData SQLException");
        }
        try {
            existColumnNames = dbHelper.getColumnNames("_temp_" + tableName);
        } catch (SQLException e) {
            throw new SQLException("DownloadDbUpdateHelper insertData mDbHelper.getColumnNames error ");
        }
        String sInsertColumns = joinMatchedColumns(basicColumnNames, existColumnNames);
        if (sInsertColumns != null) {
            sb.append(sInsertColumns).append(" FROM ").append("_temp_" + tableName);
            try {
                dbHelper.executeSql(sb.toString());
                return;
            } catch (SQLException e) {
                throw new SQLException("DownloadDbUpdateHelper insertData mDbHelper.executeSQL error");
            }
        }
        // This is reached only when joinMatchedColumns returned null, meaning one of the column
        // lists was unavailable or the new table reported no columns.
        throw new NullPointerException("DownloadDbUpdateHelper insertData sInsertColumns is null. [tableName=" + tableName + "]");
    }

    public void initTables() throws ArrayIndexOutOfBoundsException, SQLException {
        DownloadEngine.INSTANCE.d("DownloadDbUpdateHelper", "DownloadDbUpdateHelper initTables begin ");
        // Tables are created or upgraded before unused ones are dropped, and a SQLException from
        // the first step stops the second from running.
        createOrUpgradeTables();
        deleteUnusedTables();
        DownloadEngine.INSTANCE.d("DownloadDbUpdateHelper", "DownloadDbUpdateHelper initTables end ");
    }
}
