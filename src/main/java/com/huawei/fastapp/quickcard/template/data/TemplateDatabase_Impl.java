package com.huawei.fastapp.quickcard.template.data;

import androidx.annotation.NonNull;
import androidx.room.a0;
import androidx.room.j0;
import androidx.room.t0;

import com.tortetia.litegames.AbstractItemSizer;
import com.tortetia.litegames.DbUtil;
import com.tortetia.litegames.MigrationSpec;
import com.tortetia.litegames.OpenHelper;
import com.tortetia.litegames.SqlDatabase;
import com.tortetia.litegames.TableSchema;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class TemplateDatabase_Impl extends TemplateDatabase {
    @Override
    protected OpenHelper f(a0 config) {
        // The first hash string must equal the identity_hash inserted in a below. Change both
        // together if the schema changes.
        final t0 _openCallback = new t0(config, new t0.a_2(1) {
            @Override
            public void a(SqlDatabase _db) {
                // Must stay in step with the expected layout built in g. card_id is the non-null
                // primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_card_templates` (`card_id` TEXT NOT NULL, `content` TEXT, `hash` TEXT, `min_platform_version` INTEGER NOT NULL, PRIMARY KEY(`card_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in the fixed row with id 42, replacing any earlier
                // value.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d5f8a52d1e237f3d130e173d424737c')");
            }

            @Override
            public void b(SqlDatabase _db) {
                // Drops the only table, then calls b on every entry of h if h is set.
                _db.execSQL("DROP TABLE IF EXISTS `t_card_templates`");
                if (TemplateDatabase_Impl.this.h != null) {
                    final int _size = TemplateDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TemplateDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void c(SqlDatabase _db) {
                if (TemplateDatabase_Impl.this.h != null) {
                    final int _size = TemplateDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TemplateDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(SqlDatabase _db) {
                // Order: a is assigned and r runs before c is called on each entry of h. Keep this
                // sequence.
                TemplateDatabase_Impl.this.a = _db;
                TemplateDatabase_Impl.this.r(_db);
                if (TemplateDatabase_Impl.this.h != null) {
                    final int _size = TemplateDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        TemplateDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(SqlDatabase _db) {

            }

            @Override
            public void f(SqlDatabase _db) {
                // Runs DbUtil.afterMigration after migration. The matching pre-migration hook e
                // does nothing.
                DbUtil.afterMigration(_db);
            }

            @Override
            protected t0.b g(SqlDatabase _db) {
                // Column arguments mirror the CREATE TABLE above. card_id is not null with
                // primary-key position 1, min_platform_version is not null, and content and hash
                // are nullable.
                final HashMap<String, TableSchema.Column> _columnsTCardTemplates = new HashMap<String, TableSchema.Column>(4);
                _columnsTCardTemplates.put("card_id", new TableSchema.Column("card_id", "TEXT", true, 1, null, 1));
                _columnsTCardTemplates.put("content", new TableSchema.Column("content", "TEXT", false, 0, null, 1));
                _columnsTCardTemplates.put("hash", new TableSchema.Column("hash", "TEXT", false, 0, null, 1));
                _columnsTCardTemplates.put("min_platform_version", new TableSchema.Column("min_platform_version", "INTEGER", true, 0, null, 1));
                final HashSet<TableSchema.ForeignKey> _foreignKeysTCardTemplates = new HashSet<TableSchema.ForeignKey>(0);
                final HashSet<TableSchema.Index> _indicesTCardTemplates = new HashSet<TableSchema.Index>(0);
                final TableSchema _infoTCardTemplates = new TableSchema("t_card_templates", _columnsTCardTemplates, _foreignKeysTCardTemplates, _indicesTCardTemplates);
                final TableSchema _existingTCardTemplates = TableSchema.read(_db, "t_card_templates");
                // Any difference from the table read from disk, such as a missing column or
                // changed nullability, returns false with both layouts in the message.
                if (!_infoTCardTemplates.equals(_existingTCardTemplates)) {
                    return new t0.b(false, "t_card_templates(com.huawei.fastapp.quickcard.template.data.TemplateEntity).\n"
                            + " Expected:\n" + _infoTCardTemplates + "\n"
                            + " Found:\n" + _existingTCardTemplates);
                }
                return new t0.b(true, null);
            }
        }, "5d5f8a52d1e237f3d130e173d424737c", "cf2580d04b0e84cfa63f70879fdc220c");
        // The database name comes from config.c, and the helper is created by config.a using the
        // callback above.
        final OpenHelper.Configuration _sqliteConfig = OpenHelper.Configuration.builder(config.b)
                .name(config.c)
                .callback(_openCallback)
                .build();
        final OpenHelper _helper = config.a.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected j0 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only t_card_templates is tracked. There are no shadow tables or views.
        return new j0(this, _shadowTablesMap, _viewTables,"t_card_templates");
    }

    @Override
    public List<AbstractItemSizer> h(@NonNull Map<Class<? extends MigrationSpec>, MigrationSpec> _autoMigrationSpecsMap) {
        // The specs map is ignored, and this always returns an empty list.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends MigrationSpec>> l() {
        return new HashSet<Class<? extends MigrationSpec>>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> m() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // TemplateDao needs no type converters, matching TemplateDaoImpl.getRequiredConverters.
        _typeConvertersMap.put(TemplateDao.class, TemplateDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
