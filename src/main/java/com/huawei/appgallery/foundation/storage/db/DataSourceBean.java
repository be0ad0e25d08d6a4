/*
 * Defines how a row maps to an object for DBHandler: it is read from a Cursor and written as
 * ContentValues or as bindings on a statement.
 */
package com.huawei.appgallery.foundation.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public interface DataSourceBean {
    String getDefaultTableName();

    String getInsertSqlStatement(String tableName);

    String getTableScheme();

    boolean isFiledCutUnderline();

    void toBean(Cursor cursor);

    ContentValues toRecord();

    void toRecord(SQLiteStatement statement);
}
