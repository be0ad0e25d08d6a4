package com.tortetia.litegames;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.appgallery.datastorage.database.RecordBase;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs operations on one table of the helper's database for RecordBase rows. SQLiteException and
 * IllegalStateException are logged and turned into neutral results (0, -1 or an empty list).
 */
public class TableQuery {
    private static final String TAG = "TableQuery";

    private final SQLiteOpenHelper dbHelper;

    private final String tableName;

    public TableQuery(SQLiteOpenHelper dbHelper, String tableName) {
        this.dbHelper = dbHelper;
        this.tableName = tableName;
    }

    /**
     * Returns the number of deleted rows; null arguments delete every row.
     */
    public int delete(String whereClause, String[] whereArgs) {
        try {
            return dbHelper.getWritableDatabase().delete(tableName, whereClause, whereArgs);
        } catch (SQLiteException | IllegalStateException e) {
            AppLogger2.logError(TAG, "delete ex: " + e.toString());
        }
        return 0;
    }

    /**
     * Returns the new row id, or -1 on failure.
     */
    public long insert(RecordBase record) {
        try {
            ContentValues values = record.toRecord();
            return dbHelper.getWritableDatabase().insertOrThrow(tableName, null, values);
        } catch (SQLiteException | IllegalStateException e) {
            AppLogger2.logError(TAG, "insert ex: " + e.toString());
        }
        return -1;
    }

    /**
     * Columns absent from the record's values are left unchanged. Returns the affected row count.
     */
    public int update(RecordBase record, String whereClause, String[] whereArgs) {
        try {
            ContentValues values = record.toRecord();
            return dbHelper.getWritableDatabase().update(tableName, values, whereClause, whereArgs);
        } catch (SQLiteException | IllegalStateException e) {
            AppLogger2.logError(TAG, "update ex: " + e.toString());
        }
        return 0;
    }

    /**
     * Reads the matching rows into new instances of tClass, made through its no-argument constructor
     * (protected or private ones too). Rows that cannot be instantiated are skipped.
     */
    public <T extends RecordBase> List<T> query(Class<T> tClass, String whereClause, String[] whereArgs,
            String groupBy, String having, String orderBy) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.query(tableName, null, whereClause, whereArgs, groupBy, having, orderBy);
            while (cursor != null && cursor.moveToNext()) {
                try {
                    Constructor<T> constructor = tClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    T record = constructor.newInstance();
                    record.toBean(cursor);
                    list.add(record);
                } catch (ReflectiveOperationException e) {
                    AppLogger2.logError(TAG, "query ex: " + e.toString());
                }
            }
        } catch (SQLiteException | IllegalStateException | IllegalArgumentException e) {
            AppLogger2.logError(TAG, "query ex: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
