/*
 * Maps a String field to a TEXT column and, unlike the other value processes here, keeps null as
 * SQL NULL rather than a default.
 */
package com.huawei.appgallery.datastorage.database.impl.process;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.appgallery.datastorage.database.RecordBase;
import com.tortetia.litegames.DataProcess;
import com.tortetia.litegames.LogProxy;

import java.lang.reflect.Field;

final class StringProcess implements DataProcess<String>
{
    @Override
    public String getColumnType() {
        return "TEXT";
    }

    @Override
    public void readValue(RecordBase bean, Field field, Cursor cursor, int column) {
        try {
            field.set(bean, cursor.getString(column));
        } catch (IllegalAccessException e) {
            LogProxy.instance.error("StringProcess", "put value failed:IllegalAccessException:"
                    + bean.getClass().getSimpleName());
        } catch (Exception e) {
            LogProxy.instance.error("StringProcess", "put value failed:Exception:"
                    + bean.getClass().getSimpleName());
        }
    }

    @Override
    public void putValue(ContentValues cv, String column, String value) {
        // ContentValues takes the value as is, null included.
        cv.put(column, value);
    }

    @Override
    public void bindValue(SQLiteStatement sql, int column, String value) {
        // A prepared statement needs an explicit bindNull for a null value, since bindString does
        // not accept null.
        if (value == null) {
            sql.bindNull(column);
        } else {
            sql.bindString(column, value);
        }
    }
}
