/*
 * Process-wide data access for profile task rows in the package manager database, reached through
 * a lazily created singleton. Queries filter by package name plus any non-null version, URL and
 * hash, while updates match on package name and version only.
 */
package com.huawei.appgallery.packagemanager.impl.appprofile.dao;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.packagemanager.PackageManagerLog;
import com.huawei.appgallery.packagemanager.api.bean.ProfileTask;
import com.huawei.appgallery.packagemanager.impl.storage.PmDataBase;

import java.util.ArrayList;
import java.util.List;

public class ProfileTaskDAO extends AbsDataDAO {
    private static final String TAG = "ProfileTaskDAO";

    private static ProfileTaskDAO instance;

    private static final Object LOCK = new Object();

    private ProfileTaskDAO(Context context) {
        super(context, PmDataBase.class, ProfileTask.class);
    }

    /**
     * The first caller's context is kept for the life of the instance; LOCK ensures only one
     * instance is built.
     */
    public static ProfileTaskDAO getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ProfileTaskDAO(context);
            }
            return instance;
        }
    }

    public void delete(String packageName) {
        // Removes every row for the package, whatever its version.
        table.delete("packageName=?", new String[]{packageName});
    }

    public void insert(ProfileTask task) {
        table.insert(task);
    }

    public List<ProfileTask> query(String packageName, String versionCode, String profileUrl,
            String sha256) {
        // packageName is always bound first; each non-null argument appends a clause and its value
        // in the same order, e.g. ("p", "3", null, null) gives packageName=? and versionCode=?
        // with args [p, 3].
        List<String> arg = new ArrayList<>();
        arg.add(packageName);
        String selection = "packageName=?";
        if (versionCode != null) {
            selection = selection + " and versionCode=?";
            arg.add(versionCode);
        }
        if (profileUrl != null) {
            selection = selection + " and profileUrl=?";
            arg.add(profileUrl);
        }
        if (sha256 != null) {
            selection = selection + "and sha256=?";
            arg.add(sha256);
        }
        // If the query throws, the error is logged and this empty list is returned.
        List<ProfileTask> queryResult = new ArrayList<>();
        try {
            queryResult = table
                    .query(ProfileTask.class, selection, arg.toArray(new String[arg.size()]), null,
                            null, "status DESC");
        } catch (Exception e) {
            PackageManagerLog.LOG.e(TAG, "query db error", e);
        }
        return queryResult;
    }

    public void update(ProfileTask task) {
        // Every row with this package and version is overwritten, whatever its URL or hash.
        table.update(task, "packageName=? and versionCode=?",
                new String[]{task.packageName, String.valueOf(task.versionCode)});
    }
}
