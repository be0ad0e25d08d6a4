/*
 * Declares the "pushhandler.db" database at version 1 with one table, defined by BasePushRecord,
 * which PushDao opens through this class.
 */
package com.huawei.appgallery.push.impl.dao;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDatabase;
import com.huawei.appgallery.datastorage.database.RecordBase;

import java.util.ArrayList;
import java.util.List;

public class PushHandlerDatabase extends AbsDatabase {
    public PushHandlerDatabase(Context context) {
        super(context);
    }

    @Override
    public String getDatabaseName() {
        return "pushhandler.db";
    }

    /**
     * Returns null; no table names are listed here, and the single table is given by class in
     * getTableClasses.
     */
    @Override
    public List<String> getTableNames() {
        return null;
    }

    @Override
    public List<Class<? extends RecordBase>> getTableClasses() {
        ArrayList tableClasses = new ArrayList(1);
        tableClasses.add(BasePushRecord.class);
        return tableClasses;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
