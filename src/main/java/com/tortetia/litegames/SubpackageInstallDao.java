/*
 * Stores subpackage install records in one Room SQLite table and looks them up by package name,
 * optionally narrowed by subpackage name. The constructor builds one insert adapter and two delete
 * statements bound to the shared database, and they are reused on every call. Each read acquires a
 * pooled query, binds its names, maps every column of each row into a SubpackageInstallInfo and
 * finally closes the cursor and releases the query. Inserts and deletes run inside a database
 * transaction. Every read and write method first asserts it is not inside a suspending
 * transaction.
 */
package com.tortetia.litegames;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SubpackageInstallDao implements SubpackageInstallStore {
  /**
   * Shared Room database that serves every query, statement and transaction in this class.
   */
  private final RoomDatabase database;

  /**
   * Built once in the constructor and reused by insert for each record.
   */
  private final EntityInsertionAdapter<SubpackageInstallInfo> subpackageInsertAdapter;

  /**
   * Reusable delete statement keyed on packageName alone.
   */
  private final SharedSQLiteStatement deleteByPackageStatement;

  /**
   * Reusable delete statement keyed on both packageName and subpackageName.
   */
  private final SharedSQLiteStatement deleteBySubpackageStatement;


  public SubpackageInstallDao(RoomDatabase database) {
    this.database = database;
    this.subpackageInsertAdapter =  new EntityInsertionAdapter<SubpackageInstallInfo>(database) {
      @Override public String createQuery() {
        // INSERT OR REPLACE overwrites a row that conflicts on a unique key instead of failing.
        // nullif(?, 0) writes NULL for ID when the entity id is 0. An entity with id 0 therefore
        // never stores a literal 0 ID, while id 5 is written as 5 and can replace a row that
        // already has ID 5.
        return "INSERT OR REPLACE INTO `room_app_subpackage_install_db` (`ID`,`packageName`,`subpackageName`,`versionCode`,`url`,`hash`,`size`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      // Binds the eight placeholders in column order. Each nullable string becomes SQL NULL when
      // null. Id, size and status are bound directly as longs, so they are never NULL.
      @Override public void bind(SqlStatement statement, SubpackageInstallInfo entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getPackageName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPackageName());
        }
        if (entity.getSubpackageName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSubpackageName());
        }
        if (entity.getVersionCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getVersionCode());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUrl());
        }
        if (entity.getHash() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getHash());
        }
        statement.bindLong(7, entity.getSize());
        statement.bindLong(8, entity.getStatus());
      }
    };
    // Room compiles this statement on first use and hands it out through acquire and release, so
    // callers must release it after each use.
    this.deleteByPackageStatement =  new SharedSQLiteStatement(database) {
      @Override public String createQuery() {
        final String query = "delete from room_app_subpackage_install_db where packageName = ?";
        return query;
      }
    };
    this.deleteBySubpackageStatement =  new SharedSQLiteStatement(database) {
      @Override public String createQuery() {
        final String query = "delete from room_app_subpackage_install_db where packageName = ? and subpackageName = ?";
        return query;
      }
    };
  }

  /**
   * Returns an immutable empty list of classes.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public List<SubpackageInstallInfo> getSubpackagesByPackage(final String packageName) {
    final String sql = "select * from room_app_subpackage_install_db where packageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL. Because packageName = NULL is never true in SQL, the query then
    // returns no rows.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    // Room check that fails when this blocking query is called from inside a suspending
    // transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DbQueryUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the column order that select * produces.
      final int _cursorIndexOfID = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfPackageName = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfSubpackageName = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "subpackageName");
      final int _cursorIndexOfVersionCode = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfUrl = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHash = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfSize = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfStatus = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "status");
      // Sizes the list to the cursor's row count so it does not need to grow while rows are added.
      final List<SubpackageInstallInfo> _result = new ArrayList<SubpackageInstallInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubpackageInstallInfo _item;
        _item = new SubpackageInstallInfo();
        final int _tmpID;
        // ID, size and status are read with no null check, unlike the text columns below.
        _tmpID = _cursor.getInt(_cursorIndexOfID);
        _item.setId(_tmpID);
        final String _tmpPackageName;
        // Each text column maps SQL NULL to Java null explicitly, because the column may hold
        // NULL.
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpSubpackageName;
        if (_cursor.isNull(_cursorIndexOfSubpackageName)) {
          _tmpSubpackageName = null;
        } else {
          _tmpSubpackageName = _cursor.getString(_cursorIndexOfSubpackageName);
        }
        _item.setSubpackageName(_tmpSubpackageName);
        final String _tmpVersionCode;
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _tmpVersionCode = null;
        } else {
          _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        }
        _item.setVersionCode(_tmpVersionCode);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfHash);
        }
        _item.setHash(_tmpHash);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every row for the package in one transaction. A null name binds NULL and therefore
   * deletes nothing.
   */
  @Override
  public void deleteByPackage(final String packageName) {
    database.assertNotSuspendingTransaction();
    // Acquired before binding and released in finally, so the shared statement is returned even
    // when the delete throws.
    final SqlStatement _stmt = deleteByPackageStatement.acquire();
    int _argIndex = 1;
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    // The change is committed only if executeUpdateDelete returns normally. An exception skips
    // setTransactionSuccessful, so endTransaction rolls the delete back.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByPackageStatement.release(_stmt);
    }
  }

  /**
   * Returns the row matching both names, or null when none matches. If several rows match, only
   * the first one the cursor yields is mapped.
   */
  @Override
  public SubpackageInstallInfo getSubpackage(final String packageName, final String subpackageName) {
    final String sql = "select * from room_app_subpackage_install_db where packageName = ? and subpackageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    // The second placeholder takes the subpackage name. A null here binds NULL, which matches no
    // row.
    _argIndex = 2;
    if (subpackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subpackageName);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DbQueryUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfID = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfPackageName = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfSubpackageName = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "subpackageName");
      final int _cursorIndexOfVersionCode = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfUrl = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHash = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfSize = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfStatus = CursorIndexUtil.getColumnIndexOrThrow(_cursor, "status");
      final SubpackageInstallInfo _result;
      // No first row means nothing matched, and the method returns null rather than an empty
      // object.
      if (_cursor.moveToFirst()) {
        _result = new SubpackageInstallInfo();
        final int _tmpID;
        _tmpID = _cursor.getInt(_cursorIndexOfID);
        _result.setId(_tmpID);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _result.setPackageName(_tmpPackageName);
        final String _tmpSubpackageName;
        if (_cursor.isNull(_cursorIndexOfSubpackageName)) {
          _tmpSubpackageName = null;
        } else {
          _tmpSubpackageName = _cursor.getString(_cursorIndexOfSubpackageName);
        }
        _result.setSubpackageName(_tmpSubpackageName);
        final String _tmpVersionCode;
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _tmpVersionCode = null;
        } else {
          _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        }
        _result.setVersionCode(_tmpVersionCode);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfHash);
        }
        _result.setHash(_tmpHash);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts or replaces one record inside a transaction. The adapter binds the entity's fields and
   * runs the INSERT OR REPLACE statement. The commit happens only if the insert returns normally.
   */
  @Override
  public void insert(final SubpackageInstallInfo subpackageInfo) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      subpackageInsertAdapter.insert(subpackageInfo);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
