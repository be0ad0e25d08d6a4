/*
 * Wraps one table of a SQLiteOpenHelper database with insert, batch insert, query, update and
 * delete calls that exchange DbBean objects. Each call opens the database through the helper and
 * converts beans with toRecord or toBean. SQLiteException and IllegalStateException are caught and
 * logged rather than thrown, so failures come back as -1, 0 or an empty or partial list. Query
 * results are built by reflection, so bean classes need an accessible no-argument constructor.
 */
package com.huawei.appgallery.foundation.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import com.tortetia.litegames.Logger4;

public class TableDbHandler {
    private static final String TAG = "DBHandler";

    private SQLiteOpenHelper dbHelper;

    /**
     * Every call targets this one table, and the bean's getDefaultTableName is not consulted here.
     */
    private String tableName;

    public TableDbHandler(SQLiteOpenHelper dbHelper, String tableName) {
        this.dbHelper = dbHelper;
        this.tableName = tableName;
    }

    /**
     * Tolerates null and swallows IllegalStateException so it can run from finally blocks without
     * masking the result.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            cursor.close();
        } catch (IllegalStateException ex) {
            Logger4.error(TAG, "closeCursor ex:" + ex.toString());
        }
    }

    /**
     * 根据条件查询
     *
     * @param selection 选择条件
     * @param selectionArgs 条件值
     * @param orderBy 查询结果排序
     * @return 结果集
     */
    private Cursor query(String selection, String[] selectionArgs,String orderBy){
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.query(tableName, new String[]{"*"}, selection, selectionArgs, null, null, orderBy);
        } catch (SQLiteException ex) {
            Logger4.error(TAG, "query ex :SQLiteException");
        } catch (IllegalStateException ex) {
            Logger4.error(TAG, "query ex:" + ex.toString());
        }
        return cursor;
    }

    /**
     * 删除数据
     *
     * @param whereClause 过滤条件where
     * @param whereArgs 过滤条件值
     * @return 删除的记录条数
     */
    public int delete(String whereClause, String[] whereArgs) {
        // Stays 0 when an exception is caught, so a failure looks the same as no matching rows; a
        // null whereClause deletes every row.
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            count = db.delete(tableName, whereClause, whereArgs);
        } catch (SQLiteException ex) {
            Logger4.error(TAG, "delete ex: SQLiteException");
        } catch (IllegalStateException ex) {
            Logger4.error(TAG, "delete ex:" + ex.toString());
        }
        return count;
    }

    public long insert(DbBean dbBean) {
        // Stays -1 if toRecord, opening the database or the insert throws one of the caught
        // exceptions.
        long result = -1;
        try {
            ContentValues values = dbBean.toRecord();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            result = db.insertOrThrow(tableName, null, values);
        } catch (SQLiteException ex) {
            Logger4.error(TAG, "insert ex : SQLiteException");
        } catch (IllegalStateException ex) {
            Logger4.error(TAG, "insert ex : " + ex.toString());
        }
        return result;
    }

    public <T extends DbBean> void insertBatch(List<T> dataList) {
        // An empty list returns without opening the database; a null list throws
        // NullPointerException here.
        if (dataList.size() <= 0) {
            return;
        }
        SQLiteDatabase db = null;
        SQLiteStatement insertSql = null;
        try {
            db = dbHelper.getWritableDatabase();
            // The SQL comes from the first element only, so every element must bind the same
            // column layout; one compiled statement is reused for all rows.
            insertSql = db.compileStatement(dataList.get(0).getInsertSqlStatement(tableName));
            // All rows commit together: if any insert throws, setTransactionSuccessful is skipped
            // and endTransaction rolls every row back.
            db.beginTransaction();
            for (T data : dataList) {
                // Bindings from the previous row persist on the reused statement unless this bean
                // overwrites them.
                data.toRecord(insertSql);
                insertSql.executeInsert();
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            Logger4.error(TAG, "insertBatch ex :SQLiteException");
        } catch (IllegalStateException ex) {
            Logger4.error(TAG, "insertBatch ex : " + ex.toString());
        } finally {
            if (db != null) {
                try {
                    // Commits if marked successful, otherwise rolls back.
                    db.endTransaction();
                } catch (Exception ex) {
                    Logger4.error(TAG, "endTransaction insertBatch ex : " + ex.toString());
                }
            }
            if (insertSql != null) {
                insertSql.close();
            }
        }
    }

    public <T extends DbBean> List<T> queryAll(Class<T> cls,String orderBy) {
        List<T> dataList = new ArrayList<>();
        // A null cursor, from a failed query, yields an empty list; orderBy is raw SQL and null
        // leaves the database's order.
        Cursor cursor = query(null, null, orderBy);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    try {
                        // If a row's bean cannot be created, that row is skipped and the loop
                        // continues, so the list can miss rows.
                        T data = cls.newInstance();
                        data.toBean(cursor);
                        dataList.add(data);
                    } catch (IllegalAccessException ex) {
                        Logger4.error(TAG, "query exception:" + ex.toString());
                    } catch (InstantiationException ex) {
                        Logger4.error(TAG, "query exception:" + ex.toString());
                    }
                }
            } catch (SQLiteException ex) {
                Logger4.error(TAG, "query ex: SQLiteException");
            } catch (IllegalStateException ex) {
                String msg = "query list:" + ex.toString();
                Logger4.error(TAG, msg);
            } finally {
                // Rows read before an exception are kept and returned.
                closeCursor(cursor);
            }
        }
        return dataList;
    }

    public <T extends DbBean> List<T> queryBeans(Class<T> cls, String selection, String[] selectArgs,
                                          String groupBy, String orderBy) {
        List<T> dataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Unlike queryAll, this opens the readable database and supports grouping; no HAVING
            // clause is passed.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(tableName,new String[]{"*"}, selection, selectArgs, groupBy, null, orderBy);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        T data = cls.newInstance();
                        data.toBean(cursor);
                        dataList.add(data);
                    } catch (IllegalAccessException ex) {
                        Logger4.error(TAG, "query ex:" + ex.toString());
                    } catch (InstantiationException ex) {
                        Logger4.error(TAG, "query ex: " + ex.toString());
                    }
                }
            }
        } catch (SQLiteException ex) {
            Logger4.error(TAG,"query ex: SQLiteException");
        } catch (IllegalArgumentException | IllegalStateException ex) {
            Logger4.error(TAG,"query ex:" + ex.toString());
        } finally {
            // Runs even when the query itself failed, and closeCursor accepts the null cursor left
            // then.
            closeCursor(cursor);
        }
        return dataList;
    }

    /**
     * 更新数据
     *
     * @param whereClause 过滤条件where
     * @param whereArgs 过滤条件值
     * @return 更新的记录条数
     */
    public int update(DbBean dbBean, String whereClause, String[] whereArgs) {
        // Stays 0 on failure; a null whereClause updates every row.
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Every column present in the bean's record is overwritten in each matching row.
            ContentValues values = dbBean.toRecord();
            count = db.update(tableName, values,whereClause, whereArgs);
        } catch (SQLiteException ex) {
            Logger4.error(TAG, "update ex : SQLiteException");
        } catch (IllegalStateException ex) {
            Logger4.error(TAG, "update ex:" + ex.toString());
        }
        return count;
    }
}
