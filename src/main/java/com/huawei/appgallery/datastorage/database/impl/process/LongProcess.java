/*
 * Maps a Long field to an INTEGER column, writing null as 0 and reading with the cursor's long
 * getter, so the full 64-bit range is kept.
 */
package com.huawei.appgallery.datastorage.database.impl.process;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.appgallery.datastorage.database.RecordBase;
import com.tortetia.litegames.DataProcess;
import com.tortetia.litegames.LogProxy;

import java.lang.reflect.Field;

final class LongProcess implements DataProcess<Long>
{
    @Override
    public String getColumnType() {
        return "INTEGER";
    }

    private long toLong(Long value) {
        // Null and 0L are stored alike, so a null field reads back as 0.
        return value != null ? value : 0L;
    }

    @Override
    public void readValue(RecordBase bean, Field field, Cursor cursor, int column) {
        try {
            field.set(bean, cursor.getLong(column));
        } catch (IllegalAccessException e) {
            LogProxy.instance.error("LongProcess", "put value failed:IllegalAccessException:"
                    + bean.getClass().getSimpleName());
        } catch (Exception e) {
            LogProxy.instance.error("LongProcess", "put value failed:Exception:"
                    + bean.getClass().getSimpleName());
        }
    }

    @Override
    public void putValue(ContentValues cv, String column, Long value) {
        cv.put(column, toLong(value));
    }

    @Override
    public void bindValue(SQLiteStatement sql, int column, Long value) {
        sql.bindLong(column, toLong(value));
    }
}
