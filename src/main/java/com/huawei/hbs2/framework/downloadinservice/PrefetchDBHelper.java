/*
 * Stores one prefetch record per package in a SQLite table, capped at 200 rows. getDatabase opens
 * the connection lazily through ensureDatabase, which retries once after deleting the database
 * file and then makes sure the table exists. Triggers created with a new database refresh a row's
 * timestamp whenever it is updated and prune the oldest rows when an insert pushes the count past
 * the limit. Schema version 2 adds the two encrypted URL columns to version 1 databases. Its
 * synchronized methods share a single cached connection.
 */
package com.huawei.hbs2.framework.downloadinservice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hbs2.framework.helpers.LogUtil;

public class PrefetchDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "engine.prefetch.db";
    private static final int STRING_INDEX_0 = 0;
    /**
     * Cached connection; null until ensureDatabase opens it, and reset to null by closeDatabase.
     */
    private SQLiteDatabase db;
    private Context context;

    /**
     * Pause after a failed open attempt before the next one.
     */
    private static final int SLEEP_TIME_MS = 30;
    /** PREFETCH */
    public static final String TABLE_NAME = "PREFETCH";

    public static final String COLUMN_PACKAGE_NAME = "PACKAGE_NAME";
    public static final String COLUMN_PREFETCH_URL = "PREFETCH_URL";
    public static final String COLUMN_ANALYZE_URL = "ANALYZE_URL";
    public static final String COLUMN_PREFETCH_URL_ENCRYPT = "PREFETCH_URL_ENCRYPT";
    public static final String COLUMN_ANALYZE_URL_ENCRYPT = "ANALYZE_URL_ENCRYPT";
    public static final String COLUMN_ANALYZE_TIMES = "ANALYZE_TIMES";
    public static final String COLUMN_TIMESTAMP = "TIMESTAMP";

    /**
     * Row cap enforced by the check_limit trigger.
     */
    private static final int MAX_RECORD = 200;

    private static final int DATABASE_VERSION = 2;

    /**
     * After an update, stamps the row with the current UTC time to the millisecond, matched
     * through the old package name, so the update order used by check_limit follows recent use.
     */
    private static final String STATEMENT_UPDATE_TIMESTAMP = "CREATE TRIGGER update_timestamp  "
            + "AFTER UPDATE ON " + TABLE_NAME + " "
            + "for each row  "
            + "BEGIN  "
            + "update " + TABLE_NAME + "  "
            + "set " + COLUMN_TIMESTAMP + "=strftime('%Y-%m-%d %H:%M:%f', 'now')  "
            + "where " + COLUMN_PACKAGE_NAME + "=OLD." + COLUMN_PACKAGE_NAME + "; "
            + "END;";

    /**
     * After an insert that takes the row count past MAX_RECORD, deletes the count minus MAX_RECORD
     * rows with the earliest TIMESTAMP; for example, 201 rows gives a limit of 1, so the single
     * oldest row is removed.
     */
    private static final String STATEMENT_CHECK_LIMIT = "CREATE TRIGGER if not exists check_limit  "
            + "AFTER INSERT  ON " + TABLE_NAME + " WHEN (select count(*) from " + TABLE_NAME + ") > " +
            MAX_RECORD + " "
            + "BEGIN   "
            + "DELETE FROM " + TABLE_NAME + "  "
            + "WHERE " + TABLE_NAME + "." + COLUMN_PACKAGE_NAME + " IN    "
            + "(SELECT " + COLUMN_PACKAGE_NAME
            + "    FROM " + TABLE_NAME + "    "
            + "ORDER BY " + COLUMN_TIMESTAMP + "    limit (select count(*) - " + MAX_RECORD + " from "
            + TABLE_NAME + ")); END;";

    /**
     * PACKAGE_NAME is the primary key, so each package has at most one row; TIMESTAMP defaults to
     * insert time and ANALYZE_TIMES to 0.
     */
    private static final String STATEMENT_CREATE_TABLE = "CREATE TABLE if not exists "
            + TABLE_NAME + " ("
            + COLUMN_PACKAGE_NAME + " TEXT PRIMARY KEY, "
            + COLUMN_PREFETCH_URL + " TEXT, "
            + COLUMN_ANALYZE_URL + " TEXT, "
            + COLUMN_PREFETCH_URL_ENCRYPT + " TEXT, "
            + COLUMN_ANALYZE_URL_ENCRYPT + " TEXT, "
            + COLUMN_ANALYZE_TIMES + " INTEGER DEFAULT 0, "
            + COLUMN_TIMESTAMP + " TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP "
            + ")";

    /**
     * PrefetchDBHelper
     */
    public PrefetchDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Empties the builder so it can be reused; null or already empty input is left alone.
     */
    private void clearStringBuilder(StringBuilder sql) {
        if (sql == null || sql.length() == 0) {
            return;
        }
        sql.delete(STRING_INDEX_0, sql.length());
    }

    /* Try to check and create table , if it does not exist */
    private void createTableIfNotExists(@NonNull SQLiteDatabase db) {
        LogUtil.debug("create table enter");
        Cursor cursor = null;
        try {
            // Looks the table up in sqlite_master and creates it only when no row comes back;
            // errors are logged and swallowed, and the cursor is always closed.
            String queryTable = "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = '" + TABLE_NAME + "'";
            cursor = db.rawQuery(queryTable, null);
            if (cursor == null || cursor.getCount() <= 0) {
                // Only the table is created here; the triggers are created only in onCreate.
                db.execSQL(STATEMENT_CREATE_TABLE);
            }
        } catch (Exception exception) {
            LogUtil.error("create table error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Closes the cached connection first, then removes the database file; the result of
     * Context.deleteDatabase is returned, and ensureDatabase does not check it.
     */
    private boolean deleteDB() {
        boolean deleted = false;
        closeDatabase();
        deleted = context.deleteDatabase(DATABASE_NAME);
        return deleted;
    }

    /**
     * Returns at once if a connection is already open, otherwise makes up to two open attempts and
     * then makes sure the PREFETCH table exists.
     */
    private synchronized void ensureDatabase() {
        LogUtil.debug("ensureDatabase enter");
        if (db != null && db.isOpen()) {
            return;
        }

        int maxTryTimes = 2;
        int tries = 0;
        for (; tries < maxTryTimes; ++tries) {
            try {
                LogUtil.warn("ensureDatabase tries:" + tries);
                // The second attempt deletes the database file before opening, so every stored
                // record is lost in exchange for a fresh database.
                if (tries > 0) {
                    deleteDB();
                }
                db = getWritableDatabase();
                break;
            } catch (SQLiteException exception) {
                LogUtil.error("ensureDatabase getWritableDatabase exception:" + exception.getMessage());
            }

            try {
                // Reached only after a failed attempt, because success breaks out of the loop; an
                // interrupt is restored on the thread rather than dropped.
                Thread.sleep(SLEEP_TIME_MS);
            } catch (InterruptedException exception) {
                Thread.currentThread().interrupt();
            }
        }

        // If no connection could be obtained, the table check is skipped.
        if (db == null) {
            return;
        }

        createTableIfNotExists(db);
    }

    /**
     * Adds the two encrypted URL columns with ALTER TABLE; rows that already exist get null in
     * both.
     */
    private void upgradeDataBaseToV2(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder(64);
        sql.append("alter table ").append(TABLE_NAME).append(" add ").append(COLUMN_PREFETCH_URL_ENCRYPT).append(
                " TEXT");
        db.execSQL(sql.toString());

        clearStringBuilder(sql);
        sql.append("alter table ").append(TABLE_NAME).append(" add ").append(COLUMN_ANALYZE_URL_ENCRYPT).append(
                " TEXT");
        db.execSQL(sql.toString());
    }

    /**
     * closeDatabase
     */
    public synchronized void closeDatabase() {
        // Clearing the field makes the next getDatabase call open a new connection.
        if (db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }

    /**
     * getDatabase
     */
    @Nullable
    public synchronized SQLiteDatabase getDatabase() {
        // May still return null if both open attempts failed, so callers must check.
        ensureDatabase();
        if (db == null) {
            LogUtil.error("get database db is null");
        }

        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a new database file; the triggers are created here and nowhere else.
        db.execSQL(STATEMENT_CREATE_TABLE);
        db.execSQL(STATEMENT_UPDATE_TIMESTAMP);
        db.execSQL(STATEMENT_CHECK_LIMIT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 database gets the version 2 columns; a database already at version 2 needs
        // no steps.
        if (oldVersion <= 1) {
            upgradeDataBaseToV2(db);
        }
    }
}
