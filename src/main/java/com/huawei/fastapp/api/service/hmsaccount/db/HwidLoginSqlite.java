/*
 * Keeps one row per package name in a local SQLite table, holding a login time and a user id
 * SHA-256 string, and decides from it whether a package's earlier login still counts. Every public
 * method obtains its handle through getDb, which lazily opens one writable database shared by all
 * instances under a static lock. checkUserSessionSuccess reads the row, rejects entries older than
 * HALF_YEAR, backfills a missing hash through saveLoginInfo, and deletes the row through
 * removeRecord when the stored hash differs. saveLoginInfo counts the matching rows first and then
 * either inserts or updates.
 */
package com.huawei.fastapp.api.service.hmsaccount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * SQLite,for hwid login.
 */
public class HwidLoginSqlite extends SQLiteOpenHelper {
    /**
     * HwidLogin DB Version 1
     */
    public static final int HWID_LOGIN_DATA_DB_VER_1 = 1;

    /**
     * HwidLogin DB Version 2
     */
    public static final int HWID_LOGIN_DATA_DB_VER_2 = 2;

    /**
     * HwidLogin DB Version current
     */
    public static final int HWID_LOGIN_DATA_DB_VER = HWID_LOGIN_DATA_DB_VER_2;
    /**
     * 半年 单位毫秒.
     */
    public static final long HALF_YEAR = 180L * 24 * 60 * 60 * 1000;
    /**
     * Package name column name.
     */
    public static final String COLUMN_NAME_PKGNAME = "login_package_name";
    /**
     * TIME column name.
     */
    public static final String COLUMN_NAME_TIME = "login_time";
    /**
     * COLUMN_NAME_USERID column name.
     */
    public static final String COLUMN_NAME_USERIDSHA256 = "user_id_sha256";
    private static final String TAG = "HwidLoginSqlite";
    private static final String DATABASE_NAME = "hwid_login_time.db";
    private static final String TABLE_NAME = "hwid_login_data_table";
    /**
     * Static, so one lock guards the cached handle across every instance of this helper.
     */
    private static final Object SQL_LOCK = new Object();
    private static final String STATEMENT_CREATE_CONFIG_TABLE
            = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_NAME_PKGNAME + " TEXT,"
            + COLUMN_NAME_TIME + " INTEGER,"
            + COLUMN_NAME_USERIDSHA256 + " TEXT"
            + ")";
    /**
     * Cached handle, null until getDb opens it or onCreate stores the one being created.
     */
    private SQLiteDatabase sqLiteDatabase = null;

    /**
     * constructor.
     *
     * @param context context
     */
    public HwidLoginSqlite(Context context) {
        // Passing version 2 makes existing version 1 files go through onUpgrade, which adds the
        // hash column.
        super(context, DATABASE_NAME, null, HWID_LOGIN_DATA_DB_VER);
    }

    /**
     * 获取 数据库实例.
     * 错误时返回null.
     *
     * @return null or SQLiteDatabase.
     */
    private SQLiteDatabase getDb() {
        // Serializes the lazy open so that concurrent callers share one handle instead of each
        // opening its own.
        synchronized (SQL_LOCK) {
            if (null == sqLiteDatabase) {
                try {
                    sqLiteDatabase = this.getWritableDatabase();
                } catch (Exception e) {
                    // Left null so the next call tries the open again; callers treat a null handle
                    // as failure.
                    sqLiteDatabase = null;
                    FastLogUtils.e(TAG, "getWritableDatabase exception. ");
                }
            }
            return sqLiteDatabase;
        }
    }

    /**
     * Rows that already exist get NULL in the new column, which checkUserSessionSuccess treats as
     * a missing hash and fills in.
     */
    private void upgradeDBToV2(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append(TABLE_NAME)
                .append(" add ").append(COLUMN_NAME_USERIDSHA256).append(" TEXT DEFAULT NULL");
        db.execSQL(builder.toString());
    }

    /**
     * 检查免登录有效性：
     * 本地是否有记录、是否半年内有效、UserIdSha256信息是否匹配.
     *
     * @param pkgName         pkgName
     * @param userIdSha256Str user id sha256
     * @return true if white, else false
     */
    public boolean checkUserSessionSuccess(String pkgName, String userIdSha256Str) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(userIdSha256Str)) {
            return false;
        }

        SQLiteDatabase tmpDb = getDb();
        if (tmpDb == null) {
            return false;
        }
        Cursor cursor = null;
        long loginTime = 0;
        String preUserIdSha256Str = null;
        try {
            // Only the first matching row is read, since saveLoginInfo updates an existing package
            // row rather than adding a second one.
            cursor = tmpDb.query(TABLE_NAME, null, COLUMN_NAME_PKGNAME + "=?", new String[]{pkgName},
                    null, null, null);
            if (cursor.moveToNext()) {
                loginTime = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME));
                preUserIdSha256Str = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USERIDSHA256));
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getKey sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // HALF_YEAR is 15,552,000,000 ms. With no row, or a failed query, loginTime stays 0, so
        // the difference is the full epoch time and the check fails. A row saved 200 days ago also
        // fails, while one saved 10 days ago passes.
        boolean timeIsValid = System.currentTimeMillis() - loginTime < HALF_YEAR;
        if (!timeIsValid) {
            return false;
        }

        // A row from before the upgrade has no hash, so it takes the caller's hash. The old
        // loginTime is kept so the half-year window is not extended, and the method returns true
        // even if that save fails.
        if (TextUtils.isEmpty(preUserIdSha256Str)) {
            boolean isOK = saveLoginInfo(pkgName, loginTime, userIdSha256Str);
            if (!isOK) {
                FastLogUtils.e(TAG, "resave useridsha256 fail");
            }
            return true;
        }

        // On a mismatch the row is deleted, so later checks for this package fail until a new
        // login is saved.
        boolean isSameUid = userIdSha256Str.equals(preUserIdSha256Str);
        if (!isSameUid) {
            removeRecord(pkgName);
        }
        return isSameUid;
    }

    /**
     * 清空数据库所有用户信息登录快应用的 免登录数据.
     * 返回成功后状态.
     *
     * @return true if success, else false.
     */
    public boolean clearUserSession() {
        SQLiteDatabase tmpDb = getDb();
        if (tmpDb == null) {
            return false;
        }
        boolean success = false;
        try {
            // A null where clause deletes every row, covering all packages at once.
            tmpDb.delete(TABLE_NAME, null, null);
            success = true;
        } catch (Exception e) {
            FastLogUtils.e(TAG, "deleteByPkgName sql exception. ");
        }
        return success;
    }

    /**
     * Query last login time by package name.
     *
     * @param pkgName pkgName
     * @return last login time == -1 if none
     */
    public long getLoginTime(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return -1;
        }

        SQLiteDatabase tmpDb = getDb();
        if (tmpDb == null) {
            return -1;
        }
        Cursor cursor = null;
        // -1 is also what the caller gets when the query throws or finds no row.
        long ret = -1;
        try {
            cursor = tmpDb.query(TABLE_NAME, null, COLUMN_NAME_PKGNAME + "=?", new String[]{pkgName},
                    null, null, null);
            if (cursor.moveToNext()) {
                ret = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME));
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getKey sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(STATEMENT_CREATE_CONFIG_TABLE);
        // onCreate runs inside getWritableDatabase. When getDb triggers it, the same thread
        // already holds SQL_LOCK, and reentrant locking lets it store the handle.
        synchronized (SQL_LOCK) {
            this.sqLiteDatabase = sqLiteDatabase;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: a file at version 1 opened with version 2 runs the ALTER once. A file already
        // at version 2 never reaches onUpgrade.
        if (oldVersion < HWID_LOGIN_DATA_DB_VER_2) {
            upgradeDBToV2(db);
        }
    }

    /**
     * Delete a record.
     *
     * @param pkgName pkgName
     * @return true if success, else false
     */
    public boolean removeRecord(String pkgName) {
        SQLiteDatabase tmpDb = this.getDb();
        if (tmpDb == null) {
            return false;
        }
        boolean success = false;
        try {
            // Removes every row for the package. Success only means the statement did not throw,
            // even when no row matched.
            tmpDb.delete(TABLE_NAME, COLUMN_NAME_PKGNAME + "=?", new String[]{pkgName});
            success = true;
        } catch (Exception e) {
            FastLogUtils.e(TAG, "deleteByPkgName sql exception. ");
        }
        return success;
    }

    /**
     * save login info.
     *
     * @param pkgName         pkgName
     * @param time            time
     * @param userIdSha256Str user name Sha256
     * @return 成功或则失败
     */
    public boolean saveLoginInfo(String pkgName, long time, String userIdSha256Str) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        SQLiteDatabase tmpDb = getDb();
        if (tmpDb == null) {
            return false;
        }
        // Count stays -1 if the query throws, which sends the write to the update branch below.
        int count = -1;
        Cursor cursor = null;
        try {
            cursor = tmpDb.query(TABLE_NAME, null, COLUMN_NAME_PKGNAME + "=?", new String[]{pkgName},
                    null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            FastLogUtils.e(TAG, "setLoginTime query sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        boolean result = false;
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_PKGNAME, pkgName);
        values.put(COLUMN_NAME_TIME, time);
        // A null hash is stored as NULL, which checkUserSessionSuccess later treats as missing and
        // overwrites.
        values.put(COLUMN_NAME_USERIDSHA256, userIdSha256Str);
        try {
            // Example: count 0 inserts, and insert returns -1 on failure. Count 1, or -1 after a
            // failed query, updates. That update returns 0 when no row matches, so the result is
            // false.
            if (count == 0) {
                result = tmpDb.insert(TABLE_NAME, null, values) != -1L;
            } else {
                int num = tmpDb.update(TABLE_NAME, values, COLUMN_NAME_PKGNAME + "=?",
                        new String[]{pkgName});
                result = num > 0;
            }
        } catch (Exception e) {
            // write failure is reported through the false result
        }
        return result;
    }
}
