/*
 * Helper routines for sharing files: copying one file into another, writing a Bitmap as JPEG or a
 * byte array to a named file, deleting images and finding directories. A "share" folder under the
 * app's files directory is created on demand and holds a fixed temporary image, which
 * getTempImageFile and deleteTempImage reach through getShareDirPath. The save methods get their
 * target from createSaveFile and signal success only by returning the file's canonical path, or
 * null otherwise. Errors are logged, not thrown.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.appgallery.share.ShareLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils2 {
    /**
     * 分享信息的cache目录
     */
    public static final String SHARE_DIR_NAME = "share";
    /**
     * 分享图片的名字
     */
    public static final String SHARE_IMAGE_NAME = "/temp.jpg";

    private static final String TAG = "FileUtils";

    /**
     * 将源文件内容拷贝到目标文件
     */
    public static void copyFile(File oldFile, File newFile) {
        // If either file is null, the copy silently does nothing.
        if (oldFile == null || newFile == null) {
            return;
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(oldFile);
            outputStream = new FileOutputStream(newFile);

            byte[] buffer = new byte[1024];
            int length;

            // Copies in 1024-byte chunks, writing only the length read each time, until read
            // returns -1 at end of file.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // Failures while opening or copying are only logged, so the method returns normally
            // and newFile may hold part of the data.
            ShareLogger.LOGGER.w(TAG, "");
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ShareLogger.LOGGER.w(TAG, "inputStream close faied");
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    ShareLogger.LOGGER.w(TAG, "outputStream close faied");
                }
            }
        }
    }

    /**
     * 创建保存分享图片的文件
     *
     * @param directoryPath 需要写入图片的文件夹路径
     * @param imageName     图片文件名
     * @return 图片文件
     */
    private static File createSaveFile(String directoryPath, String imageName) {
        File directory = new File(directoryPath);
        // A missing directory is created together with its parents; if mkdirs fails, the method
        // returns null instead of a File.
        if (!directory.exists()) {
            //如果文件夹不存在，则创建
            boolean flag = directory.mkdirs();
            if (!flag) {
                ShareLogger.LOGGER.w(TAG, "create saveImg dir failed.");
                return null;
            }
        }
        return new File(directoryPath, imageName);
    }

    /**
     * 拼接文件的路径
     */
    public static File getTempImageFile(Context context) {
        String shareDirPath = getShareDirPath(context);
        // The result is null when the files directory is unavailable or the share folder cannot be
        // created.
        if (shareDirPath != null) {
            // The leading slash in SHARE_IMAGE_NAME is resolved as a child of the folder, so the
            // result is, for example, <files>/share/temp.jpg.
            return new File(shareDirPath, SHARE_IMAGE_NAME);
        }
        return null;
    }

    public static void deleteImageFile(String imagePath) {
        // Null or empty paths are ignored, a missing file is left alone, and a failed delete is
        // only logged.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        File imageFile = new File(imagePath);

        if (imageFile.exists()) {
            ShareLogger.LOGGER.i(TAG, "createImageFile exists, delete file");
            boolean bl = imageFile.delete();
            if (!bl) {
                ShareLogger.LOGGER.w(TAG, "createImageFile exists, delete failed");
            }
        }
    }

    public static void deleteTempImage(Context context) {
        File imageFile = getTempImageFile(context);
        if (imageFile == null) {
            return;
        }
        if (imageFile.exists()) {
            ShareLogger.LOGGER.i(TAG, "createImageFile exists, delete file");
            boolean bl = imageFile.delete();
            if (!bl) {
                ShareLogger.LOGGER.w(TAG, "createImageFile exists, delete failed");
            }
        }
    }

    /**
     * 获取share的目录路径
     */
    private static String getShareDirPath(Context context) {
        // Builds <files>/share/ with a trailing slash and creates the folder if it is absent; a
        // failed mkdirs returns null, so the folder exists whenever a path is returned.
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            return null;
        }
        String absolutePath = filesDir.getAbsolutePath();
        String shareDirPath = absolutePath + '/' + SHARE_DIR_NAME + '/';
        File shareDir = new File(shareDirPath);
        boolean shareDirExists = shareDir.exists();
        if (!shareDirExists) {
            boolean mkdirsBool = shareDir.mkdirs();
            if (!mkdirsBool) {
                return null;
            }
        }
        return shareDirPath;
    }

    /**
     * get专用的存储路径
     */
    public static String getCacheDirPath(Context context) {
        // A null context yields an empty string rather than a path.
        if (context == null) {
            return "";
        }
        // The external cache is used when external storage is mounted or is not removable; only
        // removable, unmounted storage falls back to the internal cache directory.
        return Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())
                        || !Environment.isExternalStorageRemovable() ? context.getExternalCacheDir()
                        .getPath()
                        : context.getCacheDir().getPath();
    }

    /**
     * 将位图存为JEPG格式的文件
     */
    public static String saveBitmapAsJpeg(Bitmap bitmap, String directoryPath, String imageName) {
        // If createSaveFile returned null, opening the stream throws, the catch marks the save as
        // failed, and the method returns null.
        File saveFile = createSaveFile(directoryPath, imageName);
        boolean result = true;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            result = false;
            ShareLogger.LOGGER.w(TAG, "bitmap save fail" + e.toString());
        }  finally {
            FileUtils.closeQuietly(fos);
        }
        if (result) {
            ShareLogger.LOGGER.i(TAG, "bitmap save success");
            try {
                // The canonical path is the only sign of success; if it cannot be resolved, the
                // method also returns null.
                return saveFile.getCanonicalPath();
            } catch (IOException e) {
                ShareLogger.LOGGER.i(TAG, "get path fail");
            }
        }
        return null;
    }

    /**
     * 根据字节流保存文件
     */
    public static String saveBytesAsFile(byte[] bytes, String directoryPath, String imageName) {
        File saveFile = createSaveFile(directoryPath, imageName);
        boolean result = true;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile);
            // Writes the whole array; a null array throws inside the try and is reported as a
            // failure that returns null.
            fos.write(bytes, 0, bytes.length);
            fos.flush();
        } catch (Exception e) {
            result = false;
            ShareLogger.LOGGER.i(TAG, "bitmap by bytes save error");
        }  finally {
            FileUtils.closeQuietly(fos);
        }
        if (result) {
            ShareLogger.LOGGER.i(TAG, "bitmap by bytes save success");
            try {
                return saveFile.getCanonicalPath();
            } catch (IOException e) {
                ShareLogger.LOGGER.i(TAG, "get by bytes path fail");
            }
        }
        return null;
    }
}
