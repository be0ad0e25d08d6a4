/*
 * Describes the package manager's database to the AbsDatabase base class: the file name
 * packagemanager.db, schema version 6, and the three record classes whose tables it holds (profile
 * tasks, manager tasks and uninstall APK tasks).
 */
package com.huawei.appgallery.packagemanager.impl.storage;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDatabase;
import com.huawei.appgallery.datastorage.database.RecordBase;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProfileTask;
import com.huawei.appgallery.packagemanager.impl.uninstallapk.bean.UninstallApkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库
 */
public class PmDataBase extends AbsDatabase {
    public PmDataBase(Context context) {
        super(context);
    }

    @Override
    public String getDatabaseName() {
        return "packagemanager.db";
    }

    @Override
    public int getVersion() {
        return 6;
    }

    @Override
    public List<Class<? extends RecordBase>> getTableClasses() {
        // The capacity 3 matches the three record classes added below.
        List<Class<? extends RecordBase>> list = new ArrayList<>(3);
        list.add(ProfileTask.class);
        list.add(ManagerTask.class);
        list.add(UninstallApkTask.class);
        return list;
    }

    @Override
    public List<String> getTableNames() {
        // No explicit table names are supplied; the result is null rather than an empty list.
        return null;
    }
}
