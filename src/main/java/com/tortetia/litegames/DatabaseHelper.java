/*
 * Wraps SQLiteOpenHelper so creation, upgrade and downgrade all run through one abstract
 * createOrUpgradeTables hook, and the database closes only when a shared reference count drops to
 * zero. Callers pair acquire with release or close, and openTable hands out TableRef objects bound
 * to this helper.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
    private final AtomicInteger openCount = new AtomicInteger();

    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    @Override
    public synchronized void close() {
        release();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creation passes -1 instead of a version, while upgrade and downgrade both pass
        // newVersion, so the hook never sees oldVersion.
        createOrUpgradeTables(db, -1);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createOrUpgradeTables(db, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createOrUpgradeTables(db, newVersion);
    }

    protected abstract void createOrUpgradeTables(SQLiteDatabase db, int version);

    public void acquire() {
        this.openCount.incrementAndGet();
    }

    public void release() {
        // Closes once the count reaches zero or lower; for example, after two acquire calls the
        // first release leaves 1 and the second closes.
        if (this.openCount.decrementAndGet() <= 0) {
            super.close();
        }
    }

    public TableRef openTable(String tableName) {
        return new TableRef(this, tableName);
    }

    public boolean isValidName(String name) {
        // Accepts 1 to 30 characters; null or empty fails.
        return name != null && name.length() > 0 && name.length() <= 30;
    }
}
