/*
 * Base for greenDAO data access objects. It keeps the wrapped AbstractDao, an
 * InternalQueryDaoAccess built on it, and the table and column names. It also records the thread
 * that built it, so subclasses can reject calls made from any other thread.
 */
package com.tortetia.litegames;

import org.greenrobot.greendao.DaoException;

abstract class AbstractEntityDao<T>
{
    protected final org.greenrobot.greendao.AbstractDao<T, ?> database;
    protected final org.greenrobot.greendao.InternalQueryDaoAccess<T> identityScope;
    protected final String tableName;
    protected final String[] columnNames;
    protected final java.lang.Thread ownerThread;

    protected AbstractEntityDao(org.greenrobot.greendao.AbstractDao<T, ?> database, String tableName, String[] columnNames) {
        super();
        this.database = database;
        this.identityScope = new org.greenrobot.greendao.InternalQueryDaoAccess<T>(this.database);
        this.tableName = tableName;
        this.columnNames = columnNames;
        this.ownerThread = Thread.currentThread();
    }

    /**
     * Returns an array of the same length holding each element's toString() result, with nulls
     * kept as null; an empty input gives an empty array.
     */
    protected static String[] toStringArray(Object[] values) {
        int length = values.length;
        String[] result = new String[length];
        int i;
        for(i = 0; i < length; ++i) {
            Object value = values[i];
            if(value != null) {
                result[i] = value.toString();
            }
            else {
                result[i] = null;
            }
        }

        return result;
    }

    /**
     * Compares by identity with the constructing thread and throws DaoException on a mismatch.
     */
    protected void assertOwnerThread() {
        if(Thread.currentThread() != this.ownerThread) {
            throw new DaoException("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
    }
}
