package com.huawei.fastapp.app.storage.database;

import androidx.annotation.NonNull;
import androidx.room.a0;
import androidx.room.j0;
import androidx.room.r0;
import androidx.room.t0;

import com.tortetia.litegames.AppUpdateDao;
import com.tortetia.litegames.AppUpdateDao_Impl;
import com.tortetia.litegames.PreloadDao;
import com.tortetia.litegames.PreloadDao_Impl;
import com.tortetia.litegames.SubPackageInstallDao;
import com.tortetia.litegames.SubPackageInstallDao_Impl;
import com.tortetia.litegames.d6;
import com.tortetia.litegames.e6;
import com.tortetia.litegames.h6;
import com.tortetia.litegames.k6;
import com.tortetia.litegames.r6;
import com.tortetia.litegames.s6;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The table definitions appear in three places: the CREATE statements in a(), the table names in
 * e() and the expected columns in g(). All three must change together.
 */
public final class BaseRoomDatabase_Impl extends BaseRoomDatabase {
    /**
     * Volatile so the double-checked locking in the getters hands other threads a fully built DAO.
     */
    private volatile AppUpdateDao updateInfoDao;

    private volatile PreloadDao preloadInfoDao;

    private volatile SubPackageInstallDao subPackageDao;

    /**
     * Creates the DAO once per database instance under the instance lock. Later calls return it
     * without locking. The other two getters follow the same pattern.
     */
    @Override
    public PreloadDao getFirstDao() {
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

    @Override
    public SubPackageInstallDao getSecondDao() {
        if (subPackageDao != null) {
            return subPackageDao;
        } else {
            synchronized (this) {
                if (subPackageDao == null) {
                    subPackageDao = new SubPackageInstallDao_Impl(this);
                }
                return subPackageDao;
            }
        }
    }

    @Override
    public AppUpdateDao getThirdDao() {
        if (updateInfoDao != null) {
            return updateInfoDao;
        } else {
            synchronized (this) {
                if (updateInfoDao == null) {
                    updateInfoDao = new AppUpdateDao_Impl(this);
                }
                return updateInfoDao;
            }
        }
    }

    @Override
    protected j0 e() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTablesMap = new HashMap<>(0);
        // These three names must match the tables created in a().
        return new j0(this, shadowTablesMap, viewTablesMap, "room_app_update_db", "room_app_preload_db","room_app_subpackage_install_db");
    }

    @Override
    protected s6 f(a0 config) {
        // The first hash passed below is the same string written to room_master_table in a(). Keep
        // the two identical.
        final t0 messageDatabaseCallback = new t0(config, new t0.a_2(1) {
            @Override
            public void a(r6 _db) {
                _db.L("CREATE TABLE IF NOT EXISTS `room_app_update_db` (`package_name` TEXT NOT NULL, `version_code` TEXT, `app_sha256` TEXT, `app_url` TEXT, PRIMARY KEY(`package_name`))");
                _db.L("CREATE TABLE IF NOT EXISTS `room_app_preload_db` (`package_name` TEXT NOT NULL, `versionCode` INTEGER, `versionName` TEXT, `iconUrl` TEXT, `hash` TEXT, `size` INTEGER, `certificate` TEXT, `signature` TEXT, `certificateTTL` INTEGER NOT NULL, `game` INTEGER NOT NULL, `leagueAppId` TEXT, `appId` TEXT, PRIMARY KEY(`package_name`))");
                _db.L("CREATE TABLE IF NOT EXISTS `room_app_subpackage_install_db` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `subpackageName` TEXT, `versionCode` TEXT, `url` TEXT, `hash` TEXT, `size` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
                // No two rows may share the same packageName, subpackageName and versionCode. g()
                // expects this exact index.
                _db.L("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_app_subpackage_install_db_packageName_subpackageName_versionCode` ON `room_app_subpackage_install_db` (`packageName`, `subpackageName`, `versionCode`)");
                _db.L("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row id is fixed, so INSERT OR REPLACE keeps a single row in
                // room_master_table.
                _db.L("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cfa2bdf88f737368103dc5d5fa92d8c3')");
            }

            @Override
            public void b(r6 _db) {
                // Drops all three tables, then hands the database to each element of h in list
                // order. A null h skips the loop.
                _db.L("DROP TABLE IF EXISTS `room_app_update_db`");
                _db.L("DROP TABLE IF EXISTS `room_app_preload_db`");
                _db.L("DROP TABLE IF EXISTS `room_app_subpackage_install_db`");
                if (BaseRoomDatabase_Impl.this.h != null) {
                    int _size = BaseRoomDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((r0.b) BaseRoomDatabase_Impl.this.h.get(_i)).b(_db);
                    }
                }
            }

            @Override
            protected void c(r6 _db) {
                if (BaseRoomDatabase_Impl.this.h != null) {
                    int _size = BaseRoomDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((r0.b) BaseRoomDatabase_Impl.this.h.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void d(r6 _db) {
                // The field a is assigned before r(_db) runs and before the loop over h.
                BaseRoomDatabase_Impl.this.a = _db;
                BaseRoomDatabase_Impl.this.r(_db);
                if (BaseRoomDatabase_Impl.this.h != null) {
                    int _size = BaseRoomDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((r0.b) BaseRoomDatabase_Impl.this.h.get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void e(r6 _db) {
            }

            @Override
            public void f(r6 _db) {
                h6.a(_db);
            }

            // Compares each table's actual shape with the expected one, in the order update,
            // preload, subpackage. The first mismatch returns a failure that names the table and
            // shows both the expected and the found description. Success is returned only when all
            // three tables match.
            @Override
            protected t0.b g(r6 _db) {
                // The initial capacity equals the column count: 4 here, 12 for preload and 8 for
                // subpackage.
                final HashMap<String, k6.a_2> _columnsUpdateInfo =
                        new HashMap<String, k6.a_2>(4);
                // The third argument is true exactly for the columns declared NOT NULL in a(). The
                // fourth argument is 1 only on each table's primary-key column. Keep both in step
                // with the CREATE statements.
                _columnsUpdateInfo.put("package_name",
                        new k6.a_2("package_name", "TEXT", true, 1, null, 1));
                _columnsUpdateInfo.put("version_code",
                        new k6.a_2("version_code", "TEXT", false, 0, null, 1));
                _columnsUpdateInfo.put("app_sha256",
                        new k6.a_2("app_sha256", "TEXT", false, 0, null, 1));
                _columnsUpdateInfo.put("app_url",
                        new k6.a_2("app_url", "TEXT", false, 0, null, 1));

                final HashSet<k6.b> _foreignKeysUpdateInfo = new HashSet<k6.b>(0);
                final HashSet<k6.d> _indicesUpdateInfo = new HashSet<k6.d>(0);
                final k6 _infoUpdateInfo = new k6("room_app_update_db",
                        _columnsUpdateInfo, _foreignKeysUpdateInfo, _indicesUpdateInfo);
                final k6 _existingUpdateInfo = k6.a(_db,
                        "room_app_update_db");
                if (!_infoUpdateInfo.equals(_existingUpdateInfo)) {
                    return new t0.b(false, "room_app_update_db(com.huawei.fastapp.distribute.rpkload.update.database.UpdateInfoEntry).\n"
                            + " Expected:\n" + _infoUpdateInfo + "\n"
                            + " Found:\n" + _existingUpdateInfo);
                }
                final HashMap<String, k6.a_2> _columnsPreloadInfo =
                        new HashMap<String, k6.a_2>(12);
                _columnsPreloadInfo.put("package_name",
                        new k6.a_2("package_name", "TEXT", true, 1, null, 1));
                _columnsPreloadInfo.put("versionCode",
                        new k6.a_2("versionCode", "INTEGER", false, 0, null, 1));
                _columnsPreloadInfo.put("versionName",
                        new k6.a_2("versionName", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("iconUrl",
                        new k6.a_2("iconUrl", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("hash",
                        new k6.a_2("hash", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("size",
                        new k6.a_2("size", "INTEGER", false, 0, null, 1));
                _columnsPreloadInfo.put("certificate",
                        new k6.a_2("certificate", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("signature",
                        new k6.a_2("signature", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("certificateTTL",
                        new k6.a_2("certificateTTL", "INTEGER", true, 0, null, 1));
                _columnsPreloadInfo.put("game",
                        new k6.a_2("game", "INTEGER", true, 0, null, 1));
                _columnsPreloadInfo.put("leagueAppId",
                        new k6.a_2("leagueAppId", "TEXT", false, 0, null, 1));
                _columnsPreloadInfo.put("appId",
                        new k6.a_2("appId", "TEXT", false, 0, null, 1));

                final HashSet<k6.b> _foreignKeysPreloadInfo = new HashSet<k6.b>(0);
                final HashSet<k6.d> _indicesPreloadInfo = new HashSet<k6.d>(0);
                final k6 _infoPreloadInfo = new k6("room_app_preload_db",
                        _columnsPreloadInfo, _foreignKeysPreloadInfo, _indicesPreloadInfo);
                final k6 _existingPreloadInfo = k6.a(_db,
                        "room_app_preload_db");
                if (!_infoPreloadInfo.equals(_existingPreloadInfo)) {
                    return new t0.b(false, "room_app_preload_db(com.huawei.fastapp.distribute.preload.database.PreloadInfoEntry).\n"
                            + " Expected:\n" + _infoPreloadInfo + "\n"
                            + " Found:\n" + _existingPreloadInfo);
                }
                final HashMap<String, k6.a_2> _columnsSubPackageInfo =
                        new HashMap<String, k6.a_2>(8);
                _columnsSubPackageInfo.put("ID",
                        new k6.a_2("ID", "INTEGER", true, 1, null, 1));
                _columnsSubPackageInfo.put("packageName",
                        new k6.a_2("packageName", "TEXT", false, 0, null, 1));
                _columnsSubPackageInfo.put("subpackageName",
                        new k6.a_2("subpackageName", "TEXT", false, 0, null, 1));
                _columnsSubPackageInfo.put("versionCode",
                        new k6.a_2("versionCode", "TEXT", false, 0, null, 1));
                _columnsSubPackageInfo.put("url",
                        new k6.a_2("url", "TEXT", false, 0, null, 1));
                _columnsSubPackageInfo.put("hash",
                        new k6.a_2("hash", "TEXT", false, 0, null, 1));
                _columnsSubPackageInfo.put("size",
                        new k6.a_2("size", "INTEGER", true, 0, null, 1));
                _columnsSubPackageInfo.put("status",
                        new k6.a_2("status", "INTEGER", true, 0, null, 1));

                final HashSet<k6.b> _foreignKeysSubPackageInfo = new HashSet<k6.b>(0);
                final HashSet<k6.d> _indicesSubPackageInfo = new HashSet<k6.d>(1);
                // The name, uniqueness, column order and ASC ordering must match the index created
                // in a(), or validation fails.
                _indicesSubPackageInfo.add(new k6.d("index_room_app_subpackage_install_db_packageName_subpackageName_versionCode", true, Arrays.asList("packageName", "subpackageName", "versionCode"), Arrays.asList("ASC", "ASC", "ASC")));
                final k6 _infoSubPackageInfo = new k6("room_app_subpackage_install_db",
                        _columnsSubPackageInfo, _foreignKeysSubPackageInfo, _indicesSubPackageInfo);
                final k6 _existingSubPackageInfo = k6.a(_db,
                        "room_app_subpackage_install_db");
                if (!_infoSubPackageInfo.equals(_existingSubPackageInfo)) {
                    return new t0.b(false, "room_app_subpackage_install_db(com.huawei.fastapp.distribute.tasks.subpackage.SubPackageEntry).\n"
                            + " Expected:\n" + _infoSubPackageInfo + "\n"
                            + " Found:\n" + _existingSubPackageInfo);
                }
                return new t0.b(true, null);
            }
        }, "cfa2bdf88f737368103dc5d5fa92d8c3", "f5339fe96a238ec89fbe2290321a5243");
        final s6.b _sqlHelperConfiguration = s6.b.a(config.b)
                .c(config.c)
                .b(messageDatabaseCallback)
                .a();
        return config.a.a(_sqlHelperConfiguration);
    }

    @Override
    public List<e6> h(@NonNull Map<Class<? extends d6>, d6> autoMigrationSpecs) {
        // Returns an empty list; the autoMigrationSpecs argument is not read, and l() declares no
        // spec classes.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends d6>> l() {
        final HashSet<Class<? extends d6>> _autoMigrationSpecsSet = new HashSet<Class<? extends d6>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> m() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO interface maps to the converters that its implementation lists.
        _typeConvertersMap.put(AppUpdateDao.class, AppUpdateDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PreloadDao.class, PreloadDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SubPackageInstallDao.class, SubPackageInstallDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
