/*
 * Implements TemplateDao on a RoomDatabase. Two statement adapters, built once in the constructor,
 * bind entity fields for insert-or-replace and for delete. The two queries acquire a pooled
 * RoomSQLiteQuery, run it through DBUtil and map each cursor row to a new TemplateEntity. Writes
 * run inside a transaction, so a batch of entities is applied together or not at all. Reads close
 * the cursor and release the statement in finally blocks, even when a column lookup throws.
 */
package com.huawei.fastapp.quickcard.template.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TemplateDao_Impl implements TemplateDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<TemplateEntity> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<TemplateEntity> deletionAdapter;

    public TemplateDao_Impl(@NonNull final RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<TemplateEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // The placeholder order card_id, content, hash, min_platform_version must match
                // bind indexes 1 to 4 below.
                return "INSERT OR REPLACE INTO `t_card_templates` (`card_id`,`content`,`hash`,`min_platform_version`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final TemplateEntity entity) {
                // Null strings are bound as SQL NULL because every placeholder needs a value; the
                // int version is always bound.
                if (entity.cardId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.cardId);
                }
                if (entity.content == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.content);
                }
                if (entity.hash == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.hash);
                }
                statement.bindLong(4, entity.minPlatformVersion);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<TemplateEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // Only the primary key is bound, so the row with the entity's card_id is deleted
                // whatever its other columns hold.
                return "DELETE FROM `t_card_templates` WHERE `card_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final TemplateEntity entity) {
                if (entity.cardId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.cardId);
                }
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final TemplateEntity... templates) {
        // Fails if called inside a suspending transaction. If an exception occurs before
        // setTransactionSuccessful, endTransaction rolls back every template in the varargs.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(templates);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<TemplateEntity> getAll() {
        final String sql = "SELECT * FROM t_card_templates";
        // The second argument is the number of bind arguments, and this query has none.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, statement, false, null);
        try {
            // Columns are looked up by name, so the mapping does not depend on column order. A
            // missing column throws, and the finally block still frees the cursor and statement.
            final int cardIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "card_id");
            final int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int hashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hash");
            final int minPlatformVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "min_platform_version");
            // The list is presized to the cursor's row count.
            final List<TemplateEntity> result = new ArrayList<TemplateEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                final TemplateEntity item = new TemplateEntity();
                if (cursor.isNull(cardIdIndex)) {
                    item.cardId = null;
                } else {
                    item.cardId = cursor.getString(cardIdIndex);
                }
                if (cursor.isNull(contentIndex)) {
                    item.content = null;
                } else {
                    item.content = cursor.getString(contentIndex);
                }
                if (cursor.isNull(hashIndex)) {
                    item.hash = null;
                } else {
                    item.hash = cursor.getString(hashIndex);
                }
                item.minPlatformVersion = cursor.getInt(minPlatformVersionIndex);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public TemplateEntity queryByCardId(final String cardId) {
        final String sql = "SELECT * FROM t_card_templates WHERE card_id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // With a null id the SQL becomes "card_id = NULL", which matches no row, so the method
        // returns null.
        if (cardId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, cardId);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, statement, false, null);
        try {
            final int cardIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "card_id");
            final int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int hashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hash");
            final int minPlatformVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "min_platform_version");
            final TemplateEntity result;
            // Only the first row is read, and card_id as primary key allows at most one. An empty
            // cursor returns null, which LocalRepository turns into an empty entity.
            if (cursor.moveToFirst()) {
                result = new TemplateEntity();
                if (cursor.isNull(cardIdIndex)) {
                    result.cardId = null;
                } else {
                    result.cardId = cursor.getString(cardIdIndex);
                }
                if (cursor.isNull(contentIndex)) {
                    result.content = null;
                } else {
                    result.content = cursor.getString(contentIndex);
                }
                if (cursor.isNull(hashIndex)) {
                    result.hash = null;
                } else {
                    result.hash = cursor.getString(hashIndex);
                }
                result.minPlatformVersion = cursor.getInt(minPlatformVersionIndex);
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void delete(final TemplateEntity... templates) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handleMultiple binds and runs the delete once for each entity.
            this.deletionAdapter.handleMultiple(templates);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
