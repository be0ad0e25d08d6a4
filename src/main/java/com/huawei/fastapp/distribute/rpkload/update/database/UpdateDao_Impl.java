/*
 * Implements UpdateDao on Room for the room_app_update_db table, mapping UpdateInfoEntry objects
 * to its package_name, version_code, app_sha256 and app_url columns. The constructor builds two
 * statement adapters bound to the given RoomDatabase: one inserts or replaces all four columns,
 * the other deletes by package_name. insert and delete each run their adapter inside a transaction
 * that is committed only if the adapter call returns without throwing. findByPackageName runs a
 * pooled parameterised query and rebuilds at most one entry from the cursor. All three methods
 * begin with Room's check against running inside a suspending transaction, so they are plain
 * blocking calls.
 */
package com.huawei.fastapp.distribute.rpkload.update.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * table dao that included saving, deleting and query
 */
public final class UpdateDao_Impl implements UpdateDao {
    /**
     * Database that both adapters and the query are bound to; every transaction is begun and ended
     * on it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<UpdateInfoEntry> __insertionAdapterOfUpdateInfoEntry;

    private final EntityDeletionOrUpdateAdapter<UpdateInfoEntry> __deletionAdapterOfUpdateInfoEntry;

    public UpdateDao_Impl(@NonNull 
    final RoomDatabase __db) {
        this.__db = __db;
        // Placeholders are bound in the same order as the column list: package_name from
        // component1(), then version code, SHA-256 and URL. A null field is bound as SQL NULL
        // rather than skipped, so a replacing insert leaves that column NULL.
        this.__insertionAdapterOfUpdateInfoEntry = new EntityInsertionAdapter<UpdateInfoEntry>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE makes a row that conflicts with an existing one on a unique key
                // remove the old row instead of failing, so insert also serves as an update.
                return "INSERT OR REPLACE INTO `room_app_update_db` (`package_name`,`version_code`,`app_sha256`,`app_url`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull UpdateInfoEntry value) {
                if (value.component1() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.component1());
                }
                if (value.getVersionCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getVersionCode());
                }
                if (value.getAppSha256() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAppSha256());
                }
                if (value.getAppUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAppUrl());
                }
            }
        };
        // Deletion matches only on package_name, so the other fields of the passed entry have no
        // effect on which row is removed.
        this.__deletionAdapterOfUpdateInfoEntry = new EntityDeletionOrUpdateAdapter<UpdateInfoEntry>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "DELETE FROM `room_app_update_db` WHERE `package_name` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull UpdateInfoEntry value) {
                if (value.component1() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.component1());
                }
            }
        };
    }

    @Override
    public void insert(final UpdateInfoEntry cacheInfo) {
        // Room's guard that throws if this blocking call is made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUpdateInfoEntry.insert(cacheInfo);
            // Marks the transaction for commit; if the insert throws, this is skipped and
            // endTransaction in the finally block rolls the work back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final UpdateInfoEntry cacheInfo) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows the DELETE affected, for example 0 when no row has
            // that package name.
            _total +=__deletionAdapterOfUpdateInfoEntry.handle(cacheInfo);
            __db.setTransactionSuccessful();
            // Returning from inside try still runs the finally block, so the transaction ends
            // before the count reaches the caller.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public UpdateInfoEntry findByPackageName(final String packageName) {
        final String _sql = "select * from room_app_update_db where package_name = ?";
        // Takes a query object from Room's pool sized for one argument; the release in the finally
        // block hands it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        __db.assertNotSuspendingTransaction();
        // false turns off copying the cursor, and null means the query has no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indices are looked up by name, so the mapping does not depend on column order
            // in the table; a missing column throws.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
            final int _cursorIndexOfAppSha256 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_sha256");
            final int _cursorIndexOfAppUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "app_url");
            final UpdateInfoEntry _result;
            // Only the first row is read; when nothing matches, the method returns null rather
            // than an empty entry.
            if(_cursor.moveToFirst()) {
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                // The entry is built from the package name, then the other three columns are
                // applied through setters, each set to null when the column holds SQL NULL.
                _result = new UpdateInfoEntry(_tmpPackageName);
                final String _tmpVersionCode;
                if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                    _tmpVersionCode = null;
                } else {
                    _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                }
                _result.setVersionCode(_tmpVersionCode);
                final String _tmpAppSha256;
                if (_cursor.isNull(_cursorIndexOfAppSha256)) {
                    _tmpAppSha256 = null;
                } else {
                    _tmpAppSha256 = _cursor.getString(_cursorIndexOfAppSha256);
                }
                _result.setAppSha256(_tmpAppSha256);
                final String _tmpAppUrl;
                if (_cursor.isNull(_cursorIndexOfAppUrl)) {
                    _tmpAppUrl = null;
                } else {
                    _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
                }
                _result.setAppUrl(_tmpAppUrl);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement returned to the pool whether mapping
            // succeeded or threw.
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every mapped column is read and written as a
        // String.
        return Collections.emptyList();
    }
}
