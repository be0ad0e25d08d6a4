/*
 * Removes and measures the on-disk data of one quick app, identified by package name, and answers
 * a few process-state and once-a-day timing questions. Each clear method resolves one directory
 * from AppFileUtils, in either its engine or its app variant, and hands it to deleteFile. Some of
 * them first let DataCleaner or the AAID store clean their own part. The size methods add up the
 * same locations plus the two per-app databases. The clear and size methods return false or 0 for
 * a null context or an empty package name. The two timing checks only read timestamps from the
 * FastAppPrefs preference and never write them.
 */
package com.huawei.fastapp.app.cachemanager;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.app.storage.dpreference.DPreference;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickgame.quickmodule.api.module.devices.AaidInstance;
import com.huawei.quickgame.quickmodule.utils.FileStorageHelper;
import com.tortetia.litegames.DataCleaner;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CacheManager {
    /**
     * isLoaderOnTop matches these as class-name prefixes, so any class whose name starts with one
     * of them also counts.
     */
    private static final String PAGE_LOADER_ENTRY = "com.huawei.fastapp.app.processManager.PageLoaderActivityEntry";
    private static final String RPK_LOADER_ENTRY = "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntry";
    private static final String TAG = "CacheManager";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; shouldCleanCache and shouldCheckShortcut compare the
     * elapsed time against it.
     */
    private static final Long ONE_DAY_MILLIS = 86400000L;

    public static boolean clearAppMassFiles(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppMassFiles: pkgName=" + pkgName);
        // The path is resolved before DataCleaner runs; the return value reflects only whether
        // this directory was removed, not DataCleaner's result.
        File file = AppFileUtils.getExternalFilesEngineDir(context, pkgName, false);
        DataCleaner.cleanMassFiles(context, pkgName);
        return deleteFile(file);
    }

    public static boolean clearAppDataBase(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        String appDbName = "app." + pkgName + ".db";
        FastLogUtils.d(TAG, "cleanAppDataBase: appDBName=" + appDbName);
        // Context.deleteDatabase returns false when nothing was deleted. Both deletions are
        // attempted before the results are combined, so a missing web database makes the method
        // return false even when the main one was removed.
        boolean deleteDatabase = context.deleteDatabase(appDbName);
        DataCleaner.cleanDataBase(context, pkgName);
        boolean deleteWebDatabase = context.deleteDatabase("app." + pkgName + ".web.db");
        return deleteDatabase && deleteWebDatabase;
    }

    public static boolean clearAppCache(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        // The package's AAID is deleted first and stays deleted even if the directory removal
        // below fails.
        AaidInstance.getInstance().deleteAAID(pkgName);
        FastLogUtils.d(TAG, "cleanAppCache: pkgName=" + pkgName);
        return deleteFile(AppFileUtils.getCacheEngineDir(context, pkgName, false));
    }

    public static boolean clearAppMassFilesAlt(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppMassFiles: pkgName=" + pkgName);
        // Same steps as clearAppMassFiles, but for the app-side external files directory instead
        // of the engine one.
        File file = AppFileUtils.getExternalFilesAppDir(context, pkgName, false);
        DataCleaner.cleanMassFiles(context, pkgName);
        return deleteFile(file);
    }

    public static boolean clearAppCacheAlt(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        AaidInstance.getInstance().deleteAAID(pkgName);
        FastLogUtils.d(TAG, "cleanAppCache: pkgName=" + pkgName);
        // App-side counterpart of the engine cache directory that clearAppCache removes.
        return deleteFile(AppFileUtils.getCacheAppDir(context, pkgName, false));
    }

    public static boolean clearAppFiles(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppFiles: pkgName=" + pkgName);
        return deleteFile(AppFileUtils.getFilesEngineDir(context, pkgName, false));
    }

    public static boolean clearAppFilesSecondary(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppFiles: pkgName=" + pkgName);
        return deleteFile(AppFileUtils.getFilesAppDir(context, pkgName, false));
    }

    public static boolean clearAppPrefs(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppPref: pkgName=" + pkgName);
        return deleteFile(AppFileUtils.getPrefEngineDir(context, pkgName, false));
    }

    public static boolean clearAppResources(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppResource: pkgName=" + pkgName);
        return deleteFile(AppFileUtils.getResourceEngineDir(context, pkgName, false));
    }

    /**
     * Deletes depth first, removing children before their directory, because File.delete cannot
     * remove a non-empty directory. A null or missing file returns false, so clearing an absent
     * directory is reported as failure.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.delete();
            }
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                // listFiles returns null when the directory cannot be listed; in that case, and
                // when the directory is empty, a single delete is tried.
                if (listFiles == null || listFiles.length == 0) {
                    return file.delete();
                }
                for (File child : listFiles) {
                    // Stops at the first failure: earlier siblings stay deleted, later siblings
                    // and the parent remain, and false propagates up through every level.
                    if (!deleteFile(child)) {
                        return false;
                    }
                }
                return file.delete();
            }
            // Reached for an entry that exists but is neither a plain file nor a directory.
            FastLogUtils.d(TAG, "Other cases.");
            return false;
        }
        FastLogUtils.e(TAG, "deleteFile: the file is null or not exist!");
        return false;
    }

    public static long getAppCacheSize(Context context, String pkgName) {
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            FastLogUtils.d(TAG, "getDataSize: pkgName=" + pkgName);
            // Counts only the engine cache directory plus DataCleaner's figure; the app cache
            // directory that getAppDataSize adds is not included here.
            long fileSize = FileStorageHelper.getFileSize(AppFileUtils.getCacheEngineDir(context, pkgName, false));
            FastLogUtils.d(TAG, "getAppCacheSize cacheDirSize=" + fileSize);
            return fileSize + DataCleaner.getCacheSize(context, pkgName);
        }
        return 0;
    }

    public static long getAppDataSize(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return 0;
        }
        FastLogUtils.d(TAG, "getDataSize: pkgName=" + pkgName);
        // The internal directories are passed to getFileSize directly, while the external ones
        // below fall back to 0 when AppFileUtils returns null.
        long filesEngineSize = FileStorageHelper.getFileSize(AppFileUtils.getFilesEngineDir(context, pkgName, false));
        long filesAppSize = FileStorageHelper.getFileSize(AppFileUtils.getFilesAppDir(context, pkgName, false));
        long cacheEngineSize = FileStorageHelper.getFileSize(AppFileUtils.getCacheEngineDir(context, pkgName, false));
        long cacheAppSize = FileStorageHelper.getFileSize(AppFileUtils.getCacheAppDir(context, pkgName, false));
        File extraDir = AppFileUtils.getExternalCacheEngineDir(context, pkgName, false);
        long extraSize = extraDir != null ? FileStorageHelper.getFileSize(extraDir) : 0L;
        File extraDirAlt = AppFileUtils.getExternalCacheAppDir(context, pkgName, false);
        long extraAltSize = extraDirAlt != null ? FileStorageHelper.getFileSize(extraDirAlt) : 0L;
        File massDir = AppFileUtils.getExternalFilesEngineDir(context, pkgName, false);
        long massSize = massDir != null ? FileStorageHelper.getFileSize(massDir) : 0L;
        File massDirAlt = AppFileUtils.getExternalFilesAppDir(context, pkgName, false);
        long massAltSize = massDirAlt != null ? FileStorageHelper.getFileSize(massDirAlt) : 0L;
        // Game files are looked up by package inside the shared "games" directory, under both the
        // engine and the app external files roots.
        long gameUserFileSize = DataCleaner.getGameFileSize(pkgName, AppFileUtils.getExternalFilesEngineDir(context, "games", false));
        FastLogUtils.i(TAG, " game user File size : " + gameUserFileSize);
        long gameFileSize = DataCleaner.getGameFileSize(pkgName, AppFileUtils.getExternalFilesAppDir(context, "games", false));
        // Both the main and the web database names are resolved through getDatabasePath and their
        // sizes added.
        long databaseSize = getDatabaseSize(context, "app." + pkgName + ".db") + getDatabaseSize(context, "app." + pkgName + ".web.db");
        long storageDataSize = DataCleaner.getDataSize(context, pkgName);
        // Only four of the twelve components are logged.
        FastLogUtils.d(TAG, "getDataSize: filesDirSize=" + filesEngineSize + ",cacheDirSize=" + cacheEngineSize + ", massDirSize=" + massSize + ",dbSize=" + databaseSize);
        // For example, with files 4,000, cache 1,000 and databases 2,000 bytes and every other
        // term 0, the result is 7,000 bytes.
        return filesEngineSize + cacheEngineSize + massSize + databaseSize + gameUserFileSize + storageDataSize + filesAppSize + cacheAppSize + massAltSize + gameFileSize + extraSize + extraAltSize;
    }

    private static long getDatabaseSize(Context context, String dbName) {
        File databasePath = context.getDatabasePath(dbName);
        long fileSize;
        if (databasePath != null) {
            try {
                // The canonical path is used only for this log line; an IOException from it is
                // logged and the size is still measured.
                FastLogUtils.d(TAG, "databaseFile PATH=" + databasePath.getCanonicalPath() + ",isExist=" + databasePath.exists());
            } catch (IOException e) {
                FastLogUtils.d(TAG, "databaseFile getCanonicalPath IOException");
            }
            fileSize = FileStorageHelper.getFileSize(databasePath);
        } else {
            // A null path counts as an empty database.
            fileSize = 0L;
        }
        return fileSize;
    }

    public static boolean isLoaderOnTop(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "context is null. Return false.");
            return false;
        }
        // "activity" is the value of Context.ACTIVITY_SERVICE; if the service is not an
        // ActivityManager, the method returns false.
        Object systemService = context.getSystemService("activity");
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        if (activityManager == null) {
            return false;
        }
        // At most 100 tasks are inspected, so a loader task beyond that limit is not found.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
        if (runningTasks != null && !runningTasks.isEmpty()) {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                // A task matches only when its top activity belongs to the host package and its
                // class name begins with one of the two loader entry names; for example,
                // RPK_LOADER_ENTRY followed by "1" also matches.
                if (HostUtil.getHostPackageName().equals(runningTaskInfo.topActivity.getPackageName())) {
                    if (runningTaskInfo.topActivity.getClassName().startsWith(RPK_LOADER_ENTRY) || runningTaskInfo.topActivity.getClassName().startsWith(PAGE_LOADER_ENTRY)) {
                        FastLogUtils.d(TAG, "topActivity=" + runningTaskInfo.topActivity);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        Object systemService = context.getSystemService("activity");
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        if (activityManager == null) {
            FastLogUtils.e(TAG, "obj cannot cast ActivityManager");
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                // Importance 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND; the prefix test
                // accepts the main process and any process whose name starts with that prefix,
                // such as one with a ":" suffix.
                if (runningAppProcessInfo.processName.startsWith("com.huawei.fastapp.app") && runningAppProcessInfo.importance == 100) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean shouldCleanCache(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // A missing key reads as 0, so the first check after the key is cleared or never set
        // returns true.
        long lastCheckTime = new DPreference(context, "FastAppPrefs").getLong("cache_clean_check_time", (long) 0);
        FastLogUtils.e(TAG, "needUpdate currentTime " + currentTimeMillis + " lastCheckTime " + lastCheckTime);
        // For example, a last check at 1,000,000 and a current time of 87,400,000 give exactly
        // 86,400,000, which is enough; a clock set earlier than the stored time gives a negative
        // difference and false.
        return currentTimeMillis - lastCheckTime >= ONE_DAY_MILLIS.longValue();
    }

    public static boolean shouldCheckShortcut(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // Uses its own key, so the shortcut check and the cache clean check run on independent
        // daily timers; neither method stores the new time.
        long lastCheckTime = new DPreference(context, "FastAppPrefs").getLong("clean_short_cut_check_time", (long) 0);
        FastLogUtils.d(TAG, "shouldCheckShortcut currentTime " + currentTimeMillis + " lastCheckTime " + lastCheckTime);
        return currentTimeMillis - lastCheckTime >= ONE_DAY_MILLIS.longValue();
    }
}
