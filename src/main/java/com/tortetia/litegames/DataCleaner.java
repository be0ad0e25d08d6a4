package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.app.cachemanager.CacheManager;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.utils.FileStorageHelper;

import java.io.File;

/**
 * Cleans and measures the data of a quick app that lies outside the engine's own directories:
 * the external cache and files directories, the package's share of the shared games directory
 * and the package's other SQLite databases ("app.&lt;pkg&gt;.*").
 */
public final class DataCleaner {
    private static final String TAG = "DataCleaner";

    private DataCleaner() {
    }

    /**
     * Deletes the package's folder inside a shared mass directory such as "games".
     */
    public static boolean cleanMassFiles(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        boolean result = true;
        for (File dir : new File[] {AppFileUtils.getExternalFilesEngineDir(context, "games", false),
                AppFileUtils.getFilesEngineDir(context, "games", false)}) {
            if (dir != null && new File(dir, pkgName).exists()) {
                result &= CacheManager.deleteFile(new File(dir, pkgName));
            }
        }
        return result;
    }

    /**
     * Deletes every database of the package ("app.&lt;pkg&gt;." followed by any name).
     */
    public static boolean cleanDataBase(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        String prefix = "app." + pkgName + ".";
        boolean result = true;
        String[] names = context.databaseList();
        if (names == null) {
            return true;
        }
        for (String name : names) {
            if (name.startsWith(prefix) && !name.endsWith("-journal")) {
                FastLogUtils.d(TAG, "cleanDataBase: " + name);
                result &= context.deleteDatabase(name);
            }
        }
        return result;
    }

    /**
     * Size of the package's external cache directories.
     */
    public static long getCacheSize(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return 0L;
        }
        return sizeOf(AppFileUtils.getExternalCacheEngineDir(context, pkgName, false))
                + sizeOf(AppFileUtils.getExternalCacheAppDir(context, pkgName, false));
    }

    /**
     * Size of the package's folder inside the given games directory; 0 when either is missing.
     */
    public static long getGameFileSize(String pkgName, File gamesDir) {
        if (gamesDir == null || TextUtils.isEmpty(pkgName)) {
            return 0L;
        }
        return sizeOf(new File(gamesDir, pkgName));
    }

    /**
     * Size of the package's external files directories.
     */
    public static long getDataSize(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return 0L;
        }
        return sizeOf(AppFileUtils.getExternalFilesEngineDir(context, pkgName, false))
                + sizeOf(AppFileUtils.getExternalFilesAppDir(context, pkgName, false));
    }

    /**
     * Deletes the package's external cache and files directories.
     */
    public static boolean clearAppData(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        boolean result = delete(AppFileUtils.getExternalCacheEngineDir(context, pkgName, false));
        result &= delete(AppFileUtils.getExternalCacheAppDir(context, pkgName, false));
        result &= delete(AppFileUtils.getExternalFilesEngineDir(context, pkgName, false));
        result &= delete(AppFileUtils.getExternalFilesAppDir(context, pkgName, false));
        return result;
    }

    /**
     * Deletes the package's SQLite databases.
     */
    public static boolean clearAppSqlite(Context context, String pkgName) {
        return cleanDataBase(context, pkgName);
    }

    /**
     * Deletes the package's extra files: its folders in the shared games directories.
     */
    public static boolean clearAppFilesExtra(Context context, String pkgName) {
        return cleanMassFiles(context, pkgName);
    }

    /**
     * Deletes all that the package stored: extra files and databases.
     */
    public static boolean clearAppStorage(Context context, String pkgName) {
        boolean result = cleanMassFiles(context, pkgName);
        return cleanDataBase(context, pkgName) && result;
    }

    /**
     * For hosts other than fastapp and webapp: deletes the app's cache and files directories.
     */
    public static boolean clearHostData(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        boolean result = delete(AppFileUtils.getCacheAppDir(context, pkgName, false));
        result &= delete(AppFileUtils.getFilesAppDir(context, pkgName, false));
        return result;
    }

    private static boolean delete(File file) {
        return file == null || !file.exists() || CacheManager.deleteFile(file);
    }

    private static long sizeOf(File file) {
        return file != null && file.exists() ? FileStorageHelper.getFileSize(file) : 0L;
    }
}
