/*
 * Wraps one SQLite file behind a lazily created shared helper that offers row operations and
 * schema upkeep. Row methods (delete, insert, update, query) get the writable database on each
 * call and turn failures into 0, -1 or null rather than exceptions. Schema methods (drop, rename,
 * column listing, existence check) go through the cached mDb field and rethrow failures as
 * SQLException. Table creation is handed to DbUpdateHelper inside onInit, in one transaction that
 * also stores the version. Renaming and dropping share a "_temp_" prefix, so modifyTableName and
 * deleteTempTable reach the same table.
 */
package com.huawei.appmarket.support.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.appgallery.foundation.storage.db.RecordBean;
import com.huawei.appgallery.foundation.storage.db.SQLiteOpenHelperEx;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.List;

public class DbHelper extends SQLiteOpenHelperEx
{
  public static final String DB_NAME = "app.db";
  public static final String TAG = "DbHelper";
  private static DbHelper mInstance;
  private Context mContext;
  /**
   * Set from getWritableDatabase in the constructor and replaced in onInit by the database passed
   * in; the schema methods read it.
   */
  private SQLiteDatabase mDb = null;

  protected DbHelper(Context context)
  {
    super(context, "app.db", null, DbUpdateHelper.getDbVersion());
    this.mContext = context;
    this.mDb = getWritableDatabase();
  }

  /**
   * Synchronized so concurrent first calls build only one instance, using the application context.
   */
  public static synchronized DbHelper getInstance()
  {
    if (mInstance == null)
      mInstance = new DbHelper(ApplicationWrapper.getInstance().getContext());
    return mInstance;
  }

  public int delete(String table, String whereClause, String[] whereArgs)
  {
    HiAppLog.d("DbHelper", "DbHelper:delete()");
    SQLiteDatabase db = getWritableDatabase();
    int count;
    try
    {
      // A failure is logged and reported as 0 rows, the same result as a where clause that matches
      // nothing.
      count = db.delete(table, whereClause, whereArgs);
    }
    catch (Exception e)
    {
      HiAppLog.e("DbHelper", "delete ex");
      count = 0;
    }
    return count;
  }

  public void deleteTable(String table)
    throws SQLException
  {
    // The name is concatenated into the statement, so it must pass isValid before any SQL is
    // built.
    if (!isValid(table))
      throw new SQLException();
    String sql = " DROP TABLE " + table;
    executeSQL(sql);
  }

  public void deleteTempTable(String table)
    throws SQLException
  {
    // Example: deleteTempTable("apps") drops "_temp_apps", the name that modifyTableName("apps")
    // produces.
    deleteTable("_temp_" + table);
  }

  public void executeSQL(String sql)
    throws SQLException
  {
    try
    {
      this.mDb.execSQL(sql);
      return;
    }
    catch (SQLException e)
    {
      HiAppLog.e("DbHelper", " executeSQL error ");
      throw new SQLException("DbHelper executeSQL error ");
    }
  }

  public String[] getColumnNames(String table)
    throws SQLException
  {
    if (!isValid(table))
      throw new SQLException();
    // The table needs an _id column or the query fails. Column names come from the cursor even
    // when the table has no rows, which is why the result of moveToNext is ignored.
    String sql = " select * from " + table + " order by _id asc LIMIT 1";
    Cursor cursor = null;
    try
    {
      cursor = this.mDb.rawQuery(sql, null);
      cursor.moveToNext();
      return cursor.getColumnNames();
    }
    catch (SQLException e)
    {
      HiAppLog.e("DbHelper", "DbHelper getColumnNames error [] ");
      throw new SQLException("getColumnNames error []");
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  public long insert(String table, ContentValues values)
    throws SQLException
  {
    HiAppLog.d("DbHelper", "DbHelper:insert()");
    long rowId;
    try
    {
      // insertOrThrow lets constraint failures reach the catch, where they become -1.
      rowId = getWritableDatabase().insertOrThrow(table, null, values);
    }
    catch (Exception e)
    {
      HiAppLog.e("DbHelper", "insert error: ");
      rowId = -1L;
    }
    return rowId;
  }

  public boolean isTableExist(String table)
    throws SQLException
  {
    if (!isValid(table))
      throw new SQLException();
    boolean exists = false;
    if (table == null)
      return false;
    Cursor cursor = null;
    try
    {
      // The name is bound as a parameter after trimming, and the count of matching sqlite_master
      // table rows decides existence.
      cursor = this.mDb.rawQuery("select count(1) as c from sqlite_master where type ='table' and name = ?", new String[] { table.trim() });
      if ((cursor.moveToNext()) && (cursor.getInt(0) > 0))
        exists = true;
    }
    catch (SQLException e)
    {
      throw new SQLException("isTableExist SQLException");
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return exists;
  }

  public void mergeBatch(String table, List<RecordBean> records, List<String> whereClauses, List<String[]> whereArgsList)
  {
    HiAppLog.i("DbHelper", "DbHelper:mergeBatch()");
    // Null lists skip the merge silently; lists of different sizes are only logged.
    if ((records != null) && (whereClauses != null) && (whereArgsList != null))
    {
      int size = records.size();
      if ((size == whereClauses.size()) && (size == whereArgsList.size()))
      {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        int index = 0;
        try
        {
          // update each record, inserting it when no existing row matched
          while (index < size)
          {
            // An update count of 0 means no row matched, so the record is inserted. Example: with
            // two records where only the first matches, one update and one insert are committed
            // together. Any exception skips setTransactionSuccessful, so endTransaction rolls back
            // the whole batch.
            if (0 >= db.update(table, records.get(index).toRecord(), whereClauses.get(index), whereArgsList.get(index)))
              db.insertOrThrow(table, null, records.get(index).toRecord());
            index++;
          }
          db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
          HiAppLog.e("DbHelper", "mergeBatch error");
        }
        finally
        {
          db.endTransaction();
        }
        return;
      }
      HiAppLog.e("DbHelper", "mergeBatch list size not match!");
    }
  }

  public void modifyTableName(String table)
    throws SQLException
  {
    if (!isValid(table))
      throw new SQLException();
    try
    {
      // Example: "apps" is renamed to "_temp_apps".
      String sql = " ALTER TABLE " + table + " RENAME TO _temp_" + table;
      this.mDb.execSQL(sql);
      return;
    }
    catch (SQLException e)
    {
      HiAppLog.e("DbHelper", "alter table error!");
      throw new SQLException("alter table error!");
    }
  }

  @Override
  protected void onInit(SQLiteDatabase db, int version)
  {
    try
    {
      // Points mDb at the database being initialised, so this helper's schema methods act on it.
      this.mDb = db;
      DbUpdateHelper updateHelper = new DbUpdateHelper(this, this.mContext);
      db.beginTransaction();
      updateHelper.initTables();
      // A version of -1 leaves the stored version unchanged. On failure the error is only logged
      // and endTransaction rolls the work back.
      if (version != -1)
        db.setVersion(version);
      db.setTransactionSuccessful();
      return;
    }
    catch (Exception e)
    {
      HiAppLog.e("DbHelper", "DbHelper initTables error: " + e.toString());
    }
    finally
    {
      db.endTransaction();
    }
  }

  public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy)
  {
    SQLiteDatabase db = getWritableDatabase();
    Cursor cursor;
    try
    {
      // Callers must handle a null cursor after an error and must close any cursor they get back.
      cursor = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }
    catch (Exception e)
    {
      HiAppLog.e("DbHelper", "query ex");
      cursor = null;
    }
    return cursor;
  }

  public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
  {
    HiAppLog.i("DbHelper", "DbHelper:update()");
    SQLiteDatabase db = getWritableDatabase();
    int count;
    try
    {
      count = db.update(table, values, whereClause, whereArgs);
    }
    catch (Exception e)
    {
      HiAppLog.e("DbHelper", "update ex");
      count = 0;
    }
    return count;
  }
}
