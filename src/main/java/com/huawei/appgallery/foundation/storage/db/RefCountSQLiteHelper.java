package com.huawei.appgallery.foundation.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class is similar to {@link SQLiteOpenHelper}.<br>
 * Subclasses should implement {@link #upgradeSchema(SQLiteDatabase, int)} instead
 * of {@link #onCreate(SQLiteDatabase)}, {@link #onDowngrade(SQLiteDatabase, int, int)},
 * {@link #onUpgrade(SQLiteDatabase, int, int)}.
 * The real database resource will be created in call {@link #getReadableDatabase()}
 * /{@link #getWritableDatabase()}, which opens or creates the database if necessary.
 * Once finished, call {@link #release()} to release the database resource.
 * 
 */
public abstract class RefCountSQLiteHelper extends SQLiteOpenHelper
{
    /**
     * Counts acquire() calls not yet matched by release(). It starts at 0, so a release() with no
     * earlier acquire() closes the database at once.
     */
    private final AtomicInteger refCount = new AtomicInteger();
    
    /**
     * Constructor, same as {@link SQLiteOpenHelper#SQLiteOpenHelper(Context, String, SQLiteDatabase.CursorFactory, int)}
     */
    public RefCountSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Creation passes -1 as the version, which upgradeSchema can tell apart from any real
        // target version in order to build the schema from nothing.
        this.upgradeSchema(db, -1);
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Downgrade and upgrade both pass only the target version and drop oldVersion, so
        // upgradeSchema must bring the schema to newVersion from whatever state it finds.
        this.upgradeSchema(db, newVersion);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        this.upgradeSchema(db, newVersion);
    }
    
    protected abstract void upgradeSchema(SQLiteDatabase db, int newVersion);
    
    /**
     * Increase the reference count of the database resource.
     */
    public void acquire()
    {
        refCount.incrementAndGet();
    }
    
    /**
     * Decrease the reference count of the database resource, and then close it
     * if the count reaches 0.<br>
     * This method has the same effect of method {@link #close()}.
     * 
     * @see #close()
     */
    public void release()
    {
        // Closes when the count falls to 0 or below, so extra release() calls close again rather
        // than throw.
        if (refCount.decrementAndGet() <= 0)
        {
            super.close();
        }
    }
    
    /**
     * @see #release()
     */
    @Override
    public synchronized void close()
    {
        // The standard close() goes through release(), so callers of close() share the reference
        // count. super.close() is reached only from release().
        this.release();
    }
    
    /**
     * Returns a handler for the table operation.<br>
     * Before applying any operations on the table, the database resource must
     * be obtained by calling {@link #getReadableDatabase()}/
     * {@link #getWritableDatabase()}.<br>
     * To release the using database resource, call {@link #release()}.
     * 
     * @param tableName The name of the table to operate.
     * @return A handler for applying the table operations.
     */
    public DbTableHandler table(String tableName)
    {
        return new DbTableHandler(this, tableName);
    }
    
    /**
     * Tells whether the name is valid to be a table or column name for a SQL
     * table.
     * 
     * @param name The table or column name to check.
     * @return true if it's valid, false otherwise.
     */
    public boolean isValidName(String name)
    {
        // name must be in a length between 1 and 30, inclusively
        return name != null && name.length() > 0 && name.length() <= 30;
    }
}
