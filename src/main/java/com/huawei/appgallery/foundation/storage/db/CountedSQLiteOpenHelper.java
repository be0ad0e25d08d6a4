/*
 * Wraps SQLiteOpenHelper with a shared reference count, so close only closes the underlying
 * database once releases have caught up with acquires. It sends every create, upgrade and
 * downgrade callback to the single abstract onSchemaChange.
 */
package com.huawei.appgallery.foundation.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class CountedSQLiteOpenHelper extends SQLiteOpenHelper {
    public static final String DB_HELPER_TAG = "SQLiteOpenHelperEx";

    private final AtomicInteger refCount = new AtomicInteger();

    public CountedSQLiteOpenHelper(Context context, String name,
                                   SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    protected abstract void onSchemaChange(SQLiteDatabase db, int newVersion);

    public TableDao openTable(String tableName) {
        return new TableDao(this, tableName);
    }

    public boolean isValidTableName(String tableName) {
        // Accepts 1 to 30 characters inclusive; null or empty names give false, and the characters
        // themselves are not checked.
        return (tableName != null) && tableName.length() > 0 &&
                tableName.length() <= 30;
    }

    @Override
    public synchronized void close() {
        release();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Passes -1 as the version so onSchemaChange can tell a fresh creation from an upgrade or
        // downgrade target.
        onSchemaChange(db, -1);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onSchemaChange(db, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onSchemaChange(db, newVersion);
    }

    public void acquire() {
        refCount.incrementAndGet();
    }

    public void release() {
        // A release with no earlier acquire takes the count from 0 to -1 and closes at once.
        if (refCount.decrementAndGet() <= 0) {
            super.close();
        }
    }
}
