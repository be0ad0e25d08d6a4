/*
 * Concrete Room database for the t_card_templates table. createOpenHelper supplies the open
 * callback that creates, drops and validates the table and forwards each lifecycle event to the
 * registered callbacks, and Room opens the file through that helper. templateDao lazily builds one
 * DAO per database instance. clearAllTables empties the table and compacts the file. The remaining
 * overrides declare that there are no auto-migrations, views, shadow tables or type converters to
 * set up.
 */
package com.huawei.fastapp.quickcard.template.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class TemplateDatabase_Impl extends TemplateDatabase {
    /**
     * Volatile, so a DAO assigned under the lock is seen by threads that read it without locking.
     */
    private volatile TemplateDao _templateDao;

    @Override
    public TemplateDao templateDao() {
        if (_templateDao != null) {
            return _templateDao;
        }
        // The null check is repeated inside the lock, so two threads racing past the first check
        // still share a single DAO.
        synchronized (this) {
            if (_templateDao == null) {
                _templateDao = new TemplateDao_Impl(this);
            }
            return _templateDao;
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The first hash string must equal the identity_hash inserted in createAllTables below. Change both
        // together if the schema changes.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Must stay in step with the expected layout built in onValidateSchema. card_id is the non-null
                // primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_card_templates` (`card_id` TEXT NOT NULL, `content` TEXT, `hash` TEXT, `min_platform_version` INTEGER NOT NULL, PRIMARY KEY(`card_id`))");
                // room_master_table keeps the schema identity in a single row with id 42; INSERT
                // OR REPLACE keeps it at one row when rewritten.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d5f8a52d1e237f3d130e173d424737c')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops the only table, then calls onDestructiveMigration on every callback if there are any.
                _db.execSQL("DROP TABLE IF EXISTS `t_card_templates`");
                // mCallbacks can be null, so each hook checks it before iterating over the
                // callbacks in list order.
                if (TemplateDatabase_Impl.this.mCallbacks != null) {
                    final int _size = TemplateDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TemplateDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (TemplateDatabase_Impl.this.mCallbacks != null) {
                    final int _size = TemplateDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TemplateDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Order: mDatabase is assigned and the tracker is set up before onOpen is called on each callback. Keep this
                // sequence.
                TemplateDatabase_Impl.this.mDatabase = _db;
                TemplateDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (TemplateDatabase_Impl.this.mCallbacks != null) {
                    final int _size = TemplateDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TemplateDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {

            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops the FTS sync triggers before migration. The matching post-migration hook
                // does nothing.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected layout: the third argument marks NOT NULL and the fourth is the
                // position in the primary key, so card_id is (true, 1) and min_platform_version is
                // (true, 0), mirroring the CREATE TABLE statement.
                final HashMap<String, TableInfo.Column> _columnsTCardTemplates = new HashMap<String, TableInfo.Column>(4);
                _columnsTCardTemplates.put("card_id", new TableInfo.Column("card_id", "TEXT", true, 1, null, 1));
                _columnsTCardTemplates.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsTCardTemplates.put("hash", new TableInfo.Column("hash", "TEXT", false, 0, null, 1));
                _columnsTCardTemplates.put("min_platform_version", new TableInfo.Column("min_platform_version", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTCardTemplates = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTCardTemplates = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTCardTemplates = new TableInfo("t_card_templates", _columnsTCardTemplates, _foreignKeysTCardTemplates, _indicesTCardTemplates);
                // Reads the real table from the file. Any difference in columns, keys or indices
                // makes validation fail, and the message lists both layouts.
                final TableInfo _existingTCardTemplates = TableInfo.read(_db, "t_card_templates");
                if (!_infoTCardTemplates.equals(_existingTCardTemplates)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_card_templates(com.huawei.fastapp.quickcard.template.data.TemplateEntity).\n"
                            + " Expected:\n" + _infoTCardTemplates + "\n"
                            + " Found:\n" + _existingTCardTemplates);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5d5f8a52d1e237f3d130e173d424737c", "cf2580d04b0e84cfa63f70879fdc220c");
        // The database name comes from config.name, and the helper is created by config.sqliteOpenHelperFactory using the
        // callback above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the delete and VACUUM below do blocking
        // disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction; setTransactionSuccessful must come before
            // endTransaction, or the delete is rolled back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `t_card_templates`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full checkpoint copies the write-ahead log into the
            // main file; the cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open; otherwise it rebuilds the file to reclaim the freed
            // pages.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no FTS shadow tables and no views, the tracker watches t_card_templates alone for
        // changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables,"t_card_templates");
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> _autoMigrationSpecsMap) {
        // No auto-migrations are declared, so this list and the required spec set below are both
        // empty.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO to the converter classes it needs; Room compares this against the
        // converters the database builder was given.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // TemplateDao needs no type converters, matching TemplateDao_Impl.getRequiredConverters.
        _typeConvertersMap.put(TemplateDao.class, TemplateDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
