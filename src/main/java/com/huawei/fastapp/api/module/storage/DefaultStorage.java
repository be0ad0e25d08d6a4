package com.huawei.fastapp.api.module.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.common.QAThread;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * API: adaptor for storage operation, backed by a SQLite database.
 */
public class DefaultStorage implements IStorageAdapter {
    private static final String SUCCESS_MESSAGE = "success";
    protected HwSQLiteOpenHelper dbHelper;
    private ExecutorService executor;
    private int apiVersion;

    /**
     * constructor
     *
     * @param context context
     * @param dbName dbName
     */
    public DefaultStorage(Context context, String dbName) {
        dbHelper = new HwSQLiteOpenHelper(context, dbName);
    }

    /**
     * App Storage: Interface: getItem
     * get the stored value of the specific key.
     * if key is not exist, the value passed to the callback is null.
     *
     * @param key - the key which need to get value.
     * @param listener: the callback
     * (1) Successful callback: provide string value as parameter.
     * (2) Fail Callback: provide Boolean False and null as parameter.
     */
    @Override
    public void getItem(final String key, final OnResultReceivedListener listener) {
        // Every operation runs on the single-thread executor, so operations on this adapter
        // execute one at a time in submission order. The listener is called on that worker thread.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                String value = null;
                try {
                    value = queryValue(key);
                } catch (Exception e) {
                    // A failed query and a missing key both leave value null; only the success
                    // flag tells them apart.
                    success = false;
                    FastLogUtils.e("get failed.");
                }
                if (listener != null) {
                    listener.onResult(success, value);
                }
            }
        });
    }

    /**
     * App Storage: get the length of storage.
     *
     * @return the number of stored items
     */
    @Override
    public long getLength() {
        Long length = 0L;
        try {
            Future<Long> result;
            synchronized (this) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
                // Blocks the caller until the count completes. The count queues behind tasks already
                // submitted, so it includes their writes.
                result = executor.submit(new GetLengthCallable());
            }
            // On ExecutionException or interruption the returned length stays 0.
            length = result.get();
        } catch (ExecutionException e2) {
            FastLogUtils.e("app_storage", "getLength ExecutionException");
        } catch (InterruptedException e3) {
            FastLogUtils.e("app_storage", "getLength InterruptedException");
        }
        return length.longValue();
    }

    /**
     * App Storage: close the sqlite database.
     */
    @Override
    public void close() {
        // Queued like other work, so tasks submitted before close still run against the open
        // database.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                try {
                    dbHelper.closeDatabase();
                    // Shutting down from inside its own task lets this task finish. Nulling the
                    // field makes the next runOnExecutor create a new executor, and the helper
                    // reopens the database on demand.
                    synchronized (DefaultStorage.this) {
                        if (executor != null) {
                            executor.shutdown();
                            executor = null;
                        }
                    }
                } catch (Exception e) {
                    FastLogUtils.e("app_storage", "close database failed.");
                }
            }
        });
    }

    /**
     * App Storage: clear all the storage data.
     *
     * @param listener listener
     */
    @Override
    public void clear(final OnResultReceivedListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                // Returns true when no database can be opened, so clear reports success in that
                // case.
                boolean success = clearStorage();
                if (listener == null) {
                    return;
                }
                // The payload depends only on apiVersion: "success" at 1035 or above, null below,
                // whether or not the clear succeeded.
                listener.onResult(success, (apiVersion >= 1035) ? SUCCESS_MESSAGE : null);
            }
        });
    }

    /**
     * App Storage: Interface: removeItem
     * remove specific item by specific key
     * if not exist, return false
     *
     * @param key - the key which need to be removed.
     * @param listener: the callback
     * (1) Successful callback: "success" for api version 1035 and above, otherwise null.
     * (2) Fail Callback: provide an error message string as parameter when the key is not found.
     */
    @Override
    public void removeItem(final String key, final OnResultReceivedListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                String value = null;
                try {
                    value = queryValue(key);
                } catch (Exception e) {
                    FastLogUtils.e("get key failed.");
                }
                if (listener == null) {
                    return;
                }
                // A key whose lookup threw is reported as invalid, just like a missing key.
                if (value == null) {
                    String errMsg = "performGetItem: this key is invalid, can not find this key in storage.";
                    FastLogUtils.e("app_storage", errMsg);
                    FastLogUtils.print2Ide(Log.ERROR, errMsg);
                    listener.onResult(false, "the key is invalid");
                    return;
                }
                // Success means only that delete threw no exception; the number of removed rows is
                // not checked.
                boolean success = deleteValue(key);
                listener.onResult(success, (apiVersion >= 1035) ? SUCCESS_MESSAGE : null);
            }
        });
    }

    /**
     * App Storage: setItem
     * set the value to storage; an empty value removes the key.
     *
     * @param key - the key of storage.
     * @param value - the value of storage.
     * @param listener: the callback
     * (1) Callback result: "success" for api version 1035 and above, otherwise "{}".
     */
    @Override
    public void setItem(final String key, final String value, final OnResultReceivedListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                boolean success;
                // A null or empty value deletes the key, since the value column is NOT NULL.
                if (TextUtils.isEmpty(value)) {
                    success = deleteValue(key);
                } else {
                    success = putValue(key, value);
                }
                if (listener == null) {
                    return;
                }
                // Below 1035 the payload is "{}" instead of null, unlike clear and removeItem.
                listener.onResult(success, (apiVersion >= 1035) ? SUCCESS_MESSAGE : "{}");
            }
        });
    }

    /**
     * App Storage: 获取指定位置的key值
     * get the key at the specific index
     *
     * @param index - the index of storage items.
     * @param listener: the callback
     * (1) Successful callback: provide string value as parameter.
     * (2) Fail Callback: provide Boolean False and a string of error message as parameter.
     */
    @Override
    public void getKeyAt(final long index, final OnResultReceivedListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                String key = null;
                try {
                    key = queryKeyAt(index);
                } catch (Exception e) {
                    success = false;
                    FastLogUtils.e("[key]get key failed.");
                }
                if (listener == null) {
                    return;
                }
                // Checked before success, so a failed query and an index past the end both report
                // "the index is invalid."
                if (key == null) {
                    listener.onResult(false, "the index is invalid.");
                    return;
                }
                listener.onResult(success, key);
            }
        });
    }

    /**
     * run task on executor
     *
     * @param task task
     */
    protected synchronized void runOnExecutor(@Nullable Runnable task) {
        // Created lazily, and created again after close has nulled the field.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (task != null) {
            executor.execute(QAThread.secure(task));
        }
    }

    private boolean clearStorage() {
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return true;
        }
        boolean success = true;
        try {
            db.delete(HwSQLiteOpenHelper.STORAGE_TABLE_NAME, null, null);
        } catch (Exception e) {
            FastLogUtils.e("app_storage", "DefaultStorage occurred an exception when execute clear.");
            success = false;
        }
        return success;
    }

    private boolean deleteValue(String key) {
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return false;
        }
        boolean success = true;
        try {
            db.delete(HwSQLiteOpenHelper.STORAGE_TABLE_NAME,
                    HwSQLiteOpenHelper.COLUMN_KEY + "=?", new String[] { key });
        } catch (Exception e) {
            success = false;
            FastLogUtils.e("app_storage", "DefaultStorage occurred an exception when execute removeItem.");
        }
        return success;
    }

    private boolean putValue(String key, String value) {
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return false;
        }
        SQLiteStatement statement = null;
        boolean success = true;

        FastLogUtils.d("app_storage", "set k-v to storage(key:" + key + ",value:" + value + ")");
        try {
            // INSERT OR REPLACE relies on key being the primary key, so writing an existing key
            // replaces its row and each key has at most one row. The positional VALUES binds key
            // then value, matching the created column order.
            String sql =
                "INSERT OR REPLACE INTO " + HwSQLiteOpenHelper.STORAGE_TABLE_NAME + " VALUES (?,?);";
            statement = db.compileStatement(sql);
            statement.clearBindings();
            statement.bindString(1, key);
            statement.bindString(2, value);
            statement.execute();
        } catch (Exception e) {
            success = false;
            FastLogUtils.e("app_storage", "DefaultStorage occurred an exception when execute setItem.");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return success;
    }

    private String queryValue(String key) throws Exception {
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            FastLogUtils.e("DefaultStorage performGetItem, database is null!");
            throw new SQLException("DefaultStorage performGetItem, database is null!");
        }
        String value;
        String selectionClause = HwSQLiteOpenHelper.COLUMN_KEY + "=?";

        Cursor cursor = db.query(HwSQLiteOpenHelper.STORAGE_TABLE_NAME,
                new String[] { HwSQLiteOpenHelper.COLUMN_VALUE },
                selectionClause,
                new String[] { key },
                null,
                null,
                null);
        try {
            // The primary key allows at most one matching row, so only the first row is read.
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(HwSQLiteOpenHelper.COLUMN_VALUE));
            } else {
                value = null;
            }
        } catch (SQLException e) {
            FastLogUtils.e("app_storage", "DefaultStorage" + " occurred an exception when execute getItem.");

            // Only SQLException is converted here; other exceptions reach the caller unchanged.
            throw new SQLException("get item failed:" + e.getClass().getName());
        } finally {
            cursor.close();
        }
        return value;
    }

    private String queryKeyAt(long index) throws Exception {
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            FastLogUtils.e("DefaultStorage performGetKey, database is null!");
            throw new SQLException("DefaultStorage performGetKey, database is null!");
        }
        String key;
        // LIMIT "index,1" skips index rows and returns one row; index 2 gives "2,1", the third
        // row. The query has no ORDER BY, so positions follow whatever order SQLite returns.
        Cursor cursor = db.query(HwSQLiteOpenHelper.STORAGE_TABLE_NAME, new String[] {
            HwSQLiteOpenHelper.COLUMN_KEY, HwSQLiteOpenHelper.COLUMN_VALUE
        },
                null,
                null,
                null,
                null,
                null,
                index + ",1");
        try {
            if (cursor.moveToNext()) {
                key = cursor.getString(cursor.getColumnIndex(HwSQLiteOpenHelper.COLUMN_KEY));
            } else {
                key = null;
            }
        } catch (Exception e) {
            FastLogUtils.e("app_storage", "DefaultStorage occurred an exception when execute getKey.");
            throw new SQLException("get key failed:" + e.getClass().getName());
        } finally {
            cursor.close();
        }
        return key;
    }

    /**
     * set ApiVersion
     *
     * @param apiVersion apiVersion
     */
    public void setApiVersion(int apiVersion) {
        // Affects only the result payloads of clear, removeItem and setItem.
        this.apiVersion = apiVersion;
    }

    private class GetLengthCallable implements Callable<Long> {
        @Override
        public Long call() {
            SQLiteDatabase db = dbHelper.getDatabase();
            if (db == null) {
                // No database yields 0, the same as an empty table or a failed count.
                return 0L;
            }
            SQLiteStatement statement = null;
            long length = 0;
            try {
                statement = db.compileStatement("SELECT COUNT(*) FROM " + HwSQLiteOpenHelper.STORAGE_TABLE_NAME);
                length = statement.simpleQueryForLong();
            } catch (SQLException e) {
                FastLogUtils.e("app_storage", "getLength SQLException");
            } finally {
                if (statement != null) {
                    statement.close();
                }
            }
            return length;
        }
    }
}
