/*
 * Stores string config values in one SQLite table, keyed by package and key, with a fixed default
 * package scope for callers that give none. Reads and writes open the database through the
 * overridden getReadableDatabase and getWritableDatabase, which count holders and open it only for
 * the first one. Each queryKey or saveKey call pairs that open with releaseDatabase, which closes
 * the database when the count returns to zero. saveKey first counts matching rows, then updates or
 * inserts, and the public get and put methods reject an empty package before reaching these
 * helpers.
 */
package com.huawei.fastapp.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class CommonConfigSqlite extends SQLiteOpenHelper {

    // Number of callers currently holding the shared database; it is closed when this drops to zero.
    private AtomicInteger refCount = new AtomicInteger();

    private SQLiteDatabase db;

    public CommonConfigSqlite(Context context) {
        super(context, "common_data.db", null, 1);
    }

    /**
     * Synchronized with the two getters, so a close cannot interleave with an open; db is not
     * cleared here, and the next getter call reopens it because the count goes from 0 back to 1.
     */
    private synchronized void releaseDatabase() {
        if (refCount.decrementAndGet() == 0 && db != null) {
            db.close();
        }
    }

    private String queryKey(String pkg, String key) {
        SQLiteDatabase readableDatabase = null;
        String value = null;
        Cursor cursor = null;
        try {
            String scopePkg;
            // An empty package falls back to the default scope here, although getKey already
            // returns null before reaching this point.
            if (TextUtils.isEmpty(pkg)) {
                scopePkg = "com.huawei.fastapp";
            } else {
                scopePkg = pkg;
            }
            readableDatabase = getReadableDatabase();
            cursor = readableDatabase.query("common_config_table", null, "config_pkg=? and config_key=?",
                new String[] {scopePkg, key}, null, null, null);
            // Only the first matching row is read; when none matches, value stays null.
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex("config_value"));
            }
            if (cursor != null) {
                cursor.close();
            }
            // Balances the increment made in getReadableDatabase on the success path.
            if (readableDatabase != null) {
                releaseDatabase();
            }
            return value;
        } catch (Exception e) {
            FastLogUtils.e("CommonConfigSqlite", "getKey sql exception. ");
            if (cursor != null) {
                cursor.close();
            }
            // readableDatabase is still null when getReadableDatabase itself threw, and the count
            // was already restored there, so no release is done.
            if (readableDatabase != null) {
                releaseDatabase();
            }
            return null;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            if (readableDatabase != null) {
                releaseDatabase();
            }
            throw throwable;
        }
    }

    /**
     * Returns true only when a row was updated or inserted. When the existence check fails, rowCount
     * stays -1, so nothing is written and the result is false.
     */
    private boolean saveKey(String pkg, String key, String value) {
        String scopePkg;
        SQLiteDatabase writableDatabase;
        boolean isSaved = false;
        try {
            writableDatabase = getWritableDatabase();
        } catch (SQLException e) {
            FastLogUtils.e("CommonConfigSqlite", "saveKey sql exception. ");
            // getWritableDatabase already undid its count increment before rethrowing, so nothing
            // is released here.
            return false;
        }
        if (TextUtils.isEmpty(pkg)) {
            scopePkg = "com.huawei.fastapp";
        } else {
            scopePkg = pkg;
        }
        Cursor cursor = null;
        int rowCount = -1;
        try {
            cursor = writableDatabase.query("common_config_table", null, "config_pkg=? and config_key=?",
                new String[] {scopePkg, key}, null, null, null);
            // Counts every row for this package and key; more than one row is possible, since the
            // table has no unique constraint.
            rowCount = cursor.getCount();
        } catch (Exception e) {
            FastLogUtils.e("CommonConfigSqlite", "saveKey query sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("config_pkg", scopePkg);
        contentValues.put("config_key", key);
        contentValues.put("config_value", value);
        try {
            // With rowCount 2, update rewrites both rows and returns 2, so isSaved becomes true;
            // with rowCount 0, a new row is inserted instead.
            if (rowCount > 0) {
                if (writableDatabase.update("common_config_table", contentValues, "config_pkg=? and config_key=?",
                    new String[] {scopePkg, key}) > 0) {
                    isSaved = true;
                }
            } else if (rowCount == 0 && -1 != writableDatabase.insert("common_config_table", null, contentValues)) {
                isSaved = true;
            }
        } catch (Exception ignored) {
            // a failed write is reported as false
        }
        // Runs whether or not the write succeeded, balancing the getWritableDatabase call above.
        releaseDatabase();
        return isSaved;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Only the first holder opens the database; later callers get the same instance. If
        // opening throws, the increment is undone so the next caller tries again.
        if (refCount.incrementAndGet() == 1) {
            try {
                db = super.getReadableDatabase();
            } catch (RuntimeException e) {
                refCount.decrementAndGet();
                throw e;
            }
        }
        return db;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // When another caller already holds the database, the instance opened then is returned as
        // is.
        if (refCount.incrementAndGet() == 1) {
            try {
                db = super.getWritableDatabase();
            } catch (RuntimeException e) {
                refCount.decrementAndGet();
                throw e;
            }
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Three TEXT columns and no key constraint, so one row per package and key depends on
        // saveKey's check before writing.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS common_config_table (config_pkg TEXT,config_key TEXT,config_value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public String getDefaultKey(String key) {
        return queryKey("com.huawei.fastapp", key);
    }

    public String getKey(String pkg, String key) {
        // Unlike queryKey, a null or empty package returns null here rather than reading the
        // default scope.
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        return queryKey(pkg, key);
    }

    public boolean putDefaultKey(String key, String value) {
        return saveKey("com.huawei.fastapp", key, value);
    }

    public boolean putKey(String pkg, String key, String value) {
        // A null or empty package is rejected with false; putDefaultKey is the way to write the
        // default scope.
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        return saveKey(pkg, key, value);
    }
}
