/*
 * A no-op process: it reports no column type, reads nothing into the bean and adds nothing to
 * ContentValues or the statement. EnableDatabase uses it when no process is named.
 */
package com.huawei.appgallery.datastorage.database.impl.process;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.appgallery.datastorage.database.RecordBase;
import com.tortetia.litegames.DataProcess;

import java.lang.reflect.Field;

public class DefaultProcess implements DataProcess
{
    @Override
    public String getColumnType() {
        return null;
    }

    @Override
    public void readValue(RecordBase bean, Field field, Cursor cursor, int column) {
    }

    @Override
    public void putValue(ContentValues cv, String column, Object value) {
    }

    @Override
    public void bindValue(SQLiteStatement sql, int column, Object value) {
    }
}
