/*
 * File helpers that take a File or a path string; getFileByPath turns an empty path into null, so
 * path-based calls give false or an empty list. Deletion removes single files only; listing walks
 * a directory, optionally into its subdirectories.
 */
package com.huawei.fastapp.app.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtils {
    public static boolean isExistingDirectory(final File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static boolean deleteFileByPath(final String srcFilePath) {
        return deleteFile(getFileByPath(srcFilePath));
    }

    public static boolean deleteFile(final File file) {
        // A file that does not exist counts as deleted; directories are never removed and return
        // false.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * Pre-order listing: each directory appears before its own contents.
     */
    public static List<File> listFilesInDir(final File dirFile, final boolean isRecursive) {
        if (!isExistingDirectory(dirFile)) {
            return Collections.emptyList();
        }
        List<File> list = new ArrayList<>();
        File[] files = dirFile.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                list.add(file);
                if (isRecursive && file.isDirectory()) {
                    list.addAll(listFilesInDir(file, true));
                }
            }
        }
        return list;
    }

    public static List<File> listFilesInDirByPath(final String dirPath, final boolean isRecursive) {
        return listFilesInDir(getFileByPath(dirPath), isRecursive);
    }

    public static File getFileByPath(final String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }
}
