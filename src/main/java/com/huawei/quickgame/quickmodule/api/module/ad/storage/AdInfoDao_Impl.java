/*
 * Reads and writes per-ad-type, per-package, per-user display records in the ad_info_db table
 * through Room. The constructor builds one insertion adapter that turns an AdInfoEntity into an
 * INSERT OR REPLACE with six bound columns, and insertOrUpdateAdInfo runs it inside a transaction.
 * getAdInfo binds the three key strings into a pooled query and copies the first matching row into
 * a new AdInfoEntity. Both methods first assert that the caller is not inside a suspending Room
 * transaction.
 */
package com.huawei.quickgame.quickmodule.api.module.ad.storage;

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

public final class AdInfoDao_Impl implements AdInfoDao {
    private final RoomDatabase db;

    /**
     * Created once in the constructor and reused by every insertOrUpdateAdInfo call.
     */
    private final EntityInsertionAdapter<AdInfoEntity> insertionAdapterOfAdInfoEntity;

    public AdInfoDao_Impl(@NonNull final RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfAdInfoEntity = new EntityInsertionAdapter<AdInfoEntity>(db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE makes SQLite remove any row that clashes on a primary key or unique
                // constraint and insert this one, so a repeated key updates the record instead of
                // failing; the column order fixes placeholder indexes 1 to 6 used in bind.
                return "INSERT OR REPLACE INTO `ad_info_db` (`adType`,`packageName`,`userId`,`lastShowDate`,`showTimes`,`extraInfo`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AdInfoEntity entity) {
                // Each nullable string column binds SQL NULL when its getter returns null, since
                // bindString does not take a null value.
                if (entity.getAdType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getAdType());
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
                if (entity.getLastShowDate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLastShowDate());
                }
                // showTimes is bound with bindLong directly, with no NULL branch, so the column
                // always receives a number.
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

    /**
     * Returns the first row whose three key columns equal the arguments, or null when none match;
     * a null argument is bound as SQL NULL, and because NULL never compares equal with =, such a
     * call finds no row.
     */
    @Override
    public AdInfoEntity getAdInfo(final String adType, final String packageName, final String userId) {
        final String sql = "select * from ad_info_db where adType = ? and packageName = ? and userId = ? limit 1";
        // The query object comes from Room's pool sized for three arguments, so the finally block
        // must release it.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 3);
        int _argIndex = 1;
        if (adType == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, adType);
        }
        _argIndex = 2;
        if (packageName == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, packageName);
        }
        _argIndex = 3;
        if (userId == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, userId);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, statement, false, null);
        try {
            // Columns are found by name, so the mapping does not depend on the column order of
            // select *; a missing column throws IllegalArgumentException.
            final int _cursorIndexOfAdType = CursorUtil.getColumnIndexOrThrow(cursor, "adType");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfLastShowDate = CursorUtil.getColumnIndexOrThrow(cursor, "lastShowDate");
            final int _cursorIndexOfShowTimes = CursorUtil.getColumnIndexOrThrow(cursor, "showTimes");
            final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(cursor, "extraInfo");
            final AdInfoEntity _result;
            // Only the first row is read, matching limit 1; an empty cursor leaves the result
            // null.
            if (cursor.moveToFirst()) {
                _result = new AdInfoEntity();
                final String _tmpAdType;
                if (cursor.isNull(_cursorIndexOfAdType)) {
                    _tmpAdType = null;
                } else {
                    _tmpAdType = cursor.getString(_cursorIndexOfAdType);
                }
                _result.setAdType(_tmpAdType);
                final String _tmpPackageName;
                if (cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = cursor.getString(_cursorIndexOfPackageName);
                }
                _result.setPackageName(_tmpPackageName);
                final String _tmpUserId;
                if (cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = cursor.getString(_cursorIndexOfUserId);
                }
                _result.setUserId(_tmpUserId);
                final String _tmpLastShowDate;
                if (cursor.isNull(_cursorIndexOfLastShowDate)) {
                    _tmpLastShowDate = null;
                } else {
                    _tmpLastShowDate = cursor.getString(_cursorIndexOfLastShowDate);
                }
                _result.setLastShowDate(_tmpLastShowDate);
                _result.setShowTimes(cursor.getInt(_cursorIndexOfShowTimes));
                final String _tmpExtraInfo;
                if (cursor.isNull(_cursorIndexOfExtraInfo)) {
                    _tmpExtraInfo = null;
                } else {
                    _tmpExtraInfo = cursor.getString(_cursorIndexOfExtraInfo);
                }
                _result.setExtraInfo(_tmpExtraInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cursor close and pool release run even when mapping a row throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the SQLite row id that insertAndReturnId reports for the inserted or replacing row.
     */
    @Override
    public long insertOrUpdateAdInfo(final AdInfoEntity adInfoEntity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            final long _result = this.insertionAdapterOfAdInfoEntity.insertAndReturnId(adInfoEntity);
            // Marking success only after the insert means a throwing insert reaches endTransaction
            // unmarked, so the write is rolled back.
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }
}
