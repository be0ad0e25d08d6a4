/*
 * Writes a file or directory tree into one zip archive. zip deletes any existing destination,
 * opens a single ZipOutputStream, and passes the root to zipEntry. zipEntry recurses: files go
 * through zipFile, which copies their bytes in 2048-byte chunks into one entry, and empty
 * directories get a directory entry only when keepDir is set. Errors are logged rather than thrown
 * to the caller.
 */
package com.huawei.gamebox.service.beta;

import androidx.annotation.NonNull;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip工具
 *
 */
public class ZipUtils {
    /**
     * With keepDir true, a root "a" holding "x.log" and an empty "b" gives the entries "a/x.log"
     * and "a/b/". With keepDir false it gives only "x.log", since each file is named by its bare
     * name and empty directories are dropped. With keepDir false, two files sharing a name make
     * putNextEntry throw ZipException, which ends the whole zip call.
     */
    private static void zipEntry(@NonNull File resource, @NonNull ZipOutputStream zipOutputSteam, @NonNull String zipEntryName,
                                 boolean keepDir) throws SecurityException, IOException {
        if (resource.isFile()) {
            zipFile(resource, zipOutputSteam, zipEntryName);
            return;
        }

        File[] resourceList = resource.listFiles();
        // listFiles returns null for an unreadable directory, and that case is handled the same as
        // an empty one.
        if (resourceList == null || resourceList.length == 0) {
            if (keepDir) {
                putDirEntry(zipOutputSteam, zipEntryName);
            }
            return;
        }
        for (File sub : resourceList) {
            if (sub != null) {
                String subZipEntryName = sub.getName();
                if (keepDir) {
                    subZipEntryName = zipEntryName + File.separator + sub.getName();
                }
                zipEntry(sub, zipOutputSteam, subZipEntryName, keepDir);
            }
        }
    }

    private static void putDirEntry(@NonNull ZipOutputStream zos, @NonNull String zipEntryName)
            throws IOException {
        // The trailing separator is what makes ZipEntry treat the entry as a directory.
        ZipEntry zipEntry = new ZipEntry(zipEntryName + File.separator);
        zos.putNextEntry(zipEntry);
        zos.closeEntry();
    }

    /**
     * 压缩文件或目录
     *
     * @param resource          需要压缩的文件或目录
     * @param destinationFile   压缩到指定文件
     * @param keepDir           是否需要保持目录的结构
     */
    public static void zip(@NonNull File resource, @NonNull File destinationFile, boolean keepDir) {
        ZipOutputStream zipOutputStream = null;
        try {
            // A failed delete is only logged; the FileOutputStream below truncates the file
            // anyway.
            if (destinationFile.exists()) {
                boolean ret = destinationFile.delete();
                AppLogger2.logVerbose("ZipUtils", "delete file result:" + ret);
            }
        } catch (SecurityException e) {
            AppLogger2.logWarning("ZipUtils", "delete file error: SecurityException");
        }
        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(destinationFile));
            zipEntry(resource, zipOutputStream, resource.getName(), keepDir);
        } catch (SecurityException | IOException e) {
            // Here FileNotFoundException can only come from opening the destination, because
            // zipFile catches its own; it happens before any entry is written.
            if (e instanceof FileNotFoundException) {
                AppLogger2.logWarning("ZipUtils", "toZip error: FileNotFoundException");
                return;
            }
            AppLogger2.logErrorException("ZipUtils", "toZip error", e);
        } finally {
            // Closing the ZipOutputStream writes the archive's central directory; without it the
            // zip could not be read.
            FileUtils.closeQuietly(zipOutputStream);
        }
    }

    /**
     * zip单个文件
     * @param sourceFile 源文件
     * @param zipOutputStream  zip目标输出流
     * @param zipEntryName  zip文件名
     * @throws IOException io异常
     */
    private static void zipFile(@NonNull File sourceFile, @NonNull ZipOutputStream zipOutputStream,
                                @NonNull String zipEntryName) throws IOException {
        byte[] data = new byte[2048];
        ZipEntry entry = new ZipEntry(zipEntryName);
        // The entry is opened before the source file. A file that cannot be opened is left as an
        // empty entry, which the next putNextEntry or the final close finishes.
        zipOutputStream.putNextEntry(entry);
        FileInputStream fileInputStream = null;
        try {
            int read;

            fileInputStream = new FileInputStream(sourceFile);

            while ((read = fileInputStream.read(data)) != -1) {
                zipOutputStream.write(data, 0, read);
            }
            zipOutputStream.closeEntry();
        } catch (IOException e) {
            if (e instanceof FileNotFoundException) {
                AppLogger2.logWarning("ZipUtils", "zipFile error: FileNotFoundException");
                return;
            }
            AppLogger2.logErrorException("ZipUtils", "zipFile error", e);
        } finally {
            FileUtils.closeQuietly(fileInputStream);
        }
    }
}
