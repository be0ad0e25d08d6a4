/*
 * Builds and opens the SQLite database that holds the single game_space_db table, and hands out
 * its DAO. createOpenHelper gives RoomOpenHelper a version-1 delegate that creates, drops, opens
 * and validates that table. It then wraps the delegate in the SupportSQLiteOpenHelper produced by
 * the configured factory. getGameSpaceDao lazily creates one
 * GameSpaceDao_GameSpaceRoomDatabase_Impl bound to this database. The invalidation tracker lets
 * observers learn when game_space_db changes. clearAllTables empties the table and compacts the
 * file, and must be called off the main thread.
 */
package com.huawei.quickgame.quickmodule.api.module.space;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameSpaceRoomDatabase_Impl extends GameSpaceRoomDatabase {
  // Declared volatile so that the unlocked first read in getGameSpaceDao sees a fully constructed
  // DAO published by another thread.
  private volatile GameSpaceDao _gameSpaceDao;

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM below are blocking disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `game_space_db`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run only after this transaction ends. SQLite refuses VACUUM
      // inside an open transaction, so the check below skips it when a caller's enclosing
      // transaction is still active.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only game_space_db
    // is observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "game_space_db");
  }

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(
      @NonNull final DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version. The two strings after the delegate are identity
    // hashes that RoomOpenHelper checks against room_master_table. The first is the value
    // createAllTables writes there.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // packageName is the primary key, and all three columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `game_space_db` (`packageName` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `gameSpace` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f6b45ca2dfffe12603b25a847c1cd267')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Used for destructive migration: the table is dropped, then each registered callback is
        // told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `game_space_db`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // Stores the opened database and initializes the invalidation tracker before any
        // callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers ahead of a migration. This schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo from the entity's columns and compares it with what
      // TableInfo.read finds on disk. Any difference returns an invalid result carrying both
      // descriptions, which makes RoomOpenHelper fail the open.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsGameSpaceDb = new HashMap<String, TableInfo.Column>(3);
        // The fourth argument is the primary-key position: 1 for packageName and 0 for columns
        // outside the key.
        _columnsGameSpaceDb.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
        _columnsGameSpaceDb.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsGameSpaceDb.put("gameSpace", new TableInfo.Column("gameSpace", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameSpaceDb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameSpaceDb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameSpaceDb = new TableInfo("game_space_db", _columnsGameSpaceDb, _foreignKeysGameSpaceDb, _indicesGameSpaceDb);
        final TableInfo _existingGameSpaceDb = TableInfo.read(_db, "game_space_db");
        if (! _infoGameSpaceDb.equals(_existingGameSpaceDb)) {
          return new RoomOpenHelper.ValidationResult(false, "game_space_db(com.huawei.quickgame.quickmodule.api.module.space.GameSpaceEntity).\n"
                  + " Expected:\n" + _infoGameSpaceDb + "\n"
                  + " Found:\n" + _existingGameSpaceDb);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f6b45ca2dfffe12603b25a847c1cd267", "9726425e3721a70de26fa223f8732691");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, and getRequiredAutoMigrationSpecs below likewise
    // returns an empty set.
    return new ArrayList<Migration>();
  }

  @Override
  public GameSpaceDao getGameSpaceDao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists. The second null
    // check inside the lock stops two racing threads from both constructing one.
    if (_gameSpaceDao != null) {
      return _gameSpaceDao;
    } else {
      synchronized(this) {
        if(_gameSpaceDao == null) {
          _gameSpaceDao = new GameSpaceDao_GameSpaceRoomDatabase_Impl(this);
        }
        return _gameSpaceDao;
      }
    }
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the DAO's converter list, which is empty here, under GameSpaceDao so Room can
    // verify that required converters were supplied.
    _typeConvertersMap.put(GameSpaceDao.class, GameSpaceDao_GameSpaceRoomDatabase_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
