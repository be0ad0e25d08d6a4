/*
 * Moves a file by renaming it, or, when the rename fails, by copying its bytes to the target and
 * then deleting the source. moveFile drives the flow. copyFile opens the source and hands the
 * stream to copyStream, which recreates the target, copies in 4096-byte chunks, then flushes,
 * syncs to the device and closes. Failures come back as a false result plus a log entry, not as
 * exceptions.
 */
package com.huawei.appgallery.packagemanager.impl.utils;

import com.tortetia.litegames.PackageManagerGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileMoveUtils {

    /**
     * Returns false if the source cannot be opened, the copy fails, or closing the source throws;
     * any other Throwable from copyStream still closes the source before propagating.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        boolean result;
        try {
            InputStream is = new FileInputStream(srcFile);
            try {
                result = copyStream(is, destFile);
                is.close();
            } catch (Throwable th) {
                is.close();
                throw th;
            }
        } catch (IOException e) {
            return false;
        }
        return result;
    }

    /**
     * Returns false when the destination cannot be opened, a read or write fails, or a flush,
     * sync or close fails. Flush, sync and close errors are also logged.
     */
    private static boolean copyStream(InputStream is, File destFile) {
        FileOutputStream os;
        try {
            // A failed delete is only logged, because opening the FileOutputStream below truncates
            // an existing file anyway.
            if (destFile.exists() && !destFile.delete()) {
                PackageManagerGroup.INSTANCE.w("FileUtils", "destFile delete error.");
            }
            os = new FileOutputStream(destFile);
        } catch (IOException e) {
            return false;
        }
        // Stays true only if flush, sync and close all succeed; a read or write failure returns
        // false directly, though the finally block still runs all three.
        boolean isDurable = true;
        try {
            byte[] buffer = new byte[4096];
            while (true) {
                int count = is.read(buffer);
                if (count < 0) {
                    break;
                }
                os.write(buffer, 0, count);
            }
        } catch (IOException e) {
            return false;
        } finally {
            // flush, sync and close are attempted independently so one failure does not skip the others
            try {
                os.flush();
            } catch (IOException e) {
                isDurable = false;
                PackageManagerGroup.INSTANCE.e("FileUtils", "", e);
            }
            try {
                // Syncing the descriptor pushes the written bytes to the storage device, so true
                // means more than data sitting in the operating system's cache.
                os.getFD().sync();
            } catch (IOException e) {
                isDurable = false;
                PackageManagerGroup.INSTANCE.e("FileUtils", "", e);
            }
            try {
                os.close();
            } catch (IOException e) {
                isDurable = false;
                PackageManagerGroup.INSTANCE.e("FileUtils", "", e);
            }
        }
        return isDurable;
    }

    public static boolean moveFile(File oldFile, File newFile) {
        boolean isContinue = false;
        // An existing target is left as it is, and a failed creation is only logged while the move
        // carries on.
        if (!newFile.exists()) {
            try {
                if (!newFile.createNewFile()) {
                    PackageManagerGroup.INSTANCE.e("FileUtils", "createNewFile failed");
                }
            } catch (IOException e) {
                PackageManagerGroup.INSTANCE.e("FileUtils", "createNewFile IOException");
            }
        }
        long startTime = System.currentTimeMillis();
        if (!oldFile.renameTo(newFile)) {
            PackageManagerGroup.INSTANCE.w("FileUtils", "rename failed.");
            if (!copyFile(oldFile, newFile)) {
                PackageManagerGroup.INSTANCE.e("FileUtils", "can not copy the file to new Path");
                return false;
            }
            // Only the copy path leaves the source in place, so only it needs the delete below; a
            // failed delete is logged but the move still reports success.
            isContinue = true;
        }
        PackageManagerGroup.INSTANCE.i("FileUtils", "obb file move end: File length = " + newFile.length() + ", Time spent = " + (System.currentTimeMillis() - startTime));
        if (isContinue && !oldFile.delete()) {
            PackageManagerGroup.INSTANCE.e("FileUtils", "can not delete old file");
        }
        return true;
    }
}
