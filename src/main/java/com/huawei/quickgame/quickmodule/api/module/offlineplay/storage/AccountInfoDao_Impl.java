/*
 * Stores account info for a RoomDatabase in account_info_db, one integer type and one info string
 * per row. A read looks up a single row by type and maps it into an AccountInfoEntity. A write
 * goes through a cached insertion adapter, and a delete reuses one shared prepared statement. Each
 * public method first calls assertNotSuspendingTransaction, and each write runs in its own
 * transaction that is marked successful only after the statement returns, so a thrown exception
 * leaves endTransaction to roll it back.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountInfoDao_Impl implements AccountInfoDao {
    private final RoomDatabase __db;

    // Builds and caches the INSERT OR REPLACE statement; bind maps the entity's two fields to its
    // placeholders.
    private final EntityInsertionAdapter<AccountInfoEntity> __insertionAdapterOfAccountInfoEntity;

    // One prepared DELETE reused across calls; each use must acquire it and then release it.
    private final SharedSQLiteStatement __preparedStmtOfDelAccountInfo;

    public AccountInfoDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAccountInfoEntity = new EntityInsertionAdapter<AccountInfoEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // When the new row conflicts with a table constraint, SQLite deletes the old row
                // and inserts the new one, so saving again overwrites instead of failing.
                return "INSERT OR REPLACE INTO `account_info_db` (`type`,`info`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt, final AccountInfoEntity value) {
                // A null type is bound as SQL NULL, since bindLong takes a primitive value.
                if (value.getType() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getType());
                }
                if (value.getInfo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getInfo());
                }
            }
        };
        this.__preparedStmtOfDelAccountInfo = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "delete from account_info_db where type = ?";
                return _query;
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Both columns map straight to Integer and String, so no type converters are needed.
        return Collections.emptyList();
    }

    @Override
    public void delAccountInfo(final int type) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelAccountInfo.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, type);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // The release sits in the outer finally, so the statement goes back even when the
            // transaction throws.
            __preparedStmtOfDelAccountInfo.release(_stmt);
        }
    }

    @Override
    public AccountInfoEntity getAccountInfo(final int type) {
        // At most one row is read; getAccountInfo(3) with no row of type 3 returns null rather
        // than throwing.
        final String _sql = "select * from account_info_db where type = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so a table without these columns throws here.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
            final AccountInfoEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new AccountInfoEntity();
                final Integer _tmpType;
                // A NULL column stays null instead of becoming whatever getInt yields for NULL.
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                _result.setType(_tmpType);
                final String _tmpInfo;
                if (_cursor.isNull(_cursorIndexOfInfo)) {
                    _tmpInfo = null;
                } else {
                    _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                }
                _result.setInfo(_tmpInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released on every exit path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insertOrUpdateAccountInfo(final AccountInfoEntity accountInfoEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id that the insert reports.
            final long _result = __insertionAdapterOfAccountInfoEntity.insertAndReturnId(accountInfoEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
