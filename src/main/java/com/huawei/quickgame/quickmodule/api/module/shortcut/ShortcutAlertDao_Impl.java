/*
 * Backs the shortcut-alert DAO with Room, storing string key/value pairs in
 * shortcut_alert_times_db. A single insert adapter, built in the constructor on the shared
 * database handle, upserts one entity per call inside its own transaction. Lookups bind the key,
 * read at most one row and map its two columns into a fresh entity, or return null when no row
 * matches.
 */
package com.huawei.quickgame.quickmodule.api.module.shortcut;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;

import java.util.Collections;
import java.util.List;

public final class ShortcutAlertDao_Impl implements ShortcutAlertDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ShortcutAlertTimesEntity> __insertionAdapterOfShortcutAlertTimesEntity;

    public ShortcutAlertDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfShortcutAlertTimesEntity = new EntityInsertionAdapter<ShortcutAlertTimesEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Column names are wrapped in backquotes, which also keeps `key`, an SQLite
                // keyword, from being parsed as one.
                return "INSERT OR REPLACE INTO `shortcut_alert_times_db` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ShortcutAlertTimesEntity entity) {
                // A null key or value is stored as SQL NULL instead of being passed to bindString.
                if (entity.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getKey());
                }
                if (entity.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getValue());
                }
            }
        };
    }

    @Override
    public long insertOrUpdateShortcutAlertTimes(final ShortcutAlertTimesEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the SQLite row id of the written row; the transaction commits only if this
            // insert completes without throwing.
            final long _result = __insertionAdapterOfShortcutAlertTimesEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ShortcutAlertTimesEntity getShortcutAlertTimes(final String key) {
        // limit 1 stops the query at the first match. A null key binds NULL, which matches no row,
        // so the result is null.
        final String _sql = "select * from shortcut_alert_times_db where `key` = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name and throw if the result lacks either one, rather than
            // reading the wrong field.
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final ShortcutAlertTimesEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new ShortcutAlertTimesEntity();
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                _result.setKey(_tmpKey);
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                _result.setValue(_tmpValue);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled query are released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
