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

/**
 * Keeps a String list in one TEXT column, joined with "|".
 */
public class ListStringTypeProcess implements DataProcess<List<String>> {
    @Override // com.tortetia.litegames.DataProcess
    public void putValue(ContentValues contentValues, String str, List<String> list) {
        String str2 = null;
        if (list != null) {
            // An element that contains "|" splits into several elements on read.
            str2 = TextUtils.join("|", list);
        }
        contentValues.put(str, str2);
    }

    @Override // com.tortetia.litegames.DataProcess
    public void bindValue(SQLiteStatement sQLiteStatement, int i, List<String> list) {
        String str = null;
        if (list != null) {
            str = TextUtils.join("|", list);
        }
        sQLiteStatement.bindString(i, str);
    }

    @Override
    public String getColumnType() {
        return "TEXT";
    }

    @Override // com.tortetia.litegames.DataProcess
    public void readValue(RecordBase recordBase, Field field, Cursor cursor, int i) {
        try {
            String string = cursor.getString(i);
            List list = null;
            if (!TextUtils.isEmpty(string)) {
                // split takes a regex, so the pipe is escaped. A null or empty column reads back
                // as null, which includes an empty list. The result is a fixed-size list.
                list = Arrays.asList(TextUtils.split(string, "\\|"));
            }
            field.set(recordBase, list);
        } catch (IllegalAccessException unused) {
            LogProxy.instance.error("ListStringTypeProcess", "put value failed:IllegalAccessException");
        }
    }
}
