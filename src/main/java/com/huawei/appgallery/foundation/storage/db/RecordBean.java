package com.huawei.appgallery.foundation.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * The table name is the runtime simple class name, so a subclass named Foo reads and writes table
 * Foo. Column mapping is left to DataSourceUtil.
 */
public class RecordBean implements DbRecord {
    public static final String TAG = "RecordBean";

    @Override
    public void loadFromCursor(Cursor cursor) {
        DataSourceUtil.readFromCursor(this, cursor);
    }

    @Override
    public void bindStatement(SQLiteStatement statement) {
        DataSourceUtil.bindValues(this, statement);
    }

    /**
     * Returns insert SQL. TableDao.insertBatch compiles it once from the first record and rebinds
     * every record into it.
     */
    @Override
    public String getValue(String tableName) {
        return DataSourceUtil.buildInsertSql(tableName, this);
    }

    @Override
    public String getTableName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isAutoIncrement() {
        return false;
    }

    @Override
    public String getWhereClause() {
        return DataSourceUtil.buildCreateTableSql(this);
    }

    @Override
    public ContentValues toContentValues() {
        return DataSourceUtil.toContentValues(this);
    }
}
