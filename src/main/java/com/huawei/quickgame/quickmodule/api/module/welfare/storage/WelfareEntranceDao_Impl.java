/*
 * Implements WelfareEntranceDao over a RoomDatabase table, welfare_entrance_display_db, whose rows
 * hold type, packageName, userId, showDate, showTimes and extraInfo. Each write goes through one
 * EntityInsertionAdapter that binds an entity into an INSERT OR REPLACE statement inside a
 * transaction. Each read binds four key strings into a pooled query and maps at most one cursor
 * row back into an entity, or returns null.
 */
package com.huawei.quickgame.quickmodule.api.module.welfare.storage;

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

public final class WelfareEntranceDao_Impl implements WelfareEntranceDao {
    /**
     * Used both for lookups and for the transaction that wraps each insert.
     */
    private final RoomDatabase db;

    /**
     * Built once in the constructor and reused for every insert.
     */
    private final EntityInsertionAdapter<WelfareEntranceEntity> insertionAdapter;

    public WelfareEntranceDao_Impl(@NonNull final RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<WelfareEntranceEntity>(db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE makes a row that clashes with an existing one on a primary or unique
                // key replace it instead of failing, so this acts as an upsert. The placeholder
                // order fixes the bind indexes used in bind().
                return "INSERT OR REPLACE INTO `welfare_entrance_display_db` (`type`,`packageName`,`userId`,`showDate`,`showTimes`,`extraInfo`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                                @NonNull final WelfareEntranceEntity entity) {
                // Indexes 1 to 6 follow the column list above; null string fields are bound as SQL
                // NULL.
                if (entity.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getType());
                }
                if (entity.getPackageName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPackageName());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getUserId());
                }
                if (entity.getShowDate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getShowDate());
                }
                // showTimes is bound as a number with no null branch.
                statement.bindLong(5, entity.getShowTimes());
                if (entity.getExtraInfo() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getExtraInfo());
                }
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public WelfareEntranceEntity getWelfareEntrance(final String type,
                                                    final String packageName,
                                                    final String userId,
                                                    final String showDate) {
        // acquire takes a query object from a shared pool sized for four arguments, which is why
        // it is released in the finally block.
        final RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(
            "select * from welfare_entrance_display_db where type = ? and packageName = ? and userId = ? and showDate = ? limit 1",
            4);
        // A null argument binds NULL. Because NULL = NULL is not true in SQL, such a lookup
        // matches no row and returns null.
        if (type == null) {
            sqLiteQuery.bindNull(1);
        } else {
            sqLiteQuery.bindString(1, type);
        }
        if (packageName == null) {
            sqLiteQuery.bindNull(2);
        } else {
            sqLiteQuery.bindString(2, packageName);
        }
        if (userId == null) {
            sqLiteQuery.bindNull(3);
        } else {
            sqLiteQuery.bindString(3, userId);
        }
        if (showDate == null) {
            sqLiteQuery.bindNull(4);
        } else {
            sqLiteQuery.bindString(4, showDate);
        }
        // Room check that fails if this blocking call runs inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(db, sqLiteQuery,
            false, null);
        try {
            // Each lookup throws IllegalArgumentException if the named column is absent from the
            // result.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor,
                "type");
            final int columnIndexOrThrow_1 = CursorUtil.getColumnIndexOrThrow(cursor,
                "packageName");
            final int columnIndexOrThrow_2 = CursorUtil.getColumnIndexOrThrow(cursor,
                "userId");
            final int columnIndexOrThrow_3 = CursorUtil.getColumnIndexOrThrow(cursor,
                "showDate");
            final int columnIndexOrThrow_4 = CursorUtil.getColumnIndexOrThrow(cursor,
                "showTimes");
            final int columnIndexOrThrow_5 = CursorUtil.getColumnIndexOrThrow(cursor,
                "extraInfo");
            final WelfareEntranceEntity welfareEntranceEntity;
            // LIMIT 1 leaves at most one row; with none, the method returns null.
            if (cursor.moveToFirst()) {
                welfareEntranceEntity = new WelfareEntranceEntity();
                welfareEntranceEntity.setType(cursor.isNull(columnIndexOrThrow) ? null : cursor.getString(columnIndexOrThrow));
                welfareEntranceEntity.setPackageName(cursor.isNull(columnIndexOrThrow_1) ? null: cursor.getString(columnIndexOrThrow_1));
                welfareEntranceEntity.setUserId(cursor.isNull(columnIndexOrThrow_2) ? null: cursor.getString(columnIndexOrThrow_2));
                welfareEntranceEntity.setShowDate(cursor.isNull(columnIndexOrThrow_3) ? null: cursor.getString(columnIndexOrThrow_3));
                welfareEntranceEntity.setShowTimes(cursor.getInt(columnIndexOrThrow_4));
                welfareEntranceEntity.setExtraInfo(cursor.isNull(columnIndexOrThrow_5) ? null: cursor.getString(columnIndexOrThrow_5));
            } else {
                welfareEntranceEntity = null;
            }
            return welfareEntranceEntity;
        } finally {
            // The cursor is closed and the query returned to the pool on both success and
            // exception; the query object must not be used after release.
            cursor.close();
            sqLiteQuery.release();
        }
    }

    @Override
    public long insertOrUpdateWelfareEntrance(final WelfareEntranceEntity welfareEntranceEntity) {
        db.assertNotSuspendingTransaction();
        // setTransactionSuccessful before endTransaction commits the insert. If the insert throws,
        // endTransaction runs without it and rolls back.
        db.beginTransaction();
        try {
            // Returns the SQLite row id of the inserted or replacing row.
            final long result = insertionAdapter.insertAndReturnId(welfareEntranceEntity);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
