package com.huawei.appgallery.foundation.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * The table name is the runtime simple class name, so a subclass named Foo reads and writes table
 * Foo. Column mapping is left to DbEntityUtil.
 */
public class RecordBean implements DbRecord {
    public static final String TAG = "RecordBean";

    @Override
    public void toBean(Cursor cursor) {
        DbEntityUtil.fillFromCursor(this, cursor);
    }

    @Override
    public void toRecord(SQLiteStatement statement) {
        DbEntityUtil.bindStatement(this, statement);
    }

    /**
     * Returns insert SQL. Batch inserts compile it once from the first record and rebind every
     * record into it.
     */
    @Override
    public String getInsertSqlStatement(String tableName) {
        return DbEntityUtil.getInsertSql(tableName, this);
    }

    @Override
    public String getDefaultTableName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isFiledCutUnderline() {
        return false;
    }

    @Override
    public String getTableScheme() {
        return DbEntityUtil.getCreateTableSql(this);
    }

    @Override
    public ContentValues toRecord() {
        return DbEntityUtil.toContentValues(this);
    }
}
