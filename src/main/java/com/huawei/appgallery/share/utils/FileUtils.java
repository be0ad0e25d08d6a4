/*
 * Writes share images to disk, either by JPEG-encoding a Bitmap or by writing raw bytes, and
 * manages a fixed temporary image at share/temp.jpg inside the app's private files directory.
 * createFile and getCachePath both create missing directories first and return null when that
 * fails; callers turn that null into a null result or a no-op. Other helpers copy one file to
 * another, pick a cache directory, and delete a file by path.
 */
package com.huawei.appgallery.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.appgallery.share.ShareLog;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String FILENAME = "/temp.jpg";
    private static final String PATH = "/share/";
    public static final String SHARE_FILENAME = "/sharetemp.jpg";
    private static final String TAG = "FileUtils";

    /**
     * Copies in 1024-byte chunks until read reports end of stream (-1). Null arguments do nothing;
     * any failure is only logged, so dest may be left partly written and the caller gets no
     * signal.
     */
    public static void copyFileUsingStream(File source, File dest) {
        if (source != null && dest != null) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(source);
                outputStream = new FileOutputStream(dest);
                byte[] buf = new byte[1024];
                while (true) {
                    int bytesRead = inputStream.read(buf);
                    if (bytesRead <= 0) {
                        break;
                    }
                    outputStream.write(buf, 0, bytesRead);
                }
            } catch (Exception e) {
                ShareLog.LOG.w(TAG, "");
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        ShareLog.LOG.w(TAG, "inputStream close faied");
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        ShareLog.LOG.w(TAG, "outputStream close faied");
                    }
                }
            }
        }
    }

    /**
     * Makes the directory chain at path if needed and returns the target File without creating the
     * file itself; null means the directories could not be made.
     */
    private static File createFile(String path, String picName) {
        File file = new File(path);
        if (file.exists() || file.mkdirs()) {
            return new File(path, picName);
        }
        ShareLog.LOG.w(TAG, "create saveImg dir failed.");
        return null;
    }

    /**
     * Builds the same path on every call, e.g. files dir /data/x/files gives
     * /data/x/files/share/temp.jpg, which is how deleteTempFile(Context) finds the file to remove.
     */
    public static File createImageFile(Context context) {
        String cachePath = getCachePath(context);
        if (cachePath != null) {
            return new File(cachePath, "/temp.jpg");
        }
        return null;
    }

    public static void deleteTempFile(Context context) {
        File file = createImageFile(context);
        if (file != null && file.exists()) {
            ShareLog.LOG.i(TAG, "createImageFile exists, delete file");
            if (!file.delete()) {
                ShareLog.LOG.w(TAG, "createImageFile exists, delete failed");
            }
        }
    }

    /**
     * Returns the path with a trailing slash, or null when there is no files dir or the share
     * folder cannot be created.
     */
    private static String getCachePath(Context context) {
        File tempdir = context.getFilesDir();
        if (tempdir == null) {
            return null;
        }
        String path = tempdir.getAbsolutePath() + "/share/";
        File cpuper = new File(path);
        if (cpuper.exists() || cpuper.mkdirs()) {
            return path;
        }
        return null;
    }

    public static String getDiskCacheDir(Context context) {
        String cachePath;
        if (context == null) {
            return "";
        }
        // External cache is chosen when storage is mounted or built in; only removable, unmounted
        // storage falls back to the internal cache dir.
        if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Encodes as JPEG at quality 100 and returns the file's canonical path, or null on failure. If
     * createFile returned null, the FileOutputStream constructor throws and the catch returns
     * null.
     */
    public static String savePicture(Bitmap bitmap, String path, String picName) {
        File file = createFile(path, picName);
        FileOutputStream bos = null;
        try {
            bos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            ShareLog.LOG.w(TAG, "bitmap save fail" + e.toString());
            return null;
        } finally {
            FileUtil.close(bos);
        }
        ShareLog.LOG.i(TAG, "bitmap save success");
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            ShareLog.LOG.i(TAG, "get path fail");
            return null;
        }
    }

    /**
     * Null or empty paths are ignored; a failed delete is logged but not reported to the caller.
     */
    public static void deleteTempFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                ShareLog.LOG.i(TAG, "createImageFile exists, delete file");
                if (!file.delete()) {
                    ShareLog.LOG.w(TAG, "createImageFile exists, delete failed");
                }
            }
        }
    }

    /**
     * Same contract as the Bitmap overload, but the bytes are written as-is; a null array also
     * ends in the catch and returns null.
     */
    public static String savePicture(byte[] data, String path, String picName) {
        File file = createFile(path, picName);
        FileOutputStream bos = null;
        try {
            bos = new FileOutputStream(file);
            bos.write(data, 0, data.length);
            bos.flush();
        } catch (Exception e) {
            ShareLog.LOG.i(TAG, "bitmap by bytes save error");
            return null;
        } finally {
            FileUtil.close(bos);
        }
        ShareLog.LOG.i(TAG, "bitmap by bytes save success");
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            ShareLog.LOG.i(TAG, "get by bytes path fail");
            return null;
        }
    }
}
