/*
 * Reads and writes rows of the game_space_db table for GameSpaceRoomDatabase, which creates one
 * instance lazily and passes itself in as the RoomDatabase. getGameSpaceByPackageName binds the
 * package name into a pooled query. It copies the three columns of the first matching row onto a
 * new GameSpaceEntity, or returns null when nothing matches. insertOrUpdateGameSpaceEntity runs
 * the prepared INSERT OR REPLACE adapter inside a transaction, so a row with the same key is
 * overwritten. Both methods first assert that they are not called inside a suspending transaction.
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
public final class GameSpaceDao_GameSpaceRoomDatabase_Impl implements GameSpaceDao {
  // Supplies the connection, the transactions and the statement pool for both methods, and is the
  // owner the insertion adapter is built against.
  private final RoomDatabase db;

  private final EntityInsertionAdapter<GameSpaceEntity> insertionAdapterOfGameSpaceEntity;

  public GameSpaceDao_GameSpaceRoomDatabase_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    // The adapter prepares the insert once and reuses it. bind fills the placeholders in column
    // order: packageName, updateTime, gameSpace.
    this.insertionAdapterOfGameSpaceEntity = new EntityInsertionAdapter<GameSpaceEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `game_space_db` (`packageName`,`updateTime`,`gameSpace`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GameSpaceEntity entity) {
        // A null string is bound as SQL NULL rather than passed to bindString. updateTime is a
        // primitive long and needs no null check.
        if (entity.getPackageName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPackageName());
        }
        statement.bindLong(2, entity.getUpdateTime());
        if (entity.getGameSpace() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGameSpace());
        }
      }
    };
  }

  // Empty because each column maps to a String or a long. GameSpaceRoomDatabase reports this list
  // in its type converter map.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public GameSpaceEntity getGameSpaceByPackageName(final String packageName) {
    final String _sql = "SELECT * FROM game_space_db WHERE packageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL. Since packageName = NULL is never true in SQL, no row is found and
    // the method returns null.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfGameSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "gameSpace");
      final GameSpaceEntity _result;
      // Only the first row is read. packageName is the table's primary key, so at most one row can
      // match.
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
      // Closing the cursor and releasing the pooled query happen even when a column lookup throws.
      // The released statement must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertOrUpdateGameSpaceEntity(final GameSpaceEntity gameSpaceEntity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the SQLite rowid of the inserted or replacing row. setTransactionSuccessful is
      // reached only if this call returns, so an exception rolls the write back in endTransaction.
      final long _result = insertionAdapterOfGameSpaceEntity.insertAndReturnId(gameSpaceEntity);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }
}
