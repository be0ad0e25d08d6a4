/*
 * Stores network-less whitelists for a RoomDatabase in network_less_white_db, one integer type and
 * one whiteList string per row. getNetworkLessWhiteList reads the first row matching a type into a
 * NetworkLessWhiteListEntity. insertOrUpdateNetworkLessWhiteList writes one entity through a
 * cached insertion adapter, inside its own transaction. No delete exists, so a row only changes
 * when a later save replaces it.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NetworkLessWhiteListDao_Impl implements NetworkLessWhiteListDao {
    private final RoomDatabase __db;

    // Holds the INSERT OR REPLACE statement and the binding of type and whiteList to its
    // placeholders.
    private final EntityInsertionAdapter<NetworkLessWhiteListEntity> __insertionAdapterOfNetworkLessWhiteListEntity;

    public NetworkLessWhiteListDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNetworkLessWhiteListEntity = new EntityInsertionAdapter<NetworkLessWhiteListEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // A row that conflicts with a table constraint is deleted and the new one
                // inserted, so saving again overwrites instead of failing.
                return "INSERT OR REPLACE INTO `network_less_white_db` (`type`,`whiteList`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt, final NetworkLessWhiteListEntity value) {
                // Null fields are bound as SQL NULL, since bindLong and bindString need real
                // values.
                if (value.getType() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getType());
                }
                if (value.getWhiteList() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getWhiteList());
                }
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public NetworkLessWhiteListEntity getNetworkLessWhiteList(final int type) {
        // limit 1 keeps the read to the first match; with no match the method returns null.
        final String _sql = "select * from network_less_white_db where type = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        // Room check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfWhiteList = CursorUtil.getColumnIndexOrThrow(_cursor, "whiteList");
            final NetworkLessWhiteListEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new NetworkLessWhiteListEntity();
                final Integer _tmpType;
                // NULL columns become null fields, so callers must handle a null type or a null
                // list.
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                _result.setType(_tmpType);
                final String _tmpWhiteList;
                if (_cursor.isNull(_cursorIndexOfWhiteList)) {
                    _tmpWhiteList = null;
                } else {
                    _tmpWhiteList = _cursor.getString(_cursorIndexOfWhiteList);
                }
                _result.setWhiteList(_tmpWhiteList);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and query are released even when the column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insertOrUpdateNetworkLessWhiteList(final NetworkLessWhiteListEntity networkLessWhiteList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfNetworkLessWhiteListEntity.insertAndReturnId(networkLessWhiteList);
            // Reached only if the insert returns; an exception skips it and endTransaction rolls
            // back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
