/*
 * Extracts a zip archive from app assets, a file URI or a content URI into a destination
 * directory. unzip opens the source, clears or creates the directory, and hands the stream to
 * extractEntries. extractEntries resolves each entry path through safeEntryPath and writes it with
 * createEntry's help. An IOException during extraction, including a limit breach or a rejected
 * path, makes unzip return null; close and delete failures are only logged.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractUtils {
    private static final String TAG = "UnzipsUtils";

    /**
     * Null is skipped and an IOException from close is only logged, so callers in finally blocks
     * never see a close failure.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            AgreementType.INSTANCE.e(TAG, "An exception occurred while closing the 'Closeable' object.");
        }
    }

    /**
     * Returns at once if the path exists, whatever its type; otherwise it creates missing parent
     * directories first, then the directory or an empty file, and throws IOException if any step
     * fails.
     */
    private static void createEntry(File file, boolean isDirectory) throws IOException {
        if (file.exists()) {
            return;
        }
        File parentFile = file.getParentFile();
        if (!parentFile.exists() && !parentFile.mkdirs()) {
            throw new IOException("create dir failed.");
        }
        if (isDirectory) {
            if (!file.mkdir()) {
                throw new IOException("create dir failed.");
            }
            return;
        }
        if (!file.createNewFile()) {
            throw new IOException("create file failed.");
        }
        AgreementType.INSTANCE.d(TAG, "Other cases.");
    }

    /**
     * Children are deleted before their directory because a non-empty directory cannot be deleted;
     * if listFiles returns null, the directory is left in place.
     */
    private static void deleteRecursively(File file) {
        Logger taggedLogger;
        String message;
        if (file.exists()) {
            if (file.isFile()) {
                if (file.delete()) {
                    return;
                }
                taggedLogger = AgreementType.INSTANCE;
                message = "delete file error";
            } else {
                if (!file.isDirectory()) {
                    AgreementType.INSTANCE.d(TAG, "Other cases.");
                    return;
                }
                File[] listFiles = file.listFiles();
                if (listFiles == null) {
                    return;
                }
                for (File child : listFiles) {
                    deleteRecursively(child);
                }
                if (file.delete()) {
                    return;
                }
                taggedLogger = AgreementType.INSTANCE;
                message = "delete file dir error";
            }
            taggedLogger.e(TAG, message);
        }
    }

    /**
     * The assets are read for "rpks/" paths or when fromAssets is set, then "file:" URIs, then the
     * content resolver. Returns null when the stream or directory cannot be opened or the
     * extraction fails.
     */
    public static File unzip(String path, String destDir, Context context, boolean fromAssets) {
        ZipInputStream zipInputStream;
        try {
            // An rpks/ path or fromAssets reads from assets, a file: URI reads from its path, and
            // anything else goes through the content resolver, which can return null.
            InputStream openInputStream = (path.startsWith("rpks/") || fromAssets) ? context.getAssets().open(path) : path.startsWith("file:") ? new FileInputStream(new File(Uri.parse(path).getPath())) : context.getContentResolver().openInputStream(Uri.parse(path));
            if (openInputStream == null) {
                return null;
            }
            zipInputStream = new ZipInputStream(new BufferedInputStream(openInputStream));
        } catch (Exception e) {
            AgreementType.INSTANCE.e(TAG, "open file input stream failed.");
            return null;
        }
        File file = new File(destDir);
        // An existing destination is deleted whole, directory included; createEntry recreates it
        // as a parent directory when the first entry is written.
        if (file.exists()) {
            deleteRecursively(file);
        } else if (!file.mkdirs()) {
            closeQuietly(zipInputStream);
            return null;
        }
        try {
            extractEntries(zipInputStream, destDir);
        } catch (IOException e) {
            AgreementType.INSTANCE.w(TAG, "unzip failed.");
            return null;
        } finally {
            closeQuietly(zipInputStream);
        }
        return file;
    }

    private static String safeEntryPath(String entryName, String destDir) throws IOException {
        String canonicalPath = new File(destDir, entryName).getCanonicalPath();
        String canonicalDest = new File(destDir).getCanonicalPath();
        // The separator in the prefix test keeps a sibling such as out2 from passing as inside
        // out; an entry ../x under /d/out resolves to /d/x and is rejected.
        if (canonicalPath.equals(canonicalDest) || canonicalPath.startsWith(canonicalDest + File.separator)) {
            return canonicalPath;
        }
        throw new IOException("file path invalid.");
    }

    private static void extractEntries(ZipInputStream zipInputStream, String destDir) throws IOException {
        String message;
        // Both counters span the whole archive, not a single entry.
        byte[] buffer = new byte[4096];
        int totalSize = 0;
        int fileCount = 0;
        while (true) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            if (nextEntry == null) {
                return;
            }
            String entryPath = safeEntryPath(nextEntry.getName(), destDir);
            if (entryPath == null) {
                throw new IOException("File name invalid.");
            }
            File entryFile = new File(entryPath);
            if (nextEntry.isDirectory()) {
                createEntry(entryFile, true);
            } else {
                createEntry(entryFile, false);
                BufferedOutputStream outputStream = null;
                try {
                    outputStream = new BufferedOutputStream(new FileOutputStream(entryPath), 4096);
                    // Stops writing once the total has passed the 200 MB limit.
                    while (totalSize <= 209715200) {
                        int read = zipInputStream.read(buffer, 0, 4096);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                        totalSize += read;
                    }
                    outputStream.flush();
                } finally {
                    closeQuietly(outputStream);
                }
            }
            // Limits are checked after each entry is written: the 8193rd entry ends extraction,
            // and so does a running total above 209715200 bytes. Leaving the loop this way always
            // throws, while only a null next entry returns normally.
            zipInputStream.closeEntry();
            fileCount++;
            if (fileCount > 8192) {
                message = "Too many files to unzip.";
                break;
            } else if (totalSize > 209715200) {
                message = "File being unzipped is too big.";
                break;
            }
        }
        throw new IOException(message);
    }
}
