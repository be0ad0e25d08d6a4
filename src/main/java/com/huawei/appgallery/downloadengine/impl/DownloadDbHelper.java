/*
 * Owns the SQLite connection for download.db. The constructor opens a writable database,
 * onSchemaChange builds tables through DownloadDbUpdateHelper inside one transaction, and the
 * remaining methods offer table-level operations on that connection. Each table-name method first
 * calls isValidName and throws a bare SQLException when it fails, because table names are
 * concatenated into the SQL text; SQL cannot bind an identifier as a ? parameter, while the name
 * in isTableExist is a value and is bound.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tortetia.litegames.RefCountedDbHelper;
import com.huawei.appgallery.downloadengine.DownloadEngineLog;

class DownloadDbHelper extends RefCountedDbHelper {
    public static final String DB_NAME = "download.db";
    public static final String TAG = "DownloadDbHelper";
    private static DownloadDbHelper instance;
    private SQLiteDatabase database = null;
    private Context mContext;

    @Override
    protected void onSchemaChange(SQLiteDatabase db, int version) {
        try {
            // Set first because this method can run from inside the constructor's
            // getWritableDatabase call, before that call has assigned the field. The table methods
            // of this class, which DownloadDbUpdateHelper receives through this, read
            // this.database.
            this.database = db;
            DownloadDbUpdateHelper tables = new DownloadDbUpdateHelper(this, this.mContext);
            db.beginTransaction();
            tables.initTables();
            // A version of -1 leaves the stored schema version unchanged.
            if (version != -1) {
                db.setVersion(version);
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            DownloadEngineLog.LOG.e(TAG, "DownloadDbHelper initTables error. RuntimeException");
        } catch (Throwable t) {
            db.endTransaction();
            throw t;
        }
        db.endTransaction();
    }

    /**
     * getWritableDatabase can call onSchemaChange, which sets database itself. An error while
     * opening is only logged.
     */
    protected DownloadDbHelper(Context context) {
        super(context, DB_NAME, null, DownloadDbUpdateHelper.getDbVersion());
        this.mContext = context;
        try {
            // If opening throws, the error is only logged and database stays whatever
            // onSchemaChange set, or null if it never ran, so the methods below then have no open
            // connection.
            this.database = getWritableDatabase();
        } catch (Exception e) {
            DownloadEngineLog.LOG.e(TAG, "catch a exception");
        }
    }

    /**
     * Built once from the DownloadManager context, so DownloadManager must already hold its
     * context before the first call.
     */
    public static synchronized DownloadDbHelper getInstance() {
        DownloadDbHelper downloadDbHelper;
        synchronized (DownloadDbHelper.class) {
            if (instance == null) {
                instance = new DownloadDbHelper(DownloadManager.getInstance().getContext());
            }
            downloadDbHelper = instance;
        }
        return downloadDbHelper;
    }

    public void dropTable(String tableName) throws SQLException {
        if (isValidName(tableName)) {
            executeSql(" DROP TABLE " + tableName);
            return;
        }
        throw new SQLException();
    }

    public void dropTempTable(String tableName) throws SQLException {
        // Pairs with renameTableToTemp: for "DownloadTask" both act on "_temp_DownloadTask", and
        // the prefixed name is what isValidName checks.
        dropTable("_temp_" + tableName);
    }

    public void executeSql(String sql) throws SQLException {
        try {
            this.database.execSQL(sql);
        } catch (SQLException e) {
            DownloadEngineLog.LOG.e(TAG, "DownloadDbHelper executeSQL error ] ");
            throw new SQLException("DownloadDbHelper executeSQL error ] ");
        }
    }

    public String[] getColumnNames(String tableName) throws SQLException {
        if (isValidName(tableName)) {
            StringBuilder sb = new StringBuilder();
            sb.append(" select * from ");
            sb.append(tableName);
            // LIMIT 1 keeps the query small. The column names come from the cursor even when the
            // table has no rows, so the result of moveToNext is not needed. The table must have an
            // _id column for the ORDER BY to run.
            sb.append(" order by _id asc LIMIT 1");
            String sql = sb.toString();
            Cursor cursor = null;
            try {
                cursor = this.database.rawQuery(sql, null);
                cursor.moveToNext();
                String[] columnNames = cursor.getColumnNames();
                cursor.close();
                return columnNames;
            } catch (SQLException e) {
                DownloadEngineLog.LOG.e(TAG, "DownloadDbHelper getColumnNames error [] ");
                if (cursor != null) {
                    cursor.close();
                }
                throw new SQLException("getColumnNames error []");
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                throw t;
            }
        } else {
            throw new SQLException();
        }
    }

    public boolean isTableExist(String tableName) throws SQLException {
        if (isValidName(tableName)) {
            boolean exists = false;
            if (tableName == null) {
                return false;
            }
            Cursor cursor = null;
            try {
                // The name is trimmed before binding, while isValidName saw the untrimmed form.
                // The table exists when the count is above zero.
                cursor = this.database.rawQuery("select count(1) as c from sqlite_master where type ='table' and name = ?", new String[]{tableName.trim()});
                if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                    exists = true;
                }
                cursor.close();
                return exists;
            } catch (SQLException e) {
                if (cursor != null) {
                    cursor.close();
                }
                throw new SQLException("isTableExist SQLException");
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                throw t;
            }
        } else {
            throw new SQLException();
        }
    }

    public void renameTableToTemp(String tableName) throws SQLException {
        if (isValidName(tableName)) {
            try {
                this.database.execSQL(" ALTER TABLE " + tableName + " RENAME TO _temp_" + tableName);
            } catch (SQLException e) {
                DownloadEngineLog.LOG.e(TAG, "alter table error!");
                throw new SQLException("alter table error!");
            }
        } else {
            throw new SQLException();
        }
    }
}
