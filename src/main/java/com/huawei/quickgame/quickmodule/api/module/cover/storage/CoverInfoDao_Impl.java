/*
 * Stores and reads cover_info_db rows on a RoomDatabase; each row holds a package name, a cover
 * URL and a last-update time. The constructor prepares an insert-or-replace adapter and a shared
 * delete statement, and the write methods run these inside transactions. The two reads bind a
 * pooled RoomSQLiteQuery and map each cursor row onto a new CoverInfoEntity. They always close the
 * cursor and release the query in finally blocks.
 */
package com.huawei.quickgame.quickmodule.api.module.cover.storage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CoverInfoDao_Impl implements CoverInfoDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<CoverInfoEntity> insertionAdapterOfCoverInfoEntity;

  private final SharedSQLiteStatement preparedStmtOfDelCoverInfo;

  @SuppressWarnings("deprecation")
  public CoverInfoDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfCoverInfoEntity = new EntityInsertionAdapter<CoverInfoEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE replaces a row that clashes with a unique or primary key instead of
        // rejecting it, so one call serves both insert and update. bind fills the three
        // placeholders in column order.
        return "INSERT OR REPLACE INTO `cover_info_db` (`packageName`,`coverUrl`,`lastUpdateTime`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CoverInfoEntity value) {
        // Placeholder indexes are 1-based. Null strings are bound as SQL NULL instead of being
        // passed to bindString, while lastUpdateTime is a primitive long and is always bound.
        if (value.getPackageName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getPackageName());
        }
        if (value.getCoverUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCoverUrl());
        }
        statement.bindLong(3, value.getLastUpdateTime());
      }
    };
    this.preparedStmtOfDelCoverInfo = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from cover_info_db where packageName = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertOrUpdateCoverInfo(final CoverInfoEntity coverInfo) {
    // After Room's check that no suspending transaction is active, the insert runs in its own
    // transaction and returns the row id from insertAndReturnId. An exception before
    // setTransactionSuccessful makes endTransaction roll back.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      long _result = insertionAdapterOfCoverInfoEntity.insertAndReturnId(coverInfo);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int delCoverInfo(final String packageName) {
    db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released in the outer finally, so it
    // returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDelCoverInfo.acquire();
    int _argIndex = 1;
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    try {
      db.beginTransaction();
      try {
        // Returns the number of rows deleted, which is 0 when no row has this package name. A null
        // name binds NULL, and in SQLite "= NULL" matches no row.
        final int _result = _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
        return _result;
      } finally {
        db.endTransaction();
      }
    } finally {
      preparedStmtOfDelCoverInfo.release(_stmt);
    }
  }

  @Override
  public CoverInfoEntity getCoverInfo(final String packageName) {
    // limit 1 keeps at most one row. The method returns null when the cursor is empty and
    // otherwise returns a new entity built from the first row.
    final String _sql = "select * from cover_info_db where packageName = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so a missing column throws instead of the code
      // reading the wrong field.
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final CoverInfoEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new CoverInfoEntity();
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _result.setPackageName(_tmpPackageName);
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _result.setCoverUrl(_tmpCoverUrl);
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        _result.setLastUpdateTime(_tmpLastUpdateTime);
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
  public List<CoverInfoEntity> getObsoleteCoverInfo() {
    // In SQLite, limit -1 means no row cap, and offset 100 skips the 100 newest rows by
    // lastUpdateTime, so only older rows come back. With 130 rows, the 30 oldest are returned;
    // with 100 or fewer, the list is empty.
    final String _sql = "select * from cover_info_db order by lastUpdateTime desc limit -1 offset 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final List<CoverInfoEntity> _result = new ArrayList<CoverInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CoverInfoEntity _item;
        _item = new CoverInfoEntity();
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _item.setCoverUrl(_tmpCoverUrl);
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because this DAO needs no type converters.
    return Collections.emptyList();
  }
}
