/*
 * Stores an enum field as TEXT holding the constant's name and rebuilds the constant from that
 * name when reading.
 */
package com.huawei.appgallery.datastorage.database.impl.process;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.huawei.appgallery.datastorage.database.RecordBase;
import com.tortetia.litegames.DataProcess;
import com.tortetia.litegames.LogProxy;

import java.lang.reflect.Field;

final class EnumProcess implements DataProcess<Enum>
{
    @Override
    public String getColumnType() {
        return "TEXT";
    }

    private String toName(Enum value) {
        // Null becomes an empty string, which readValue skips, so a null enum round-trips as an
        // unchanged field rather than an error.
        return value != null ? value.name() : "";
    }

    @Override
    public void readValue(RecordBase bean, Field field, Cursor cursor, int column) {
        String value = cursor.getString(column);
        // An empty or null column leaves the field as it is.
        if (!TextUtils.isEmpty(value)) {
            try {
                // Resolves by the field's declared enum type: a stored RED on a Color field gives
                // Color.RED. A name that no constant matches makes valueOf throw, which the
                // generic catch logs, so renaming a constant stops old rows from loading.
                field.set(bean, Enum.valueOf((Class) field.getType(), value));
            } catch (IllegalAccessException e) {
                LogProxy.instance.error("EnumProcess", "put value failed:IllegalAccessException:"
                        + bean.getClass().getSimpleName());
            } catch (NullPointerException e) {
                LogProxy.instance.error("EnumProcess", "put value failed:NullPointerException:"
                        + bean.getClass().getSimpleName());
            } catch (Exception e) {
                LogProxy.instance.error("EnumProcess", "put value failed:Exception:"
                        + bean.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void putValue(ContentValues cv, String column, Enum value) {
        cv.put(column, toName(value));
    }

    @Override
    public void bindValue(SQLiteStatement sql, int column, Enum value) {
        sql.bindString(column, toName(value));
    }
}
