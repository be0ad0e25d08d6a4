/*
 * Keeps a list of package names as UpdateConfigInfo rows in the background task database, through
 * a single shared instance. Each call to addPackageNames swaps the whole stored list for the new
 * one. An empty list leaves the current rows in place.
 */
package com.huawei.appmarket.service.predownload.database;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appmarket.service.predownload.bean.UpdateConfigInfo;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;

public class UpdateConfigDao extends AbsDataDAO {
    private static UpdateConfigDao instance;
    private static final Object lock = new Object();

    private UpdateConfigDao(Context context) {
        super(context, BackgroundTaskDataBase.class, UpdateConfigInfo.class);
    }

    /**
     * The context of the first call builds the instance, and contexts passed on later calls are
     * ignored.
     */
    public static synchronized UpdateConfigDao getInstance(Context context) {
        UpdateConfigDao updateConfigDao;
        synchronized (UpdateConfigDao.class) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UpdateConfigDao(context);
                }
                updateConfigDao = instance;
            }
        }
        return updateConfigDao;
    }

    public void addPackageNames(List<String> list) {
        if (CollectionUtils.isEmpty(list)) {
            AppLogger2.logInfo("UpdateConfigDAO", "package list is empty, can not add to database");
            return;
        }
        // Replaces the stored package list with the given one.
        clearPackages();
        // Adds one row per element in list order. Duplicate names are not filtered and produce
        // duplicate rows.
        for (String packageName : list) {
            UpdateConfigInfo updateConfigInfo = new UpdateConfigInfo();
            updateConfigInfo.packageName = packageName;
            this.table.insert(updateConfigInfo);
        }
    }

    public void clearPackages() {
        // Passes null for both arguments so that no row is excluded from the delete.
        this.table.delete(null, null);
    }
}
