package com.huawei.fastapp.quickcard.template.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import com.tortetia.litegames.gy1;
import com.tortetia.litegames.j63;
import com.tortetia.litegames.k63;
import com.tortetia.litegames.l8c;
import com.tortetia.litegames.tqa;
import com.tortetia.litegames.tw1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TemplateDao_Impl implements TemplateDao {
    private final tqa db;

    private final k63<TemplateEntity> insertionAdapter;

    private final j63<TemplateEntity> deletionAdapter;

    public TemplateDao_Impl(@NonNull final tqa database) {
        this.db = database;
        this.insertionAdapter = new k63<TemplateEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `t_card_templates` (`card_id`,`content`,`hash`,`min_platform_version`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final l8c statement, final TemplateEntity entity) {
                if (entity.cardId == null) {
                    statement.W(1);
                } else {
                    statement.q(1, entity.cardId);
                }
                if (entity.content == null) {
                    statement.W(2);
                } else {
                    statement.q(2, entity.content);
                }
                if (entity.hash == null) {
                    statement.W(3);
                } else {
                    statement.q(3, entity.hash);
                }
                statement.P(4, entity.minPlatformVersion);
            }
        };
        this.deletionAdapter = new j63<TemplateEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "DELETE FROM `t_card_templates` WHERE `card_id` = ?";
            }

            @Override
            protected void bind(@NonNull final l8c statement, final TemplateEntity entity) {
                if (entity.cardId == null) {
                    statement.W(1);
                } else {
                    statement.q(1, entity.cardId);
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
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = gy1.Hwol(this.db, statement, false, null);
        try {
            final int cardIdIndex = tw1.Hwlo(cursor, "card_id");
            final int contentIndex = tw1.Hwlo(cursor, "content");
            final int hashIndex = tw1.Hwlo(cursor, "hash");
            final int minPlatformVersionIndex = tw1.Hwlo(cursor, "min_platform_version");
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
        if (cardId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, cardId);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = gy1.Hwol(this.db, statement, false, null);
        try {
            final int cardIdIndex = tw1.Hwlo(cursor, "card_id");
            final int contentIndex = tw1.Hwlo(cursor, "content");
            final int hashIndex = tw1.Hwlo(cursor, "hash");
            final int minPlatformVersionIndex = tw1.Hwlo(cursor, "min_platform_version");
            final TemplateEntity result;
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
            this.deletionAdapter.Hwws(templates);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
