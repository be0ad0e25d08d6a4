/*
 * Concrete Room database behind QuickModuleRoomDatabase: it defines the SQLite schema of eleven
 * tables, opens the file through a RoomOpenHelper, and hands out one lazily built DAO object per
 * DAO type. When the file is opened, the helper either creates every table and stores the identity
 * hash in room_master_table, or runs migrations and then checks each live table against the layout
 * expected in onValidateSchema. onOpen keeps the database handle and starts the invalidation
 * tracker, which watches the same eleven table names given in createInvalidationTracker. Table
 * names are listed separately in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so adding, renaming or removing a table means
 * editing all five together.
 */
package com.huawei.quickgame.quickmodule.api.module;

import androidx.annotation.NonNull;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.huawei.quickgame.quickmodule.api.module.ad.storage.AdInfoDao;
import com.huawei.quickgame.quickmodule.api.module.ad.storage.AdInfoDao_Impl;
import com.huawei.quickgame.quickmodule.api.module.cover.storage.CoverInfoDao;
import com.huawei.quickgame.quickmodule.api.module.cover.storage.CoverInfoDao_Impl;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.AccountInfoDao;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.AccountInfoDao_Impl;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.NetworkLessWhiteListDao;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.NetworkLessWhiteListDao_Impl;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.OfflineReportInfoDao;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.OfflineReportInfoDao_Impl;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.PlayerInfoDao;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.PlayerInfoDao_Impl;
import com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDao;
import com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDao_Impl;
import com.huawei.quickgame.quickmodule.api.module.shortcut.ShortcutAlertDao;
import com.huawei.quickgame.quickmodule.api.module.shortcut.ShortcutAlertDao_Impl;
import com.huawei.quickgame.quickmodule.api.module.shortcut.ShortcutDao;
import com.huawei.quickgame.quickmodule.api.module.shortcut.ShortcutDao_Impl;
import com.huawei.quickgame.quickmodule.api.module.space.GameSpaceDao;
import com.huawei.quickgame.quickmodule.api.module.space.GameSpaceDao_QuickModuleRoomDatabase_Impl;
import com.huawei.quickgame.quickmodule.api.module.welfare.storage.WelfareEntranceDao;
import com.huawei.quickgame.quickmodule.api.module.welfare.storage.WelfareEntranceDao_Impl;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.migration.Migration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends the abstract database type and fills in its hooks: open helper, invalidation tracker,
 * clearing, converter and auto-migration lookups, and the DAO getters. Each DAO implementation
 * receives this object, so every DAO shares its open helper, transactions and tracker.
 */
public final class QuickModuleRoomDatabase_Impl extends QuickModuleRoomDatabase {
    /**
     * Each DAO field caches the instance its getter builds, and stays null until that getter is
     * first called; volatile makes a fully constructed instance visible to threads that read the
     * field without taking the lock.
     */
    private volatile CoverInfoDao _coverInfoDao;

    private volatile ShortcutDao _shortcutDao;

    private volatile ShortcutAlertDao _shortcutAlertDao;

    private volatile PlayerInfoDao _playerInfoDao;

    private volatile OfflineReportInfoDao _offlineReportInfoDao;

    private volatile AccountInfoDao _accountInfoDao;

    private volatile NetworkLessWhiteListDao _networkLessWhiteListDao;

    /**
     * Holds an instance of GameSpaceDao_QuickModuleRoomDatabase_Impl rather than a plain _Impl
     * class, as chosen in getGameSpaceDao.
     */
    private volatile GameSpaceDao _gameSpaceDao;

    private volatile ClientPropertyDao _clientPropertyDao;

    private volatile AdInfoDao _adInfoDao;

    private volatile WelfareEntranceDao _welfareEntranceDao;

    /**
     * Builds, but does not open, the SQLite helper. All schema knowledge reaches Room through the
     * delegate below: the DDL, the destructive reset, the lifecycle hooks and the expected table
     * layouts.
     */
    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration
            config) {
        // The delegate's argument 10 is the schema version, which RoomOpenHelper compares with the
        // version stored in the file to decide whether to create, migrate or simply open. The two
        // strings after the delegate are the identity hash and a second hash that is also
        // accepted. The first must equal the value createAllTables writes into room_master_table;
        // if the stored hash matches neither, opening fails with an error.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config,
                new RoomOpenHelper.Delegate(10) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
                // ID is an AUTOINCREMENT key, so SQLite hands out row ids itself and never reuses
                // an id that was deleted. app_id is nullable here; its uniqueness comes from the
                // index created next.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `player_info_db` (`ID` "
                    + "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_id` TEXT, `player_info` "
                    + "TEXT)");
                // The unique index allows at most one player_info_db row per non-null app_id.
                // Inserting a second row with the same app_id is a constraint conflict, and the
                // DAO's conflict strategy decides the outcome. SQLite treats NULLs as distinct, so
                // several rows with a null app_id can still coexist.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_player_info_db_app_id` "
                    + "ON `player_info_db` (`app_id`)");
                // appId is the text primary key, so at most one report row is kept per app.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_report_info_db` (`appId` TEXT NOT NULL,"
                    + " `report_info` TEXT, PRIMARY KEY(`appId`))");
                // type is the INTEGER primary key, so each type value maps to a single info row.
                // The unique index added next repeats that rule under a name that onValidateSchema
                // expects to find.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `account_info_db` (`type` INTEGER, `info` "
                    + "TEXT, PRIMARY KEY(`type`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
                    + "`index_account_info_db_type` ON `account_info_db` (`type`)");
                // Same shape as account_info_db: one whiteList text per integer type. Its named
                // unique index is also checked during validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `network_less_white_db` (`type` "
                    + "INTEGER, `whiteList` TEXT, PRIMARY KEY(`type`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
                    + "`index_network_less_white_db_type` ON `network_less_white_db` (`type`)");
                // One game-space row per package. updateTime is stored as an INTEGER, and all
                // three columns are NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `game_space_db` (`packageName` TEXT NOT "
                    + "NULL, `updateTime` INTEGER NOT NULL, `gameSpace` TEXT NOT NULL, PRIMARY "
                    + "KEY(`packageName`))");
                // Composite key over adType, packageName and userId. For example ("banner", "p",
                // "u") names exactly one row, and lastShowDate and showTimes are overwritten in
                // place rather than stored again for another day. showTimes falls back to 0 when
                // an insert leaves it out.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_info_db` (`adType` TEXT NOT NULL, "
                    + "`packageName` TEXT NOT NULL, `userId` TEXT NOT NULL, `lastShowDate` TEXT "
                    + "NOT NULL, `showTimes` INTEGER NOT NULL DEFAULT 0, `extraInfo` TEXT NOT "
                    + "NULL, PRIMARY KEY(`adType`, `packageName`, `userId`))");
                // The key adds showDate to type, packageName and userId. Two rows that differ only
                // in showDate, such as the same entrance on two days, are separate rows, so there
                // is one showTimes count per day.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `welfare_entrance_display_db` "
                    + "(`type` TEXT NOT NULL, `packageName` TEXT NOT NULL, `userId` TEXT NOT "
                    + "NULL, `showDate` TEXT NOT NULL, `showTimes` INTEGER NOT NULL DEFAULT 0, "
                    + "`extraInfo` TEXT NOT NULL, PRIMARY KEY(`type`, `packageName`, "
                    + "`userId`, `showDate`))");
                // Key-value table: each client_property name holds exactly one non-null value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `client_property_db` "
                    + "(`client_property` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY"
                    + "(`client_property`))");
                // One cover row per package, holding a coverUrl and a lastUpdateTime stored as
                // INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `cover_info_db` (`packageName` TEXT NOT NULL, "
                    + "`coverUrl` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, PRIMARY KEY"
                    + "(`packageName`))");
                // One shortcut row per package, with two INTEGER time columns, both NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `shortcut_info_db` (`packageName` TEXT NOT "
                    + "NULL, `addShortcutTime` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT "
                    + "NULL, PRIMARY KEY(`packageName`))");
                // Key-value table used by the shortcut alert DAO; both the key and the value are
                // TEXT NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `shortcut_alert_times_db` (`key` TEXT NOT NULL"
                    + ", `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                // room_master_table is Room's own bookkeeping table, kept apart from the entity
                // tables. It is created here so that the next statement has somewhere to write.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                    + "identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row, whose identity hash
                // RoomOpenHelper reads on later opens to confirm that the file matches this
                // schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) "
                    + "VALUES(42, 'b7c9dd78c0de73295e387949e43b11a7')");
            }

            // Used for a destructive migration. It drops the eleven entity tables but not
            // room_master_table, after which RoomOpenHelper builds the schema again through
            // createAllTables, so all stored rows are lost.
            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `player_info_db`");
                _db.execSQL("DROP TABLE IF EXISTS `offline_report_info_db`");
                _db.execSQL("DROP TABLE IF EXISTS `account_info_db`");
                _db.execSQL("DROP TABLE IF EXISTS `network_less_white_db`");
                _db.execSQL("DROP TABLE IF EXISTS `game_space_db`");
                _db.execSQL("DROP TABLE IF EXISTS `ad_info_db`");
                _db.execSQL("DROP TABLE IF EXISTS `welfare_entrance_display_db`");
                _db.execSQL("DROP TABLE IF EXISTS `client_property_db`");
                _db.execSQL("DROP TABLE IF EXISTS `cover_info_db`");
                _db.execSQL("DROP TABLE IF EXISTS `shortcut_info_db`");
                _db.execSQL("DROP TABLE IF EXISTS `shortcut_alert_times_db`");
                // Callbacks hear about the drop so they can react, for example by reseeding data.
                // mCallbacks is null when the builder registered none, hence the guard here and in
                // onCreate and onOpen.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onDestructiveMigration(_db);
                    }
                }
            }

            // Called after createAllTables on a newly created file. It only forwards to the
            // registered callbacks, which can rely on every table already existing.
            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onCreate(_db);
                    }
                }
            }

            // Runs on every successful open, after any create or migration step has finished.
            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
                // Stores the opened handle in the base class so that its query and transaction
                // methods have a database to work on.
                mDatabase = _db;
                // Sets up the tracker's change-tracking state on this connection before any user
                // callback runs, so writes made by callbacks are seen by observers.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }

            // Removes Room's FTS sync triggers ahead of migrations, which could otherwise fail on
            // triggers that reference tables being changed. None of the tables here are FTS
            // tables, so any such triggers come only from the existing file.
            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing to do after migrating; the schema check that follows is run by
            // RoomOpenHelper through onValidateSchema.
            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
            }

            // Called after migrations to prove that the file now has the layout this code expects.
            // For each table it builds the expected TableInfo, reads the real one from SQLite and
            // compares the two, returning a failure result at the first mismatch. RoomOpenHelper
            // turns a failure into an error that carries the message.
            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    @NonNull final SupportSQLiteDatabase _db) {
                // The HashMap capacity is only a sizing hint matching the column count; it has no
                // effect on validation.
                final HashMap<String, TableInfo.Column> _columnsPlayerInfoDb =
                        new HashMap<String, TableInfo.Column>(3);
                // Column arguments are name, declared type, not-null flag, position in the primary
                // key (0 when not part of it), default value and origin. ID is the only key
                // column, at position 1, and is marked not-null to match the AUTOINCREMENT key in
                // createAllTables.
                _columnsPlayerInfoDb.put("ID", new TableInfo.Column("ID", "INTEGER", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlayerInfoDb.put("app_id", new TableInfo.Column("app_id", "TEXT", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlayerInfoDb.put("player_info", new TableInfo.Column("player_info", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // An empty set states that the table has no foreign keys. A real foreign key added
                // to this table in SQLite would therefore cause a mismatch.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlayerInfoDb =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPlayerInfoDb =
                        new HashSet<TableInfo.Index>(1);
                // The expected index must match the one in createAllTables by name, uniqueness,
                // column list and ASC order. A differently named index with the same columns still
                // fails validation.
                _indicesPlayerInfoDb.add(new TableInfo.Index("index_player_info_db_app_id",
                        true, Arrays.asList("app_id"), Arrays.asList("ASC")));
                final TableInfo _infoPlayerInfoDb = new TableInfo("player_info_db",
                        _columnsPlayerInfoDb, _foreignKeysPlayerInfoDb, _indicesPlayerInfoDb);
                final TableInfo _existingPlayerInfoDb = TableInfo.read(_db,
                        "player_info_db");
                // Covers columns, foreign keys and indices. Because the method returns at the
                // first mismatch, tables later in this order are not checked and only one table
                // appears in each failure.
                if (! _infoPlayerInfoDb.equals(_existingPlayerInfoDb)) {
                    // The message names the table and its entity class, then prints the expected
                    // and found layouts, which is usually enough to see which column or index
                    // drifted.
                    return new RoomOpenHelper.ValidationResult(false, "player_info_db(com.huawei"
                            + ".quickgame.quickmodule.api.module.offlineplay"
                            + ".storage.PlayerInfoEntity).\n"
                            + " Expected:\n" + _infoPlayerInfoDb + "\n"
                            + " Found:\n" + _existingPlayerInfoDb);
                }
                final HashMap<String, TableInfo.Column>
                        _columnsOfflineReportInfoDb =
                        new HashMap<String, TableInfo.Column>(2);
                // appId is not-null and sits at key position 1, mirroring TEXT NOT NULL with
                // PRIMARY KEY(appId).
                _columnsOfflineReportInfoDb.put("appId", new TableInfo.Column("appId", "TEXT",
                        true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineReportInfoDb.put("report_info", new TableInfo.Column("report_info",
                        "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey>
                        _foreignKeysOfflineReportInfoDb = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOfflineReportInfoDb
                        = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOfflineReportInfoDb = new TableInfo(
                        "offline_report_info_db", _columnsOfflineReportInfoDb,
                        _foreignKeysOfflineReportInfoDb, _indicesOfflineReportInfoDb);
                final TableInfo _existingOfflineReportInfoDb = TableInfo.read(
                        _db, "offline_report_info_db");
                if (! _infoOfflineReportInfoDb.equals(_existingOfflineReportInfoDb)) {
                    return new RoomOpenHelper.ValidationResult(false, "offline_report_info_db(com"
                            + ".huawei.quickgame.quickmodule.api.module.offlineplay"
                            + ".storage.OfflineReportInfoEntity).\n"
                            + " Expected:\n" + _infoOfflineReportInfoDb + "\n"
                            + " Found:\n" + _existingOfflineReportInfoDb);
                }
                final HashMap<String, TableInfo.Column> _columnsAccountInfoDb =
                        new HashMap<String, TableInfo.Column>(2);
                // type is the key at position 1, yet its not-null flag is false, mirroring the
                // CREATE statement that declares it INTEGER without NOT NULL. The expected flag
                // must keep matching what SQLite reports, or validation fails.
                _columnsAccountInfoDb.put("type", new TableInfo.Column("type", "INTEGER",
                        false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccountInfoDb.put("info", new TableInfo.Column("info", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccountInfoDb =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccountInfoDb =
                        new HashSet<TableInfo.Index>(1);
                _indicesAccountInfoDb.add(new TableInfo.Index(
                        "index_account_info_db_type", true, Arrays.asList("type"),
                        Arrays.asList("ASC")));
                final TableInfo _infoAccountInfoDb = new TableInfo("account_info_db",
                        _columnsAccountInfoDb, _foreignKeysAccountInfoDb, _indicesAccountInfoDb);
                final TableInfo _existingAccountInfoDb = TableInfo.read(_db,
                        "account_info_db");
                if (! _infoAccountInfoDb.equals(_existingAccountInfoDb)) {
                    return new RoomOpenHelper.ValidationResult(false, "account_info_db(com.hu"
                            + "awei.quickgame.quickmodule.api.module.offlineplay.storage.AccountInfoEntity).\n"
                            + " Expected:\n" + _infoAccountInfoDb + "\n"
                            + " Found:\n" + _existingAccountInfoDb);
                }
                final HashMap<String, TableInfo.Column> _columnsNetworkLessWhiteDb =
                        new HashMap<String, TableInfo.Column>(2);
                _columnsNetworkLessWhiteDb.put("type", new TableInfo.Column("type",
                        "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNetworkLessWhiteDb.put("whiteList", new TableInfo.Column("whiteList",
                        "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNetworkLessWhiteDb =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNetworkLessWhiteDb
                        = new HashSet<TableInfo.Index>(1);
                // The expected unique index must carry exactly the name used in createAllTables,
                // since index names are part of the comparison.
                _indicesNetworkLessWhiteDb.add(new TableInfo.Index(
                        "index_network_less_white_db_type", true, Arrays.asList("type"),
                        Arrays.asList("ASC")));
                final TableInfo _infoNetworkLessWhiteDb = new TableInfo(
                        "network_less_white_db",
                        _columnsNetworkLessWhiteDb, _foreignKeysNetworkLessWhiteDb,
                        _indicesNetworkLessWhiteDb);
                final TableInfo _existingNetworkLessWhiteDb = TableInfo.read(
                        _db, "network_less_white_db");
                if (! _infoNetworkLessWhiteDb.equals(_existingNetworkLessWhiteDb)) {
                    return new RoomOpenHelper.ValidationResult(false, "network_less_white_db("
                            + "com.huawei.quickgame.quickmodule.api.module.offlineplay"
                            + ".storage.NetworkLessWhiteListEntity).\n"
                            + " Expected:\n" + _infoNetworkLessWhiteDb + "\n"
                            + " Found:\n" + _existingNetworkLessWhiteDb);
                }
                // game_space_db has three not-null columns and no indices; packageName alone forms
                // the key.
                final HashMap<String, TableInfo.Column> _columnsGameSpaceDb =
                        new HashMap<String, TableInfo.Column>(3);
                _columnsGameSpaceDb.put("packageName", new TableInfo.Column("packageName", "TEXT",
                        true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGameSpaceDb.put("updateTime", new TableInfo.Column("updateTime", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGameSpaceDb.put("gameSpace", new TableInfo.Column("gameSpace", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGameSpaceDb =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGameSpaceDb = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGameSpaceDb = new TableInfo("game_space_db",
                        _columnsGameSpaceDb, _foreignKeysGameSpaceDb, _indicesGameSpaceDb);
                final TableInfo _existingGameSpaceDb = TableInfo.read(_db,
                        "game_space_db");
                if (! _infoGameSpaceDb.equals(_existingGameSpaceDb)) {
                    return new RoomOpenHelper.ValidationResult(false, "game_space_db(com.hu"
                            + "awei.quickgame.quickmodule.api.module.space.GameSpaceEntity).\n"
                            + " Expected:\n" + _infoGameSpaceDb + "\n"
                            + " Found:\n" + _existingGameSpaceDb);
                }
                final HashMap<String, TableInfo.Column> _columnsAdInfoDb =
                        new HashMap<String, TableInfo.Column>(6);
                // Key positions 1, 2 and 3 must follow the order of PRIMARY KEY(adType,
                // packageName, userId). Listing the same columns in another order inside the
                // CREATE statement would change the positions SQLite reports and fail this check.
                _columnsAdInfoDb.put("adType", new TableInfo.Column("adType", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdInfoDb.put("packageName", new TableInfo.Column("packageName", "TEXT",
                        true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdInfoDb.put("userId", new TableInfo.Column("userId", "TEXT", true,
                        3, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAdInfoDb.put("lastShowDate", new TableInfo.Column("lastShowDate",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The default "0" must match DEFAULT 0 in createAllTables exactly, because the
                // default value is part of the column comparison.
                _columnsAdInfoDb.put("showTimes", new TableInfo.Column("showTimes", "INTEGER",
                        true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsAdInfoDb.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAdInfoDb =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAdInfoDb = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAdInfoDb = new TableInfo("ad_info_db",
                        _columnsAdInfoDb, _foreignKeysAdInfoDb, _indicesAdInfoDb);
                final TableInfo _existingAdInfoDb = TableInfo.read(_db,
                        "ad_info_db");
                if (! _infoAdInfoDb.equals(_existingAdInfoDb)) {
                    return new RoomOpenHelper.ValidationResult(false, "ad_info_db(com.huawei."
                            + "quickgame.quickmodule.api.module.ad.storage.AdInfoEntity).\n"
                            + " Expected:\n" + _infoAdInfoDb + "\n"
                            + " Found:\n" + _existingAdInfoDb);
                }
                // Four key columns take positions 1 to 4 in the order type, packageName, userId,
                // showDate. showTimes again carries the default "0".
                final HashMap<String, TableInfo.Column> _columnsWelfareEntranceDisplayDb =
                        new HashMap<String, TableInfo.Column>(6);
                _columnsWelfareEntranceDisplayDb.put("type", new TableInfo.Column("type", "TEXT",
                        true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWelfareEntranceDisplayDb.put("packageName", new TableInfo.Column(
                        "packageName", "TEXT",
                        true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWelfareEntranceDisplayDb.put("userId", new TableInfo.Column("userId",
                        "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWelfareEntranceDisplayDb.put("showDate", new TableInfo.Column(
                        "showDate", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWelfareEntranceDisplayDb.put("showTimes", new TableInfo.Column(
                        "showTimes", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsWelfareEntranceDisplayDb.put("extraInfo", new TableInfo.Column(
                        "extraInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey>
                        _foreignKeysWelfareEntranceDisplayDb = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWelfareEntranceDisplayDb
                        = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWelfareEntranceDisplayDb = new TableInfo(
                        "welfare_entrance_display_db", _columnsWelfareEntranceDisplayDb,
                        _foreignKeysWelfareEntranceDisplayDb, _indicesWelfareEntranceDisplayDb);
                final TableInfo _existingWelfareEntranceDisplayDb = TableInfo.read(
                        _db, "welfare_entrance_display_db");
                if (! _infoWelfareEntranceDisplayDb.equals(_existingWelfareEntranceDisplayDb)) {
                    return new RoomOpenHelper.ValidationResult(false, "welfare_entrance_display_db(com.huawei."
                            + "quickgame.quickmodule.api.module.welfare.storage.WelfareEntranceEntity).\n"
                            + " Expected:\n" + _infoWelfareEntranceDisplayDb + "\n"
                            + " Found:\n" + _existingWelfareEntranceDisplayDb);
                }
                // client_property is the single key column at position 1, and value is a plain
                // not-null TEXT column.
                final HashMap<String, TableInfo.Column> _columnsClientPropertyDb =
                        new HashMap<String, TableInfo.Column>(2);
                _columnsClientPropertyDb.put("client_property", new TableInfo.Column(
                        "client_property", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY));
                _columnsClientPropertyDb.put("value", new TableInfo.Column("value", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysClientPropertyDb =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesClientPropertyDb =
                        new HashSet<TableInfo.Index>(0);
                final TableInfo _infoClientPropertyDb = new TableInfo("client_property_db",
                        _columnsClientPropertyDb, _foreignKeysClientPropertyDb,
                        _indicesClientPropertyDb);
                final TableInfo _existingClientPropertyDb = TableInfo.read(_db,
                        "client_property_db");
                if (!_infoClientPropertyDb.equals(_existingClientPropertyDb)) {
                    return new RoomOpenHelper.ValidationResult(false, "client_property_db("
                            + "com.huawei.quickgame.quickmodule.api.module.property"
                            + ".ClientPropertyEntity).\n"
                            + " Expected:\n" + _infoClientPropertyDb + "\n"
                            + " Found:\n" + _existingClientPropertyDb);
                }
                // cover_info_db expects lastUpdateTime to be stored as INTEGER; an entity field
                // whose type maps to a different affinity would show up here as a mismatch.
                final HashMap<String, TableInfo.Column> _columnsCoverInfoDb =
                        new HashMap<String, TableInfo.Column>(3);
                _columnsCoverInfoDb.put("packageName", new TableInfo.Column("packageName", "TEXT",
                        true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCoverInfoDb.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCoverInfoDb.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCoverInfoDb = new HashSet<TableInfo
                        .ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCoverInfoDb =
                        new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCoverInfoDb = new TableInfo("cover_info_db",
                        _columnsCoverInfoDb, _foreignKeysCoverInfoDb, _indicesCoverInfoDb);
                final TableInfo _existingCoverInfoDb = TableInfo.read(_db,
                        "cover_info_db");
                if (!_infoCoverInfoDb.equals(_existingCoverInfoDb)) {
                    return new RoomOpenHelper.ValidationResult(false, "cover_info_db("
                            + "com.huawei.quickgame.quickmodule.api.module.cover"
                            + ".storage.CoverInfoEntity).\n"
                            + " Expected:\n" + _infoCoverInfoDb + "\n"
                            + " Found:\n" + _existingCoverInfoDb);
                }

                // Mirrors shortcut_info_db: packageName is the key, and both time columns are
                // not-null INTEGER.
                final HashMap<String, TableInfo.Column> _columnsShortcutInfoDb =
                        new HashMap<String, TableInfo.Column>(3);
                _columnsShortcutInfoDb.put("packageName", new TableInfo.Column("packageName",
                        "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortcutInfoDb.put("addShortcutTime", new TableInfo.Column(
                        "addShortcutTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortcutInfoDb.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysShortcutInfoDb =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesShortcutInfoDb
                        = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoShortcutInfoDb = new TableInfo("shortcut_info_db",
                        _columnsShortcutInfoDb, _foreignKeysShortcutInfoDb,
                        _indicesShortcutInfoDb);
                final TableInfo _existingShortcutInfoDb = TableInfo.read(_db,
                        "shortcut_info_db");
                if (!_infoShortcutInfoDb.equals(_existingShortcutInfoDb)) {
                    return new RoomOpenHelper.ValidationResult(false, "shortcut_info_db(com"
                            + ".huawei.quickgame.quickmodule.api.module.shortcut."
                            + "ShortcutInfoEntity).\n"
                            + " Expected:\n" + _infoShortcutInfoDb + "\n"
                            + " Found:\n" + _existingShortcutInfoDb);
                }

                // Both columns are not-null TEXT, with key at position 1, matching the CREATE
                // statement.
                final HashMap<String, TableInfo.Column> _columnsShortcutAlertTimesDb =
                        new HashMap<String, TableInfo.Column>(2);
                _columnsShortcutAlertTimesDb.put("key", new TableInfo.Column("key", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortcutAlertTimesDb.put("value", new TableInfo.Column("value", "TEXT", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysShortcutAlertTimesDb =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesShortcutAlertTimesDb =
                        new HashSet<TableInfo.Index>(0);
                final TableInfo _infoShortcutAlertTimesDb =
                        new TableInfo("shortcut_alert_times_db",
                                _columnsShortcutAlertTimesDb,
                                _foreignKeysShortcutAlertTimesDb,
                                _indicesShortcutAlertTimesDb);
                final TableInfo _existingShortcutAlertTimesDb = TableInfo.read(_db,
                        "shortcut_alert_times_db");
                if (!_infoShortcutAlertTimesDb.equals(_existingShortcutAlertTimesDb)) {
                    return new RoomOpenHelper.ValidationResult(false, "shortcut_alert_times_db(com."
                            + "huawei.quickgame.quickmodule.api.module.shortcut.ShortcutAlertTimesEntity)."
                            + "\n Expected:\n" + _infoShortcutAlertTimesDb + "\n"
                            + " Found:\n" + _existingShortcutAlertTimesDb);
                }
                // Every table matched, so the open completes; a null message is expected on
                // success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b7c9dd78c0de73295e387949e43b11a7", "7dfb08914d212a42d040868ec727f651");
        // The helper is configured only with context, file name and the callback above, so every
        // create, upgrade, downgrade and open event passes through RoomOpenHelper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        // The factory comes from the configuration, so a different SQLite binding can be plugged
        // in. As with SQLiteOpenHelper, the file is opened when a readable or writable database is
        // first requested, not here.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * The tracker must know every table a DAO may observe, and the names here must be the created
     * table names, since changes to an unlisted table would not notify observers.
     */
    @Override
    @NonNull
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap,
                _viewTables, "player_info_db",
                "offline_report_info_db", "account_info_db", "network_less_white_db",
                "game_space_db", "ad_info_db", "welfare_entrance_display_db",
                "client_property_db", "cover_info_db", "shortcut_info_db", "shortcut_alert_times_db");
    }

    /**
     * Removes every row from every entity table while keeping the schema and room_master_table,
     * then shrinks the file.
     */
    @Override
    public void clearAllTables() {
        // Deleting and vacuuming block on disk, so a call from the main thread is rejected unless
        // the configuration allowed main-thread queries.
        super.assertNotMainThread();
        // Opens the database if needed; the deletes run on this handle while the transaction goes
        // through Room's methods.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Room's own transaction methods are used instead of the handle's, so that the
            // invalidation tracker is brought up to date and observers of these tables are
            // notified after the deletes.
            super.beginTransaction();
            // No table declares a foreign key, so the delete order has no effect on constraint
            // checks.
            _db.execSQL("DELETE FROM `player_info_db`");
            _db.execSQL("DELETE FROM `offline_report_info_db`");
            _db.execSQL("DELETE FROM `account_info_db`");
            _db.execSQL("DELETE FROM `network_less_white_db`");
            _db.execSQL("DELETE FROM `game_space_db`");
            _db.execSQL("DELETE FROM `ad_info_db`");
            _db.execSQL("DELETE FROM `welfare_entrance_display_db`");
            _db.execSQL("DELETE FROM `client_property_db`");
            _db.execSQL("DELETE FROM `cover_info_db`");
            _db.execSQL("DELETE FROM `shortcut_info_db`");
            _db.execSQL("DELETE FROM `shortcut_alert_times_db`");
            // If any delete throws, this line is skipped and endTransaction rolls everything back,
            // leaving every table as it was.
            super.setTransactionSuccessful();
        } finally {
            // Runs even on failure. The checkpoint and VACUUM that follow still run after a
            // rollback.
            super.endTransaction();
            // A FULL checkpoint copies write-ahead log pages back into the main file, so deleted
            // rows do not linger in the log. The cursor is closed at once because only the side
            // effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. When the caller holds an outer
            // transaction that the endTransaction above did not close, the file is left unshrunk
            // instead of failing.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports as needed. Room
     * checks this against the converters given to the builder, and a missing one fails when the
     * database is initialised.
     */
    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>,
                List<Class<?>>>();
        // One entry per DAO, eleven in all. A new DAO needs an entry here as well as a getter.
        _typeConvertersMap.put(PlayerInfoDao.class, PlayerInfoDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AccountInfoDao.class, AccountInfoDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NetworkLessWhiteListDao.class,
                NetworkLessWhiteListDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(OfflineReportInfoDao.class,
                OfflineReportInfoDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GameSpaceDao.class,
                GameSpaceDao_QuickModuleRoomDatabase_Impl.getRequiredConverters());
        _typeConvertersMap.put(AdInfoDao.class, AdInfoDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(WelfareEntranceDao.class,
                WelfareEntranceDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ClientPropertyDao.class,
                ClientPropertyDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CoverInfoDao.class, CoverInfoDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ShortcutDao.class, ShortcutDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ShortcutAlertDao.class, ShortcutAlertDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Returns a new empty set, so the builder needs no auto-migration spec instances for this
     * database.
     */
    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet =
                new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * The map argument is not read. A new empty list is returned, so this method adds no automatic
     * migrations and any version change relies on whatever the configuration supplies.
     */
    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec>
                    autoMigrationSpecsMap) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    /**
     * Double-checked lazy creation. The volatile read skips locking once the object exists, and
     * the second null check under the lock stops two threads that both saw null from each building
     * an instance. Every DAO getter below follows the same pattern and returns one shared instance
     * per database object.
     */
    @Override
    public PlayerInfoDao getPlayerInfoDao() {
        if (_playerInfoDao != null) {
            return _playerInfoDao;
        } else {
            // Locks on the database object itself, so all DAO getters share one monitor; creation
            // is brief, so contention only matters on first use.
            synchronized(this) {
                if(_playerInfoDao == null) {
                    _playerInfoDao = new PlayerInfoDao_Impl(this);
                }
                return _playerInfoDao;
            }
        }
    }

    /**
     * Same lazy pattern; the implementation is handed this database so its queries run through the
     * shared helper and tracker.
     */
    @Override
    public OfflineReportInfoDao getOfflineReportInfoDao() {
        if (_offlineReportInfoDao != null) {
            return _offlineReportInfoDao;
        } else {
            synchronized(this) {
                if(_offlineReportInfoDao == null) {
                    _offlineReportInfoDao = new OfflineReportInfoDao_Impl(this);
                }
                return _offlineReportInfoDao;
            }
        }
    }

    @Override
    public AccountInfoDao getAccountInfoDao() {
        if (_accountInfoDao != null) {
            return _accountInfoDao;
        } else {
            synchronized(this) {
                if(_accountInfoDao == null) {
                    _accountInfoDao = new AccountInfoDao_Impl(this);
                }
                return _accountInfoDao;
            }
        }
    }

    /**
     * The getter is named getNetworkLessWhiteDao but returns the NetworkLessWhiteListDao type
     * cached in _networkLessWhiteListDao.
     */
    @Override
    public NetworkLessWhiteListDao getNetworkLessWhiteDao() {
        if (_networkLessWhiteListDao != null) {
            return _networkLessWhiteListDao;
        } else {
            synchronized(this) {
                if(_networkLessWhiteListDao == null) {
                    _networkLessWhiteListDao = new NetworkLessWhiteListDao_Impl(this);
                }
                return _networkLessWhiteListDao;
            }
        }
    }

    /**
     * The instance built here is GameSpaceDao_QuickModuleRoomDatabase_Impl, the same class whose
     * converters are registered in getRequiredTypeConverters.
     */
    @Override
    public GameSpaceDao getGameSpaceDao() {
        if (_gameSpaceDao != null) {
            return _gameSpaceDao;
        } else {
            synchronized(this) {
                if(_gameSpaceDao == null) {
                    _gameSpaceDao = new GameSpaceDao_QuickModuleRoomDatabase_Impl(this);
                }
                return _gameSpaceDao;
            }
        }
    }

    /**
     * Same pattern for the ad DAO, which works on the composite-keyed ad_info_db table.
     */
    @Override
    public AdInfoDao getAdInfoDao() {
        if (_adInfoDao != null) {
            return _adInfoDao;
        } else {
            synchronized(this) {
                if(_adInfoDao == null) {
                    _adInfoDao = new AdInfoDao_Impl(this);
                }
                return _adInfoDao;
            }
        }
    }

    @Override
    public ClientPropertyDao getClientPropertyDao() {
        if (_clientPropertyDao != null) {
            return _clientPropertyDao;
        } else {
            synchronized(this) {
                if(_clientPropertyDao == null) {
                    _clientPropertyDao = new ClientPropertyDao_Impl(this);
                }
                return _clientPropertyDao;
            }
        }
    }

    /**
     * Welfare entrance rows are keyed per day, so this DAO sees one row per type, package, user
     * and showDate.
     */
    @Override
    public WelfareEntranceDao getWelfareEntranceDao() {
        if (_welfareEntranceDao != null) {
            return _welfareEntranceDao;
        } else {
            synchronized(this) {
                if(_welfareEntranceDao == null) {
                    _welfareEntranceDao = new WelfareEntranceDao_Impl(this);
                }
                return _welfareEntranceDao;
            }
        }
    }

    @Override
    public CoverInfoDao getCoverInfoDao() {
        if (_coverInfoDao != null) {
            return _coverInfoDao;
        } else {
            synchronized(this) {
                if (_coverInfoDao == null) {
                    _coverInfoDao = new CoverInfoDao_Impl(this);
                }
                return _coverInfoDao;
            }
        }
    }

    @Override
    public ShortcutDao getShortcutDao() {
        if (_shortcutDao != null) {
            return _shortcutDao;
        } else {
            synchronized(this) {
                if (_shortcutDao == null) {
                    _shortcutDao = new ShortcutDao_Impl(this);
                }
                return _shortcutDao;
            }
        }
    }

    /**
     * The getter is named getShortcutAlertTimesDao and fills the _shortcutAlertDao field with a
     * ShortcutAlertDao_Impl.
     */
    @Override
    public ShortcutAlertDao getShortcutAlertTimesDao() {
        if (_shortcutAlertDao != null) {
            return _shortcutAlertDao;
        } else {
            synchronized(this) {
                if (_shortcutAlertDao == null) {
                    _shortcutAlertDao = new ShortcutAlertDao_Impl(this);
                }
                return _shortcutAlertDao;
            }
        }
    }
}
