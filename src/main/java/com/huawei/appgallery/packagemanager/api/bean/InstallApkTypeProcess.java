/*
 * Converts a list of InstallRequest.ApkInfo to and from one TEXT column. putValue and bindValue
 * both write, through joinApkInfos, the toString of each element joined by commas. readValue
 * splits the stored text on commas, parses each piece with InstallRequest.ApkInfo.parse and sets
 * the result on the record field by reflection.
 */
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

public class InstallApkTypeProcess implements DataProcess<List<InstallRequest.ApkInfo>> {
    @Override // com.tortetia.litegames.DataProcess
    public void putValue(ContentValues contentValues, String column, List<InstallRequest.ApkInfo> value) {
        contentValues.put(column, joinApkInfos(value));
    }

    @Override // com.tortetia.litegames.DataProcess
    public void bindValue(SQLiteStatement sQLiteStatement, int column, List<InstallRequest.ApkInfo> value) {
        sQLiteStatement.bindString(column, joinApkInfos(value));
    }

    @Override
    public String getColumnType() {
        return "TEXT";
    }

    private String joinApkInfos(List<InstallRequest.ApkInfo> apkInfos) {
        // Stays null for a null list, while an empty list joins to an empty string. A null element
        // becomes an empty piece, so [x, null] is written as x's text followed by a trailing
        // comma.
        String joined = null;
        if (apkInfos != null) {
            String[] pieces = new String[apkInfos.size()];
            for (int i = 0; i < apkInfos.size(); i++) {
                InstallRequest.ApkInfo apkInfo = apkInfos.get(i);
                if (apkInfo == null) {
                    pieces[i] = "";
                } else {
                    // A comma inside an element's toString output would be split into two pieces
                    // on read.
                    pieces[i] = apkInfo.toString();
                }
            }
            joined = TextUtils.join(",", pieces);
        }
        return joined;
    }

    @Override // com.tortetia.litegames.DataProcess
    public void readValue(RecordBase recordBase, Field field, Cursor cursor, int column) {
        List apkInfos;
        try {
            List<String> pieces = null;
            String text = cursor.getString(column);
            // A null or empty column sets the field to null rather than an empty pieces, so an empty
            // pieces written as "" reads back as null.
            if (!TextUtils.isEmpty(text)) {
                pieces = Arrays.asList(TextUtils.split(text, ","));
            }
            if (pieces == null) {
                apkInfos = null;
            } else {
                // Builds a new growable list with one parsed entry per piece, in stored order.
                apkInfos = new ArrayList(pieces.size());
                for (String piece : pieces) {
                    apkInfos.add(InstallRequest.ApkInfo.parse(piece));
                }
            }
            // The field is assigned by reflection; only IllegalAccessException is caught and
            // logged, and the field is left unchanged.
            field.set(recordBase, apkInfos);
        } catch (IllegalAccessException unused) {
            LogProxy.instance.error("InstallApkTypeProcess", "put value failed:IllegalAccessException");
        }
    }
}
