/*
 * Data access for ProfileTask rows in PmDataBase: one lazily created instance deletes rows by
 * package, inserts tasks, queries by package with optional filters and updates by package plus
 * version.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.packagemanager.api.bean.ProfileTask;
import com.huawei.appgallery.packagemanager.impl.storage.PmDataBase;

import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.packagemanager.PackageManagerLog;

public class ProfileTaskDao extends AbsDataDAO {
    private ProfileTaskDao(Context context) {
        super(context, PmDataBase.class, ProfileTask.class);
    }

    private static ProfileTaskDao instance;

    private static final Object lock = new Object();

    /**
     * The first caller's context builds the instance, and later calls return it and ignore their
     * context; the lock makes concurrent first calls create only one.
     */
    public static ProfileTaskDao getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new ProfileTaskDao(context);
            }
            return instance;
        }
    }

    public void removeByPackage(String pkg) {
        this.table.delete("packageName=?", new String[]{pkg});
    }

    public void saveTask(ProfileTask task) {
        this.table.insert(task);
    }

    /**
     * Each null argument drops its condition; e.g. ("com.a", "3", null, null) gives packageName=?
     * and versionCode=? with parameters [com.a, 3]. Rows come back ordered by status, highest
     * first.
     */
    public List<ProfileTask> queryTasks(String pkg, String versionCode, String url, String sha256) {
        List<String> paramList = new ArrayList<>();
        paramList.add(pkg);
        String whereClause = "packageName=?";

        if (versionCode != null) {
            whereClause += " and versionCode=?";
            paramList.add(versionCode);
        }

        if (url != null) {
            whereClause += " and profileUrl=?";
            paramList.add(url);
        }

        if (sha256 != null) {
            whereClause += "and sha256=?";
            paramList.add(sha256);
        }

        // Starts as an empty list, so on any query exception the error is logged through
        // PackageManagerLog and an empty list is returned instead of the exception propagating.
        List<ProfileTask> result = new ArrayList<>();
        try {
            result = this.table.query(ProfileTask.class, whereClause,
                    (String[]) paramList.toArray(new String[paramList.size()]), null, null, "status DESC");
        } catch (Exception e) {
            PackageManagerLog.LOG.e("ProfileTaskDAO", "query db error", e);
        }

        return result;
    }

    public void updateByPackageAndVersion(ProfileTask task) {
        // versionCode is turned into a string to bind as a parameter; every row with that package
        // and version is overwritten with the task.
        this.table.update(task, "packageName=? and versionCode=?", new String[]{task.packageName, String.valueOf(task.versionCode)});
    }
}
