/*
 * Writes image data to local files: one method copies the content behind a Uri into the app cache,
 * the other compresses a Bitmap to JPEG and writes it to a given path. Both copy through a 100 KiB
 * buffer, delete the target when an IOException occurs, close their streams in finally, and return
 * the File object whether or not writing succeeded.
 */
package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Keep;

import com.huawei.phoneservice.faq.base.util.FaqLogger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具类
 *
 */
public final class BitmapUtils {
    /**
     * 图片临时缓存目录名
     */
    private static final String BITMAP_CACHE_NAME = "picCache";
    /**
     * 文件输入输出缓冲区大小
     */
    private static final int BUFFER_SIZE = 102400;
    /**
     * 图片质量
     */
    private static final int BITMAP_QUALITY = 50;

    /**
     * Private constructor: the class only holds static helpers.
     */
    private BitmapUtils() {

    }

    /**
     * Copies into cache/picCache/fileName, creating the folder if needed. On failure the file is
     * deleted yet the same File is returned, so callers must check exists() or length() before
     * using it.
     */
    @Keep
    public static File getFileFromUri(final Context context, final Uri uri, final String fileName) {
        String cacheDirPath = context.getCacheDir() + File.separator + BITMAP_CACHE_NAME;
        new File(cacheDirPath).mkdirs();
        File resultFile = new File(cacheDirPath + File.separator + fileName);
        InputStream is = null;
        OutputStream os = null;
        ParcelFileDescriptor pfd = null;
        try {
            pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            // If the file already exists createNewFile just returns false and FileOutputStream
            // truncates it, so an earlier copy with the same name is overwritten.
            resultFile.createNewFile();
            os = new BufferedOutputStream(new FileOutputStream(resultFile));
            is = new FileInputStream(pfd.getFileDescriptor());
            int readRet = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            // Only readRet bytes are written, since the last read usually fills just part of the
            // buffer.
            while ((readRet = is.read(buffer)) != -1) {
                os.write(buffer, 0, readRet);
            }
            os.flush();
        } catch (IOException | java.lang.IllegalStateException e) {
            FaqLogger.e("BitmapUtils", e.getMessage());
            resultFile.delete();
        } finally {
            // Each stream is closed in its own try so a failure closing one still lets the others,
            // including the file descriptor, be closed.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    FaqLogger.e("BitmapUtils", e.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    FaqLogger.e("BitmapUtils", e.getMessage());
                }
            }
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    FaqLogger.e("BitmapUtils", e.getMessage());
                }
            }
        }
        return resultFile;
    }

    /**
     * 将Bitmap保存为File
     * @param inputBitmap 图片对象
     * @param path 路径
     * @return 图片文件
     */
    public static File saveBitmapToFile(final Bitmap inputBitmap, final String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 on the 0 to 100 JPEG scale; the whole compressed image is held in memory
        // before any file I/O starts.
        inputBitmap.compress(Bitmap.CompressFormat.JPEG, BITMAP_QUALITY, baos);
        File reduceFile = new File(path);
        OutputStream os = null;
        InputStream is = null;
        try {
            // The parent folder must exist: otherwise createNewFile throws, the catch deletes the
            // path and the returned File points to nothing.
            reduceFile.createNewFile();
            os = new BufferedOutputStream(new FileOutputStream(reduceFile));
            is = new ByteArrayInputStream(baos.toByteArray());
            int readRet = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((readRet = is.read(buffer)) != -1) {
                os.write(buffer, 0, readRet);
            }
            os.flush();
        } catch (IOException e) {
            FaqLogger.e("BitmapUtils", e.getMessage());
            reduceFile.delete();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    FaqLogger.e("BitmapUtils", e.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    FaqLogger.e("BitmapUtils", e.getMessage());
                }
            }
        }
        return reduceFile;
    }
}
