/*
 * Maps a Boolean field to an INTEGER column holding 1 or 0, both when writing through
 * ContentValues or a bound statement and when reading a cursor.
 */
package com.huawei.appgallery.datastorage.database.impl.process;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.appgallery.datastorage.database.RecordBase;
import com.tortetia.litegames.DataProcess;
import com.tortetia.litegames.LogProxy;

import java.lang.reflect.Field;

final class BooleanProcess implements DataProcess<Boolean>
{
    /**
     * Null is written as 0, so a null field reads back as false.
     */
    private int toIntValue(Boolean value) {
        if (value == null) {
            return 0;
        }
        return value ? 1 : 0;
    }

    @Override
    public String getColumnType() {
        return "INTEGER";
    }

    @Override
    public void readValue(RecordBase bean, Field field, Cursor cursor, int column) {
        try {
            // Only exactly 1 becomes true; a stored 2 or 0 becomes false.
            field.set(bean, cursor.getInt(column) == 1);
        } catch (IllegalAccessException e) {
            LogProxy.instance.error("BooleanProcess", "put value failed:IllegalAccessException:"
                    + bean.getClass().getSimpleName());
        } catch (Exception e) {
            LogProxy.instance.error("BooleanProcess", "put value failed:Exception:"
                    + bean.getClass().getSimpleName());
        }
    }

    @Override
    public void putValue(ContentValues cv, String column, Boolean value) {
        cv.put(column, toIntValue(value));
    }

    @Override
    public void bindValue(SQLiteStatement sql, int column, Boolean value) {
        sql.bindLong(column, toIntValue(value));
    }
}
