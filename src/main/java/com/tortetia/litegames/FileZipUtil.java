/*
 * Packs a file or directory tree into one zip file, and also closes streams quietly and deletes
 * trees recursively. zipFile deletes any existing target, opens a buffered ZipOutputStream on it
 * and hands it to addFileToZip. addFileToZip walks directories recursively and writes each regular
 * file as one entry named by its bare file name, so the archive is flat. Streams are closed in
 * finally blocks, and errors are logged rather than thrown.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class FileZipUtil {
    /**
     * 缓冲区大小
     */
    private static int bufferSize = 1024 * 1024;

    /**
     * 将zipPackageName指向的文件或目录压缩为targetDir指定的zip文件
     */
    public static File zipFile(String zipPackageName, String targetDir) {
        // A null or empty path returns null without touching the file system.
        if (TextUtils.isEmpty(zipPackageName) || TextUtils.isEmpty(targetDir)) {
            return null;
        }
        File targetFile = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            File zipFile = new File(zipPackageName);
            targetFile = new File(targetDir);
            if (targetFile.exists()) {
                // An existing target, even a directory, is removed first so FileOutputStream can
                // create the zip afresh. The result of that delete is not checked.
                FileZipUtil.deleteRecursively(targetFile);
            }
            fileOutputStream = new FileOutputStream(targetFile);
            // Create a buffered output stream
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream, bufferSize);
            // Create a ZIP output stream
            zipOutputStream = new ZipOutputStream(bufferedOutputStream);
            // Zip files
            addFileToZip(zipFile, zipOutputStream);
        } catch (FileNotFoundException e) {
            // Only opening the target stream can raise this here, because addFileToZip catches its
            // own errors. The target File is still returned afterwards.
            GEPLog.e("FileUtil", "getZipFile, FileNotFoundException");
        } finally {
            // Closing the zip stream first writes the archive's central directory and closes the
            // streams beneath it. The later calls cover cases where an outer stream was never
            // created.
            closeQuietly(zipOutputStream);
            closeQuietly(bufferedOutputStream);
            closeQuietly(fileOutputStream);
        }
        return targetFile;
    }

    /**
     * IO close
     *
     * @param closeable 流
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                GEPLog.e("FileUtil", "Closeable exception", e);
            }
        }
    }

    /**
     * 压缩到 ZipOutputStream
     *
     * @param file      待压缩文件
     * @param outStream 目标文档
     */
    private static void addFileToZip(File file, ZipOutputStream outStream) {
        if (file.isDirectory()) { // process directories
            File[] files = file.listFiles();
            if (files != null) {
                for (File childFile : files) {
                    if (!childFile.exists()) {
                        continue;
                    }
                    // Children whose names end in .zip are skipped at every level, for example
                    // earlier archives in the source tree.
                    if (!childFile.getName().endsWith(".zip")) {
                        addFileToZip(childFile, outStream);
                    }
                }
            }
        } else {// process files
            FileInputStream fileInputStream = null;
            BufferedInputStream bufferedInputStream = null;
            int readBytes;
            // A fresh 1 MB array (1024 * 1024 bytes) is allocated for each file, besides the
            // buffered stream's own buffer.
            byte[] data = new byte[bufferSize];
            try {
                fileInputStream = new FileInputStream(file);
                bufferedInputStream = new BufferedInputStream(fileInputStream, bufferSize);
                // Entries carry no path. A second file with the same name makes putNextEntry throw
                // a ZipException, which is caught below, so that file is left out.
                ZipEntry entry = new ZipEntry(file.getName());
                // write entry
                outStream.putNextEntry(entry);
                while ((readBytes = bufferedInputStream.read(data)) != -1) {
                    outStream.write(data, 0, readBytes);
                }
                // flush and close
                outStream.flush();
                outStream.closeEntry();
            } catch (IOException e) {
                GEPLog.w("FileUtil", "zipFile, Exception:" + e.toString());
            } catch (Exception e) {
                GEPLog.w("FileUtil", "zipFile, Exception:" + e.toString());
            } finally {
                closeQuietly(bufferedInputStream);
                closeQuietly(fileInputStream);
            }
        }
    }

    /**
     * 递归删除文档
     *
     * @param file 要删除的文档
     * @return 删除是否成功
     */
    public static boolean deleteRecursively(File file) {
        // A null or missing file counts as already deleted, so the method returns true.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File childFile : files) {
                // Child results are ignored. If any child remains, the final delete of the
                // directory returns false.
                FileZipUtil.deleteRecursively(childFile);
            }
        }
        return file.delete();
    }
}
