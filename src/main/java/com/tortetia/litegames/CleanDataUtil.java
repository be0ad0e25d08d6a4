package com.tortetia.litegames;

import android.content.Context;

import java.io.File;
import java.util.List;

public class CleanDataUtil {

    /**
     * Cleaning files in the /data/data/packageName/app_textures .
     * @param context
     */
    public static void cleanTexturesDir(Context context) {
        // The path is built from the package name under /data/data, not from a Context directory
        // getter.
        deleteFile(new File("/data/data/" + context.getPackageName() + "/app_textures"));
    }

    /**
     * Empty the files in the /data/data/packageName/app_webview , files in the directory, and child directories
     * @param context
     */
    public static void cleanWebViewDirs(Context context) {
        deleteFile(new File("/data/data/" + context.getPackageName() + "/app_webview"));
        // Both WebView data directories are removed; a missing one is skipped without logging.
        deleteFile(new File("/data/data/" + context.getPackageName() + "/app_hws_webview"));
    }

    /**
     * Empty the files in the /data/data/packageName/code_cache, files in the directory, and child directories
     * @param context
     */
    public static void cleanCodeCacheDir(Context context) {
        deleteFile(context.getCodeCacheDir());
    }

    /**
     * Empty the database files in the /data/data/packageName/databases, files in the directory, and child directories
     * @param context
     */
    public static void cleanDatabasesDir(Context context) {
        deleteFile(new File("/data/data/" + context.getPackageName() + "/databases"));
    }

    /**
     * Empty the files in the /data/data/packageName/files directory, except the listed ones
     * @param context
     */
    public static void cleanFilesExcept(Context context, List<String> exceptFiles) {
        File[] files = context.getFilesDir().listFiles();
        // listFiles() returns null when the directory is absent or unreadable; nothing is deleted
        // then.
        if (null == files) {
            return;
        }
        if (files.length > 0) {
            for (File file : files) {
                // Only top-level entries are matched against the exclusions. An excluded directory
                // is kept whole.
                if (isNotExcluded(file.getName(), exceptFiles)) {
                    deleteFile(file.getAbsoluteFile());
                }
            }
        }
    }

    /**
     * Empty the files in the /data/data/packageName/cache, files in the directory, and child directories
     * @param context
     */
    public static void cleanCacheDir(Context context) {
        deleteFile(context.getCacheDir());
    }

    /**
     * Delete the SharePreferences file /data/data/packageName/shared_prefs/fileName .
     * @param context
     * @param fileName
     */
    public static void cleanSharedPrefsFile(Context context, String fileName) {
        // fileName is appended as given, so it must be the full name as stored on disk.
        deleteFile(new File("/data/data/" + context.getPackageName() + "/shared_prefs/" + fileName));
    }

    /**
     * Delete the SharePreferences files in /data/data/packageName/shared_prefs, except the listed ones
     * @param context
     */
    public static void cleanSharedPrefsExcept(Context context, List<String> exceptFiles) {
        File[] files = new File("/data/data/" + context.getPackageName() + "/shared_prefs").listFiles();
        if (null == files) {
            return;
        }
        if (files.length > 0) {
            for (File file : files) {
                String fileName = file.getName();
                if (isNotExcluded(fileName, exceptFiles)) {
                    // Names come straight from listFiles(), so they keep their extension and map
                    // back to the same path.
                    cleanSharedPrefsFile(context, fileName);
                }
            }
        }
    }

    private static void deleteFile(File file) {
        // A missing file is not an error and produces no log.
        if (!file.exists()) {
            return;
        }
        // A failed delete is only logged; callers are never told.
        boolean isSuccess = FileUtils.deleteRecursively(file);
        if (!isSuccess) {
            AppLogger2.logWarning("CleanDataUtil", "delete file failed");
        }
    }

    private static boolean isNotExcluded(String fileName, List<String> exceptFiles) {
        // A null or empty exclusion list deletes everything.
        if (null == exceptFiles || exceptFiles.isEmpty()) {
            return true;
        }
        for (String exceptFile : exceptFiles) {
            // Exact, case-sensitive name match.
            if (exceptFile.equals(fileName)) {
                return false;
            }
        }
        return true;
    }
}
