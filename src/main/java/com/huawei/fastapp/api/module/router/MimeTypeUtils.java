package com.huawei.fastapp.api.module.router;

import java.io.File;
import java.util.Locale;

/**
 * Helpers for finding the MIME type of a file to open.
 */
public class MimeTypeUtils {
    private MimeTypeUtils() {
    }

    /**
     * Returns the lower-case extension of the file name without the dot, e.g. "a.PDF" gives
     * "pdf", or "" when the name has none.
     */
    public static String getFileExtension(File file) {
        if (file == null) {
            return "";
        }
        String name = file.getName();
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex < 0 || dotIndex == name.length() - 1) {
            return "";
        }
        return name.substring(dotIndex + 1).toLowerCase(Locale.ROOT);
    }
}
