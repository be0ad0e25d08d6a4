/*
 * Stores per-package permission states in one SQLite table, one row per package name, with an
 * integer state column and a long time column for each permission. onCreate builds the full
 * current schema, while onUpgrade adds columns step by step for older schema versions. getDatabase
 * lazily opens a writable handle, retrying once after deleting the database file, then makes sure
 * the table exists and caps the file size. getDatabase, ensureDatabase and closeDatabase share the
 * helper's lock, so opening and closing the cached handle do not interleave.
 */
package com.huawei.fastapp.api.permission;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;

public class PermissionSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "engine.com.hauwei.fastapp.permission.db";

    private static final String TABLE = "rpkPer";

    /**
     * The total number of open attempts, not extra retries; the second attempt deletes the
     * database file first.
     */
    private static final int RETRY_COUNT = 2;

    private Context context;

    /**
     * The cached writable handle; it is null until opened and becomes null again after
     * closeDatabase.
     */
    private SQLiteDatabase database;

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, applied with setMaximumSize each time a handle is
     * opened.
     */
    private long maxDbSize = 50 * 1024 * 1024;

    /**
     * The full current schema, used for fresh installs and whenever the table is missing; upgrade
     * steps must add the same columns with the same defaults. Most states default to 0,
     * NOTIFYCATION to 1 and SILENT_NOTIFYCATION to 2.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE + " ("
            + "packageName" + " TEXT PRIMARY KEY, "
            + "READ_PHONE_STATE" + " INTEGER DEFAULT 0, "
            + "CAMERA" + " INTEGER DEFAULT 0, "
            + "ACCESS_FINE_LOCATION" + " INTEGER DEFAULT 0, "
            + "RECORD_AUDIO" + " INTEGER DEFAULT 0, "
            + "WRITE_CALENDAR" + " INTEGER DEFAULT 0, "
            + "NOTIFYCATION" + " INTEGER DEFAULT 1, "
            + "SILENT_NOTIFYCATION" + " INTEGER DEFAULT 2, "
            + "READ_CONTACT" + " INTEGER DEFAULT 0, "
            + "WRITE_EXTERNAL_STORAGE" + " INTEGER DEFAULT 0,"
            + "ACTIVITY_RECOGNITION" + " INTEGER DEFAULT 0, "
            + "CAR_INFO_VIN" + " INTEGER DEFAULT 0,"
            + "STORAGE_READ" + " INTEGER DEFAULT 0, "
            + "NEARBY_DEVICES" + " INTEGER DEFAULT 0,"
            + "READ_PHONE_STATE_TIME" + " LONG DEFAULT 0, "
            + "CAMERA_TIME" + " LONG DEFAULT 0, "
            + "ACCESS_FINE_LOCATION_TIME" + " LONG DEFAULT 0, "
            + "RECORD_AUDIO_TIME" + " LONG DEFAULT 0, "
            + "WRITE_CALENDAR_TIME" + " LONG DEFAULT 0, "
            + "READ_CONTACT_TIME" + " LONG DEFAULT 0, "
            + "WRITE_EXTERNAL_STORAGE_TIME" + " LONG DEFAULT 0,"
            + "ACTIVITY_RECOGNITION_TIME" + " LONG DEFAULT 0, "
            + "CAR_INFO_VIN_TIME" + " LONG DEFAULT 0,"
            + "STORAGE_READ_TIME" + " LONG DEFAULT 0, "
            + "NEARBY_DEVICES_TIME" + " LONG DEFAULT 0"
            + ")";


    /**
     * Schema version 9. Raising it runs onUpgrade with the stored version, so a new column needs
     * both a CREATE_TABLE entry and a new oldVersion block.
     */
    public PermissionSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, 9);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    private void addSilentNotifycationColumn(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder(64);
        sql.append("alter table ").append(TABLE).append(" add ").append("SILENT_NOTIFYCATION").append(" INTEGER DEFAULT 2");
        db.execSQL(sql.toString());
    }

    private void addActivityRecognitionColumn(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder(64);
        sql.append("alter table ").append(TABLE).append(" add ").append("ACTIVITY_RECOGNITION").append(" INTEGER DEFAULT 0");
        db.execSQL(sql.toString());
    }

    private void addStorageReadColumn(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder(64);
        sql.append("alter table ").append(TABLE).append(" add ").append("STORAGE_READ").append(" INTEGER DEFAULT 0");
        db.execSQL(sql.toString());
    }

    private void addNearbyDevicesColumn(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder(64);
        sql.append("alter table ").append(TABLE).append(" add ").append("NEARBY_DEVICES").append(" INTEGER DEFAULT 0");
        db.execSQL(sql.toString());
    }

    /**
     * Adds the eleven _TIME columns, all LONG DEFAULT 0, as the step for databases at version 8 or
     * older.
     */
    private void addTimeColumns(SQLiteDatabase db) {
        addLongColumn(db, "READ_PHONE_STATE_TIME");
        addLongColumn(db, "CAMERA_TIME");
        addLongColumn(db, "ACCESS_FINE_LOCATION_TIME");
        addLongColumn(db, "RECORD_AUDIO_TIME");
        addLongColumn(db, "WRITE_CALENDAR_TIME");
        addLongColumn(db, "READ_CONTACT_TIME");
        addLongColumn(db, "WRITE_EXTERNAL_STORAGE_TIME");
        addLongColumn(db, "ACTIVITY_RECOGNITION_TIME");
        addLongColumn(db, "CAR_INFO_VIN_TIME");
        addLongColumn(db, "STORAGE_READ_TIME");
        addLongColumn(db, "NEARBY_DEVICES_TIME");
    }

    private void addLongColumn(SQLiteDatabase db, String columnName) {
        StringBuilder sql = new StringBuilder(64);
        sql.append("alter table ").append(TABLE).append(" add ").append(columnName).append(" LONG DEFAULT 0");
        db.execSQL(sql.toString());
    }

    /**
     * Looks up the table name in sqlite_master and creates the table when no row comes back; any
     * failure is logged and swallowed, so callers still get the handle.
     */
    private void createTableIfNotExists(@NonNull SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor =
                    database.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = '" + TABLE + "'",
                            null);
            if (cursor == null || cursor.getCount() <= 0) {
                database.execSQL(CREATE_TABLE);
            }
        } catch (Exception e) {
            FastLogUtils.e("PerSQLiteOpenHelper", "createTableIfNotExists EXCEPTION :" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The steps are cumulative: each block runs when oldVersion is at or below its number, so
     * upgrading from 3 runs the blocks for 3 through 8 in order. SQLite rejects adding a column
     * that already exists, so each column must belong to exactly one step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 1) {
            FastLogUtils.d("PerSQLiteOpenHelper", "updating from version " + oldVersion + " to version " + newVersion);
            addNotifycationColumn(db);
        }

        if (oldVersion <= 2) {
            FastLogUtils.d("PerSQLiteOpenHelper", "updating from version " + oldVersion + " to version " + newVersion);
            addReadContactColumn(db);
        }

        if (oldVersion <= 3) {
            FastLogUtils.d("PerSQLiteOpenHelper", "updating from version " + oldVersion + " to version " + newVersion);
            addWriteStorageColumns(db);
        }

        if (oldVersion <= 4) {
            FastLogUtils.d("PerSQLiteOpenHelper", "updating from version " + oldVersion + " to version " + newVersion);
            addSilentNotifycationColumn(db);
        }

        if (oldVersion <= 5) {
            FastLogUtils.d("PerSQLiteOpenHelper", "updating from version " + oldVersion + " to version " + newVersion);
            addActivityRecognitionColumn(db);
        }

        if (oldVersion <= 6) {
            FastLogUtils.d("PerSQLiteOpenHelper", "updating from version " + oldVersion + " to version " + newVersion);
            addStorageReadColumn(db);
        }

        if (oldVersion <= 7) {
            FastLogUtils.d("PerSQLiteOpenHelper", "updating from version " + oldVersion + " to version " + newVersion);
            addNearbyDevicesColumn(db);
        }

        if (oldVersion <= 8) {
            FastLogUtils.d("PerSQLiteOpenHelper", "updating from version " + oldVersion + " to version " + newVersion);
            addTimeColumns(db);
        }
    }

    private void addNotifycationColumn(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder(64);
        sql.append("alter table ").append(TABLE)
                .append(" add ").append("NOTIFYCATION").append(" INTEGER DEFAULT 1");
        db.execSQL(sql.toString());
    }

    private void addReadContactColumn(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder(64);
        sql.append("alter table ").append(TABLE).append(" add ").append("READ_CONTACT").append(" INTEGER DEFAULT 0");
        db.execSQL(sql.toString());
    }

    private void addWriteStorageColumns(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder(64);
        sql.append("alter table ").append(TABLE).append(" add ").append("WRITE_EXTERNAL_STORAGE")
                .append(" INTEGER DEFAULT 0");
        db.execSQL(sql.toString());
        // During this upgrade CAR_INFO_VIN is added only when a host app type is set, whereas
        // CREATE_TABLE always includes it.
        if (HostUtil.isHostAppTypeSet()) {
            StringBuilder vinSql = new StringBuilder(64);
            vinSql.append("alter table ").append(TABLE).append(" add ").append("CAR_INFO_VIN")
                    .append(" INTEGER DEFAULT 0");
            db.execSQL(vinSql.toString());
        }
    }

    /**
     * The field is cleared after closing so the next getDatabase opens a new handle.
     */
    public synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    /**
     * Closes and drops the cached handle before removing the file; the delete result is returned,
     * but ensureDatabase ignores it.
     */
    private boolean deleteDatabaseFile() {
        closeDatabase();
        return context.deleteDatabase(DATABASE_NAME);
    }

    /**
     * Returns at once when an open handle is cached. Otherwise the first attempt opens normally;
     * on SQLiteException the thread sleeps 30 ms, and the second attempt deletes the database file
     * before opening again, which loses every stored permission. Table setup is skipped when
     * database is still null after the loop.
     */
    private synchronized void ensureDatabase() {
        if (database != null && database.isOpen()) {
            return;
        }
        for (int i = 0; i < RETRY_COUNT; ++i) {
            try {
                if (i > 0) {
                    deleteDatabaseFile();
                }
                database = getWritableDatabase();
                break;
            } catch (SQLiteException e) {
                FastLogUtils.e("PerSQLiteOpenHelper", "ensureDatabase getWritableDatabase EXCEPTION: " + e.toString());
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e1) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (database == null) {
            return;
        }
        // Runs on every fresh open, so a database whose table is gone gets it back before use.
        createTableIfNotExists(database);
        database.setMaximumSize(maxDbSize);
    }

    /**
     * Returns null when there is no context or when both open attempts failed, so callers must
     * check.
     */
    @Nullable
    public synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            return null;
        }
        ensureDatabase();
        return database;
    }
}
