package com.huawei.appgallery.videokit.impl.util.store.db;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.DatabaseRecord;
import com.huawei.appgallery.datastorage.database.DatabaseSchema;

import java.util.ArrayList;
import java.util.List;

public class VideoProgressDataBase extends DatabaseSchema {

    private static final String databaseName = "BackgroundTask.db";

    private static final int databaseVersion = 1;

    public VideoProgressDataBase(Context context) {
        super(context);
    }

    @Override
    public String getDbName() {
        // The schema base opens the database under this name at the version below.
        return databaseName;
    }

    @Override
    public int getVersion() {
        return databaseVersion;
    }

    @Override
    public List<Class<? extends DatabaseRecord>> getBeanClasses() {
        // VideoProgressInfo is the only record bean registered, so it is the only table kept here.
        List<Class<? extends DatabaseRecord>> beanClasses = new ArrayList<>(1);
        beanClasses.add(VideoProgressInfo.class);
        return beanClasses;
    }

    @Override
    public List<String> getCreateSqls() {
        return null;
    }

}
