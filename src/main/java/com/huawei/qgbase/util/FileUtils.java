package com.huawei.qgbase.util;

import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.huawei.qgbase.log.QGLog;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * File helpers for downloading and installing playable subpackages: creating the target files,
 * checking a downloaded rpk against the size and SHA-256 the server gave, finding the page to load
 * in an unpacked rpk and deleting what is no longer needed.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Creates the directory (isDir) or the empty file with its parent directories when it does not
     * exist yet.
     */
    public static void createFileIfNeed(File file, boolean isDir) throws IOException {
        if (file.exists()) {
            return;
        }
        if (isDir) {
            if (!file.mkdirs()) {
                throw new IOException("create dir failed");
            }
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("create parent dir failed");
        }
        if (!file.createNewFile()) {
            throw new IOException("create file failed");
        }
    }

    /**
     * Creates a new empty file with a random name and the given suffix in the directory.
     */
    public static File createRandomFileInDir(String dir, String suffix) throws IOException {
        File file = new File(dir, UUID.randomUUID().toString() + "." + suffix);
        createFileIfNeed(file, false);
        return file;
    }

    /**
     * Deletes the file; a missing file counts as deleted.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean result = file.delete();
        if (!result) {
            QGLog.w(TAG, "delete file failed: " + file.getName());
        }
        return result;
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static boolean deleteDir(File dir) {
        return FileUtil.deleteFile(dir);
    }

    /**
     * The canonical path of the directory that directly holds a file of the given name, searching
     * the directory and then its subdirectories; null when there is none.
     */
    public static String searchFile(File dir, String fileName) throws IOException {
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().equals(fileName)) {
                return dir.getCanonicalPath();
            }
        }
        for (File file : files) {
            String found = file.isDirectory() ? searchFile(file, fileName) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * True when the file exists and has exactly the expected size in bytes.
     */
    public static boolean checkRpkSize(File rpk, long size) {
        return rpk != null && rpk.isFile() && rpk.length() == size;
    }

    /**
     * True when the SHA-256 of the file matches the expected hex hash (in either case).
     */
    public static boolean checkRpkHash(File rpk, String hash) throws IOException {
        if (rpk == null || hash == null) {
            return false;
        }
        String fileHash = FileUtil.getFileHashData(rpk.getCanonicalPath(), "SHA-256");
        return hash.equalsIgnoreCase(fileHash);
    }
}
