/*
 * Room database implementation that owns three tables, holding app update, preload and subpackage
 * install records, and exposes one lazily created DAO for each. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates and drops those tables, passes lifecycle events on to
 * callbacks and validates the schema. It then wraps that delegate in the SQLite open helper made
 * by the configured factory. Each DAO accessor uses double-checked locking on this instance, so
 * concurrent callers share one DAO object. clearAllTables empties every table in one transaction
 * and then compacts the file.
 */
package com.huawei.fastapp.app.storage.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.huawei.fastapp.distribute.preload.database.PreloadDao;
import com.huawei.fastapp.distribute.preload.database.PreloadDao_Impl;
import com.huawei.fastapp.distribute.rpkload.update.database.UpdateDao;
import com.huawei.fastapp.distribute.rpkload.update.database.UpdateDao_Impl;
import com.huawei.fastapp.distribute.tasks.subpackage.SubPackageDao;
import com.huawei.fastapp.distribute.tasks.subpackage.SubPackageDao_Impl;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The table definitions appear in three places: the CREATE statements in createAllTables(), the
 * table names in createInvalidationTracker() and the expected columns in onValidateSchema(). All
 * three must change together.
 */
public final class BaseRoomDatabase_Impl extends BaseRoomDatabase {
    /**
     * Volatile so that a DAO published inside the synchronized block is seen fully built by
     * threads that read it without taking the lock.
     */
    private volatile UpdateDao updateInfoDao;

    private volatile PreloadDao preloadInfoDao;

    private volatile SubPackageDao subPackageDao;

    /**
     * Once the DAO is set, it is returned without locking; the second null check inside the lock
     * stops two threads that both saw null from each building their own PreloadDao_Impl.
     */
    @Override
    public PreloadDao preloadDao() {
        if (preloadInfoDao != null) {
            return preloadInfoDao;
        } else {
            synchronized (this) {
                if (preloadInfoDao == null) {
                    preloadInfoDao = new PreloadDao_Impl(this);
                }
                return preloadInfoDao;
            }
        }
    }

    /**
     * Same double-checked pattern as preloadDao(), locking on this same instance.
     */
    @Override
    public SubPackageDao subPackageDao() {
        if (subPackageDao != null) {
            return subPackageDao;
        } else {
            synchronized (this) {
                if (subPackageDao == null) {
                    subPackageDao = new SubPackageDao_Impl(this);
                }
                return subPackageDao;
            }
        }
    }

    /**
     * Same pattern again; all three accessors share one lock, so creating one DAO briefly blocks
     * the first-time creation of the others.
     */
    @Override
    public UpdateDao updateDao() {
        if (updateInfoDao != null) {
            return updateInfoDao;
        } else {
            synchronized (this) {
                if (updateInfoDao == null) {
                    updateInfoDao = new UpdateDao_Impl(this);
                }
                return updateInfoDao;
            }
        }
    }

    /**
     * assertNotMainThread throws on the main thread unless main-thread queries were allowed in the
     * configuration. The method then deletes every row in all three tables and keeps their
     * structure, the master table and the unique index.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction, so if any of them fails, none of the
            // deletions is kept.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `room_app_update_db`");
            _db.execSQL("DELETE FROM `room_app_preload_db`");
            _db.execSQL("DELETE FROM `room_app_subpackage_install_db`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so the transaction is closed even when a DELETE
            // throws.
            super.endTransaction();
            // A full WAL checkpoint copies the write-ahead log into the main database file; the
            // returned cursor is closed at once because only that side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller had
            // already opened an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps stay empty because the schema has no FTS shadow tables and no views.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTablesMap = new HashMap<>(0);
        // These three names must match the tables created in createAllTables().
        return new InvalidationTracker(this, shadowTablesMap, viewTablesMap, "room_app_update_db", "room_app_preload_db","room_app_subpackage_install_db");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The first hash passed below is the same string written to room_master_table in createAllTables(). Keep
        // the two identical.
        final RoomOpenHelper messageDatabaseCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // One row per package: package_name is the primary key, so a second row for the
                // same package conflicts with the existing one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `room_app_update_db` (`package_name` TEXT NOT NULL, `version_code` TEXT, `app_sha256` TEXT, `app_url` TEXT, PRIMARY KEY(`package_name`))");
                // agingLevel and type carry SQL defaults, which onValidateSchema expects as the
                // strings "0" and "'preload'".
                _db.execSQL("CREATE TABLE IF NOT EXISTS `room_app_preload_db` (`package_name` TEXT NOT NULL, `versionCode` INTEGER, `versionName` TEXT, `iconUrl` TEXT, `hash` TEXT, `size` INTEGER, `certificate` TEXT, `signature` TEXT, `certificateTTL` INTEGER NOT NULL, `game` INTEGER NOT NULL, `leagueAppId` TEXT, `appId` TEXT, `agingLevel` INTEGER NOT NULL DEFAULT 0, `iconBitmap` TEXT, `appName` TEXT, `type` TEXT NOT NULL DEFAULT 'preload', PRIMARY KEY(`package_name`))");
                // SQLite assigns ID on insert, and AUTOINCREMENT keeps a used value from being
                // handed out again after its row is deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `room_app_subpackage_install_db` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `subpackageName` TEXT, `versionCode` TEXT, `url` TEXT, `hash` TEXT, `size` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
                // No two rows may share the same packageName, subpackageName and versionCode.
                // onValidateSchema() expects this exact index.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_app_subpackage_install_db_packageName_subpackageName_versionCode` ON `room_app_subpackage_install_db` (`packageName`, `subpackageName`, `versionCode`)");
                // Room's own bookkeeping table, with one row that records the schema identity
                // hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one row and overwrites it
                // when the statement runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cfa2bdf88f737368103dc5d5fa92d8c3')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops all three tables, then hands the database to each callback in list
                // order. Null callbacks skip the loop.
                _db.execSQL("DROP TABLE IF EXISTS `room_app_update_db`");
                _db.execSQL("DROP TABLE IF EXISTS `room_app_preload_db`");
                _db.execSQL("DROP TABLE IF EXISTS `room_app_subpackage_install_db`");
                if (BaseRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = BaseRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        BaseRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a new database and passes the database to each
            // registered callback in list order; with no callback list it does nothing.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (BaseRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = BaseRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        BaseRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before the tracker is set up and before the callback loop.
                BaseRoomDatabase_Impl.this.mDatabase = _db;
                // Sets up change tracking for the three tables on this connection, so registered
                // observers can be told which tables were written.
                BaseRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (BaseRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = BaseRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        BaseRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // This schema needs no work after a migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS sync triggers before migrating; createAllTables itself creates
                // no such triggers.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks the three tables in order (update, preload, subpackage) against the live
            // database. At the first mismatch it returns a message naming the table, its entity
            // class and the expected and found definitions.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The initial capacity equals the column count: 4 here, 16 for preload and 8 for
                // subpackage.
                final HashMap<String, TableInfo.Column> _columnsUpdateInfo =
                        new HashMap<String, TableInfo.Column>(4);
                // The third argument is true exactly for the columns declared NOT NULL in createAllTables(). The
                // fourth argument is 1 only on each table's primary-key column. Keep both in step
                // with the CREATE statements.
                _columnsUpdateInfo.put("package_name",
                        new TableInfo.Column("package_name", "TEXT", true, 1, null, 1));
                _columnsUpdateInfo.put("version_code",
                        new TableInfo.Column("version_code", "TEXT", false, 0, null, 1));
                _columnsUpdateInfo.put("app_sha256",
                        new TableInfo.Column("app_sha256", "TEXT", false, 0, null, 1));
                _columnsUpdateInfo.put("app_url",
                        new TableInfo.Column("app_url", "TEXT", false, 0, null, 1));

                // The update table has no foreign keys and no indices, so both expected sets are
                // empty; an index added to the live table would therefore fail validation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysUpdateInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUpdateInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUpdateInfo = new TableInfo("room_app_update_db",
                        _columnsUpdateInfo, _foreignKeysUpdateInfo, _indicesUpdateInfo);
                // TableInfo.read takes the table's definition from the live database, so the
                // comparison checks what is really on disk.
                final TableInfo _existingUpdateInfo = TableInfo.read(_db,
                        "room_app_update_db");
                // Equality covers the table name and each column's type, nullability, primary-key
                // position and default, as well as the foreign keys and indices.
                if (!_infoUpdateInfo.equals(_existingUpdateInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "room_app_update_db(com.huawei.fastapp.distribute.rpkload.update.database.UpdateInfoEntry).\n"
                            + " Expected:\n" + _infoUpdateInfo + "\n"
                            + " Found:\n" + _existingUpdateInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsPreloadInfo =
                        new HashMap<String, TableInfo.Column>(16);
                // package_name is again the only primary-key column, at position 1.
                _columnsPreloadInfo.put("package_name",
                        new TableInfo.Column("package_name", "TEXT", true, 1, null, 1));
                _columnsPreloadInfo.put("versionCode",
                        new TableInfo.Column("versionCode", "INTEGER", false, 0, null, 1));
                _columnsPreloadInfo.put("versionName",
                        new TableInfo.Column("versionName", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("iconUrl",
                        new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("hash",
                        new TableInfo.Column("hash", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("size",
                        new TableInfo.Column("size", "INTEGER", false, 0, null, 1));
                _columnsPreloadInfo.put("certificate",
                        new TableInfo.Column("certificate", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("signature",
                        new TableInfo.Column("signature", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("certificateTTL",
                        new TableInfo.Column("certificateTTL", "INTEGER", true, 0, null, 1));
                _columnsPreloadInfo.put("game",
                        new TableInfo.Column("game", "INTEGER", true, 0, null, 1));
                _columnsPreloadInfo.put("leagueAppId",
                        new TableInfo.Column("leagueAppId", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("appId",
                        new TableInfo.Column("appId", "TEXT", false, 0, null, 1));
                // The default is compared as SQL text, so "0" here matches DEFAULT 0 in the CREATE
                // statement.
                _columnsPreloadInfo.put("agingLevel",
                        new TableInfo.Column("agingLevel", "INTEGER", true, 0, "0", 1));
                _columnsPreloadInfo.put("iconBitmap",
                        new TableInfo.Column("iconBitmap", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("appName",
                        new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
                // The quotes belong to the expected default and match 'preload' exactly as written
                // in the CREATE statement.
                _columnsPreloadInfo.put("type",
                        new TableInfo.Column("type", "TEXT", true, 0, "'preload'", 1));

                final HashSet<TableInfo.ForeignKey> _foreignKeysPreloadInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPreloadInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPreloadInfo = new TableInfo("room_app_preload_db",
                        _columnsPreloadInfo, _foreignKeysPreloadInfo, _indicesPreloadInfo);
                final TableInfo _existingPreloadInfo = TableInfo.read(_db,
                        "room_app_preload_db");
                if (!_infoPreloadInfo.equals(_existingPreloadInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "room_app_preload_db(com.huawei.fastapp.distribute.preload.database.PreloadInfoEntry).\n"
                            + " Expected:\n" + _infoPreloadInfo + "\n"
                            + " Found:\n" + _existingPreloadInfo);
                }
                // size and status are NOT NULL with no default, so every insert has to supply both
                // of them.
                final HashMap<String, TableInfo.Column> _columnsSubPackageInfo =
                        new HashMap<String, TableInfo.Column>(8);
                // ID is the only primary-key column of the subpackage table.
                _columnsSubPackageInfo.put("ID",
                        new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsSubPackageInfo.put("packageName",
                        new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
                _columnsSubPackageInfo.put("subpackageName",
                        new TableInfo.Column("subpackageName", "TEXT", false, 0, null, 1));
                _columnsSubPackageInfo.put("versionCode",
                        new TableInfo.Column("versionCode", "TEXT", false, 0, null, 1));
                _columnsSubPackageInfo.put("url",
                        new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsSubPackageInfo.put("hash",
                        new TableInfo.Column("hash", "TEXT", false, 0, null, 1));
                _columnsSubPackageInfo.put("size",
                        new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                _columnsSubPackageInfo.put("status",
                        new TableInfo.Column("status", "INTEGER", true, 0, null, 1));

                final HashSet<TableInfo.ForeignKey> _foreignKeysSubPackageInfo = new HashSet<TableInfo.ForeignKey>(0);
                // Holds exactly one expected index, the unique one created in createAllTables.
                final HashSet<TableInfo.Index> _indicesSubPackageInfo = new HashSet<TableInfo.Index>(1);
                // true marks the index as unique; the column order and the three ASC sort orders
                // must match the CREATE INDEX statement.
                _indicesSubPackageInfo.add(new TableInfo.Index("index_room_app_subpackage_install_db_packageName_subpackageName_versionCode", true, Arrays.asList("packageName", "subpackageName", "versionCode"), Arrays.asList("ASC", "ASC", "ASC")));
                final TableInfo _infoSubPackageInfo = new TableInfo("room_app_subpackage_install_db",
                        _columnsSubPackageInfo, _foreignKeysSubPackageInfo, _indicesSubPackageInfo);
                final TableInfo _existingSubPackageInfo = TableInfo.read(_db,
                        "room_app_subpackage_install_db");
                if (!_infoSubPackageInfo.equals(_existingSubPackageInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "room_app_subpackage_install_db(com.huawei.fastapp.distribute.tasks.subpackage.SubPackageEntry).\n"
                            + " Expected:\n" + _infoSubPackageInfo + "\n"
                            + " Found:\n" + _existingSubPackageInfo);
                }
                // Reached only when all three tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "cfa2bdf88f737368103dc5d5fa92d8c3", "f5339fe96a238ec89fbe2290321a5243");
        // The helper configuration carries the database name from the Room configuration and uses
        // the RoomOpenHelper above as its callback.
        final SupportSQLiteOpenHelper.Configuration _sqlHelperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(messageDatabaseCallback)
                .build();
        // The factory from the Room configuration builds the SQLite open helper that is returned.
        return config.sqliteOpenHelperFactory.create(_sqlHelperConfiguration);
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns an empty list; the autoMigrationSpecs argument is not read, and getRequiredAutoMigrationSpecs() declares no
        // spec classes.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // A new empty set is built on each call.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports as required, so
     * Room can check that the builder supplied them.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(UpdateDao.class, UpdateDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PreloadDao.class, PreloadDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SubPackageDao.class, SubPackageDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
