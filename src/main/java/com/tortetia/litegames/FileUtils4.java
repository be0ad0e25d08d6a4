package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * file utils.
 */
public class FileUtils4 {
    // MediaCrop dir
    private static final String MEDIA_CROP_DIR = "MediaCrop";

    // CoverSelect dir
    private static final String COVER_SELECT_DIR = "CoverSelect";

    /**
     * ensure to create the dir.
     *
     * @param filePath the file dir
     * @return the dir path, or null if it could not be created
     */
    public static String ensureDir(String filePath) {
        String file = filePath;
        // java.io.File drops the trailing separator, so the returned path has none.
        if (!filePath.endsWith(File.separator)) {
            file = file + File.separator;
        }
        File dir = new File(file);
        if (dir.exists()) {
            AppLogger2.logInfo("FileUtils", "the dir has already exists.");
            return dir.getPath();
        }
        // If mkdirs throws, the exception is only logged and the path is still returned.
        try {
            boolean isSuccess = dir.mkdirs();
            if (!isSuccess) {
                AppLogger2.logWarning("FileUtils", "the dir mkdirs failed.");
                return null;
            }
        } catch (Exception e) {
            AppLogger2.logError("FileUtils", "mkdir failed. e: " + e.toString());
        }
        return dir.getPath();
    }

    /**
     * ensure to create the dir.
     *
     * @param path    the file path
     * @param dirName the file dir name
     * @return the dir path, or null if it could not be created
     */
    public static String ensureSubDir(String path, String dirName) {
        String file = path + File.separator + dirName;
        return ensureDir(file);
    }

    /**
     * clear the files in the CoverSelect cache dir.
     *
     * @param context the context
     */
    public static void clearCoverSelectCache(Context context) {
        if (context == null) {
            AppLogger2.logWarning("FileUtils", "context is null.");
            return;
        }
        File cacheFile = context.getCacheDir();
        if (cacheFile == null) {
            AppLogger2.logWarning("FileUtils", "getCacheDir is null.");
            return;
        }
        String path = cacheFile.getPath();
        if (TextUtils.isEmpty(path)) {
            AppLogger2.logWarning("FileUtils", "path is null.");
            return;
        }
        // Creates the subdirectory if it is missing. A null result is caught by the empty check in
        // clearDirFiles.
        path = ensureSubDir(path, COVER_SELECT_DIR);
        clearDirFiles(path);
    }

    /**
     * clear the files in the specified dir.
     *
     * @param filePath the cache dir path
     */
    public static void clearDirFiles(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            AppLogger2.logWarning("FileUtils", "filePath is empty.");
            return;
        }
        File mediaCropDir = new File(filePath);
        boolean isDir = mediaCropDir.isDirectory();
        if (!isDir) {
            AppLogger2.logWarning("FileUtils", "the file is not a directory.");
            return;
        }
        File[] files = mediaCropDir.listFiles();
        if (files == null) {
            AppLogger2.logWarning("FileUtils", "files is null");
            return;
        }
        boolean isDeleted = true;
        try {
            // Only regular files are deleted; subdirectories and their contents stay. A failed
            // delete does not stop the loop, but an exception ends the remaining deletions.
            for (File file : files) {
                boolean isSingleSuccess;
                if (file.isFile()) {
                    isSingleSuccess = file.delete();
                    if (!isSingleSuccess) {
                        isDeleted = false;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger2.logError("FileUtils", "file delete failed. e: " + e.toString());
        }
        if (!isDeleted) {
            AppLogger2.logInfo("FileUtils", "files delete failed.");
        }
    }

    /**
     * clear the files in the MediaCrop cache dir.
     *
     * @param context the context
     */
    public static void clearMediaCropCache(Context context) {
        if (context == null) {
            AppLogger2.logWarning("FileUtils", "context is null.");
            return;
        }
        File cacheFile = context.getCacheDir();
        if (cacheFile == null) {
            AppLogger2.logWarning("FileUtils", "getCacheDir is null.");
            return;
        }
        String path = cacheFile.getPath();
        if (TextUtils.isEmpty(path)) {
            AppLogger2.logWarning("FileUtils", "path is null.");
            return;
        }
        path = ensureSubDir(path, MEDIA_CROP_DIR);
        clearDirFiles(path);
    }
}
