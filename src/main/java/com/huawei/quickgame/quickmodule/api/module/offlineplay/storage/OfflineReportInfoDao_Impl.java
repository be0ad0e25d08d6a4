/*
 * Stores offline report data for a RoomDatabase in offline_report_info_db, one appId string and
 * one report_info string per row. Reads and deletes match on appId. A save goes through a cached
 * INSERT OR REPLACE adapter, and a delete through one shared prepared statement. Each write runs
 * in its own transaction, committed only after the statement returns. A read builds an
 * OfflineReportInfoEntity by passing appId to its constructor and report_info to a setter.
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
public final class OfflineReportInfoDao_Impl implements OfflineReportInfoDao {
    private final RoomDatabase __db;

    // Holds the insert statement and the binding of appId and reportInfo to its two placeholders.
    private final EntityInsertionAdapter<OfflineReportInfoEntity> __insertionAdapterOfOfflineReportInfoEntity;

    // One prepared DELETE reused across calls, acquired and released around each use.
    private final SharedSQLiteStatement __preparedStmtOfDeleteReportInfo;

    public OfflineReportInfoDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOfflineReportInfoEntity = new EntityInsertionAdapter<OfflineReportInfoEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // A row that conflicts with a table constraint is replaced rather than rejected,
                // so saving again for a report overwrites it.
                return "INSERT OR REPLACE INTO `offline_report_info_db` (`appId`,`report_info`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt, final OfflineReportInfoEntity value) {
                // Null fields are bound as SQL NULL, since bindString needs a real value.
                if (value.getAppId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAppId());
                }
                if (value.getReportInfo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getReportInfo());
                }
            }
        };
        this.__preparedStmtOfDeleteReportInfo = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "delete from offline_report_info_db where appId = ?";
                return _query;
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteReportInfo(final String appId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReportInfo.acquire();
        int _argIndex = 1;
        // With a null appId the WHERE compares against NULL, which is never true in SQL, so
        // nothing is deleted.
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
            __preparedStmtOfDeleteReportInfo.release(_stmt);
        }
    }

    @Override
    public OfflineReportInfoEntity getReportInfo(final String appId) {
        // There is no limit clause; if several rows match, only the one moveToFirst lands on is
        // returned, and the rest close with the cursor.
        final String _sql = "select * from offline_report_info_db where appId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (appId == null) {
            // A null appId matches no row, for the same reason as in deleteReportInfo, so the
            // result is null.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, appId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so a table without them throws here.
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
            final int _cursorIndexOfReportInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "report_info");
            final OfflineReportInfoEntity _result;
            if(_cursor.moveToFirst()) {
                final String _tmpAppId;
                if (_cursor.isNull(_cursorIndexOfAppId)) {
                    _tmpAppId = null;
                } else {
                    _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                }
                // The appId goes in through the constructor, unlike report_info, which is set
                // afterwards.
                _result = new OfflineReportInfoEntity(_tmpAppId);
                final String _tmpReportInfo;
                if (_cursor.isNull(_cursorIndexOfReportInfo)) {
                    _tmpReportInfo = null;
                } else {
                    _tmpReportInfo = _cursor.getString(_cursorIndexOfReportInfo);
                }
                _result.setReportInfo(_tmpReportInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on every exit path, including a failed column lookup.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insertOrUpdateReportInfo(final OfflineReportInfoEntity playerInfoEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id the insert reports; an exception skips the commit and
            // endTransaction rolls back.
            final long _result = __insertionAdapterOfOfflineReportInfoEntity.insertAndReturnId(playerInfoEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
