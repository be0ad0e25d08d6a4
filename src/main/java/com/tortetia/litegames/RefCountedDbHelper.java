/*
 * SQLiteOpenHelper that shares one open database through a reference count: acquire adds one,
 * releaseConnection or close subtracts one, and the real close happens only when the count reaches
 * zero or less. Create, upgrade and downgrade all go to one onSchemaChange hook.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RefCountedDbHelper extends SQLiteOpenHelper {
    private final AtomicInteger refCount = new AtomicInteger();

    protected abstract void onSchemaChange(SQLiteDatabase db, int version);

    public RefCountedDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Pair each acquire with one releaseConnection; two acquires then two releases close only on
     * the second.
     */
    public void acquire() {
        this.refCount.incrementAndGet();
    }

    public TableQuery newTableQuery(String name) {
        return new TableQuery(this, name);
    }

    @Override
    public synchronized void close() {
        releaseConnection();
    }

    public void releaseConnection() {
        if (this.refCount.decrementAndGet() <= 0) {
            super.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // -1 marks a fresh create; upgrade and downgrade pass the target version instead.
        onSchemaChange(db, -1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        onSchemaChange(db, newV);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldV, int newV) {
        onSchemaChange(db, newV);
    }

    public boolean isValidName(String name) {
        // Accepts 1 to 30 characters; null or empty names fail.
        return name != null && name.length() > 0 && name.length() <= 30;
    }
}
