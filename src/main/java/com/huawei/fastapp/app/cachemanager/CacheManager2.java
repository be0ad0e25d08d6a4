/*
 * Clears and measures the on-disk data of a hosted app, identified by a Context and a package
 * name. Each clean method returns false for a null context or empty package name. Most clean
 * methods locate one directory through AppFileUtils, in an engine-level or app-level variant, and
 * remove it with the recursive deleteFile; some also clear game data through GameCacheManager or
 * drop the package's AAID first. getAppCacheSize and getTotalDataSize sum FileStorageHelper sizes
 * over the same locations, plus the package's two databases and its game files and database.
 * shouldCheckShortcut compares the current time with a stored timestamp to allow a check at most
 * once a day.
 */
package com.huawei.fastapp.app.cachemanager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.app.storage.dpreference.DPreference;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.api.GameCacheManager;
import com.huawei.quickgame.quickmodule.api.module.devices.AaidInstance;
import com.huawei.quickgame.quickmodule.utils.FileStorageHelper;

import java.io.File;
import java.io.IOException;

/**
 * used to manager data of app.
 */
public class CacheManager2 {
    private static final String TAG = "CacheManager";

    // shortcut check interval is one day
    private static final Long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * The AAID is deleted before the engine cache directory is removed, so it is gone even when
     * the directory deletion returns false, for example because the directory does not exist.
     */
    public static boolean cleanAppCache(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        AaidInstance.getInstance().deleteAAID(pkgName);
        FastLogUtils.d(TAG, "cleanAppCache: pkgName=" + pkgName);
        return deleteFile(AppFileUtils.getCacheEngineDir(context, pkgName, false));
    }

    /**
     * For package "p" this deletes "app.p.db" and "app.p.web.db" plus the user game database. Both
     * deleteDatabase calls run regardless of each other's outcome. The game database result is
     * ignored, and true needs both named databases to be deleted.
     */
    public static boolean cleanAppDataBase(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        String appDBName = "app." + pkgName + ".db";
        FastLogUtils.d(TAG, "cleanAppDataBase: appDBName=" + appDBName);
        boolean databaseResult = context.deleteDatabase(appDBName);
        GameCacheManager.deleteUserGameDBFile(context, pkgName);
        String webViewDbFileName = "app." + pkgName + ".web.db";
        boolean webViewDBResult = context.deleteDatabase(webViewDbFileName);
        return databaseResult && webViewDBResult;
    }

    public static boolean cleanAppFiles(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppFiles: pkgName=" + pkgName);
        return deleteFile(AppFileUtils.getFilesEngineDir(context, pkgName, false));
    }

    /**
     * The external engine files directory is resolved before the game files are cleaned; the game
     * cleanup runs even if that directory is missing, and only deleteFile decides the result.
     */
    public static boolean cleanAppMassFiles(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppMassFiles: pkgName=" + pkgName);
        File appMassFile = AppFileUtils.getExternalFilesEngineDir(context, pkgName, false);
        GameCacheManager.cleanUserGameFiles(context, pkgName);
        return deleteFile(appMassFile);
    }

    /**
     * Same steps as cleanAppMassFiles, but it removes the app-level external files directory
     * instead of the engine-level one.
     */
    public static boolean cleanAppMassDirFiles(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppMassFiles: pkgName=" + pkgName);
        File appMassDir = AppFileUtils.getExternalFilesAppDir(context, pkgName, false);
        GameCacheManager.cleanUserGameFiles(context, pkgName);
        return deleteFile(appMassDir);
    }

    /**
     * Same steps as cleanAppCache, but it removes the app-level cache directory instead of the
     * engine-level one.
     */
    public static boolean cleanAppTempCache(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        AaidInstance.getInstance().deleteAAID(pkgName);
        FastLogUtils.d(TAG, "cleanAppCache: pkgName=" + pkgName);
        return deleteFile(AppFileUtils.getCacheAppDir(context, pkgName, false));
    }

    /**
     * Removes only the app-level internal files directory; the engine-level one is handled by
     * cleanAppFiles.
     */
    public static boolean cleanAppInternalFiles(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppFiles: pkgName=" + pkgName);
        File appInternalFiles = AppFileUtils.getFilesAppDir(context, pkgName, false);
        return deleteFile(appInternalFiles);
    }

    /**
     * Removes the engine-level preference directory for the package; no AAID or game data is
     * touched.
     */
    public static boolean cleanAppPref(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppPref: pkgName=" + pkgName);
        return deleteFile(AppFileUtils.getPrefEngineDir(context, pkgName, false));
    }

    public static boolean cleanAppResource(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppResource: pkgName=" + pkgName);
        return deleteFile(AppFileUtils.getResourceEngineDir(context, pkgName, false));
    }

    /**
     * Deletes depth first: children go before their parent directory. It returns false for null or
     * missing input, and for anything that is neither a regular file nor a directory.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            FastLogUtils.e(TAG, "deleteFile: the file is null or not exist!");
            return false;
        }
        // Delete the file if it is a file.
        if (file.isFile()) {
            return file.delete();
        } else if (file.isDirectory()) {
            // Delete the dir if it is a dir.
            File[] subFileFeatures = file.listFiles();
            // A null listing is treated like an empty directory, so the directory itself is
            // deleted directly.
            if (subFileFeatures == null || subFileFeatures.length == 0) {
                return file.delete();
            }
            for (File subFileFeature : subFileFeatures) {
                // Stops at the first child that cannot be deleted and returns false; children
                // already removed stay removed, and later siblings and the parent are left in
                // place.
                if (!deleteFile(subFileFeature)) {
                    return false;
                }
            }
            return file.delete();
        } else {
            FastLogUtils.d(TAG, "Other cases.");
            return false;
        }
    }

    /**
     * Adds the engine cache directory size to the game cache size reported by GameCacheManager,
     * and returns 0 for invalid input.
     */
    public static long getAppCacheSize(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return 0;
        }
        FastLogUtils.d(TAG, "getDataSize: pkgName=" + pkgName);
        File cacheDir = AppFileUtils.getCacheEngineDir(context, pkgName, false);
        long cacheDirSize = FileStorageHelper.getFileSize(cacheDir);
        FastLogUtils.d(TAG, "getAppCacheSize cacheDirSize=" + cacheDirSize);
        return GameCacheManager.getGameCacheSize(context, pkgName) + cacheDirSize;
    }

    /**
     * Returns the sum of twelve sizes: internal and external files and cache directories in engine
     * and app variants, the two package databases, game files under both "games" external
     * directories, and the user game database.
     */
    public static long getTotalDataSize(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return 0;
        }
        FastLogUtils.d(TAG, "getDataSize: pkgName=" + pkgName);
        File filesDir = AppFileUtils.getFilesEngineDir(context, pkgName, false);
        File filesAppDir = AppFileUtils.getFilesAppDir(context, pkgName, false);
        File cacheDir = AppFileUtils.getCacheEngineDir(context, pkgName, false);
        File cacheAppDir = AppFileUtils.getCacheAppDir(context, pkgName, false);
        File externalCacheDir = AppFileUtils.getExternalCacheEngineDir(context, pkgName, false);
        File externalCacheAppDir = AppFileUtils.getExternalCacheAppDir(context, pkgName, false);
        File massFilesDir = AppFileUtils.getExternalFilesEngineDir(context, pkgName, false);
        File massFilesAppDir = AppFileUtils.getExternalFilesAppDir(context, pkgName, false);

        long externalCacheEngineDirSize = 0L;
        long externalCacheSubDirSize = 0L;
        long externalFilesEngineDirSize = 0L;
        long externalFilesSubDirSize = 0L;

        long filesDirSize = FileStorageHelper.getFileSize(filesDir);
        long filesAppDirSize = FileStorageHelper.getFileSize(filesAppDir);
        long cacheDirSize = FileStorageHelper.getFileSize(cacheDir);
        long cacheAppDirSize = FileStorageHelper.getFileSize(cacheAppDir);
        // The four external directories are null-checked and count as 0 when absent; the internal
        // ones are passed to getFileSize without a check.
        if (externalCacheDir != null) {
            externalCacheEngineDirSize = FileStorageHelper.getFileSize(externalCacheDir);
        }
        if (externalCacheAppDir != null) {
            externalCacheSubDirSize = FileStorageHelper.getFileSize(externalCacheAppDir);
        }
        if (massFilesDir != null) {
            externalFilesEngineDirSize = FileStorageHelper.getFileSize(massFilesDir);
        }
        if (massFilesAppDir != null) {
            externalFilesSubDirSize = FileStorageHelper.getFileSize(massFilesAppDir);
        }
        // Game files are found by matching the package name inside the shared "games" external
        // directories, not inside the package's own directories.
        long userGameFileSize = GameCacheManager.getMatchingFilesSize(pkgName,
                        AppFileUtils.getExternalFilesEngineDir(context, "games", false));
        FastLogUtils.i(TAG, " game user File size : " + userGameFileSize);
        long userGameFileSubSize = GameCacheManager.getMatchingFilesSize(pkgName,
                        AppFileUtils.getExternalFilesAppDir(context, "games", false));
        // For package "p" this sizes "app.p.db" and "app.p.web.db", the same names
        // cleanAppDataBase deletes.
        long dbSize = getDatabaseSize(context, "app." + pkgName + ".db")
                + getDatabaseSize(context, "app." + pkgName + ".web.db");
        long userGameDbSize = GameCacheManager.getUserGameDBSize(context, pkgName);

        FastLogUtils.d(TAG, "getDataSize: filesDirSize=" + filesDirSize + ",cacheDirSize=" + cacheDirSize
                + ", massDirSize=" + externalFilesEngineDirSize + ",dbSize=" + dbSize);

        return filesDirSize + cacheDirSize + externalFilesEngineDirSize + dbSize + userGameFileSize + userGameDbSize
                + filesAppDirSize + cacheAppDirSize + externalFilesSubDirSize + userGameFileSubSize
                + externalCacheEngineDirSize + externalCacheSubDirSize;
    }

    /**
     * Resolves the file through Context.getDatabasePath and sizes it with FileStorageHelper. The
     * canonical path is only logged, so an IOException there does not stop sizing, and a null path
     * gives 0.
     */
    private static long getDatabaseSize(Context context, String dbName) {
        File databaseFile = context.getDatabasePath(dbName);
        long dbSize = 0;
        if (null != databaseFile) {
            try {
                FastLogUtils.d(TAG, "databaseFile PATH=" + databaseFile.getCanonicalPath() + ","
                        + "isExist=" + databaseFile.exists());
            } catch (IOException e) {
                FastLogUtils.d(TAG, "databaseFile getCanonicalPath IOException");
            }
            dbSize = FileStorageHelper.getFileSize(databaseFile);
        }
        return dbSize;
    }

    /**
     * Reads "clean_short_cut_check_time" from the "FastAppPrefs" preference but never writes it,
     * so the caller must store the new time. A missing value defaults to 0, so the first call
     * returns true.
     */
    public static boolean shouldCheckShortcut(Context context) {
        long currentTime = System.currentTimeMillis();
        long lastCheckTime = new DPreference(context, "FastAppPrefs")
                .getLong("clean_short_cut_check_time", 0L);
        FastLogUtils.d(TAG, "shouldCheckShortcut currentTime " + currentTime
                + " lastCheckTime " + lastCheckTime);
        // For example, last 1,000 and now 86,401,000 differ by 86,400,000, which equals one day,
        // so the result is true; one millisecond less gives false.
        return currentTime - lastCheckTime >= ONE_DAY_MILLIS;
    }

}
