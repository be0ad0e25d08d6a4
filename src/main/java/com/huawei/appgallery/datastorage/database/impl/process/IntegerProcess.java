/*
 * Maps an Integer field to an INTEGER column, writing null as 0 and reading the column with the
 * cursor's int getter.
 */
package com.huawei.appgallery.datastorage.database.impl.process;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.appgallery.datastorage.database.RecordBase;
import com.tortetia.litegames.DataProcess;
import com.tortetia.litegames.LogProxy;

import java.lang.reflect.Field;

final class IntegerProcess implements DataProcess<Integer>
{
    @Override
    public String getColumnType() {
        return "INTEGER";
    }

    private int toInt(Integer value) {
        // A null field and a zero field are stored alike, so after a round trip null reads back as
        // 0.
        return value != null ? value : 0;
    }

    @Override
    public void readValue(RecordBase bean, Field field, Cursor cursor, int column) {
        try {
            field.set(bean, cursor.getInt(column));
        } catch (IllegalAccessException e) {
            LogProxy.instance.error("IntegerProcess", "put value failed:IllegalAccessException:"
                    + bean.getClass().getSimpleName());
        } catch (Exception e) {
            LogProxy.instance.error("IntegerProcess", "put value failed:Exception:"
                    + bean.getClass().getSimpleName());
        }
    }

    @Override
    public void putValue(ContentValues cv, String column, Integer value) {
        cv.put(column, toInt(value));
    }

    @Override
    public void bindValue(SQLiteStatement sql, int column, Integer value) {
        // The int is widened to long for binding; ContentValues gets the int itself.
        sql.bindLong(column, toInt(value));
    }
}
