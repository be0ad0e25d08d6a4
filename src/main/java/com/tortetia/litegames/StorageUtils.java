package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.File;

/**
 * Paths in the app's own storage and the directories under them.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * The path of the named file in the app's cache directory.
     */
    public static String getCachePath(String fileName) {
        return new File(ApplicationWrapper.getInstance().getContext().getCacheDir(), fileName).getPath();
    }

    /**
     * Creates directories, parents included.
     */
    public static final class Dirs {
        private Dirs() {
        }

        /**
         * True when the directory exists afterwards.
         */
        public static boolean makeDirs(String path) {
            return path != null && ensureDir(new File(path));
        }

        /**
         * True when the directory exists afterwards.
         */
        public static boolean ensureDir(File dir) {
            if (dir == null) {
                return false;
            }
            if (dir.isDirectory() || dir.mkdirs()) {
                return true;
            }
            AppLogger2.logWarning("StorageUtils", "mkdirs failed: " + dir.getName());
            return dir.isDirectory();
        }
    }
}
