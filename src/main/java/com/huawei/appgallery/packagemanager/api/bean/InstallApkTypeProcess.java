package com.huawei.appgallery.packagemanager.api.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.huawei.appgallery.datastorage.database.RecordBase;
import com.tortetia.litegames.LogProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.tortetia.litegames.DataProcess;

/**
 * Keeps a list of ApkInfo in one TEXT column as their toString forms joined by commas, and reads
 * them back through ApkInfo.parse.
 */
public class InstallApkTypeProcess implements DataProcess<List<InstallRequest.ApkInfo>> {
    @Override // com.tortetia.litegames.DataProcess
    public void putValue(ContentValues contentValues, String str, List<InstallRequest.ApkInfo> list) {
        contentValues.put(str, joinApkInfos(list));
    }

    @Override // com.tortetia.litegames.DataProcess
    public void bindValue(SQLiteStatement sQLiteStatement, int i, List<InstallRequest.ApkInfo> list) {
        sQLiteStatement.bindString(i, joinApkInfos(list));
    }

    @Override
    public String getColumnType() {
        return "TEXT";
    }

    /**
     * A null list gives null, and a null element becomes an empty piece, so [A, null] joins to
     * "A,". The round trip holds only if no toString output contains a comma.
     */
    private String joinApkInfos(List<InstallRequest.ApkInfo> list) {
        String str = null;
        if (list != null) {
            String[] strArr = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                InstallRequest.ApkInfo apkInfo = list.get(i);
                if (apkInfo == null) {
                    strArr[i] = "";
                } else {
                    strArr[i] = apkInfo.toString();
                }
            }
            str = TextUtils.join(",", strArr);
        }
        return str;
    }

    @Override // com.tortetia.litegames.DataProcess
    public void readValue(RecordBase recordBase, Field field, Cursor cursor, int i) {
        List arrayList2;
        try {
            List<String> list = null;
            String string = cursor.getString(i);
            // A null or empty column sets the field to null rather than an empty list, so an empty
            // list written as "" reads back as null.
            if (!TextUtils.isEmpty(string)) {
                list = Arrays.asList(TextUtils.split(string, ","));
            }
            if (list == null) {
                arrayList2 = null;
            } else {
                arrayList2 = new ArrayList(list.size());
                for (String str : list) {
                    // Every piece is passed to parse, including empty pieces that came from null
                    // elements.
                    arrayList2.add(InstallRequest.ApkInfo.parse(str));
                }
            }
            field.set(recordBase, arrayList2);
        } catch (IllegalAccessException unused) {
            LogProxy.instance.error("InstallApkTypeProcess", "put value failed:IllegalAccessException");
        }
    }
}
