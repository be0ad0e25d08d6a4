package com.huawei.fastapp.commons.adapter;

import android.content.Context;

import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;

/**
 * database adapter
 */

public class DataBaseAdapter implements IDatabaseAdapter {

    @Override
    public String getLoadPath(Context context, String packageName) {
        // Both lookups return an empty string for any package.
        return "";
    }

    @Override
    public String getAppName(Context context, String packageName) {
        return "";
    }

    @Override
    public boolean needsUpdate(Context context, String packageName) {
        FastAppDBManager manager = new FastAppDBManager(context);
        InstalledAppItem item = manager.queryInstalledAppByName(packageName);
        // True only when the package has a record whose need-update flag is 1.
        // No record or any other flag value gives false.
        return item != null && item.getNeedUpdate() == 1;
    }

}
