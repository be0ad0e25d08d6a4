/*
 * Contract for objects kept in one table. A record names its table and schema, says whether the
 * trailing underscore is cut from column names, and converts itself to and from a Cursor row,
 * ContentValues and a compiled insert statement.
 */
package com.huawei.appgallery.foundation.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public interface DbRecord
{
    String getTableScheme();

    String getDefaultTableName();

    boolean isFiledCutUnderline();

    /**
     * 将本地数据库中字段的值付给Bean
     */
    void toBean(Cursor cursor);

    /**
     * 创建ContentValues
     */
    ContentValues toRecord();

    /**
     * 填充SQLiteStatement值
     */
    void toRecord(SQLiteStatement statement);

    /**
     * 返回插入语句
     */
    String getInsertSqlStatement(String tableName);
}
