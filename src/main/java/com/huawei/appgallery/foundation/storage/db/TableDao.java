/*
 * Runs insert, update, delete, count and query operations against one named table through a shared
 * SQLiteOpenHelper, with each row carried by a DbRecord. Each public method catches
 * SQLiteException and IllegalStateException, logs them under the DBHandler tag, and returns a
 * fallback value (0, -1, or the list built so far) instead of throwing. The query methods build a
 * result object per row with the class's no-arg constructor and fill it through toBean. Each
 * cursor they open is released in a finally block through closeCursor. Apart from the constructor,
 * no method has to be called before another.
 */
package com.huawei.appgallery.foundation.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.tortetia.litegames.Logger4;

import java.util.ArrayList;
import java.util.List;

public class TableDao {
    private static final String TAG = "DBHandler";
    /**
     * The database is fetched from the helper on every operation rather than held, so the helper
     * decides when it opens or reopens the connection.
     */
    private SQLiteOpenHelper dbHelper;
    private String tableName;

    public TableDao(SQLiteOpenHelper helper, String tableName) {
        this.dbHelper = helper;
        this.tableName = tableName;
    }

    /**
     * Selects every column with no grouping or having clause. It returns null when the query
     * fails, so the caller must check for null and close any cursor it gets. It opens the writable
     * database even though it only reads.
     */
    private Cursor queryCursor(String whereClause, String[] params, String orderBy) {
        String exception = "query ex :SQLiteException";
        try {
            return this.dbHelper.getWritableDatabase().query(this.tableName, new String[]{"*"}, whereClause, params, null, null, orderBy);
        } catch (SQLiteException ignored) {
            exception = "query ex :SQLiteException";
        } catch (IllegalStateException e) {
            exception = "query ex:" + e.toString();
        }
        Logger4.error(TAG, exception);
        return null;
    }

    /**
     * Accepts null, and logs an IllegalStateException on close instead of rethrowing it, so
     * calling it from a finally block never replaces the exception or result already in flight.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (IllegalStateException e) {
                Logger4.error(TAG, "closeCursor ex:" + e.toString());
            }
        }
    }

    /**
     * Returns the number of rows changed, using the ContentValues from dbRecord.toRecord(). A
     * failure also returns 0, so a caller cannot tell a failed update from one that matched no
     * rows.
     */
    public int update(DbRecord dbRecord, String whereClause, String[] params) {
        String exception = "update ex : SQLiteException";
        try {
            return this.dbHelper.getWritableDatabase().update(this.tableName, dbRecord.toRecord(), whereClause, params);
        } catch (SQLiteException ignored) {
            exception = "update ex : SQLiteException";
        } catch (IllegalStateException e) {
            exception = "update ex:" + e.toString();
        }
        Logger4.error(TAG, exception);
        return 0;
    }

    /**
     * Returns the count from SQLiteDatabase.delete. A failure returns 0, the same as when no row
     * matched.
     */
    public int delete(String whereClause, String[] params) {
        String exception = "delete ex: SQLiteException";
        try {
            return this.dbHelper.getWritableDatabase().delete(this.tableName, whereClause, params);
        } catch (SQLiteException ignored) {
            exception = "delete ex: SQLiteException";
        } catch (IllegalStateException e) {
            exception = "delete ex:" + e.toString();
        }
        Logger4.error(TAG, exception);
        return 0;
    }

    /**
     * insertOrThrow raises on a constraint violation, and SQLiteConstraintException is a
     * SQLiteException, so a duplicate key is logged here and returns -1 like any other failure. On
     * success it returns the new row id.
     */
    public long insert(DbRecord dbRecord) {
        String exception = "insert ex : SQLiteException";
        try {
            ContentValues contentValues = dbRecord.toRecord();
            return this.dbHelper.getWritableDatabase().insertOrThrow(this.tableName, null, contentValues);
        } catch (SQLiteException ignored) {
            exception = "insert ex : SQLiteException";
        } catch (IllegalStateException e) {
            exception = "insert ex : " + e.toString();
        }
        Logger4.error(TAG, exception);
        return -1;
    }

    public <T extends DbRecord> List<T> queryAll(Class<T> clazz, String items) {
        List<T> list = new ArrayList<>();
        Cursor cursor = queryCursor(null, null, null);
        if (cursor != null) {
            String exception = "query ex: SQLiteException";
            try {
                // A row whose object cannot be created is logged and skipped while the loop goes
                // on. A cursor error stops the loop and returns the rows already collected.
                while (cursor.moveToNext()) {
                    try {
                        T newInstance = clazz.newInstance();
                        newInstance.toBean(cursor);
                        list.add(newInstance);
                    } catch (IllegalAccessException e) {
                        exception = "query exception:" + e.toString();
                        Logger4.error(TAG, exception);
                    } catch (InstantiationException e2) {
                        exception = "query exception:" + e2.toString();
                        Logger4.error(TAG, exception);
                    }
                }
            } catch (SQLiteException e3) {
                exception = "query ex: SQLiteException";
                Logger4.error(TAG, exception);
            } catch (IllegalStateException e4) {
                exception = "query list:" + e4.toString();
                Logger4.error(TAG, exception);
            } finally {
                closeCursor(cursor);
            }
        }
        return list;
    }

    /**
     * Reads through the readable database and passes groupBy with no having clause. On a
     * SQLiteException the early return still runs the finally block, so the cursor is closed.
     */
    public <T extends DbRecord> List<T> queryList(Class<T> clazz, String whereClause, String[] params, String groupBy, String orderBy) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        String exception = "query ex: SQLiteException";
        try {
            cursor = this.dbHelper.getReadableDatabase().query(this.tableName, new String[]{"*"}, whereClause, params, groupBy, null, orderBy);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        T newInstance = clazz.newInstance();
                        newInstance.toBean(cursor);
                        list.add(newInstance);
                    } catch (IllegalAccessException e) {
                        exception = "query ex:" + e.toString();
                        Logger4.error(TAG, exception);
                    } catch (InstantiationException e2) {
                        exception = "query ex: " + e2.toString();
                        Logger4.error(TAG, exception);
                    }
                }
            }
        } catch (SQLiteException ignored) {
            exception = "query ex: SQLiteException";
            Logger4.error(TAG, exception);
            return list;
        } catch (IllegalArgumentException e3) {
            exception = "query ex:" + e3.toString();
            Logger4.error(TAG, exception);
        } catch (IllegalStateException e4) {
            exception = "query ex:" + e4.toString();
            Logger4.error(TAG, exception);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Does nothing for an empty list. The insert SQL is compiled once from the first element, and
     * every record is bound into that one statement, so all elements must bind the same columns in
     * the same order.
     */
    public <T extends DbRecord> void insertBatch(List<T> list) {
        if (list.size() > 0) {
            SQLiteDatabase database = null;
            try {
                database = this.dbHelper.getWritableDatabase();
                SQLiteStatement statement = database.compileStatement(list.get(0).getInsertSqlStatement(this.tableName));
                try {
                    // All rows are written in one transaction, so the batch either commits in full
                    // or rolls back in full.
                    database.beginTransaction();
                    for (DbRecord dbRecord : list) {
                        dbRecord.toRecord(statement);
                        statement.executeInsert();
                    }
                } finally {
                    // The statement is closed whether or not the inserts succeed. When an insert
                    // throws, the code jumps past setTransactionSuccessful, and endTransaction in
                    // the catch then rolls back every row inserted so far.
                    statement.close();
                }
                // Reached only after every record has been inserted, so the endTransaction that
                // follows commits the batch.
                database.setTransactionSuccessful();
                if (database != null) {
                    try {
                        // A failure while ending the transaction is logged, not thrown, so the
                        // caller is not told that the commit failed.
                        database.endTransaction();
                    } catch (Exception e) {
                        Logger4.error(TAG, "endTransaction insertBatch ex : " + e.toString());
                    }
                }
            } catch (SQLiteException e2) {
                Logger4.error(TAG, "insertBatch ex :SQLiteException");
                if (database != null) {
                    try {
                        database.endTransaction();
                    } catch (Exception e3) {
                        Logger4.error(TAG, "endTransaction insertBatch ex : " + e3.toString());
                    }
                }
            } catch (IllegalStateException e4) {
                Logger4.error(TAG, "insertBatch ex : " + e4.toString());
                if (database != null) {
                    try {
                        database.endTransaction();
                    } catch (Exception e5) {
                        Logger4.error(TAG, "endTransaction insertBatch ex : " + e5.toString());
                    }
                }
            } catch (Throwable th) {
                if (database != null) {
                    try {
                        database.endTransaction();
                    } catch (Exception e6) {
                        Logger4.error(TAG, "endTransaction insertBatch ex : " + e6.toString());
                    }
                }
                throw th;
            }
        }
    }

    /**
     * Expects sql to return the count in the first column of the first row, for example "SELECT
     * COUNT(*) FROM t WHERE a=?" with args {"x"}. If the query fails or the cursor is null, it
     * returns the initial 0.
     */
    public int queryCount(String sql, String[] args) {
        int i = 0;
        Cursor cursor = null;
        String exception = "queryCount ex : SQLiteException";
        try {
            cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, args);
            if (cursor != null) {
                cursor.moveToNext();
                i = cursor.getInt(0);
            }
        } catch (SQLiteException ignored) {
            exception = "queryCount ex : SQLiteException";
            Logger4.error(TAG, exception);
        } catch (IllegalStateException e) {
            exception = "queryCount ex:" + e.toString();
            Logger4.error(TAG, exception);
        } finally {
            closeCursor(cursor);
        }
        return i;
    }
}
