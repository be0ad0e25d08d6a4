/*
 * Describes the configuration database for AbsDatabase: the file globalconfig.db at schema version
 * 1, holding a single table mapped from ConfigBean.
 */
package com.huawei.appgallery.globalconfig.impl.database;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDatabase;
import com.huawei.appgallery.datastorage.database.RecordBase;

import java.util.ArrayList;
import java.util.List;

/**
 * define the database configuration
 *
 */

public class ConfigDatabase extends AbsDatabase {
    /**
     * constructor
     */
    public ConfigDatabase(Context context) {
        super(context);
    }

    @Override
    public String getDatabaseName() {
        return "globalconfig.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public List<Class<? extends RecordBase>> getTableClasses() {
        // Tables are given as RecordBase classes, and ConfigBean is the only one listed.
        List<Class<? extends RecordBase>> tableList = new ArrayList<Class<? extends RecordBase>>();
        tableList.add(ConfigBean.class);
        return tableList;
    }

    @Override
    public List<String> getTableNames() {
        return null;
    }
}
