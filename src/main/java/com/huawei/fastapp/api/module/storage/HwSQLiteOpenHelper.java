/*
 * Opens and manages one SQLite database file per app name. It holds a single table of text
 * key/value pairs. getDatabase opens the file lazily under a static lock and retries once, after
 * deleting the file, if opening fails. On each fresh open it makes sure the table exists and caps
 * the file at 50 MB. closeDatabase uses the same lock and clears the cached handle, so the next
 * getDatabase reopens the file.
 */
package com.huawei.fastapp.api.module.storage;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * SQLite helper for app storage.
 */
public class HwSQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * DATABASE_VERSION
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * TABLE_APP_STORAGE
     */
    public static final String TABLE_APP_STORAGE = "app_storage";

    /**
     * STORAGE_TABLE_NAME
     */
    public static final String STORAGE_TABLE_NAME = "app_storage";

    /**
     * COLUMN_KEY
     */
    public static final String COLUMN_KEY = "key";

    /**
     * COLUMN_VALUE
     */
    public static final String COLUMN_VALUE = "value";

    /**
     * ACTION_DB_CREATED
     */
    private static final String ACTION_DB_CREATED = "action_storage_db_created";

    /**
     * MAX_DB_SIZE
     */
    private static final long MAX_DB_SIZE = 50 * 1024 * 1024;

    /**
     * RETRY_WAIT_MS
     */
    private static final int RETRY_WAIT_MS = 30;

    private static final String TAG = "HwSQLiteOpenHelper";
    /**
     * The key column is the primary key, so an INSERT OR REPLACE with an existing key overwrites
     * that row instead of adding a second one; values may not be null.
     */
    private static final String CREATE_TABLE_SQL =
        "CREATE TABLE IF NOT EXISTS " + TABLE_APP_STORAGE + " (" + COLUMN_KEY + " TEXT PRIMARY KEY," + COLUMN_VALUE
            + " TEXT NOT NULL)";
    /**
     * Static, so one monitor is shared by every helper instance, whatever its database name; it
     * guards the database field and is also the object waited on between retries.
     */
    private static final Object LOCK = new Object();
    private Context context;
    private String databaseName;
    private SQLiteDatabase database;

    /**
     * constructor
     *
     * @param context context
     * @param appName appName
     */
    public HwSQLiteOpenHelper(Context context, String appName) {
        // The file name is "app." + appName + ".db", e.g. appName "demo" gives "app.demo.db"; the
        // same string is kept for deleteDatabase.
        super(context, "app" + "." + appName + ".db", null, DATABASE_VERSION);
        this.context = context;
        this.databaseName = "app" + "." + appName + ".db";
    }

    private void ensureDatabase() {
        synchronized (LOCK) {
            if (database == null || !database.isOpen()) {
                // At most two attempts: the first opens the existing file; the second runs only
                // after an SQLiteException, and it deletes the file first, so all stored pairs are
                // lost.
                for (int i = 0; i < 2; i++) {
                    try {
                        if (i > 0) {
                            // The wait below releases LOCK, so another thread may have opened the
                            // database meanwhile; if so, the file is kept.
                            if (database != null && database.isOpen()) {
                                break;
                            }
                            deleteDatabaseFile();
                        }
                        database = getWritableDatabase();
                        break;
                    } catch (SQLiteException e) {
                        FastLogUtils.eF("ensureDatabase err.");
                        try {
                            LOCK.wait(RETRY_WAIT_MS);
                        } catch (InterruptedException interrupted) {
                            FastLogUtils.e(TAG, "catch interrupted exception.");
                            // Restores the interrupt flag that catching InterruptedException
                            // cleared, so callers can still see it.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                // Both attempts failed, so getDatabase returns null, which the storage callers
                // treat as failure.
                if (database == null) {
                    FastLogUtils.eF(TAG, "empty mDb.");
                    return;
                }
                // Checked on every fresh open, not only in onCreate, so an existing file without
                // the table still gets one.
                createTableIfNotExists(database);
                // 50 * 1024 * 1024 = 52,428,800 bytes; SQLite rejects writes that would grow the
                // file past this.
                database.setMaximumSize(MAX_DB_SIZE);
            } else {
                FastLogUtils.iF("mDb exist.");
            }
        }
    }

    private void createTableIfNotExists(@NonNull SQLiteDatabase db) {
        FastLogUtils.iF(TAG, "createTableIfNotExists");
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = '" + TABLE_APP_STORAGE + "'", null);

            // No matching row in sqlite_master means the table is absent.
            if (cursor == null || cursor.getCount() <= 0) {
                db.execSQL(CREATE_TABLE_SQL);
            }
        } catch (Exception e) {
            // Only logged; later queries on the missing table would then throw.
            FastLogUtils.w(TAG, "create table failed.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean deleteDatabaseFile() {
        closeDatabase();
        return context.deleteDatabase(databaseName);
    }

    /**
     * close database
     */
    public void closeDatabase() {
        synchronized (LOCK) {
            // Repeated calls do nothing once the handle is closed and nulled.
            if (database != null && database.isOpen()) {
                FastLogUtils.iF(TAG, "closeDatabase.");
                database.close();
                database = null;
            }
        }
    }

    /**
     * getDatabase
     *
     * @return SQLiteDatabase
     */
    @Nullable
    public SQLiteDatabase getDatabase() {
        FastLogUtils.iF(TAG, "getDatabase.");
        ensureDatabase();
        return database;
    }

    /**
     * @param db db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        FastLogUtils.iF(TAG, "onCreate");
        String sql = CREATE_TABLE_SQL;
        db.execSQL(sql);
        // When the debug server is connectable, broadcast that the storage table has been created
        if (QAEnvironment.getDebugServerConnectable()) {
            Intent intent = new Intent(ACTION_DB_CREATED);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * @param db db
     * @param oldVersion oldVersion
     * @param newVersion newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
