/*
 * Keeps one login record per package in a local SQLite table, holding the login time and a user id
 * hash string, and uses it to decide whether a stored session is still usable. Every data method
 * goes through getDb, which opens the writable database once and caches it under a static lock.
 * checkUserSessionSuccess reads a record and may call saveLoginInfo or removeRecord on it. Schema
 * version 2 added the hash column, and onUpgrade adds that column to version 1 databases.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

public class HwidLoginSqlite extends SQLiteOpenHelper {
    public static final String COLUMN_NAME_PKGNAME = "login_package_name";
    public static final String COLUMN_NAME_TIME = "login_time";
    public static final String COLUMN_NAME_USERIDSHA256 = "user_id_sha256";
    private static final String DATABASE_NAME = "hwid_login_time.db";
    /**
     * Session lifetime in milliseconds: 180 days times 86,400,000 ms per day gives 15,552,000,000.
     */
    public static final long HALF_YEAR = 15552000000L;
    public static final int HWID_LOGIN_DATA_DB_VER = 2;
    public static final int HWID_LOGIN_DATA_DB_VER_1 = 1;
    public static final int HWID_LOGIN_DATA_DB_VER_2 = 2;
    private static final String STATEMENT_CREATE_CONFIG_TABLE = "CREATE TABLE IF NOT EXISTS hwid_login_data_table (login_package_name TEXT,login_time INTEGER,user_id_sha256 TEXT)";
    private static final String TABLE_NAME = "hwid_login_data_table";
    private static final String TAG = "HwidLoginSqlite";
    /**
     * The lock is static, so it serialises database opening across all instances, while each
     * instance caches its own connection.
     */
    private static final Object SQL_LOCK = new Object();
    private SQLiteDatabase sqLiteDatabase = null;

    public HwidLoginSqlite(Context context) {
        super(context, DATABASE_NAME, null, 2);
    }

    /**
     * If opening fails, the cache stays null, so callers get null and the next call tries to open
     * the database again.
     */
    private SQLiteDatabase getDb() {
        SQLiteDatabase database;
        synchronized (SQL_LOCK) {
            if (this.sqLiteDatabase == null) {
                try {
                    this.sqLiteDatabase = getWritableDatabase();
                } catch (Exception e) {
                    this.sqLiteDatabase = null;
                    FastLogUtils.e(TAG, "getWritableDatabase exception. ");
                }
            }
            database = this.sqLiteDatabase;
        }
        return database;
    }

    private void upgradeDBToV2(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder(64);
        // Existing rows get a NULL hash, which checkUserSessionSuccess later fills in with the
        // caller's hash.
        sb.append("alter table ").append(TABLE_NAME).append(" add ").append(COLUMN_NAME_USERIDSHA256).append(" TEXT DEFAULT NULL");
        database.execSQL(sb.toString());
    }

    /**
     * A session is valid when the package logged in within half a year and the stored user hash matches.
     * A record without a stored hash is updated with the given one; a mismatching record is removed.
     */
    public boolean checkUserSessionSuccess(String packageName, String userIdSha256) {
        long loginTime;
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(userIdSha256)) {
            return false;
        }
        SQLiteDatabase db = getDb();
        if (db == null) {
            return false;
        }
        Cursor cursor = null;
        String storedUserIdSha256 = null;
        try {
            cursor = db.query(TABLE_NAME, null, "login_package_name=?", new String[]{packageName}, null, null, null);
            // Only the first row for the package is read; saveLoginInfo inserts a row only when
            // none exists yet.
            if (cursor.moveToNext()) {
                loginTime = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME));
                storedUserIdSha256 = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USERIDSHA256));
            } else {
                // With no record, loginTime stays at 0, so the age check below fails and the
                // method returns false.
                loginTime = 0;
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getKey sql exception. ");
            loginTime = 0;
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        if (cursor != null) {
            cursor.close();
        }
        // For example, a login 100 days ago is 8,640,000,000 ms old, which is below the limit, so
        // checking continues; at 180 days or more the method returns false.
        if (System.currentTimeMillis() - loginTime >= HALF_YEAR) {
            return false;
        }
        if (TextUtils.isEmpty(storedUserIdSha256)) {
            // The original login time is reused, so filling in the hash does not extend the
            // session, and the result is true even if the save fails.
            if (!saveLoginInfo(packageName, loginTime, userIdSha256)) {
                FastLogUtils.e(TAG, "resave useridsha256 fail");
            }
            return true;
        }
        boolean equals = userIdSha256.equals(storedUserIdSha256);
        if (!equals) {
            // A mismatching hash deletes the package's record, so any later check finds no record
            // and fails.
            removeRecord(packageName);
        }
        return equals;
    }

    public boolean clearUserSession() {
        SQLiteDatabase db = getDb();
        if (db == null) {
            return false;
        }
        boolean success = true;
        try {
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "deleteByPkgName sql exception. ");
            success = false;
        }
        return success;
    }

    /**
     * Returns -1 for an empty name, an unavailable database, a missing row or a query error.
     */
    public long getLoginTime(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        SQLiteDatabase db = getDb();
        long loginTime = -1;
        if (db == null) {
            return -1;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null, "login_package_name=?", new String[]{packageName}, null, null, null);
            if (cursor.moveToNext()) {
                loginTime = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME));
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getKey sql exception. ");
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        if (cursor == null) {
            return loginTime;
        }
        cursor.close();
        return loginTime;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(STATEMENT_CREATE_CONFIG_TABLE);
        // SQLiteOpenHelper calls onCreate from inside getWritableDatabase, which getDb calls while
        // holding SQL_LOCK. Java monitors are reentrant, so taking the lock again here on the same
        // thread does not block.
        synchronized (SQL_LOCK) {
            this.sqLiteDatabase = database;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            upgradeDBToV2(database);
        }
    }

    /**
     * Deletes every row for the package and returns true even when no row existed.
     */
    public boolean removeRecord(String packageName) {
        SQLiteDatabase db = getDb();
        if (db == null) {
            return false;
        }
        boolean success = true;
        try {
            db.delete(TABLE_NAME, "login_package_name=?", new String[]{packageName});
        } catch (Exception e) {
            FastLogUtils.e(TAG, "deleteByPkgName sql exception. ");
            success = false;
        }
        return success;
    }

    public boolean saveLoginInfo(String packageName, long loginTime, String userIdSha256) {
        int count;
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        SQLiteDatabase db = getDb();
        if (db == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // Counting first decides between insert and update, so each package keeps a single
            // row.
            cursor = db.query(TABLE_NAME, null, "login_package_name=?", new String[]{packageName}, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            count = -1;
            FastLogUtils.e(TAG, "setLoginTime query sql exception. ");
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("login_package_name", packageName);
        contentValues.put("login_time", Long.valueOf(loginTime));
        contentValues.put(COLUMN_NAME_USERIDSHA256, userIdSha256);
        boolean success = false;
        try {
            // A failed count query leaves count at -1, which takes the update path; if no row
            // exists, the update changes nothing and the result is false.
            if (count == 0) {
                if (-1 != db.insert(TABLE_NAME, null, contentValues)) {
                    success = true;
                }
                return success;
            }
            // Overwrites the login time and hash on every row for the package, and sets the hash
            // to null when null is passed.
            if (db.update(TABLE_NAME, contentValues, "login_package_name=?", new String[]{packageName}) > 0) {
                success = true;
            }
            return success;
        } catch (Exception e) {
            return false;
        }
    }
}
