/*
 * Describes one local database to the data-storage base class: its file name, schema version 1,
 * and VideoProgressInfo as its only record class.
 */
package com.huawei.appgallery.videokit.impl.util.store.db;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDatabase;
import com.huawei.appgallery.datastorage.database.RecordBase;

import java.util.ArrayList;
import java.util.List;

public class VideoProgressDataBase extends AbsDatabase {

    /**
     * Renaming this would open a different file, leaving rows in the old one unseen.
     */
    private static final String databaseName = "BackgroundTask.db";

    /**
     * Both constants are static, so every instance reports the same file and version.
     */
    private static final int databaseVersion = 1;

    public VideoProgressDataBase(Context context) {
        super(context);
    }

    @Override
    public String getDatabaseName() {
        return databaseName;
    }

    @Override
    public int getVersion() {
        return databaseVersion;
    }

    @Override
    public List<Class<? extends RecordBase>> getTableClasses() {
        // Capacity 1 matches the one record class added next.
        List<Class<? extends RecordBase>> beanClasses = new ArrayList<>(1);
        beanClasses.add(VideoProgressInfo.class);
        return beanClasses;
    }

    @Override
    public List<String> getTableNames() {
        return null;
    }

}
