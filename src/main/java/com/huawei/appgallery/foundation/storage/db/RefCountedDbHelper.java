package com.huawei.appgallery.foundation.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * RefCountedDbHelper is a database helper class which returns
 * {@link TableDbHandler}s per demand.
 * <p>
 * Clients call {@linkplain #acquire()} to prevent a public {@linkplain #close()} call from closing
 * the database, and {@linkplain #release()} to give up the reference again.
 */
public abstract class RefCountedDbHelper extends SQLiteOpenHelper {

    /**
     * Starts at 0, so a close() or release() with no prior acquire() closes the database at once.
     * The count is not clamped: each extra release pushes it further below zero.
     */
    private final AtomicInteger refCount = new AtomicInteger();

    /**
     * Construct a new RefCountedDbHelper.
     *
     * @param context {@inheritDoc}
     * @param name {@inheritDoc}
     * @param cursorFactory {@inheritDoc}
     * @param version {@inheritDoc}
     */
    public RefCountedDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    /**
     * Releases one reference; the database is only closed once no references remain.
     */
    @Override
    public synchronized void close() {
        // Counts as one release rather than an immediate close. After two acquire() calls, close()
        // leaves the count at 1 and the database stays open.
        release();
    }

    /**
     * {@inheritDoc}
     * <p>This method only dispatches to abstract {@link #migrate(SQLiteDatabase, int)} with
     * <code>notVersion == -1</code>.</p>
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // -1 tells migrate() the database is being created rather than changing version.
        migrate(db, -1);
    }

    /**
     * {@inheritDoc}
     * <p>This method only dispatches to abstract {@link #migrate(SQLiteDatabase, int)} with
     * <code>notVersion == newVersion</code>.</p>
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the target version reaches migrate(); oldVersion is dropped. Migration logic must
        // therefore work from the target version alone.
        migrate(db, newVersion);
    }

    /**
     * {@inheritDoc}
     * <p>This method only dispatches to abstract {@link #migrate(SQLiteDatabase, int)} with
     * <code>notVersion == newVersion</code>.</p>
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrate(db, newVersion);
    }

    /**
     * Perform necessary migration / upgrade when the database is created or its version changes.
     *
     * @param db The SQLiteDatabase to be migrated.
     * @param notVersion The new version, or -1 when the database is being created.
     */
    protected abstract void migrate(SQLiteDatabase db, int notVersion);

    /**
     * Acquire references to this in advance so that a
     * {@linkplain #close() public closing call} will not destroy the database.
     * <p>
     * Every acquire must be paired with a {@linkplain #release()} call.
     */
    public void acquire() {
        refCount.incrementAndGet();
    }

    /**
     * Open a database table.
     *
     * @param tableName Table name.
     * @return A TableDbHandler for the given table.
     */
    public TableDbHandler openTable(String tableName) {
        // Builds a new handler on every call; handlers are not cached or shared.
        return new TableDbHandler(this, tableName);
    }

    /**
     * Check if a table name is valid: not empty and at most 30 characters long.
     *
     * @param tableName One of table names.
     * @return <code>true</code> if <code>tableName</code> is valid and <code>false</code>, otherwise.
     */
    public boolean isValidTableName(String tableName) {
        // Null and "" are rejected. A name of exactly 30 characters passes and one of 31 fails.
        return tableName != null && tableName.length() > 0 && tableName.length() <= 30;
    }

    /**
     * Release a reference to the database.
     */
    public void release() {
        // "<= 0" also closes when the count was already zero or negative. Example: two acquires
        // give 2; the first release leaves 1 (open); the second gives 0 and closes.
        if (refCount.decrementAndGet() <= 0) {
            super.close();
        }
    }
}
