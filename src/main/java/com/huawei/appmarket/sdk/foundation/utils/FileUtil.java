package com.huawei.appmarket.sdk.foundation.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers: quiet closing and deleting, file digests, and where an installed app's APK lies.
 */
public final class FileUtil {
    private static final String TAG = "FileUtil";

    private static final int BUFFER_SIZE = 8192;

    private FileUtil() {
    }

    /**
     * Closes the stream; null is ignored and a failure is only logged.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            HiAppLog.w(TAG, "close failed: " + e.getClass().getSimpleName());
        }
    }

    /**
     * Deletes the file, or a directory with everything in it.
     *
     * @return true when nothing is left at the path
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * The extension of a file name without the dot ("a.apk" gives "apk"), or "" when it has none.
     */
    public static String getFileExtName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot == -1 ? "" : fileName.substring(dot + 1);
    }

    /**
     * The path of the installed APK of the package, or null when it is not installed.
     */
    public static String getApkObjFile(String packageName, Context context) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The hex digest of the file with the given algorithm (e.g. "SHA-256"), or null when the file
     * cannot be read or the algorithm is unknown.
     */
    public static String getFileHashData(String path, String hashAlgo) {
        if (!isFileExist(path)) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(hashAlgo);
            in = new FileInputStream(path);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            HiAppLog.e(TAG, "getFileHashData failed: " + e.getClass().getSimpleName());
            return null;
        } finally {
            close(in);
        }
    }
}
