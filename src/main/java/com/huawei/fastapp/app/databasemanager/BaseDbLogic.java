/*
 * Helpers for subclasses that work on a SQLiteDatabase directly, unlike BaseOperator, which goes
 * through a ContentResolver. Each method checks for null inputs and builds a where clause from
 * column names with "=?" placeholders, passing the values as selection arguments. It logs the
 * operation and catches SQLException, so callers never see one. Failure is signalled quietly:
 * inserts return -1, multi-key updates return 0, existence checks return false, and the delete,
 * exec and single-key update methods return nothing.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.List;

/**
 * base database logic
 */
public class BaseDbLogic {
    private static final String TAG = "BaseDbLogic";

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 for null input or a caught
     * exception; insert itself also returns -1 when the row cannot be added.
     */
    protected long insertRecord(SQLiteDatabase database, String dbTableName, ContentValues values) {
        if (database == null || values == null) {
            FastLogUtils.eF(TAG, "insertRecordInfo: db or values is null");
            return -1;
        }
        String logInfo = "insertRecordInfo:" + dbTableName + "," + ("values:" + values);
        try {
            FastLogUtils.d(TAG, logInfo);
            return database.insert(dbTableName, null, values);
        } catch (SQLException e) {
            FastLogUtils.eF(TAG, "insertRecordInfo SQLException");
            return -1;
        } catch (IllegalArgumentException e) {
            FastLogUtils.eF(TAG, "insertRecordInfo IllegalArgumentException");
            return -1;
        }
    }

    /**
     * fieldValue holds one value per key, in the same order as primaryKeys.
     */
    protected void deleteRecordByKeys(SQLiteDatabase database, String dbTableName,
                                      List<String> primaryKeys, String[] fieldValue) {
        if (database == null || primaryKeys == null || fieldValue == null) {
            FastLogUtils.eF(TAG, "deleteRecordInfo: db or primaryKey or fieldValue or values is null");
            return;
        }
        // For example, keys [pkg, key] give "pkg=? AND key=?", bound to fieldValue[0] and
        // fieldValue[1].
        String selection = String.join("=? AND ", primaryKeys) + "=?";
        String logInfo = "deleteRecordInfo:" + dbTableName;
        try {
            FastLogUtils.d(TAG, logInfo);
            database.delete(dbTableName, selection, fieldValue);
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "deleteRecordInfo SQLException");
        }
    }

    /**
     * A null database or an empty key or value returns silently, with no log, unlike the key-list
     * variant.
     */
    protected void deleteRecord(SQLiteDatabase database, String dbTableName,
                                String primaryKey, String fieldValue) {
        if (database == null || TextUtils.isEmpty(primaryKey) || TextUtils.isEmpty(fieldValue)) {
            return;
        }
        String selection = primaryKey + "=?";
        String[] selectionArgs = {fieldValue};
        String logInfo = "deleteRecordInfo:" + dbTableName + "," + ("fieldValue:" + fieldValue);
        try {
            FastLogUtils.d(TAG, logInfo);
            database.delete(dbTableName, selection, selectionArgs);
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "deleteRecordInfo SQLException");
        }
    }

    /**
     * false means no match, a null database or a caught SQL error; callers cannot tell these
     * apart.
     */
    protected boolean isRecordExist(SQLiteDatabase database, String dbTableName,
                                    String primaryKey, String fieldValue) {
        if (database == null) {
            return false;
        }
        String[] columns = {primaryKey};
        String selection = primaryKey + "=?";
        String[] selectionArgs = {fieldValue};
        boolean isRecordExist = false;
        // Only the key column is fetched because just the row count matters.
        try (Cursor cursor = database.query(dbTableName, columns, selection, selectionArgs, null, null, null)) {
            isRecordExist = cursor != null && cursor.getCount() > 0;
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "isRecordInfoExist SQLException.");
        }
        return isRecordExist;
    }

    /**
     * fieldValue must hold the primary value then the secondary value, matching the two
     * placeholders in order.
     */
    protected boolean isRecordExistByKeys(SQLiteDatabase database, String dbTableName,
                                          String primaryKey, String secondaryKey, String[] fieldValue) {
        if (database == null) {
            return false;
        }
        String[] columns = {primaryKey, secondaryKey};
        String selection = primaryKey + "=? AND " + secondaryKey + "=?";
        boolean isRecordExist = false;
        try (Cursor cursor = database.query(dbTableName, columns, selection, fieldValue, null, null, null)) {
            isRecordExist = cursor != null && cursor.getCount() > 0;
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "isRecordInfoExist SQLException.");
        }
        return isRecordExist;
    }

    protected void execSql(SQLiteDatabase database, String sql) {
        // Null database or empty SQL is ignored; execution errors are logged, not thrown.
        if (database == null || TextUtils.isEmpty(sql)) {
            return;
        }
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "execSQL SQLException");
        }
    }

    /**
     * Returns the number of rows changed; 0 covers both no matching row and every failure path.
     */
    protected int updateRecordByKeys(SQLiteDatabase database, String dbTableName, List<String> primaryKeys,
                                     String[] fieldValue, ContentValues values) {
        if (database == null || primaryKeys == null || fieldValue == null || values == null) {
            FastLogUtils.eF(TAG, "updateRecordInfo: db or primaryKey or fieldValue or values is null");
            return 0;
        }
        // Same clause shape as deleteRecordByKeys, so fieldValue must line up with primaryKeys one
        // to one.
        String whereClause = String.join("=? AND ", primaryKeys) + "=?";
        String logInfo = "updateRecordInfo:" + dbTableName + "," + ("values:" + values);
        try {
            FastLogUtils.d(TAG, logInfo);
            return database.update(dbTableName, values, whereClause, fieldValue);
        } catch (SQLException e) {
            FastLogUtils.eF(TAG, "updateRecordInfo SQLException");
        } catch (IllegalArgumentException e) {
            FastLogUtils.eF(TAG, "updateRecordInfo IllegalArgumentException");
        }
        return 0;
    }

    /**
     * Uses the same guard and "key=?" clause as deleteRecord, but logs when inputs are missing;
     * the changed-row count is discarded.
     */
    protected void updateRecordByKey(SQLiteDatabase database, String dbTableName, String primaryKey,
                                     String fieldValue, ContentValues values) {
        if (database == null || TextUtils.isEmpty(primaryKey) || TextUtils.isEmpty(fieldValue)
            || values == null) {
            FastLogUtils.eF(TAG, "updateRecordInfo: db or primaryKey or fieldValue or values is null");
            return;
        }
        String whereClause = primaryKey + "=?";
        String[] whereArgs = {fieldValue};
        String logInfo = "updateRecordInfo:" + dbTableName + "," + ("values:" + values);
        try {
            FastLogUtils.d(TAG, logInfo);
            database.update(dbTableName, values, whereClause, whereArgs);
        } catch (SQLException e) {
            FastLogUtils.eF(TAG, "updateRecordInfo SQLException");
        } catch (IllegalArgumentException e) {
            FastLogUtils.eF(TAG, "updateRecordInfo IllegalArgumentException");
        }
    }
}
