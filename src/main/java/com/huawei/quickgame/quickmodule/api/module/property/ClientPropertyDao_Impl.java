/*
 * Implements the client-property DAO on a Room database, reading and writing the
 * client_property_db table, whose rows pair a client_property key with a string value. The
 * constructor builds one reusable insert adapter and one shared delete statement, both tied to the
 * same database handle that every method uses. The batch upsert and the delete by key each run
 * inside their own transaction, so a failure rolls back the whole call. The lookup maps the first
 * matching row into a new entity, or returns null.
 */
package com.huawei.quickgame.quickmodule.api.module.property;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;

import java.util.Collections;
import java.util.List;

public final class ClientPropertyDao_Impl implements ClientPropertyDao {
    private final RoomDatabase __db;

    /**
     * Compiled once per DAO; under INSERT OR REPLACE a row that breaks a uniqueness constraint
     * replaces the existing row instead of raising an error, which makes the insert an upsert.
     */
    private final EntityInsertionAdapter<ClientPropertyEntity> __insertionAdapterOfClientPropertyEntity;

    private final SharedSQLiteStatement __preparedStmtOfDelClientProperty;

    public ClientPropertyDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfClientPropertyEntity = new EntityInsertionAdapter<ClientPropertyEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `client_property_db` (`client_property`,`value`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ClientPropertyEntity entity) {
                // Null fields are bound as SQL NULL because bindString rejects null; parameter 1
                // is the key and parameter 2 is the value.
                if (entity.getClient_property() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getClient_property());
                }
                if (entity.getItemValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getItemValue());
                }
            }
        };
        // One statement object is reused across calls, so each caller must acquire it and release
        // it afterwards before another caller can take it.
        this.__preparedStmtOfDelClientProperty = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String sql = "delete from client_property_db where client_property = ?";
                return sql;
            }
        };
    }

    @Override
    public List<Long> insertOrUpdateClientProperty(final List<ClientPropertyEntity> clientPropertyEntityList) {
        // Throws if called from inside a suspending Room transaction, so this blocking method must
        // run on an ordinary thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is written in one transaction and the row ids come back in list
            // order. With two entities the result holds two ids, and an exception on the second
            // rolls back the first as well.
            final List<Long> _result = __insertionAdapterOfClientPropertyEntity.insertAndReturnIdsList(clientPropertyEntityList);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delClientProperty(final String key) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelClientProperty.acquire();
        // A null key binds NULL, and since `= NULL` is never true in SQL, nothing is deleted in
        // that case.
        if (key == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, key);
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
            // Runs even if the delete throws, so the shared statement is always handed back for
            // the next call.
            __preparedStmtOfDelClientProperty.release(_stmt);
        }
    }

    @Override
    public ClientPropertyEntity getClientProperty(final String key) {
        final String _sql = "select * from client_property_db where client_property = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory, so it must be closed in the finally
        // block below; null means the query has no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfClientProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "client_property");
            final int _cursorIndexOfItemValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final ClientPropertyEntity _result;
            // Only the first row is read; when nothing matches, the method returns null rather
            // than an empty entity.
            if (_cursor.moveToFirst()) {
                _result = new ClientPropertyEntity();
                final String _tmpClient_property;
                if (_cursor.isNull(_cursorIndexOfClientProperty)) {
                    _tmpClient_property = null;
                } else {
                    _tmpClient_property = _cursor.getString(_cursorIndexOfClientProperty);
                }
                _result.setClient_property(_tmpClient_property);
                final String _tmpItemValue;
                if (_cursor.isNull(_cursorIndexOfItemValue)) {
                    _tmpItemValue = null;
                } else {
                    _tmpItemValue = _cursor.getString(_cursorIndexOfItemValue);
                }
                _result.setItemValue(_tmpItemValue);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the pooled query object after the cursor is closed.
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
