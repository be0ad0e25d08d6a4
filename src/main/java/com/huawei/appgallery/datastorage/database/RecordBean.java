/*
 * A record base whose table name comes from its class, with all schema, insert-statement, binding
 * and reading work handed to RecordHelper along with this object.
 */
package com.huawei.appgallery.datastorage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tortetia.litegames.RecordHelper;

public class RecordBean extends RecordBase
{
    /**
     * Return Table Name
     * @return table name
     */
    @Override
    public String getDefaultTableName() {
        // Uses the runtime class, so a subclass named GameRecord maps to table GameRecord, and
        // renaming the class changes the table.
        return this.getClass().getSimpleName();
    }

    @Override
    public String getTableScheme() {
        return RecordHelper.getTableScheme(this);
    }

    @Override
    public String getInsertSqlStatement(String tableName) {
        return RecordHelper.getInsertSqlStatement(tableName, this);
    }

    @Override
    public void toBean(Cursor cursor) {
        RecordHelper.fillBean(this, cursor);
    }

    @Override
    public void toRecord(SQLiteStatement statement) {
        RecordHelper.bindStatement(this, statement);
    }

    @Override
    public ContentValues toRecord() {
        return RecordHelper.toContentValues(this);
    }
}
