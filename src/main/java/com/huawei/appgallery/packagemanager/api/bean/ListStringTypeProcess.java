/*
 * Stores a list of strings in one TEXT column as the elements joined by a pipe. It restores the
 * list by splitting on the pipe and assigning the result to the record field by reflection.
 */
package com.huawei.appgallery.packagemanager.api.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.huawei.appgallery.datastorage.database.RecordBase;
import com.tortetia.litegames.LogProxy;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import com.tortetia.litegames.DataProcess;

public class ListStringTypeProcess implements DataProcess<List<String>> {
    @Override // com.tortetia.litegames.DataProcess
    public void putValue(ContentValues contentValues, String column, List<String> value) {
        // A null list stays null here instead of becoming an empty string.
        String joined = null;
        if (value != null) {
            // For example, ["a", "b"] is written as a|b, and an element that itself contains a
            // pipe comes back as separate elements after a read.
            joined = TextUtils.join("|", value);
        }
        contentValues.put(column, joined);
    }

    @Override // com.tortetia.litegames.DataProcess
    public void bindValue(SQLiteStatement sQLiteStatement, int column, List<String> value) {
        String joined = null;
        if (value != null) {
            joined = TextUtils.join("|", value);
        }
        sQLiteStatement.bindString(column, joined);
    }

    @Override
    public String getColumnType() {
        return "TEXT";
    }

    @Override // com.tortetia.litegames.DataProcess
    public void readValue(RecordBase recordBase, Field field, Cursor cursor, int column) {
        try {
            String text = cursor.getString(column);
            List values = null;
            if (!TextUtils.isEmpty(text)) {
                // split takes a regex, so the pipe is escaped. A null or empty column reads back
                // as null, which includes an empty values. The result is a fixed-size values.
                values = Arrays.asList(TextUtils.split(text, "\\|"));
            }
            // A failed reflective set is only logged, and the field keeps its previous value.
            field.set(recordBase, values);
        } catch (IllegalAccessException unused) {
            LogProxy.instance.error("ListStringTypeProcess", "put value failed:IllegalAccessException");
        }
    }
}
