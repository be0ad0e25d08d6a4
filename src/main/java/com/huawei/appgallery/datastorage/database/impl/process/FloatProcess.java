/*
 * Maps a Float field to a REAL column, writing null as 0.0 and reading through the cursor's float
 * getter.
 */
package com.huawei.appgallery.datastorage.database.impl.process;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.appgallery.datastorage.database.RecordBase;
import com.tortetia.litegames.DataProcess;
import com.tortetia.litegames.LogProxy;

import java.lang.reflect.Field;

final class FloatProcess implements DataProcess<Float>
{
    @Override
    public String getColumnType() {
        return "REAL";
    }

    private float toFloat(Float value) {
        // Null and 0.0 are stored alike, so a stored 0.0 cannot tell which it was.
        return value != null ? value : 0.0f;
    }

    @Override
    public void readValue(RecordBase bean, Field field, Cursor cursor, int column) {
        try {
            field.set(bean, cursor.getFloat(column));
        } catch (IllegalAccessException e) {
            LogProxy.instance.error("FloatProcess", "put value failed:IllegalAccessException:"
                    + bean.getClass().getSimpleName());
        } catch (Exception e) {
            LogProxy.instance.error("FloatProcess", "put value failed:Exception:"
                    + bean.getClass().getSimpleName());
        }
    }

    @Override
    public void putValue(ContentValues cv, String column, Float value) {
        cv.put(column, toFloat(value));
    }

    @Override
    public void bindValue(SQLiteStatement sql, int column, Float value) {
        // The float is widened to double for binding, so 0.1f is stored as about 0.10000000149,
        // not 0.1.
        sql.bindDouble(column, toFloat(value));
    }
}
