/*
 * Stores player info for a RoomDatabase in player_info_db, with an ID column, an app_id and a
 * player_info string per row. There are two reads: one takes the first row for a given app_id, and
 * one takes any single row with no filter. Each read maps the row into a PlayerInfoEntity, or
 * returns null when the table has nothing to return. A save goes through a cached INSERT OR
 * REPLACE adapter that treats an id of 0 as unset. Deletes remove rows by app_id through one
 * shared prepared statement, and each write runs in its own transaction.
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
public final class PlayerInfoDao_Impl implements PlayerInfoDao {
    private final RoomDatabase __db;

    // Holds the insert statement and the binding of id, appId and playerInfo to its three
    // placeholders.
    private final EntityInsertionAdapter<PlayerInfoEntity> __insertionAdapterOfPlayerInfoEntity;

    // One prepared DELETE reused across calls, acquired and released around each use.
    private final SharedSQLiteStatement __preparedStmtOfDelPlayerInfo;

    public PlayerInfoDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlayerInfoEntity = new EntityInsertionAdapter<PlayerInfoEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) writes an id of 0 as NULL, so an entity whose id was left at 0
                // never stores ID 0, while an id of 5 is written as 5. OR REPLACE then overwrites
                // any row the new one conflicts with.
                return "INSERT OR REPLACE INTO `player_info_db` (`ID`,`app_id`,`player_info`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt, final PlayerInfoEntity value) {
                // The id is bound with no null check; 0 here is the value the nullif above treats
                // as unset.
                stmt.bindLong(1, value.getId());
                // Null text fields are bound as SQL NULL, since bindString needs a real value.
                if (value.getAppId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAppId());
                }
                if (value.getPlayerInfo() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPlayerInfo());
                }
            }
        };
        this.__preparedStmtOfDelPlayerInfo = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes every row with that app_id, not just the first.
                final String _query = "delete from player_info_db where app_id = ?";
                return _query;
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delPlayerInfo(final String appId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelPlayerInfo.acquire();
        int _argIndex = 1;
        // A null appId compares against NULL, which is never true in SQL, so nothing is deleted.
        if (appId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, appId);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Released in the outer finally, so the statement goes back even if the transaction
            // throws.
            __preparedStmtOfDelPlayerInfo.release(_stmt);
        }
    }

    @Override
    public PlayerInfoEntity getAnyPlayerInfo() {
        // With no WHERE or ORDER BY, SQLite decides which row comes back when several exist; an
        // empty table gives null.
        final String _sql = "select * from player_info_db limit 1";
        // The query has no placeholders, so it is acquired with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so a table missing any of them throws here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
            final int _cursorIndexOfPlayerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "player_info");
            final PlayerInfoEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new PlayerInfoEntity();
                // ID is read with getInt and no null check, unlike the two text columns, which
                // keep NULL as null.
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpAppId;
                if (_cursor.isNull(_cursorIndexOfAppId)) {
                    _tmpAppId = null;
                } else {
                    _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                }
                _result.setAppId(_tmpAppId);
                final String _tmpPlayerInfo;
                if (_cursor.isNull(_cursorIndexOfPlayerInfo)) {
                    _tmpPlayerInfo = null;
                } else {
                    _tmpPlayerInfo = _cursor.getString(_cursorIndexOfPlayerInfo);
                }
                _result.setPlayerInfo(_tmpPlayerInfo);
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
    public PlayerInfoEntity getPlayerInfo(final String appId) {
        // limit 1 returns at most the first row for the app; a null appId or no match gives null.
        final String _sql = "select * from player_info_db where app_id = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (appId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, appId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
            final int _cursorIndexOfPlayerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "player_info");
            final PlayerInfoEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new PlayerInfoEntity();
                // Same mapping as getAnyPlayerInfo, so both reads fill the entity the same way.
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpAppId;
                if (_cursor.isNull(_cursorIndexOfAppId)) {
                    _tmpAppId = null;
                } else {
                    _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                }
                _result.setAppId(_tmpAppId);
                final String _tmpPlayerInfo;
                if (_cursor.isNull(_cursorIndexOfPlayerInfo)) {
                    _tmpPlayerInfo = null;
                } else {
                    _tmpPlayerInfo = _cursor.getString(_cursorIndexOfPlayerInfo);
                }
                _result.setPlayerInfo(_tmpPlayerInfo);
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
    public long insertOrUpdatePlayerInfo(final PlayerInfoEntity playerInfoEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id the insert reports; an exception skips the commit and
            // endTransaction rolls back.
            final long _result = __insertionAdapterOfPlayerInfoEntity.insertAndReturnId(playerInfoEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
