package com.tortetia.litegames;

import java.io.Closeable;
import java.io.File;

/**
 * Utility functions to encapsulate file-related operations.
 */
public class FileIoUtils {
    /**
     * @param directory file path
     * @param fileName  hash algorithm name, such as "SHA-256"
     * @return hash of the file, or null when it cannot be read
     */
    public static String joinPath(String directory, String fileName) {
        return FileUtils.getFileHash(directory, fileName);
    }

    /**
     * @param closeable {@link Closeable} object
     */
    public static void closeQuietly(Closeable closeable) {
        FileUtils.closeQuietly(closeable);
    }

    public static boolean deleteFile(File file) {
        return FileUtils.deleteRecursively(file);
    }
}
