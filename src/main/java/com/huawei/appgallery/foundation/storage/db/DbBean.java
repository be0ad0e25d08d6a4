/*
 * Contract a record type meets so TableDbHandler can turn it into row values or a bound insert
 * statement, and fill it back from a cursor.
 */
package com.huawei.appgallery.foundation.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public interface DbBean {
    String getDefaultTableName();

    ContentValues toRecord();

    void toRecord(SQLiteStatement statement);

    void toBean(Cursor cursor);

    String getInsertSqlStatement(String tableName);

    String getTableScheme();

    boolean isFiledCutUnderline();
}
