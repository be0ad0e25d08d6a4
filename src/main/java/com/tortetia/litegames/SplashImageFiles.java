/*
 * Manages splash images under a FestivalImage directory in the app's files directory: it resolves
 * and creates that directory, checks an existing file against an expected hash string, and deletes
 * single files or the whole directory. The base path is computed once when the class loads.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class SplashImageFiles {
    /**
     * Null when no context was available at class load; otherwise ends with a slash.
     */
    private static final String imageDir;

    static {
        String absolutePath;
        Context cx = AppContextHolder2.getContext();
        if (cx == null) {
            absolutePath = null;
        } else {
            absolutePath = cx.getFilesDir().getAbsolutePath();
        }
        if (absolutePath != null) {
            absolutePath = absolutePath + "/FestivalImage/";
        }
        imageDir = absolutePath;
    }

    public static boolean isFileValid(String path, String hash) {
        // An empty path or hash fails before the file system is touched.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(hash)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            String sha256Hash = FileIoUtils.joinPath(path, "SHA-256");
            // The comparison ignores case, so the letter case of the expected hash does not
            // matter.
            if (hash != null && hash.equalsIgnoreCase(sha256Hash)) {
                return true;
            }
            return false;
        }
        // Only a missing file is logged; a mismatch returns false without logging.
        SplashScreenType.SPLASH_SCREEN.w("SplashScreenFile", "file is not exist");
        return false;
    }

    public static void clearImageCache() {
        // getImageDir creates the directory when it is absent, so clearing may first create an
        // empty directory and then delete it.
        String dirPath = getImageDir();
        if (dirPath == null) {
            return;
        }
        if (!FileIoUtils.deleteFile(new File(dirPath))) {
            SplashScreenType.SPLASH_SCREEN.e("SplashScreenFile", "delete image file error," + dirPath);
        }
    }

    public static void deleteImageFile(String imagePath) {
        if (imagePath == null) {
            return;
        }
        if (!FileIoUtils.deleteFile(new File(imagePath))) {
            SplashScreenType.SPLASH_SCREEN.e("SplashScreenFile", "delete image file error," + imagePath);
        }
    }

    public static String getImageDir() {
        String dirPath = imageDir;
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        File directory = new File(dirPath);
        // The path is returned only if the directory exists or mkdirs succeeds; otherwise the
        // result is null, which clearImageCache treats as nothing to delete.
        if (directory.exists() || directory.mkdirs()) {
            return dirPath;
        }
        return null;
    }
}
