/*
 * Maps between GameSpaceEntity objects and the game_space_db table of whichever RoomDatabase the
 * constructor receives. A lookup by package name binds the name into a pooled query and fills a
 * new entity from the first returned row, giving null for no match. A save runs an INSERT OR
 * REPLACE statement that is prepared once and reused, wrapped in a transaction on the same
 * database. Neither method may be called from within a suspending transaction.
 */
package com.huawei.quickgame.quickmodule.api.module.space;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameSpaceDao_QuickModuleRoomDatabase_Impl implements GameSpaceDao {
  // Shared by the lookup, by the save transaction, and by the insertion adapter built in the
  // constructor.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GameSpaceEntity> __insertionAdapterOfGameSpaceEntity;

  public GameSpaceDao_QuickModuleRoomDatabase_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // One reusable insert statement. Each call to bind writes the entity's packageName, updateTime
    // and gameSpace into placeholders 1 to 3.
    this.__insertionAdapterOfGameSpaceEntity = new EntityInsertionAdapter<GameSpaceEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `game_space_db` (`packageName`,`updateTime`,`gameSpace`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final GameSpaceEntity value) {
        // Null getters map to bindNull, because bindString takes only non-null text. The long
        // updateTime is bound directly.
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        stmt.bindLong(2, value.getUpdateTime());
        if (value.getGameSpace() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGameSpace());
        }
      }
    };
  }

  // No custom type converters are needed, because the columns are plain text and integer values.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public GameSpaceEntity getGameSpaceByPackageName(final String packageName) {
    final String _sql = "SELECT * FROM game_space_db WHERE packageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the comparison packageName = NULL, which matches nothing in SQL, so a
    // null argument yields a null result.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfGameSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "gameSpace");
      final GameSpaceEntity _result;
      // Any rows after the first are ignored. An empty cursor makes the method return null instead
      // of an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new GameSpaceEntity();
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _result.setPackageName(_tmpPackageName);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpGameSpace;
        if (_cursor.isNull(_cursorIndexOfGameSpace)) {
          _tmpGameSpace = null;
        } else {
          _tmpGameSpace = _cursor.getString(_cursorIndexOfGameSpace);
        }
        _result.setGameSpace(_tmpGameSpace);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit path. The cursor is closed and the RoomSQLiteQuery goes back to its
      // pool, so neither may be touched afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertOrUpdateGameSpaceEntity(final GameSpaceEntity gameSpaceEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Yields the rowid SQLite assigns. If the insert throws, the transaction is ended without
      // being marked successful, and the write is discarded.
      final long _result = __insertionAdapterOfGameSpaceEntity.insertAndReturnId(gameSpaceEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
