/*
 * Bundles the app's log files into a single zip named "appstoreLog.zip" and deletes it again.
 * createZipFile streams each plain file found directly in the log directory into the zip as a flat
 * entry. deleteZipFile removes the zip after use. Both build the zip path through getZipFilePath.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appmarket.support.common.StorageManage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogUploadUtils {
    private static final String TAG = "LogUploadUtils";

    // 1 MB buffer for reading and writing the zip
    private static final int BUFFER_SIZE = 1048576;

    /**
     * The same name serves as the output file and as the name excluded when scanning the
     * directory.
     */
    private static String ZIP_FILE_NAME = "appstoreLog.zip";

    public static void deleteZipFile() {
        File file = new File(getZipFilePath());
        if (file.exists()) {
            if (!file.delete()) {
                LogUploadLog.INSTANCE.w(TAG, "zipFile delete error.");
            }
        }
    }

    public static String getLogDirPath() {
        return StorageManage.getAppLog(UploadLogModuleProvider.getAppContext());
    }

    /**
     * Joined by plain concatenation, so the log directory path must end with a separator for the
     * zip to sit inside that directory.
     */
    private static String getZipFilePath() {
        String logDir = "";
        if (!TextUtils.isEmpty(getLogDirPath())) {
            logDir = getLogDirPath();
        }

        return logDir + ZIP_FILE_NAME ;
    }

    public static File createZipFile() {
        String logDirPath = getLogDirPath();
        if (TextUtils.isEmpty(logDirPath)) {
            // Null only when no log directory is known. On I/O failure the error is logged and the
            // File is still returned, so its contents may be partial or absent.
            return null;
        }
        File fileAsZip = new File(logDirPath);

        File zipFile = new File(getZipFilePath());
        FileOutputStream output = null;
        BufferedOutputStream buffer = null;
        ZipOutputStream zipOut = null;
        try {
            output = new FileOutputStream(zipFile);
            buffer = new BufferedOutputStream(output, BUFFER_SIZE);
            zipOut = new ZipOutputStream(buffer);
            addFileToZip(fileAsZip, zipOut, zipFile.getName());
        } catch (FileNotFoundException e) {
            LogUploadLog.INSTANCE.e(TAG, "getZipFile, FileNotFoundException ");
        } catch (IOException e) {
            LogUploadLog.INSTANCE.e(TAG, "getZipFile, IOException: " + e.toString());
        } finally {
            // The zip stream is closed first so it finishes its central directory into the buffer
            // before the lower streams close.
            FileUtils.closeQuietly(zipOut);
            FileUtils.closeQuietly(buffer);
            FileUtils.closeQuietly(output);
        }

        return zipFile;
    }

    // Adds the files directly inside a directory (skipping the zip itself), or a single file, to the zip
    private static void addFileToZip(File file, ZipOutputStream zout, String fileName) throws IOException {
        // Subdirectories are skipped, not walked, so only top-level files are zipped.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.exists() && !child.isDirectory() && !child.getName().equals(fileName)) {
                        // A plain file goes straight to the copy branch, so the empty name passed
                        // here is never compared.
                        addFileToZip(child, zout, "");
                    }
                }
            }
            return;
        }

        byte[] buffer = new byte[BUFFER_SIZE];
        int len = 0;
        FileInputStream in = null;
        BufferedInputStream bin = null;
        try {
            in = new FileInputStream(file);
            bin = new BufferedInputStream(in, BUFFER_SIZE);
            // Entries use only the simple file name, so the zip has no folder structure.
            zout.putNextEntry(new ZipEntry(file.getName()));
            while ((len = bin.read(buffer)) != -1) {
                zout.write(buffer, 0, len);
            }
            zout.flush();
            zout.closeEntry();
        } catch (Exception ex) {
            LogUploadLog.INSTANCE.w(TAG, "zipFile, Exception:");
        } finally {
            FileUtils.closeQuietly(bin);
            FileUtils.closeQuietly(in);
        }
    }
}
