/*
 * Extracts zip archives into a directory in two ways and reads the manifest.json text out of an
 * archive. The Context-based doUnzip opens a source from app assets, a file: URI or a content URI,
 * wipes the output directory, then streams entries to disk on the calling thread through unzip,
 * which checks each path with sanitzeFileName and creates files with createFileIfNeed. The
 * File-based doUnzip reads entries one after another, buffers each in memory via getOutputStream,
 * hands the bytes to UnzipProcessor tasks on a thread pool built with DefaultNameFactory, then
 * waits for all of them. Both extraction paths cap the entry count at TOOMANY and the running byte
 * total at TOOBIG, and report failure by returning null.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnzipUtils {
    /**
     * Upper bound on entries per archive; counters are compared with >, so 8192 entries pass and
     * the 8193rd is rejected.
     */
    private static final int TOOMANY = 8192;
    /**
     * Byte cap of 209715200 compared with >, so reaching it exactly is allowed; applied to the
     * running total in both extraction paths and to each single entry in getOutputStream.
     */
    private static final int TOOBIG = 209715200;
    private static final int BUFFER = 4096;
    private static final String TAG = "UnzipsUtils";
    /**
     * Keep-alive for idle pool threads, read with TimeUnit.MILLISECONDS in doUnzip(File, String),
     * so 60 ms.
     */
    private static final int TIME_OUT = 60;
    private static final int MAX_POOL_SIZE = 256;
    /**
     * Bounds the size hint in getOutputStream so its cast from long to int cannot overflow.
     */
    private static final int MAX_FILE_SIZE = Integer.MAX_VALUE;
    /**
     * Ceiling on the pool's core size; doUnzip(File, String) takes the smaller of this and half
     * the processor count.
     */
    private static final int MIN_CORE_POOL_NUM = 5;

    /**
     * Makes sure newFile exists as a directory or an empty file, creating missing parents first;
     * an existing path is left as it is whatever its type. Each failed mkdir or createNewFile
     * becomes an IOException, which aborts unzip.
     */
    private static void createFileIfNeed(File newFile, boolean isDir) throws IOException {
        if (!newFile.exists()) {
            File parentDir = newFile.getParentFile();
            if (!parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    throw new IOException("create dir failed.");
                }
            }

            if (isDir) {
                if (!newFile.mkdir()) {
                    throw new IOException("create dir failed.");
                }
            } else {
                if (!newFile.createNewFile()) {
                    throw new IOException("create file failed.");
                }
                FastLogUtils.d(TAG, "Other cases.");
            }
        }
    }

    /**
     * Returns the canonical path of the entry resolved against targetDirectory, or throws.
     * Example: target /data/out and entry ../x resolve to /data/x, which fails the test and
     * throws. Appending File.separator keeps /data/outside from passing as a child of /data/out.
     */
    private static String sanitzeFileName(String fileName, String targetDirectory) throws IOException {
        String canonicalPath = new File(targetDirectory, fileName).getCanonicalPath();
        String canonicalDest = new File(targetDirectory).getCanonicalPath();
        // the entry must resolve to the target directory itself or a path below it
        if (canonicalPath.equals(canonicalDest) || canonicalPath.startsWith(canonicalDest + File.separator)) {
            return canonicalPath;
        } else {
            throw new IOException("file path invalid.");
        }
    }

    /**
     * Boolean form of sanitzeFileName for a caller that returns null instead of throwing; any
     * IOException, including one from getCanonicalPath, counts as outside.
     */
    private static boolean isInsideDirectory(String fileName, String targetDirectory) {
        try {
            sanitzeFileName(fileName, targetDirectory);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes each entry of zis under targetDirectory in stream order. temp is the running byte
     * total across all entries, not per entry, and totalFileCount counts directory entries too.
     */
    private static void unzip(ZipInputStream zis, String targetDirectory) throws IOException {
        int temp = 0;
        int totalFileCount = 0;
        byte[] buff = new byte[BUFFER];
        ZipEntry zipEntry;
        while ((zipEntry = zis.getNextEntry()) != null) {
            String path = sanitzeFileName(zipEntry.getName(), targetDirectory);
            if (path == null) {
                throw new IOException("File name invalid.");
            }
            File newFile = new File(path);
            if (!zipEntry.isDirectory()) {
                createFileIfNeed(newFile, false);
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(path), BUFFER);
                    do {
                        // Checked before each read: once the running total passes TOOBIG the
                        // current file is left cut short and the check after closeEntry throws.
                        if (temp > TOOBIG) {
                            break;
                        }
                        // read on a ZipInputStream returns -1 at the end of the current entry, not
                        // of the archive, so this loop copies exactly one entry.
                        int count = zis.read(buff, 0, BUFFER);
                        if (count == -1) {
                            break;
                        }
                        bufferedOutputStream.write(buff, 0, count);
                        temp += count;
                    } while (true);
                    bufferedOutputStream.flush();
                } finally {
                    IOUtils.closeQuietly(bufferedOutputStream);
                }
            } else {
                createFileIfNeed(newFile, true);
            }
            zis.closeEntry();
            // The count is checked after the entry is written, so the 8193rd entry reaches disk
            // before the exception; files already extracted stay in place.
            totalFileCount += 1;
            if (totalFileCount > TOOMANY) {
                throw new IOException("Too many files to unzip.");
            }
            if (temp > TOOBIG) {
                throw new IOException("File being unzipped is too big.");
            }
        }
    }

    public static File doUnzip(String zipFilePath, String outPath, Context appContext) {
        return doUnzip(zipFilePath, outPath, appContext, false);
    }

    /**
     * Scans entries for one named manifest.json, ignoring case, and returns its lines joined with
     * no separators. The whole name is compared, so only a top-level entry matches and
     * a/manifest.json is skipped. With no match or a failed open the result is empty, or whatever
     * was read before an IOException.
     */
    public static String getManifestFromZip(String zipFilePath) {
        StringBuilder manifest = new StringBuilder();
        ZipFile zipFile = null;
        ZipInputStream zis = null;
        BufferedReader reader = null;
        try {
            zipFile = new ZipFile(zipFilePath);
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));
            ZipEntry zipEntry;
            while ((zipEntry = zis.getNextEntry()) != null) {
                if (!zipEntry.isDirectory()) {
                    if ("manifest.json".equalsIgnoreCase(zipEntry.getName())) {
                        // The ZipInputStream only locates the entry; its content is read through
                        // the ZipFile opened on the same path.
                        InputStream manifestInput = zipFile.getInputStream(zipEntry);
                        reader = new BufferedReader(new InputStreamReader(manifestInput, "UTF-8"));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            manifest.append(line);
                        }
                        reader.close();
                        break;
                    }
                }
            }
        } catch (IOException e) {
            FastLogUtils.e(TAG, "open file input stream failed.");
        } finally {
            IOUtils.closeQuietly(zis);
            IOUtils.closeQuietly(zipFile);
            IOUtils.closeQuietly(reader);
        }
        return manifest.toString();
    }

    /**
     * Drains the current entry of inputStream into memory. size comes from ZipEntry.getSize, which
     * is -1 when the header does not record it, so only a positive hint presizes the buffer. The
     * check after each write limits one entry to TOOBIG bytes even when the hint is wrong or
     * missing.
     */
    protected static ByteArrayOutputStream getOutputStream(InputStream inputStream, long size) throws IOException {
        if (size > MAX_FILE_SIZE) {
            throw new IOException("entry size too large");
        }
        ByteArrayOutputStream out;
        if (size > 0) {
            out = new ByteArrayOutputStream((int) size);
        } else {
            out = new ByteArrayOutputStream();
        }
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            if (out.size() > TOOBIG) {
                throw new IOException("File being unzipped is too big.");
            }
        }
        return out;
    }

    /**
     * Pool task holding one entry's full bytes and its target file; its Boolean result is what
     * doUnzip(File, String) counts as success or failure.
     */
    static class UnzipProcessor implements Callable<Boolean> {
        private final byte[] bytes;
        private final File file;

        public UnzipProcessor(byte[] bytes, File file) {
            this.bytes = bytes;
            this.file = file;
        }

        public boolean writeBytesToFile(byte[] bytes, final File file) {
            if (bytes == null) {
                return false;
            }
            // Opening with append set to false truncates existing content, so even when the delete
            // in writeToFile fails, a successful write leaves only the new bytes.
            try (FileOutputStream stream = new FileOutputStream(file, false)) {
                stream.write(bytes);
                return true;
            } catch (IOException e) {
                FastLogUtils.e(TAG, "Write bytes to file. exception:" + e.getMessage());
                return false;
            }
        }

        public boolean writeToFile() {
            if (file.exists() && !file.delete()) {
                FastLogUtils.e(TAG, "Write to file delete failed.");
            }
            if (writeBytesToFile(bytes, file)) {
                return true;
            }
            FastLogUtils.e(TAG, "Unzip runnable fail for file:" + file.getName());
            return false;
        }

        @Override
        public Boolean call() {
            return writeToFile();
        }
    }

    /**
     * Names each pool thread after its id, forces it non-daemon and logs uncaught exceptions. An
     * exception thrown inside a submitted Callable is kept in its Future instead and comes out of
     * future.get().
     */
    static class DefaultNameFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName("[io-]" + thread.getId());
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            thread.setUncaughtExceptionHandler(
                    (thread1, throwable) ->
                            FastLogUtils.eF(
                                    TAG,
                                    "DefaultNameFactory UncaughtExceptionHandler throwable:" + throwable.getMessage()));
            return thread;
        }
    }

    /**
     * Extracts srcFile into outputPath, reading on the calling thread and writing on the pool.
     * Returns outputPath as a File only when every submitted write reports true, otherwise null.
     */
    public static File doUnzip(File srcFile, String outputPath) {
        long startTime = System.currentTimeMillis();
        // Example: 8 processors give min(5, 4) = 4 core threads and 1 processor gives 0. With an
        // unbounded queue ThreadPoolExecutor adds no threads beyond the core size, so
        // MAX_POOL_SIZE is not reached; with a core of 0 it still starts one thread when none is
        // running.
        int needed = Math.min(MIN_CORE_POOL_NUM, Runtime.getRuntime().availableProcessors() / 2);
        ExecutorService executorService =
                new ThreadPoolExecutor(
                        needed,
                        MAX_POOL_SIZE,
                        TIME_OUT,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>(),
                        new UnzipUtils.DefaultNameFactory());
        List<Future<Boolean>> runnableList = new ArrayList<>();
        ZipInputStream inputStream;
        try {
            inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(srcFile)));
        } catch (FileNotFoundException e) {
            FastLogUtils.e(TAG, "doUnZip: exception:" + e.toString());
            inputStream = null;
        }
        if (inputStream == null) {
            FastLogUtils.e(TAG, "doUnZip: inputStream is null");
            executorService.shutdown();
            return null;
        }

        int totalFileCount = 0;
        long totalSize = 0;
        try {
            ZipEntry entry = inputStream.getNextEntry();
            while (entry != null) {
                // Unlike unzip, the count is checked before the entry is handled, so the 8193rd
                // entry is never written.
                if (++totalFileCount > TOOMANY) {
                    throw new IOException("Too many files to unzip.");
                }
                // Entries with an empty name skip the containment test. Every early return inside
                // this try still runs the finally block that closes the stream.
                if (!TextUtils.isEmpty(entry.getName()) && !isInsideDirectory(entry.getName(), outputPath)) {
                    executorService.shutdown();
                    return null;
                }
                String filePath = outputPath + File.separator + entry.getName();
                if (!entry.isDirectory()) {
                    File file = new File(outputPath, entry.getName());
                    // ensure that the parent path exists
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        if (!parent.mkdirs()) {
                            FastLogUtils.e(TAG, "parent path mkdir failed.");
                            executorService.shutdown();
                            return null;
                        }
                    }
                    // The whole entry is held in memory before submission, so memory use grows
                    // with entry size and with tasks still queued.
                    ByteArrayOutputStream out = getOutputStream(inputStream, entry.getSize());
                    // totalSize is cumulative: two entries of 150,000,000 bytes each pass
                    // getOutputStream alone but sum to 300,000,000 and abort here.
                    totalSize += out.size();
                    if (totalSize > TOOBIG) {
                        throw new IOException("File being unzipped is too big.");
                    }
                    UnzipProcessor task = new UnzipProcessor(out.toByteArray(), file);
                    runnableList.add(executorService.submit(task));
                    out.close();
                } else {
                    if (!new File(filePath).mkdirs() && !new File(filePath).isDirectory()) {
                        FastLogUtils.e(TAG, "New dir failed.");
                        executorService.shutdown();
                        return null;
                    }
                }
                entry = inputStream.getNextEntry();
            }
        } catch (Exception e) {
            // shutdown does not cancel queued tasks, so entries submitted before a failure or
            // early return may still be written after null is returned.
            FastLogUtils.e(TAG, "doUnZip: got an exception:" + e.toString());
            executorService.shutdown();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                FastLogUtils.e(TAG, "close input stream failed.");
            }
        }
        int failedCount = 0;
        // Blocks on each Future in submission order; a false result and an exception both count as
        // one failure.
        for (Future<Boolean> future : runnableList) {
            try {
                Boolean res = future.get();
                if (!res) {
                    ++failedCount;
                }
            } catch (ExecutionException | InterruptedException e) {
                FastLogUtils.e(TAG, "Future task get an exception:" + e.getMessage());
                ++failedCount;
            }
        }
        executorService.shutdown();
        FastLogUtils.d(
                TAG,
                String.format(
                        Locale.ENGLISH,
                        "Failed count:%d extract cost:%d",
                        failedCount,
                        System.currentTimeMillis() - startTime));
        if (failedCount > 0) {
            return null;
        }
        return new File(outputPath);
    }

    /**
     * Opens the archive from app assets when the path starts with rpks/ or assetFile is set, from
     * the file system for file: URIs, and through the ContentResolver otherwise. Returns null if
     * the source cannot be opened, the directory cannot be made, or extraction throws.
     */
    public static File doUnzip(String zipFilePath, String outPath, Context appContext, boolean assetFile) {
        ZipInputStream inputStream;
        try {
            InputStream is;
            if (zipFilePath.startsWith("rpks/") || assetFile) {
                is = appContext.getAssets().open(zipFilePath);
            } else if (zipFilePath.startsWith("file:")) {
                File srcFile = new File(Uri.parse(zipFilePath).getPath());
                is = new FileInputStream(srcFile);
            } else {
                is = appContext.getContentResolver().openInputStream(Uri.parse(zipFilePath));
            }
            if (is == null) {
                return null;
            }
            inputStream = new ZipInputStream(new BufferedInputStream(is));
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "open file input stream failed.");
            return null;
        }
        File destDirs = new File(outPath);
        if (destDirs.exists()) {
            // deleteFile removes the directory itself as well as its contents, so it is rebuilt
            // only as createFileIfNeed creates parents for extracted entries.
            deleteFile(destDirs);
        } else {
            if (!destDirs.mkdirs()) {
                IOUtils.closeQuietly(inputStream);
                return null;
            }
        }
        try {
            unzip(inputStream, outPath);
        } catch (IOException ignore) {
            FastLogUtils.eF(TAG, "unzip failed.");
            return null;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return destDirs;
    }

    /**
     * Deletes a file, or a directory tree depth-first so each directory is emptied before its own
     * delete. Failed deletes are only logged; the result is false only when a directory listing
     * returns null, and true for a missing path. Results of the recursive calls are ignored, so a
     * null listing deeper down leaves the top-level result true.
     */
    public static boolean deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                if (!file.delete()) {
                    FastLogUtils.e(TAG, "delete file error");
                }
            } else if (file.isDirectory()) {
                File[] tmps = file.listFiles();
                if (tmps == null) {
                    return false;
                }
                for (File fileTmp : tmps) {
                    deleteFile(fileTmp);
                }
                if (!file.delete()) {
                    FastLogUtils.e(TAG, "delete file dir error");
                }
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        }
        return true;
    }
}
