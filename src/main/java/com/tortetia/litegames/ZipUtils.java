/*
 * Packs a folder tree into a zip archive written without compression, and extracts archives in two
 * ways. unzipFile streams the archive on the calling thread and creates directories there. It
 * hands each file's fully buffered bytes to an UnzipFileTask on the shared IO executor, then waits
 * for every task. unzip reads through ZipFile on one thread, caps the entry count and total
 * unpacked bytes, and deletes the files it wrote when any step fails. deleteRecursively and
 * closeQuietly are shared clean-up helpers, and readEntryBytes buffers one entry for the executor
 * path.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.util.SecurityCommonException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * 1 MiB buffer for the output stream of createZipFile.
     */
    private static final int BUFF_SIZE = 1024 * 1024;

    /**
     * Zips folder into outputFile, with entry names rooted at entryName; any existing file or
     * directory at outputFile is removed first. An IOException is only logged and the File is
     * still returned, so only an empty outputFile gives null.
     */
    public static File createZipFile(File folder, String entryName, String outputFile) {
        if (TextUtils.isEmpty(outputFile)) {
            return null;
        }
        File resultFile = null;
        FileOutputStream fos1 = null;
        BufferedOutputStream bos = null;
        ZipOutputStream zos = null;
        try {
            resultFile = new File(outputFile);
            if (resultFile.exists()) {
                deleteRecursively(resultFile);
            }
            fos1 = new FileOutputStream(resultFile);
            bos = new BufferedOutputStream(fos1, BUFF_SIZE);
            zos = new ZipOutputStream(bos);
            // Entries are deflated at level zero, so data is stored at its original size.
            zos.setLevel(Deflater.NO_COMPRESSION);
            addToZip(folder, entryName, zos);
        } catch (IOException ioException) {
            FastLogUtils.e("ZipUtils", "createZipFileWithFolder, IOException");
        } finally {
            // The zip stream is closed first so its trailing directory is flushed through the
            // buffer to the file before the lower streams close.
            closeQuietly(zos);
            closeQuietly(bos);
            closeQuietly(fos1);
        }
        return resultFile;
    }

    /**
     * Entries are read one at a time on the calling thread, and each is fully buffered in memory
     * before its write is handed to the IO executor. The method waits for all submitted writes.
     * A read or write failure returns null.
     */
    public static File unzipFile(File zipFile, File unzippedFile) {
        long start = System.currentTimeMillis();
        List<Future<Boolean>> futures = new ArrayList<>();
        // A failed mkdirs is only logged here; the extraction still goes on.
        if (!unzippedFile.exists()) {
            if (!unzippedFile.mkdirs()) {
                FastLogUtils.eF("ZipUtils", "create unzippedFile dir failure");
            }
        }
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            for (ZipEntry entry; (entry = zis.getNextEntry()) != null;) {
                // Any entry whose name contains "../" aborts the whole extraction with null.
                if (!TextUtils.isEmpty(entry.getName()) && entry.getName().contains("../")) {
                    return null;
                }
                if (!entry.isDirectory()) {
                    // Parent directories are made on this thread before the write is submitted, so
                    // the task only has to create the file itself.
                    File extractedFile = new File(unzippedFile, entry.getName());
                    File parent = extractedFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        if (!parent.mkdirs()) {
                            FastLogUtils.e("ZipUtils", "parent path mkdir failed.");
                            return null;
                        }
                    }
                    // entry.getSize() can be -1 when the size is not known from the stream, and
                    // readEntryBytes then starts with a default growable buffer. The read stops at
                    // the end of the current entry.
                    ByteArrayOutputStream byteArrayOutputStream = readEntryBytes(zis, entry.getSize());
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    // The byte array belongs to the task from here on; the stream holding the
                    // bytes is closed right after.
                    Future<Boolean> future = ExecutorManager.ioExecutor().submit(new UnzipFileTask(bytes, extractedFile));
                    futures.add(future);
                    byteArrayOutputStream.close();
                } else {
                    // Directory entries are created synchronously, so files submitted later find
                    // their directory present.
                    File extractedFile = new File(unzippedFile, entry.getName());
                    if (!extractedFile.exists()) {
                        if (!extractedFile.mkdirs()) {
                            FastLogUtils.e("ZipUtils", "New dir failed.");
                            return null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            FastLogUtils.e("ZipUtils", "doUnZip: got an exception:");
            return null;
        }

        // Waits on every future in submission order. A false result or an exception from a task
        // each count as one failure, and any failure makes the call return null even though other
        // files were written.
        int failureCount = 0;
        for (Future<Boolean> future : futures) {
            try {
                Boolean result = future.get();
                if (!result) {
                    failureCount++;
                }
            } catch (ExecutionException | InterruptedException e) {
                FastLogUtils.e("ZipUtils", "Future task get an exception:" + e.getMessage());
                failureCount++;
            }
        }
        // Logs the failure count and the milliseconds elapsed since start.
        FastLogUtils.d("ZipUtils", String.format(Locale.ENGLISH,
            "Failed count:%d extract cost:%d", failureCount, System.currentTimeMillis() - start));
        if (failureCount > 0) {
            return null;
        }
        return unzippedFile;
    }

    /**
     * Unzips zipPath into targetDir when the archive holds at most topFileNum entries, none with
     * "../" in its name, and at most topSize bytes once unpacked. An existing file is replaced
     * only when deleteExisting is true; otherwise the unzip fails. Returns the files written, or
     * an empty list on any failure, after removing what was written.
     */
    public static List<File> unzip(String zipPath, String targetDir, long topSize, int topFileNum,
        boolean deleteExisting) throws SecurityCommonException {
        // SecurityCommonException is thrown only here; I/O failures below are caught and reported
        // by an empty list.
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(targetDir) || topSize <= 0 || topFileNum <= 0) {
            throw new SecurityCommonException("unzip: invalid parameter");
        }
        List<File> written = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zipPath)) {
            // The entry count is checked before anything is written, so an archive with too many
            // entries leaves targetDir untouched.
            if (zip.size() > topFileNum) {
                FastLogUtils.e("ZipUtils", "unzip: too many entries");
                return written;
            }
            // total accumulates across all entries, so topSize limits the whole archive rather
            // than each file.
            long total = 0;
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                File target = new File(targetDir, entry.getName());
                if (entry.getName().contains("../")) {
                    throw new IOException("entry name out of target dir");
                }
                if (entry.isDirectory()) {
                    if (!target.exists() && !target.mkdirs()) {
                        throw new IOException("mkdir failed");
                    }
                    continue;
                }
                // An existing file is deleted only when deleteExisting is true; if that delete
                // fails, the unzip fails as though replacing were not allowed.
                if (target.exists() && !(deleteExisting && target.delete())) {
                    throw new IOException("target file exists");
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("parent mkdir failed");
                }
                // Recorded before the output is opened, so a file left half-written by a failure
                // below is still removed in the catch block.
                written.add(target);
                try (InputStream in = zip.getInputStream(entry);
                    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    for (int n; (n = in.read(buffer)) != -1;) {
                        total += n;
                        // Checked before the chunk is written, so no byte past the limit reaches
                        // disk. With topSize 10000 and two 6000-byte entries, the read that takes
                        // total past 10000 during the second entry throws, and the unzip is rolled
                        // back.
                        if (total > topSize) {
                            throw new IOException("unzipped size over limit");
                        }
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            FastLogUtils.e("ZipUtils", "unzip failed: " + e.getMessage());
            // Only files are listed in written; directories created along the way stay in place.
            for (File file : written) {
                deleteRecursively(file);
            }
            written.clear();
        }
        return written;
    }

    /**
     * Returns true when there is nothing to delete. For a directory, child results are ignored and
     * the result is that of deleting the directory itself, which fails if any child could not be
     * removed.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isFile()) {
            return dir.delete();
        }
        File[] index = dir.listFiles();
        if (index != null && index.length > 0) {
            for (File aFile : index) {
                deleteRecursively(aFile);
            }
        }
        return dir.delete();
    }

    /**
     * A null argument is ignored, and a close failure is logged rather than rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                FastLogUtils.e("ZipUtils", "Closeable exception");
            }
        }
    }

    /**
     * Recurses through folder, joining names with "/". With entryName "res", a file a/b.png under
     * folder becomes entry "res/a/b.png"; with an empty entryName, top-level children use their
     * bare names. Files ending in .zip are skipped at every level.
     */
    private static void addToZip(File folder, String entryName, ZipOutputStream zos) {
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File aFile : files) {
                    if (aFile.exists()) {
                        boolean endsWithZip = aFile.getName().endsWith(".zip");
                        if (endsWithZip) {
                            continue;
                        }
                        String newEntryName;
                        if (!TextUtils.isEmpty(entryName)) {
                            newEntryName = entryName + "/";
                        } else {
                            newEntryName = entryName;
                        }

                        newEntryName = newEntryName + aFile.getName();
                        addToZip(aFile, newEntryName, zos);
                    }
                }
            } else {
                // A directory entry is written only when listFiles returns null; a readable empty
                // directory adds no entry.
                try {
                    zos.putNextEntry(new ZipEntry(entryName + "/"));
                    zos.closeEntry();
                } catch (IOException ioException) {
                    FastLogUtils.e("ZipUtils", "zipFile, IOException");
                }
            }
        } else {
            // Copies one file's bytes into one entry; a failure is logged as a warning and the
            // walk goes on with the next file.
            byte[] buffer = new byte[1024 * 1024];
            FileInputStream fis = null;
            BufferedInputStream bis = null;

            try {
                fis = new FileInputStream(folder);
                bis = new BufferedInputStream(fis, 1 << 20);
                ZipEntry zipEntry = new ZipEntry(entryName);
                zos.putNextEntry(zipEntry);
                int position;
                while ((position = bis.read(buffer)) != -1) {
                    zos.write(buffer, 0, position);
                }
                zos.flush();
                zos.closeEntry();
            } catch (Exception e) {
                FastLogUtils.w("ZipUtils", "zipFile, Exception:");
            } finally {
                closeQuietly(bis);
                closeQuietly(fis);
            }
        }
    }

    /**
     * Copies the rest of the stream into memory; the declared size only presizes the buffer. Sizes
     * above Integer.MAX_VALUE are rejected because a byte array cannot hold them, and zero or
     * negative sizes use a default growable buffer. The bytes returned may differ in count from
     * the declared size.
     */
    protected static ByteArrayOutputStream readEntryBytes(InputStream zipInputStream, long bufferSize) throws IOException {
        if (bufferSize > Integer.MAX_VALUE) {
            throw new IOException("entry size too large");
        }
        ByteArrayOutputStream outStream;
        if (bufferSize <= 0) {
            outStream = new ByteArrayOutputStream();
        } else {
            outStream = new ByteArrayOutputStream((int) bufferSize);
        }
        byte[] buffer = new byte[1024];
        int length;
        while ((length = zipInputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, length);
        }
        return outStream;
    }

    /**
     * Writes one entry's bytes to its target file on the IO executor; the Boolean result tells
     * unzipFile whether the write succeeded.
     */
    static class UnzipFileTask implements Callable<Boolean> {
        private final byte[] data;
        private final File file;

        public UnzipFileTask(byte[] data, File file) {
            this.data = data;
            this.file = file;
        }

        @Override
        public Boolean call() {
            return execute();
        }

        /**
         * Overwrites rather than appends; null data or any IOException gives false.
         */
        public boolean writeToFile(byte[] data, File file) {
            if (data == null) {
                return false;
            }
            try (FileOutputStream fos1 = new FileOutputStream(file, false)) {
                fos1.write(data);
            } catch (IOException ioException) {
                FastLogUtils.e("ZipUtils", "Write bytes to file. exception:");
                return false;
            }
            return true;
        }

        public boolean execute() {
            // An existing file is removed first. A failed delete is only logged, and opening the
            // stream without append below still truncates the file.
            if (this.file.exists() && !this.file.delete()) {
                FastLogUtils.e("ZipUtils", "Write to file delete failed.");
            }
            if (writeToFile(data, file)) {
                return true;
            }
            FastLogUtils.e("ZipUtils", "Unzip runnable fail for file:" + this.file.getName());
            return false;
        }
    }
}
