/*
 * Runs insert, query, update and delete on one named table through an SQLiteOpenHelper, converting
 * rows with the DbRecord methods. Each operation catches SQLiteException and
 * IllegalStateException, logs the error, and returns a fallback instead of throwing. The fallback
 * is 0, -1, null, or an empty or partial list, so callers must check results. Reads create one
 * record per row through its no-argument constructor and let it fill itself from the cursor.
 * Single inserts go through ContentValues, while batches reuse one compiled statement inside a
 * transaction.
 */
package com.huawei.appgallery.foundation.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.tortetia.litegames.AppLogger2;

import java.util.ArrayList;
import java.util.List;

public class DbTableHandler
{
    private SQLiteOpenHelper dbHelper;

    private String tableName;

    public DbTableHandler(SQLiteOpenHelper dbHelper, String tableName)
    {
        this.dbHelper = dbHelper;
        this.tableName = tableName;
    }

    /**
     * Accepts null, and a failure to close is logged rather than thrown, so it can run in finally
     * blocks without replacing an earlier exception.
     */
    private void closeCursor(Cursor cursor)
    {
        if (cursor == null)
        {
            return;
        }
        try
        {
            cursor.close();
        }
        catch (IllegalStateException ise)
        {
            AppLogger2.logError("DBHandler", "closeCursor ex:" + ise.toString());
        }
    }

    /**
     * Returns all columns of the matching rows, or null on failure. The caller owns the returned
     * cursor and must close it.
     */
    private Cursor query2(String whereClause, String[] whereArgs, String orderBy)
    {
        String errorMsg = "query ex :SQLiteException";
        try
        {
            SQLiteDatabase sqliteDatabase = dbHelper.getWritableDatabase();
            return sqliteDatabase.query(tableName, new String[] {"*"}, whereClause, whereArgs, null, null, orderBy);
        }
        catch (SQLiteException se)
        {
            // ignore and return null;
        }
        catch (IllegalStateException ise)
        {
            errorMsg = "query ex:" + ise.toString();
        }
        AppLogger2.logError("DBHandler", errorMsg);
        return null;
    }

    /**
     * Returns the number of deleted rows, or 0 on failure, so a failure looks the same as no
     * match. By SQLiteDatabase.delete rules, a null whereClause deletes every row.
     */
    public int delete2(String whereClause, String[] whereArgs)
    {
        String errorMsg = "delete ex: SQLiteException";

        try
        {
            SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
            return dataBase.delete(tableName, whereClause, whereArgs);
        }
        catch (SQLiteException se)
        {
            // ignore and return 0;
        }
        catch (IllegalStateException ise)
        {
            errorMsg = "delete ex:" + ise.toString();
        }
        AppLogger2.logError("DBHandler", errorMsg);
        return 0;
    }

    /**
     * Returns the new row id, or -1 when the insert fails, which is the same value
     * SQLiteDatabase.insert uses for failure.
     */
    public long insert(DbRecord data)
    {
        String errorMsg = "insert ex : SQLiteException";
        try
        {
            ContentValues contentValue = data.toRecord();

            SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
            return dataBase.insertOrThrow(tableName, null, contentValue);
        }
        catch (SQLiteException se)
        {
            // ignore and return -1;
        }
        catch (IllegalStateException ise)
        {
            errorMsg = "insert ex : " + ise.toString();
        }
        AppLogger2.logError("DBHandler", errorMsg);
        return -1;
    }

    /**
     * records must not be null; an empty list returns at once. One insert statement is compiled
     * from the first record and reused for all, so every record must share that record's field
     * layout. A failed row stops the loop, and because setTransactionSuccessful is then skipped,
     * endTransaction rolls back the whole batch.
     */
    public <T extends DbRecord> void insertBatch(List<T> records)
    {
        if (records.size() <= 0)
        {
            return;
        }

        SQLiteDatabase dataBase = null;
        SQLiteStatement statement = null;
        try
        {
            dataBase = dbHelper.getWritableDatabase();

            String insertSql = records.get(0).getInsertSqlStatement(tableName);
            statement = dataBase.compileStatement(insertSql);

            // The transaction begins only after compiling, so a compile failure reaches the
            // finally block with no transaction open.
            dataBase.beginTransaction();
            for (T record : records)
            {
                record.toRecord(statement);
                statement.executeInsert();
            }

            dataBase.setTransactionSuccessful();
        }
        catch (SQLiteException se)
        {
            AppLogger2.logError("DBHandler", "insertBatch ex :SQLiteException");
        }
        catch (IllegalStateException ise)
        {
            AppLogger2.logError("DBHandler", "insertBatch ex : " + ise.toString());
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            // endTransaction is wrapped because it also runs when the failure came before
            // beginTransaction, where there is no transaction to end.
            if (dataBase != null)
            {
                try
                {
                    dataBase.endTransaction();
                }
                catch (Exception e)
                {
                    AppLogger2.logError("DBHandler", "endTransaction insertBatch ex : " + e.toString());
                }
            }
        }
    }

    /**
     * Reads every row of the table into new records. A row whose record cannot be created is
     * logged and skipped, and after a cursor error the records read so far are returned.
     */
    public <T extends DbRecord> List<T> queryAll(Class<T> tClass, String where)
    {
        List<T> list = new ArrayList<T>();
        Cursor cursor = query2(null, null, null);
        if (cursor != null)
        {
            String errorMsg = "query ex: SQLiteException";
            try
            {
                while (cursor.moveToNext())
                {
                    try
                    {
                        T record;
                        record = tClass.newInstance();
                        record.toBean(cursor);
                        list.add(record);
                    }
                    catch (IllegalAccessException iae)
                    {
                        AppLogger2.logError("DBHandler", "query exception:" + iae.toString());
                    }
                    catch (InstantiationException ie)
                    {
                        AppLogger2.logError("DBHandler", "query exception:" + ie.toString());
                    }
                }
                return list;
            }
            catch (SQLiteException se)
            {
                // logged below with the default message
            }
            catch (IllegalStateException ise)
            {
                errorMsg = "query list:" + ise.toString();
            }
            finally
            {
                // Runs on every path, including the return inside the try, so the cursor from
                // query2 is always closed here.
                closeCursor(cursor);
            }
            AppLogger2.logError("DBHandler", errorMsg);
        }
        return list;
    }

    /**
     * Uses the readable database, passes groupBy through, and passes no having clause. As in
     * queryAll, a failure returns the records collected so far, not an empty list.
     */
    public <T extends DbRecord> List<T> queryWithCondition(Class<T> tClass, String where, String[] whereArgs,
        String groupBy, String orderBy)
    {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        String errorMsg = "query ex: SQLiteException";
        try
        {
            SQLiteDatabase dataBase = dbHelper.getReadableDatabase();
            cursor = dataBase.query(tableName, new String[] {"*"}, where, whereArgs, groupBy, null, orderBy);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    try
                    {
                        T record = tClass.newInstance();
                        record.toBean(cursor);
                        list.add(record);
                    }
                    catch (IllegalAccessException iae)
                    {
                        AppLogger2.logError("DBHandler", "query ex:" + iae.toString());
                    }
                    catch (InstantiationException ie)
                    {
                        AppLogger2.logError("DBHandler", "query ex: " + ie.toString());
                    }
                }
            }
            return list;
        }
        catch (SQLiteException se)
        {
            // logged below with the default message
        }
        catch (IllegalArgumentException ane)
        {
            errorMsg = "query ex:" + ane.toString();
        }
        catch (IllegalStateException ise)
        {
            errorMsg = "query ex:" + ise.toString();
        }
        finally
        {
            closeCursor(cursor);
        }
        AppLogger2.logError("DBHandler", errorMsg);
        return list;
    }

    /**
     * Returns the number of rows changed, or 0 on failure, which cannot be told apart from a where
     * clause that matched nothing.
     */
    public int update2(DbRecord data, String whereClause, String[] whereArgs)
    {
        String errorMsg = "update ex : SQLiteException";
        try
        {
            SQLiteDatabase dataBase = dbHelper.getWritableDatabase();

            ContentValues contentValue = data.toRecord();

            return dataBase.update(tableName, contentValue, whereClause, whereArgs);
        }
        catch (SQLiteException se)
        {
            // ignore and return 0;
        }
        catch (IllegalStateException ise)
        {
            errorMsg = "update ex:" + ise.toString();
        }
        AppLogger2.logError("DBHandler", errorMsg);
        return 0;
    }
}
