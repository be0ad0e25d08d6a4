package com.huawei.appgallery.datastorage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Base class of DB Records.
 */
public abstract class RecordBase
{
    /**
     * @return table name
     */
    public abstract String getDefaultTableName();

    /**
     * Get scheme to create table with.
     * @return scheme string.
     */
    public abstract String getTableScheme();

    /**
     * Combine prepared inserting sql statement
     * @param statementName statement name.
     * @return insert sql statement.
     */
    public abstract String getInsertSqlStatement(String statementName);

    /**
     * Convert bean data into sql data
     * @param statement statement.
     */
    public abstract void toRecord(SQLiteStatement statement);

    /**
     * Convert bean data into ContentValues
     * @return ContentValues
     */
    public abstract ContentValues toRecord();

    /**
     * Convert sql record data into bean.
     * @param cursor cursor corresponding to sql data list.
     */
    public abstract void toBean(Cursor cursor);
}
