/*
 * Describes the pre-download task database to the storage framework: its file name, schema version
 * and the record classes that become its tables. Each method returns a fixed value, so the schema
 * changes only when these methods are edited.
 */
package com.huawei.appmarket.service.predownload.database;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDatabase;
import com.huawei.appgallery.datastorage.database.RecordBase;
import com.huawei.appmarket.service.predownload.bean.UpdateConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Version-1 database "backgroundtask.db" of the background (pre-download) tasks, with the
 * update-configuration package table.
 */
public class BackgroundTaskDataBase extends AbsDatabase {
    public BackgroundTaskDataBase(Context context) {
        super(context);
    }

    @Override
    public String getDatabaseName() {
        return "backgroundtask.db";
    }

    @Override
    public List<String> getTableNames() {
        // Names no tables here; the only table this class declares is the record class listed in
        // getTableClasses.
        return null;
    }

    @Override
    public List<Class<? extends RecordBase>> getTableClasses() {
        // The capacity of 1 matches the single record class added below.
        List<Class<? extends RecordBase>> tables = new ArrayList<>(1);
        tables.add(UpdateConfigInfo.class);
        return tables;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
