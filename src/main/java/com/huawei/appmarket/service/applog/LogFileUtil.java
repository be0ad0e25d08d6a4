package com.huawei.appmarket.service.applog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs log files into a zip.
 */
public final class LogFileUtil {
    private static final int BUFFER_SIZE = 8192;

    private LogFileUtil() {
    }

    /**
     * Writes resFile into zipOut under rootPath; a folder is written with everything in it, each
     * entry named by its path below rootPath.
     */
    public static void zipFile(File resFile, ZipOutputStream zipOut, String rootPath) throws IOException {
        String entryName = (rootPath == null || rootPath.trim().isEmpty() ? "" : rootPath + File.separator)
                + resFile.getName();
        if (resFile.isDirectory()) {
            File[] children = resFile.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipFile(child, zipOut, entryName);
                }
            }
            return;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(resFile)) {
            zipOut.putNextEntry(new ZipEntry(entryName));
            int read;
            while ((read = in.read(buffer)) != -1) {
                zipOut.write(buffer, 0, read);
            }
            zipOut.closeEntry();
        }
    }
}
