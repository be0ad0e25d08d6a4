package com.tortetia.litegames;

import java.io.Closeable;
import java.io.File;

/**
 * Utility functions to encapsulate file-related operations.
 */
public class FileIoUtils {
    /**
     * @param directory file directory
     * @param fileName  file name
     * @return File path
     */
    public static String joinPath(String directory, String fileName) {
        return IoUtils2.joinPath(directory, fileName);
    }

    /**
     * @param closeable {@link Closeable} object
     */
    public static void closeQuietly(Closeable closeable) {
        IoUtils2.closeQuietly(closeable);
    }

    public static boolean deleteFile(File file) {
        return IoUtils2.deleteFile(file);
    }
}
