/*
 * Wraps one table of a database managed by an SQLiteOpenHelper with insert, update, delete, count
 * and query calls. Each call logs SQLiteException and IllegalStateException through HiAppLog and
 * returns a fallback value (0, -1 or a possibly empty list) instead of throwing. Rows move in and
 * out as DataSourceBean objects. Writes take a bean's ContentValues or bind the bean into a
 * compiled statement. Reads create one instance per cursor row with the class's no-arg constructor
 * and fill it with toBean. Each call fetches the database from the helper again, and every cursor
 * opened here is closed before the method returns.
 */
package com.huawei.appgallery.foundation.storage.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.ArrayList;
import java.util.List;

public class DBHandler {
    private static final String TAG = "DBHandler";
    /**
     * Shared helper supplied by the caller; this handler never closes it, so the helper's owner
     * controls the connection's lifetime.
     */
    private SQLiteOpenHelper dbHelper;
    private String tableName;

    public DBHandler(SQLiteOpenHelper dbHelper, String tableName) {
        this.dbHelper = dbHelper;
        this.tableName = tableName;
    }

    /**
     * Swallows IllegalStateException so cleanup in a finally block cannot replace the value the
     * calling method is about to return.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (IllegalStateException e) {
                HiAppLog.e(TAG, "closeCursor ex:" + e.toString());
            }
        }
    }

    /**
     * Selects all columns with the given filter and order from the writable database and returns
     * null if the query fails; the caller owns the returned cursor and must close it.
     */
    private Cursor query(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getWritableDatabase().query(this.tableName, new String[]{"*"}, selection, selectionArgs, null, null, sortOrder);
        } catch (SQLiteException e) {
            HiAppLog.e(TAG, "query ex :SQLiteException");
        } catch (IllegalStateException e2) {
            HiAppLog.e(TAG, "query ex:" + e2.toString());
        }
        return cursor;
    }

    /**
     * Returns the number of rows removed, or 0 on an error; as with SQLiteDatabase.delete, a null
     * selection removes every row.
     */
    public int delete(String selection, String[] selectionArgs) {
        int cols = 0;
        try {
            return this.dbHelper.getWritableDatabase().delete(this.tableName, selection, selectionArgs);
        } catch (SQLiteException e) {
            HiAppLog.e(TAG, "delete ex: SQLiteException");
            return cols;
        } catch (IllegalStateException e2) {
            HiAppLog.e(TAG, "delete ex:" + e2.toString());
            return 0;
        }
    }

    /**
     * Returns the new row ID, or -1 when insertOrThrow raises an SQLiteException (a constraint
     * violation, for example) or the call hits an IllegalStateException.
     */
    public long insert(DataSourceBean value) {
        long cols = -1;
        try {
            return this.dbHelper.getWritableDatabase().insertOrThrow(this.tableName, null, value.toRecord());
        } catch (SQLiteException e) {
            HiAppLog.e(TAG, "insert ex : SQLiteException");
            return cols;
        } catch (IllegalStateException e2) {
            HiAppLog.e(TAG, "insert ex : " + e2.toString());
            return -1;
        }
    }

    /**
     * Runs raw SQL on the readable database and returns column 0 of the first result row as an
     * int, so sql should yield a single numeric value such as a COUNT; it returns 0 on SQLite or
     * state errors.
     */
    public int queryCount(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        int cols = 0;
        try {
            cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
            if (cursor != null) {
                // Moves the cursor from before the first row onto the first row, which getInt(0)
                // needs.
                cursor.moveToNext();
                cols = cursor.getInt(0);
            }
        } catch (SQLiteException e) {
            HiAppLog.e(TAG, "queryCount ex : SQLiteException");
        } catch (IllegalStateException e2) {
            HiAppLog.e(TAG, "queryCount ex:" + e2.toString());
        } finally {
            closeCursor(cursor);
        }
        return cols;
    }

    /**
     * Writes the bean's ContentValues into the rows matching whereClause and returns how many rows
     * changed, or 0 on an error; a null whereClause updates every row.
     */
    public int update(DataSourceBean value, String whereClause, String[] whereArgs) {
        try {
            return this.dbHelper.getWritableDatabase().update(this.tableName, value.toRecord(), whereClause, whereArgs);
        } catch (SQLiteException e) {
            HiAppLog.e(TAG, "update ex : SQLiteException");
            return 0;
        } catch (IllegalStateException e2) {
            HiAppLog.e(TAG, "update ex:" + e2.toString());
            return 0;
        }
    }

    /**
     * Loads every row of the table through the private query with no selection, arguments or
     * order, and builds one clazz instance per row.
     */
    public <T extends DataSourceBean> List<T> query(Class<T> clazz, String strWhere) {
        Cursor cursor = query(null, null, null);
        List<T> records = new ArrayList<>();
        if (cursor != null) {
            try {
                // An SQLiteException or IllegalStateException thrown while iterating ends the
                // loop, but the beans already collected are still returned.
                while (cursor.moveToNext()) {
                    try {
                        // clazz needs an accessible no-arg constructor; if an instance cannot be
                        // created, that row is logged and skipped and the loop moves on to the
                        // next row.
                        T record = clazz.newInstance();
                        record.toBean(cursor);
                        records.add(record);
                    } catch (IllegalAccessException e) {
                        HiAppLog.e(TAG, "query exception:" + e.toString());
                    } catch (InstantiationException e2) {
                        HiAppLog.e(TAG, "query exception:" + e2.toString());
                    }
                }
            } catch (SQLiteException e3) {
                HiAppLog.e(TAG, "query ex: SQLiteException");
            } catch (IllegalStateException e4) {
                HiAppLog.e(TAG, "query list:" + e4.toString());
            } finally {
                closeCursor(cursor);
            }
        }
        return records;
    }

    /**
     * Inserts every bean in one transaction using the SQL text from the first element, so all
     * beans must bind the same columns in the same order; an empty list does nothing.
     */
    public <T extends DataSourceBean> void insert(List<T> list) {
        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;
        if (list.size() > 0) {
            try {
                db = this.dbHelper.getWritableDatabase();
                // Compiles the statement once and reuses it for every row instead of parsing the
                // SQL again for each bean.
                stmt = db.compileStatement(list.get(0).getInsertSqlStatement(this.tableName));
                db.beginTransaction();
                for (T bean : list) {
                    // Rebinds this bean's values into the shared statement before each
                    // executeInsert.
                    bean.toRecord(stmt);
                    stmt.executeInsert();
                }
                // The transaction is marked successful only after the whole loop finishes; an
                // exception before this point makes endTransaction roll back every insert from
                // this call.
                db.setTransactionSuccessful();
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        HiAppLog.e(TAG, "endTransaction insertBatch ex : " + e.toString());
                    }
                }
            } catch (SQLiteException e2) {
                HiAppLog.e(TAG, "insertBatch ex :SQLiteException");
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e3) {
                        HiAppLog.e(TAG, "endTransaction insertBatch ex : " + e3.toString());
                    }
                }
            } catch (IllegalStateException e4) {
                HiAppLog.e(TAG, "insertBatch ex : " + e4.toString());
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e5) {
                        HiAppLog.e(TAG, "endTransaction insertBatch ex : " + e5.toString());
                    }
                }
            } catch (Throwable th) {
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e6) {
                        HiAppLog.e(TAG, "endTransaction insertBatch ex : " + e6.toString());
                    }
                }
                // Any other throwable, such as a RuntimeException from a bean, reaches the caller
                // only after the transaction has been ended and its inserts rolled back.
                throw th;
            } finally {
                // Closes the compiled statement on every path, whether the batch succeeded, was
                // caught or is being rethrown.
                if (stmt != null) {
                    stmt.close();
                }
            }
        }
    }

    /**
     * Runs a filtered, grouped and sorted read on the readable database and returns one bean per
     * row; it also logs IllegalArgumentException, and on any caught error it returns the beans
     * read so far.
     */
    public <T extends DataSourceBean> List<T> query(Class<T> clazz, String selection, String[] selectionArgs, String groupBy, String sortOrder) {
        Cursor cursor = null;
        List<T> records = new ArrayList<>();
        try {
            cursor = this.dbHelper.getReadableDatabase().query(this.tableName, new String[]{"*"}, selection, selectionArgs, groupBy, null, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        T record = clazz.newInstance();
                        record.toBean(cursor);
                        records.add(record);
                    } catch (IllegalAccessException e) {
                        HiAppLog.e(TAG, "query ex:" + e.toString());
                    } catch (InstantiationException e2) {
                        HiAppLog.e(TAG, "query ex: " + e2.toString());
                    }
                }
            }
        } catch (SQLiteException e3) {
            HiAppLog.e(TAG, "query ex: SQLiteException");
        } catch (IllegalArgumentException e4) {
            HiAppLog.e(TAG, "query ex:" + e4.toString());
        } catch (IllegalStateException e5) {
            HiAppLog.e(TAG, "query ex:" + e5.toString());
        } finally {
            closeCursor(cursor);
        }
        return records;
    }
}
