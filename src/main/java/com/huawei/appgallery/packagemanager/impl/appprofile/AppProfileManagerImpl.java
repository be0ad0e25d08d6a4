/*
 * Decides once per process whether app profiles are supported, then keeps per-package profile
 * records. Creating a record starts a background download unless a matching record already has
 * status 1 or more. Lookups return a downloaded record whose file is on disk, and deletion runs in
 * the background. All database work goes through the ProfileTaskDAO singleton, bracketed by
 * acquireDB and releaseDB, and all background work shares one thread pool.
 */
package com.huawei.appgallery.packagemanager.impl.appprofile;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.packagemanager.PackageManagerLog;
import com.huawei.appgallery.packagemanager.api.IAppProfileManager;
import com.huawei.appgallery.packagemanager.api.bean.ProfileTask;
import com.huawei.appgallery.packagemanager.impl.appprofile.dao.ProfileTaskDAO;
import com.huawei.appgallery.packagemanager.impl.appprofile.download.ProfileDeleteTask;
import com.huawei.appgallery.packagemanager.impl.appprofile.download.ProfileDownloadTask;
import com.tortetia.litegames.InstallPermissionUtil;
import com.huawei.appgallery.packagemanager.impl.utils.NamedThreadFactory;
import com.huawei.hmf.annotation.ApiDefine;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@ApiDefine(uri = IAppProfileManager.class)
public class AppProfileManagerImpl implements IAppProfileManager {

    private static final String TAG = "AppProfileManagerImpl";

    private static final int APP_PROFILE_SUPPORT = 1;
    private static final int APP_PROFILE_UNSUPPORT = 0;
    private static final int APP_PROFILE_UNKNOW = -1;

    /**
     * Cached support decision, set by the first getProfileStatus call and never reset, so later
     * calls ignore their context.
     */
    private static int supportAppProfile = APP_PROFILE_UNKNOW;

    /**
     * Records handed to a download, keyed by package name; a new task for the same package
     * replaces the earlier entry.
     */
    public static final Map<String, ProfileTask> DOWNLOADINGTASKS = new ConcurrentHashMap<>();
    /**
     * The queue is unbounded, so the executor never grows past its two core threads; at most two
     * tasks run at once and the rest wait in the queue.
     */
    private static final ThreadPoolExecutor CORE_THREAD_POOL = new ThreadPoolExecutor(2, 4, 10,
            TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
            new NamedThreadFactory("AppProfile"));

    private static boolean getProfileStatus(Context context) {
        if (supportAppProfile == APP_PROFILE_UNKNOW) {
            // Support needs both install permission and API level 28 or higher; if either check
            // fails, the unsupported state is cached.
            if (InstallPermissionUtil.canInstallPackages(context)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                supportAppProfile = APP_PROFILE_SUPPORT;
                PackageManagerLog.LOG.i(TAG, "APP_PROFILE_SUPPORT");
                return true;
            } else {
                supportAppProfile = APP_PROFILE_UNSUPPORT;
                PackageManagerLog.LOG.i(TAG, "APP_PROFILE_UNSUPPORT");
                return false;
            }
        } else {
            return supportAppProfile == APP_PROFILE_SUPPORT;
        }
    }

    public static void removeDownloading(String packageName) {
        DOWNLOADINGTASKS.remove(packageName);
    }

    @Override
    public ProfileTask createProfileTask(Context context, @NonNull String packageName,
            @NonNull int versionCode, @NonNull String profileUrl, @NonNull String sha256) {
        if (!supportAppProfile(context)) {
            return null;
        }
        ProfileTaskDAO dao = ProfileTaskDAO.getInstance(context);
        dao.acquireDB();
        // Matches all four fields; rows come back ordered by status descending, so the first row
        // holds the highest status.
        List<ProfileTask> tasks = dao.query(packageName, String.valueOf(versionCode), profileUrl, sha256);
        ProfileTask profileTask;
        if (tasks.isEmpty()) {
            profileTask = new ProfileTask();
            profileTask.packageName = packageName;
            profileTask.versionCode = versionCode;
            profileTask.profileUrl = profileUrl;
            profileTask.sha256 = sha256;
            // New rows are stored with status 1 before the download is queued, so a repeat call
            // with the same arguments returns this record instead of starting a second download.
            profileTask.status = 1;
            dao.insert(profileTask);
        } else {
            // Example: rows with status 0 and 2 give status 2 first, which is returned unchanged;
            // a sole row with status 0 falls through and is queued for download again without a
            // new insert.
            profileTask = tasks.get(0);
            // already downloading or downloaded
            if (profileTask.status >= 1) {
                // The early return must release the database itself, because the release below is
                // skipped.
                dao.releaseDB();
                return profileTask;
            }
        }
        dao.releaseDB();
        DOWNLOADINGTASKS.put(profileTask.packageName, profileTask);
        new ProfileDownloadTask(context).executeOnExecutor(CORE_THREAD_POOL, profileTask);
        return profileTask;
    }

    @Override
    public void deleteProfileTask(@NonNull Context context, @NonNull String packageName) {
        if (supportAppProfile(context)) {
            new ProfileDeleteTask(context, packageName).executeOnExecutor(CORE_THREAD_POOL);
        }
    }

    @Override
    public ProfileTask getProfilePath(@NonNull Context context, @NonNull String packageName,
            @NonNull int versionCode) {
        if (!supportAppProfile(context)) {
            return null;
        }
        ProfileTaskDAO dao = ProfileTaskDAO.getInstance(context);
        dao.acquireDB();
        // Null URL and hash leave those clauses out, so any record for this package and version
        // matches.
        List<ProfileTask> tasks = dao.query(packageName, String.valueOf(versionCode), null, null);
        // Released before the loop because only the returned list is read after this point.
        dao.releaseDB();
        for (ProfileTask task : tasks) {
            // downloaded
            if (task.status == 2) {
                String profilePath = task.profilePath;
                if (!TextUtils.isEmpty(profilePath)) {
                    File file = new File(profilePath);
                    if (file.exists()) {
                        return task;
                    }
                }
            }
        }
        // Also reached when no row has status 2 or its file is gone, so callers cannot tell these
        // cases apart from an empty table.
        return null;
    }

    @Override
    public boolean supportAppProfile(Context context) {
        return getProfileStatus(context);
    }
}
