/*
 * Persists per-package shortcut records in shortcut_info_db; each record holds a package name plus
 * the times the shortcut was added and last updated. Writes upsert one entity in its own
 * transaction through an insert adapter built once in the constructor. The read fetches only the
 * add time for a package.
 */
package com.huawei.quickgame.quickmodule.api.module.shortcut;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class ShortcutDao_Impl implements ShortcutDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ShortcutInfoEntity> __insertionAdapterOfShortcutInfoEntity;

    public ShortcutDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfShortcutInfoEntity = new EntityInsertionAdapter<ShortcutInfoEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `shortcut_info_db` (`packageName`,`addShortcutTime`,`lastUpdateTime`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ShortcutInfoEntity entity) {
                if (entity.getPackageName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPackageName());
                }
                // Both times are bound with bindLong without a null check, so this adapter stores
                // them as numbers and never as NULL.
                statement.bindLong(2, entity.getAddShortcutTime());
                statement.bindLong(3, entity.getLastUpdateTime());
            }
        };
    }

    @Override
    public long insertOrUpdateShortcutInfo(final ShortcutInfoEntity shortcutInfoEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Committed only when the insert returns normally; an exception skips
            // setTransactionSuccessful, and endTransaction then rolls back.
            final long _result = __insertionAdapterOfShortcutInfoEntity.insertAndReturnId(shortcutInfoEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Long getAddShortcutTime(final String packageName) {
        final String _sql = "select addShortcutTime from shortcut_info_db where packageName = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            // Only one column is selected, so index 0 is read directly. The result is null both
            // when the package has no row and when the stored value is NULL, and callers cannot
            // tell the two apart.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Releasing after the cursor is closed returns the query object to Room's shared pool.
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
