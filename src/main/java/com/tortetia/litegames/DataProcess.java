package com.tortetia.litegames;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.appgallery.datastorage.database.RecordBase;

import java.lang.reflect.Field;

/**
 * Stores one field type of a RecordBase in a table column: names the column type and moves values
 * between the field, ContentValues, a compiled statement and a cursor. A record field picks its
 * process with @EnableDatabase(getProcess = ...).
 *
 * @param <T> the Java type of the field
 */
public interface DataProcess<T> {
    /**
     * SQLite type of the column, such as "INTEGER" or "TEXT"; null when the field is not stored.
     */
    String getColumnType();

    /**
     * Sets field of bean from the given column of the cursor's current row.
     */
    void readValue(RecordBase bean, Field field, Cursor cursor, int column);

    /**
     * Puts value into cv under column, for insert or update.
     */
    void putValue(ContentValues cv, String column, T value);

    /**
     * Binds value to the 1-based parameter index of a compiled statement.
     */
    void bindValue(SQLiteStatement sql, int column, T value);
}
