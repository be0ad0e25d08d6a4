/*
 * Extends SQLiteOpenHelper with reference counting so several users can share one connection,
 * which closes only when the last holder releases it. It sends create, upgrade and downgrade
 * events to a single onInit hook.
 */
package com.huawei.appgallery.foundation.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SQLiteOpenHelperEx extends SQLiteOpenHelper {
    public static final String TAG = "SQLiteOpenHelperEx";
    private final AtomicInteger refCount = new AtomicInteger();

    protected abstract void onInit(SQLiteDatabase db, int version);

    public SQLiteOpenHelperEx(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void acquireDB() {
        this.refCount.incrementAndGet();
    }

    /**
     * Closes the real database once the count drops to zero or below; for example, after two
     * acquireDB calls the first close leaves it open and the second closes it.
     */
    public void releaseDB() {
        if (this.refCount.decrementAndGet() <= 0) {
            super.close();
        }
    }

    public synchronized void close() {
        releaseDB();
    }

    public DBHandler getDBHanlder(String tableName) {
        return new DBHandler(this, tableName);
    }

    public boolean isValid(String tableName) {
        // Accepts names of 1 to 30 characters; the characters themselves are not checked.
        if (tableName == null || tableName.length() <= 0 || tableName.length() > 30) {
            return false;
        }
        return true;
    }

    public void onCreate(SQLiteDatabase db) {
        // Passes -1 to mark a fresh creation, while upgrades and downgrades pass the target
        // version.
        onInit(db, -1);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onInit(db, newVersion);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onInit(db, newVersion);
    }
}
