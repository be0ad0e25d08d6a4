/*
 * Gives each data-access object a table handle backed by one database wrapper shared per database
 * class. The constructor, under a global lock, reuses a cached wrapper or builds the database
 * reflectively through its (Context) constructor and caches it. It then makes a record instance to
 * learn the table name for its TableQuery. acquireDB and releaseDB keep one use count per wrapper,
 * shared by every DAO on that database, and releaseDB closes the wrapper when the count drops to
 * zero or below.
 */
package com.huawei.appgallery.datastorage.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import com.tortetia.litegames.DatabaseWrapper;
import com.tortetia.litegames.LogProxy;
import com.tortetia.litegames.RecordHelper;
import com.tortetia.litegames.TableQuery;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbsDataDAO
{
    /**
     * Static, so every DAO created for the same database class gets the same wrapper for the life
     * of the process.
     */
    private static final Map<Class<? extends AbsDatabase>, DatabaseWrapper> databaseInstances = new ConcurrentHashMap<>();
    private static final Object lock = new Object();
    /**
     * Keyed by wrapper rather than by DAO, so acquires and releases from different DAOs on one
     * database add up to a single count.
     */
    private static final Map<DatabaseWrapper, AtomicInteger> REF_COUNTS = new ConcurrentHashMap<>();
    @NonNull
    protected TableQuery table;
    @NonNull
    private DatabaseWrapper database;
    private RecordBase recordTemplate = null;

    public AbsDataDAO(Context context, Class<? extends AbsDatabase> databaseClass, Class<? extends RecordBase> recordClass) {
        // Holding the lock across the check and the put stops two threads from each building a
        // wrapper for the same class.
        synchronized (lock) {
            try {
                if (databaseInstances.containsKey(databaseClass)) {
                    this.database = databaseInstances.get(databaseClass);
                } else {
                    Constructor<? extends AbsDatabase> constructor = databaseClass.getDeclaredConstructor(Context.class);
                    AbsDatabase databaseInstance = constructor.newInstance(context);
                    this.database = new DatabaseWrapper(context, databaseInstance);
                    databaseInstances.put(databaseClass, this.database);
                }
            } catch (NoSuchMethodException e) {
                LogProxy.instance.error("AbsDataDAO", "database failed:NoSuchMethodException");
            } catch (IllegalAccessException e) {
                LogProxy.instance.error("AbsDataDAO", "database failed:IllegalAccessException");
            } catch (InstantiationException e) {
                LogProxy.instance.error("AbsDataDAO", "database failed:InstantiationException");
            } catch (InvocationTargetException e) {
                LogProxy.instance.error("AbsDataDAO", "database failed:InvocationTargetException");
            } catch (SQLiteException e) {
                LogProxy.instance.error("AbsDataDAO", "database failed:SQLiteException");
            }
            // A reflection or SQLite failure above is only logged and leaves database null, so no
            // record is made and the check below throws instead.
            if (this.database != null) {
                this.recordTemplate = RecordHelper.createRecord(recordClass);
            }
            if (recordTemplate == null) {
                throw new TableInitExecption("init table failed");
            }
            table = new TableQuery(this.database, recordTemplate.getDefaultTableName());
        }
    }

    /**
     * Marks the database as in use by this caller; pair each call with releaseDB.
     */
    public void acquireDB() {
        synchronized (lock) {
            REF_COUNTS.computeIfAbsent(database, key -> new AtomicInteger()).incrementAndGet();
        }
    }

    /**
     * Drops one use; the database closes once no caller holds it. It reopens on the next access.
     */
    public void releaseDB() {
        synchronized (lock) {
            AtomicInteger count = REF_COUNTS.get(database);
            // A release with no earlier acquire finds no count and closes nothing; after two
            // acquires the first release leaves 1 and the second closes.
            if (count != null && count.decrementAndGet() <= 0) {
                database.close();
            }
        }
    }

    /**
     * Close database.
     */
    public void close() {
        // Bypasses the use count, so it closes the wrapper for every DAO sharing it, even while
        // others still hold it.
        database.close();
    }

    public void clear() {
        database.clear();
    }

    public static class TableInitExecption extends RuntimeException {
        private static final long serialVersionUID = 309985116644990060L;

        public TableInitExecption(String msg) {
            super(msg);
        }
    }
}
