/*
 * Room data-access object for the subpackage install table, which holds one row per package and
 * subpackage with version, URL, hash, size and status. Inserts go through an insertion adapter and
 * deletes through two reusable prepared statements. Each write runs in its own transaction that
 * rolls back if the statement throws. The two queries map cursor rows back into SubPackageEntry
 * objects by column name. Every acquired statement or query is released in a finally block, so it
 * returns to Room's pool even on failure.
 */
package com.huawei.fastapp.distribute.tasks.subpackage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SubPackageDao_Impl implements SubPackageDao {
    /**
     * The database that supplies transactions and compiles the statements below; every method goes
     * through it.
     */
    private final RoomDatabase db;

    /**
     * Reusable delete statements. Each use takes one with acquire() and must hand it back with
     * release(), so the SQL is prepared once rather than per call.
     */
    private final SharedSQLiteStatement deletePackageStatement;
    private final SharedSQLiteStatement deletePackageSubpackageStatement;

    /**
     * Turns a SubPackageEntry into the bound INSERT below; insert() drives it.
     */
    private final EntityInsertionAdapter<SubPackageEntry> insertionAdapter;

    public SubPackageDao_Impl(@NonNull final RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<SubPackageEntry>(db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `room_app_subpackage_install_db` (`ID`,`packageName`,`subpackageName`,`versionCode`,`url`,`hash`,`size`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final SubPackageEntry value) {
                // Bind positions 1 to 8 follow the column list in the query. String fields are
                // bound as SQL NULL when unset, while id, size and status are primitives and are
                // always bound as numbers.
                stmt.bindLong(1, value.getId());
                if (value.getPackageName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPackageName());
                }
                if (value.getSubpackageName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSubpackageName());
                }
                if (value.getVersionCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getVersionCode());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUrl());
                }
                if (value.getHash() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getHash());
                }
                stmt.bindLong(7, value.getSize());
                stmt.bindLong(8, value.getStatus());
            }
        };
        this.deletePackageStatement = new SharedSQLiteStatement(db) {
            @NonNull
            @Override
            public String createQuery() {
                final String query = "delete from room_app_subpackage_install_db where packageName = ?";
                return query;
            }
        };
        this.deletePackageSubpackageStatement = new SharedSQLiteStatement(db) {
            @NonNull
            @Override
            public String createQuery() {
                final String query = "delete from room_app_subpackage_install_db where packageName = ? and subpackageName = ?";
                return query;
            }
        };
    }

    @NonNull
    public static List<Class<?>> emptyClassList() {
        // Returns an immutable empty list, the same value as getRequiredConverters.
        return Collections.emptyList();
    }

    @Override
    public void deleteByPackage(final String packageName) {
        // Room's guard against running this blocking call from inside a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deletePackageStatement.acquire();
        // A null name is bound as SQL NULL. Because "packageName = NULL" is never true in SQL,
        // such a call deletes nothing, not even rows whose packageName is null.
        if (packageName == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, packageName);
        }
        // The outer try returns the statement to its pool even if opening the transaction throws.
        try {
            this.db.beginTransaction();
            try {
                // If the delete throws, setTransactionSuccessful is skipped and endTransaction
                // rolls the change back.
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.deletePackageStatement.release(_stmt);
        }
    }

    /**
     * Follows the same pattern as deleteByPackage but is narrowed to one subpackage. A null in
     * either argument matches no rows.
     */
    @Override
    public void deleteBySubpackage(final String packageName, final String subpackageName) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deletePackageSubpackageStatement.acquire();
        if (packageName == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, packageName);
        }
        if (subpackageName == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, subpackageName);
        }
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.deletePackageSubpackageStatement.release(_stmt);
        }
    }

    @Override
    public List<SubPackageEntry> queryByPackage(final String packageName) {
        final String _sql = "select * from room_app_subpackage_install_db where packageName = ?";
        // Borrows a pooled query object sized for one argument; it is released in finally after
        // the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
        this.db.assertNotSuspendingTransaction();
        // Passing false means the cursor is not copied into memory first, and null means no
        // cancellation signal. The cursor stays open until the finally block closes it.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column positions are resolved once by name before the loop. A missing column throws
            // IllegalArgumentException rather than reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfSubpackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "subpackageName");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // The list is pre-sized to the row count. With no match, or a null packageName, the
            // method returns an empty list rather than null.
            final List<SubPackageEntry> _result = new ArrayList<SubPackageEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SubPackageEntry _item;
                _item = new SubPackageEntry();
                final int _tmpId;
                // ID and status are read as int and size as long, matching the entry's setters.
                // Each nullable text column is checked with isNull, so a stored NULL reaches the
                // entry as null.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                _item.setPackageName(_tmpPackageName);
                final String _tmpSubpackageName;
                if (_cursor.isNull(_cursorIndexOfSubpackageName)) {
                    _tmpSubpackageName = null;
                } else {
                    _tmpSubpackageName = _cursor.getString(_cursorIndexOfSubpackageName);
                }
                _item.setSubpackageName(_tmpSubpackageName);
                final String _tmpVersionCode;
                if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                    _tmpVersionCode = null;
                } else {
                    _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                }
                _item.setVersionCode(_tmpVersionCode);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _item.setUrl(_tmpUrl);
                final String _tmpHash;
                if (_cursor.isNull(_cursorIndexOfHash)) {
                    _tmpHash = null;
                } else {
                    _tmpHash = _cursor.getString(_cursorIndexOfHash);
                }
                _item.setHash(_tmpHash);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns at most one entry. Only the first matching row is read, any further matches are
     * ignored, and no match yields null.
     */
    @Override
    public SubPackageEntry queryBySubpackage(final String packageName, final String subpackageName) {
        final String _sql = "select * from room_app_subpackage_install_db where packageName = ? and subpackageName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
        _argIndex = 2;
        if (subpackageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, subpackageName);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfSubpackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "subpackageName");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final SubPackageEntry _result;
            // moveToFirst() is false on an empty cursor, which leads to the null result below.
            if (_cursor.moveToFirst()) {
                _result = new SubPackageEntry();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                _result.setPackageName(_tmpPackageName);
                final String _tmpSubpackageName;
                if (_cursor.isNull(_cursorIndexOfSubpackageName)) {
                    _tmpSubpackageName = null;
                } else {
                    _tmpSubpackageName = _cursor.getString(_cursorIndexOfSubpackageName);
                }
                _result.setSubpackageName(_tmpSubpackageName);
                final String _tmpVersionCode;
                if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                    _tmpVersionCode = null;
                } else {
                    _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                }
                _result.setVersionCode(_tmpVersionCode);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final String _tmpHash;
                if (_cursor.isNull(_cursorIndexOfHash)) {
                    _tmpHash = null;
                } else {
                    _tmpHash = _cursor.getString(_cursorIndexOfHash);
                }
                _result.setHash(_tmpHash);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _result.setSize(_tmpSize);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final SubPackageEntry subpackageInfo) {
        // The insert runs in its own transaction, so a failure in the adapter rolls back before
        // the exception reaches the caller.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The adapter binds subpackageInfo through bind() above and runs the INSERT OR REPLACE
            // once.
            this.insertionAdapter.insert(subpackageInfo);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Room asks each DAO for the type converters it needs. None are required here because every
     * column maps to a plain string or number.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
