/*
 * Manages one SQLite database file per package, named "app.<package>.db", that holds a key/value
 * table with a primary-key key column and a non-null value column. getDatabase() opens the
 * writable database lazily under a lock shared by all helpers and keeps the handle until
 * closeDatabase(). If opening throws, it waits briefly, deletes the file and tries again, so data
 * can be discarded to recover. After a successful open it makes sure the table exists and caps the
 * file at MAX_DB_SIZE. onCreate builds the same table and, when a debug server is connectable,
 * sends a local broadcast.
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
 * SQLiteOpenHelper related processing.
 */
public class StorageOpenHelper extends SQLiteOpenHelper {
    /**
     * MAX_DB_SIZE max db size.
     *
     */
    public static final long MAX_DB_SIZE = 50L * 1024 * 1024;

    /**
     * DB_NAME storage table name.
     *
     */
    public static final String DB_NAME = "app_storage";

    /**
     * DB_TAG db tag.
     *
     */
    public static final String DB_TAG = "app_storage";

    /**
     * KEY key column name.
     *
     */
    public static final String KEY = "key";

    /**
     * VALUE value column name.
     *
     */
    public static final String VALUE = "value";

    /**
     * RETRY_TIME retry time.
     *
     */
    public static final int RETRY_TIME = 2;

    /**
     * RETRY_DELAY retry delay.
     *
     */
    public static final long RETRY_DELAY = 30L;

    /**
     * database version, onUpgrade should be implemented if the version changes.
     *
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * The lock is static, so opening and closing databases are serialized across every helper
     * instance, regardless of package.
     */
    private static final Object LOCK = new Object();

    /**
     * Cached handle; closeDatabase() resets it to null so the next getDatabase() reopens the file.
     */
    private SQLiteDatabase database;
    private String dbName;
    private Context context;

    /**
     * creat db.helper.
     *
     * @param packageName apk packageName
     * @param context context
     */
    public StorageOpenHelper(Context context, String packageName) {
        // For "com.a" the file is "app.com.a.db"; the same name is kept in dbName so the file can
        // be deleted on retry.
        super(context, "app." + packageName + ".db", null, DATABASE_VERSION);
        this.context = context;
        this.dbName = "app." + packageName + ".db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_NAME
                + " (" + KEY + " TEXT PRIMARY KEY," + VALUE + " TEXT NOT NULL)");
        // The broadcast is sent only when a debug server is connectable, so normal runs create the
        // table silently.
        if (QAEnvironment.getDebugServerConnectable()) {
            Intent intent = new Intent("action_storage_db_created");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // empty here, it will be implemented when version changes.
    }

    /**
     * close the database.
     *
     */
    public void closeDatabase() {
        synchronized (LOCK) {
            if (database != null && database.isOpen()) {
                database.close();
                database = null;
            }
        }
    }

    /**
     * ensureDatabase if database is null.
     *
     */
    private void ensureDatabase() {
        synchronized (LOCK) {
            // Fast path: an open handle is reused without retrying or re-checking the table.
            if (database != null && database.isOpen()) {
                return;
            }

            // error occurred, retry RETRY_TIMES times.
            for (int i = 0; i < RETRY_TIME; i++) {
                try {
                    if (i > 0) {
                        // LOCK.wait() releases the lock during the delay, so another thread may
                        // have opened the database in the meantime.
                        if (database != null && database.isOpen()) {
                            break;
                        }
                        deleteDatabaseFile();
                    }
                    database = getWritableDatabase();
                    break;
                } catch (SQLiteException e) {
                    FastLogUtils.e("ensureDatabase err.");
                    try {
                        // Waits RETRY_DELAY (30 ms) before the next attempt, pausing on the lock's
                        // monitor rather than sleeping.
                        LOCK.wait(RETRY_DELAY);
                    } catch (InterruptedException interruptedException) {
                        // reset interrupt flag
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // If every attempt failed, database is still null and getDatabase() returns null to
            // its caller.
            if (database == null) {
                return;
            }
            // Existing files may lack the table, because onCreate only runs for a new file, so its
            // presence is checked on every fresh open.
            createTable(database);
            // 50 Mb is max db size
            database.setMaximumSize(MAX_DB_SIZE);
        }
    }

    /**
     * get database.
     *
     */
    @Nullable
    public SQLiteDatabase getDatabase() {
        ensureDatabase();
        return database;
    }

    private void createTable(@NonNull SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // The table is detected by looking its name up in sqlite_master; an empty cursor means
            // the table must be created.
            cursor = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = '"
                    + DB_NAME + "'", null);
            if (cursor == null || cursor.getCount() <= 0) {
                // no records, create it.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_NAME
                        + " (" + KEY + " TEXT PRIMARY KEY," + VALUE + " TEXT NOT NULL)");
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so a missing table only surfaces when later queries
            // against it fail.
            FastLogUtils.w("HwSQLiteOpenHelper", "create table failed.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean deleteDatabaseFile() {
        // Closing first ensures no open handle remains on the file being deleted; the call
        // re-enters LOCK, which Java monitors allow.
        closeDatabase();
        return context.deleteDatabase(dbName);
    }
}
