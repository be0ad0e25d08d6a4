/*
 * Contract each table row type fulfils: naming its table and create SQL, reading itself from a
 * Cursor, and writing its fields out for SQL.
 */
package com.huawei.appgallery.datastorage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * 数据库记录抽象基类。
 *
 */
public abstract class DatabaseRecord {

    /**
     * 组装SQL where 子句
     *
     * @return
     */
    public abstract String buildWhere(String where);

    /**
     * 从游标中读取字段值。
     *
     * @param cursor
     */
    public abstract void readFromCursor(Cursor cursor);

    /**
     * 将字段值绑定到准备好的SQL语句。
     *
     * @param sql
     */
    public abstract void bindToStatement(SQLiteStatement sql);

    /**
     * 获得表的创建语句。
     *
     * @return
     */
    public abstract String getCreateSql();

    /**
     * 获取表名。
     *
     * @return
     */
    public abstract String getTableName();

    /**
     * Column-name-to-value form of the fields, for ContentValues-based insert or update calls
     * rather than positional statement binding.
     */
    public abstract ContentValues toContentValues();
}
