/*
 * Extracts zip archives to disk in two ways. unzipFile reads a local package file entry by entry,
 * buffers each file in memory, and hands the write to the I/O executor as a WriteFileTask, then
 * waits for all writes and succeeds only if each one did. unzipSource opens an asset, a file URI
 * or a content URI, clears the target directory, and streams entries straight to disk through
 * extractEntries, which caps both the entry count and the total size. Both resolve each entry
 * through resolveSafePath so it cannot land outside the target directory, and both return null on
 * the failures they check.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtils {
    /**
     * Makes any missing parent directories, then the directory or an empty file; an existing path
     * is left as is, and any failed creation throws.
     */
    private static void createEntry(File tempFile, boolean isDir) throws IOException {
        if (!tempFile.exists()) {
            File parentDir = tempFile.getParentFile();
            if (!parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    throw new IOException("create dir failed.");
                }
            }
            if (isDir) {
                if (!tempFile.mkdir()) {
                    throw new IOException("create dir failed.");
                }
            } else if (!tempFile.createNewFile()) {
                throw new IOException("create file failed.");
            } else {
                FastLogUtils.d("UnzipsUtils", "Other cases.");
            }
        }
    }

    /**
     * Deletes depth-first, children before their directory. Returns false only when a directory
     * cannot be listed; failed deletes are logged and still return true.
     */
    public static boolean deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                if (!file.delete()) {
                    FastLogUtils.e("UnzipsUtils", "delete file error");
                }
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null) {
                    return false;
                }
                for (File child : files) {
                    deleteRecursively(child);
                }
                if (!file.delete()) {
                    FastLogUtils.e("UnzipsUtils", "delete file dir error");
                }
            } else {
                FastLogUtils.d("UnzipsUtils", "Other cases.");
            }
        }
        return true;
    }

    /**
     * The entry scan runs on the caller's thread while writes run in parallel on the I/O executor;
     * the returned File is the cache directory itself.
     */
    public static File unzipFile(File rpkFile, String rpksCache) {
        long currentTimeMillis = System.currentTimeMillis();
        List<Future<Boolean>> futures = new ArrayList<>();
        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(rpkFile)))) {
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                // Names containing "../" are rejected outright, before the canonical-path check
                // below.
                if (!TextUtils.isEmpty(nextEntry.getName()) && nextEntry.getName().contains("../")) {
                    return null;
                }
                String entryPath;
                try {
                    entryPath = resolveSafePath(nextEntry.getName(), rpksCache);
                } catch (IOException e) {
                    FastLogUtils.e("UnzipsUtils", "entry path invalid.");
                    return null;
                }
                if (!nextEntry.isDirectory()) {
                    File file = new File(entryPath);
                    File parentFile = file.getParentFile();
                    if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                        FastLogUtils.e("UnzipsUtils", "parent path mkdir failed.");
                        return null;
                    }
                    // The whole entry stays in memory until its write task runs.
                    ByteArrayOutputStream entryBytes = readEntry(zipInputStream, nextEntry.getSize());
                    futures.add(ExecutorManager.ioExecutor().submit(new WriteFileTask(entryBytes.toByteArray(), file)));
                    entryBytes.close();
                } else {
                    File dir = new File(entryPath);
                    if (!dir.exists() && !dir.mkdirs()) {
                        FastLogUtils.e("UnzipsUtils", "New dir failed.");
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            FastLogUtils.e("UnzipsUtils", "doUnZip: got an exception:" + e.toString());
            return null;
        }
        int failedCount = 0;
        // Waits for every write; a false result and a failed task each count as one failure.
        for (Future<Boolean> future : futures) {
            try {
                if (!future.get().booleanValue()) {
                    failedCount++;
                }
            } catch (ExecutionException | InterruptedException e) {
                FastLogUtils.e("UnzipsUtils", "Future task get an exception:" + e.getMessage());
                failedCount++;
            }
        }
        FastLogUtils.d("UnzipsUtils", String.format(Locale.ENGLISH, "Failed count:%d extract cost:%d", Integer.valueOf(failedCount), Long.valueOf(System.currentTimeMillis() - currentTimeMillis)));
        if (failedCount > 0) {
            return null;
        }
        return new File(rpksCache);
    }

    /**
     * Same as unzipSource, without forcing an asset lookup.
     */
    public static File unzipToDir(String source, String targetDir, Context context) {
        return unzipSource(source, targetDir, context, false);
    }

    public static File unzipSource(String source, String targetDir, Context context, boolean fromAssets) {
        InputStream inputStream;
        ZipInputStream zipInputStream;
        try {
            // An "rpks/" prefix or fromAssets reads from the app's assets, a "file:" URI opens the
            // file at its path, and anything else goes through the content resolver, which may
            // return null.
            if (source.startsWith("rpks/") || fromAssets) {
                inputStream = context.getAssets().open(source);
            } else if (source.startsWith("file:")) {
                inputStream = new FileInputStream(new File(Uri.parse(source).getPath()));
            } else {
                inputStream = context.getContentResolver().openInputStream(Uri.parse(source));
            }
            if (inputStream == null) {
                return null;
            }
            zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
        } catch (Exception e) {
            FastLogUtils.eF("UnzipsUtils", "open file input stream failed.");
            return null;
        }
        File file = new File(targetDir);
        // An existing target is deleted entirely, itself included; createEntry then recreates the
        // directories each entry needs.
        if (file.exists()) {
            deleteRecursively(file);
        } else if (!file.mkdirs()) {
            IOUtils.closeQuietly(zipInputStream);
            return null;
        }
        try {
            extractEntries(zipInputStream, targetDir);
        } catch (IOException e) {
            FastLogUtils.eF("UnzipsUtils", "unzip failed.");
            return null;
        } finally {
            IOUtils.closeQuietly(zipInputStream);
            IOUtils.closeQuietly(inputStream);
        }
        return file;
    }

    /**
     * size comes from the entry header and may be unknown (-1), in which case the buffer grows as
     * needed; sizes above Integer.MAX_VALUE cannot fit a byte array and are refused. Reading stops
     * at -1, which ZipInputStream returns at the end of the current entry.
     */
    protected static ByteArrayOutputStream readEntry(InputStream inputStream, long size) throws IOException {
        if (size > Integer.MAX_VALUE) {
            throw new IOException("entry size too large");
        }
        ByteArrayOutputStream outputStream;
        if (size <= 0) {
            outputStream = new ByteArrayOutputStream();
        } else {
            outputStream = new ByteArrayOutputStream((int) size);
        }
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return outputStream;
            }
            outputStream.write(buffer, 0, read);
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the containment check. The
     * resolved path is returned and an escaping entry throws: with target /t, entry a/../b gives
     * /t/b, while ../x gives /x and throws.
     */
    private static String resolveSafePath(String entryName, String targetDir) throws IOException {
        File file = new File(targetDir, entryName);
        String canonicalPath = file.getCanonicalPath();
        String targetPath = new File(targetDir).getCanonicalPath();
        // the entry must lie inside the target directory, not merely share its name as a prefix
        if (!canonicalPath.equals(targetPath) && !canonicalPath.startsWith(targetPath + File.separator)) {
            throw new IOException("file path invalid.");
        }
        return canonicalPath;
    }

    private static void extractEntries(ZipInputStream zipInputStream, String targetDir) throws IOException {
        byte[] buffer = new byte[4096];
        int entryCount = 0;
        int totalSize = 0;
        // Both limits cover the whole archive: at most 8192 entries, and a running byte total
        // across all files.
        do {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            if (nextEntry == null) {
                return;
            }
            String entryPath = resolveSafePath(nextEntry.getName(), targetDir);
            if (entryPath == null) {
                throw new IOException("File name invalid.");
            }
            File file = new File(entryPath);
            if (!nextEntry.isDirectory()) {
                // The file is created before streaming so that its parent directories exist.
                createEntry(file, false);
                BufferedOutputStream outputStream = null;
                try {
                    outputStream = new BufferedOutputStream(new FileOutputStream(entryPath), 4096);
                    // fail once the total extracted size exceeds 200 MB
                    while (true) {
                        int read = zipInputStream.read(buffer, 0, 4096);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                        totalSize += read;
                        // Checked after each write, so up to one 4096-byte chunk past the limit
                        // reaches disk before the throw.
                        if (totalSize > 209715200) {
                            throw new IOException("File being unzipped is too big.");
                        }
                    }
                    outputStream.flush();
                } finally {
                    IOUtils.closeQuietly(outputStream);
                }
            } else {
                createEntry(file, true);
            }
            // Moves the stream past the rest of this entry before the next getNextEntry.
            zipInputStream.closeEntry();
            // Counted after extraction, so entry 8193 is written before the limit throws.
            if (++entryCount > 8192) {
                throw new IOException("Too many files to unzip.");
            }
        } while (totalSize <= 209715200);
        throw new IOException("File being unzipped is too big.");
    }

    /**
     * Writes one buffered entry to its file on the I/O executor; call reports the result as a
     * Boolean that unzipFile collects from its Future.
     */
    static class WriteFileTask implements Callable<Boolean> {
        private final byte[] data;
        private final File target;

        public WriteFileTask(byte[] data, File target) {
            this.data = data;
            this.target = target;
        }

        @Override
        public Boolean call() {
            return Boolean.valueOf(writeFile());
        }

        /**
         * Null data fails at once, and an IOException from writing or closing is logged and gives
         * false. A close failure after a write error is attached as suppressed. Other throwables
         * propagate and reach unzipFile as an ExecutionException, which also counts as a failure.
         */
        public boolean writeBytes(byte[] bytes, File file) {
            if (bytes == null) {
                return false;
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                try {
                    fileOutputStream.write(bytes);
                    fileOutputStream.close();
                    return true;
                } catch (Throwable th) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            } catch (IOException e) {
                FastLogUtils.e("UnzipsUtils", "Write bytes to file. exception:" + e.getMessage());
                return false;
            }
        }

        /**
         * An old file that cannot be deleted is only logged, since opening it with append set to
         * false truncates it anyway.
         */
        public boolean writeFile() {
            if (this.target.exists() && !this.target.delete()) {
                FastLogUtils.e("UnzipsUtils", "Write to file delete failed.");
            }
            if (writeBytes(this.data, this.target)) {
                return true;
            }
            FastLogUtils.e("UnzipsUtils", "Unzip runnable fail for file:" + this.target.getName());
            return false;
        }
    }
}
