/*
 * Appends batches of text log records to size-limited files in a subdirectory of an internal and
 * an external base directory, keeping one current file per location. Subclasses set the
 * directories and the file-name prefix, then call writeToInternal or writeToExternal. Each write
 * first runs updateLogFile. That method keeps the current file while it is under maxFileLength;
 * otherwise it reuses a recent file with room, or starts a new time-stamped one and removes the
 * oldest files beyond maxFileCount. File lists are always ordered newest first by last-modified
 * time.
 */
package com.huawei.fastapp.log;

import androidx.annotation.NonNull;

import com.huawei.fastapp.log.impl.LogIoUtils;
import com.huawei.fastapp.utils.FastAppDateFormatter;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 将日志写入内部/外部存储中按大小轮转的日志文件
 */
public class BaseLogFileProcessor {
    private static final String LOG_TAG = "BaseLogFileProcessor";

    /**
     * File names end in a 17-digit stamp down to the millisecond, so two files created in the same
     * millisecond get the same name.
     */
    private static final String DATE_PATTERN = "yyyyMMddHHmmssSSS";

    protected String internalDir = "";

    protected String externalDir = "";
    // 日志存放的目录名
    protected String logDirName = "";
    // 日志文件的名称前缀
    protected String filePrefix = "";

    /**
     * 存储路径： context.getExternalFilesDir(null)
     */
    private File externalLogFile;

    /**
     * 存储路径：context.getFilesDir()
     */
    private File internalLogFile = null;

    /**
     * Size limit in bytes; a file at or above this length is no longer chosen for writing.
     */
    private final long maxFileLength;

    /**
     * Number of prefixed log files that are kept; it also caps how many of the newest files are
     * considered for reuse.
     */
    private final int maxFileCount;

    public BaseLogFileProcessor(long maxFileLength, int maxFileCount) {
        this.maxFileLength = maxFileLength;
        this.maxFileCount = maxFileCount;
    }

    /**
     * The name is filePrefix plus the current time. If creation fails or the name already exists,
     * the File is still returned, and the append-mode open in writeToFile creates it if it is
     * missing.
     */
    private File createNewLogFile(@NonNull File dir) {
        String fileName = filePrefix + FastAppDateFormatter.getCurrentDate(DATE_PATTERN, Locale.ENGLISH);
        File newFile = new File(dir, fileName);
        try {
            boolean result = newFile.createNewFile();
            FastLogUtils.d(LOG_TAG, "create new file:" + newFile.getName() + ",result:" + result);
        } catch (IOException e) {
            FastLogUtils.e(LOG_TAG, "create new file throw");
        }
        return newFile;
    }

    /**
     * Keeps the newest fileCount files with the given prefix and deletes the rest. With 7 matches
     * and fileCount 5, the list is sorted newest first and indexes 6 and 5 are removed. This runs
     * after a new file is made, so that file counts toward the limit.
     */
    private void deleteOldFiles(@NonNull File dir, String filePrefix, int fileCount) {
        File[] files = dir.listFiles((dir1, name) -> matchesPrefix(filePrefix, dir1, name));

        if (files != null && files.length > fileCount) {
            List<File> list = Arrays.asList(files);
            sortByModifiedTime(list);
            for (int i = list.size() - 1; i >= fileCount; i--) {
                File oldFile = list.get(i);
                if (oldFile.exists()) {
                    boolean result = oldFile.delete();
                    FastLogUtils.d(LOG_TAG, "delete:" + oldFile.getName() + ",result:" + result);
                }
            }
        }
    }

    private static boolean matchesPrefix(String prefix, File dir, String name) {
        return name != null && name.startsWith(prefix);
    }

    /**
     * Sorts by last-modified time in descending order, so the newest file comes first.
     */
    private static int compareByModifiedTime(File file1, File file2) {
        if (file1.lastModified() > file2.lastModified()) {
            return -1;
        } else if (file1.lastModified() == file2.lastModified()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Unlike matchesPrefix, this reads the current filePrefix field.
     */
    private boolean matchesFilePrefix(File dir, String name) {
        return name != null && name.startsWith(filePrefix);
    }

    private void setCurrentFile(boolean isExternal, File file) {
        if (isExternal) {
            externalLogFile = file;
        } else {
            internalLogFile = file;
        }
    }

    private void sortByModifiedTime(List<File> list) {
        Collections.sort(list, (file1, file2) -> compareByModifiedTime(file1, file2));
    }

    /**
     * Chooses the file that the next write goes to and stores it with setCurrentFile.
     */
    private void updateLogFile(boolean isExternal) {
        File currentFile = isExternal ? externalLogFile : internalLogFile;
        // The current file is kept while it exists, still starts with filePrefix and is below
        // maxFileLength. The prefix test forces a fresh choice when a subclass changes filePrefix
        // after a file was chosen.
        if (currentFile != null && currentFile.exists() && currentFile.getName().startsWith(filePrefix) && currentFile.length() < maxFileLength) {
            return;
        }

        String baseDir = isExternal ? externalDir : internalDir;
        File logDir = new File(baseDir, logDirName);
        if (!logDir.exists()) {
            boolean result = logDir.mkdirs();
            FastLogUtils.d(LOG_TAG, "mkdirs result" + result);
        }

        // Only files with the current prefix count. A null listing is treated like an empty one,
        // and a new file is created.
        File[] files = logDir.listFiles((dir, name) -> matchesFilePrefix(dir, name));
        if (files == null || files.length == 0) {
            currentFile = createNewLogFile(logDir);
            setCurrentFile(isExternal, currentFile);
            return;
        }

        List<File> list = Arrays.asList(files);
        sortByModifiedTime(list);

        boolean available = false;
        // Only the newest maxFileCount files are candidates. The loop does not stop at the first
        // match, so it keeps the last file in newest-first order that is below the limit: with
        // sizes [full, small, small] it picks the third.
        int count = Math.min(list.size(), maxFileCount);
        for (int i = 0; i < count; i++) {
            File file = list.get(i);
            if (file.exists() && file.length() < maxFileLength) {
                currentFile = file;
                available = true;
            }
        }

        // No candidate has room, so a new file is started and then the oldest files beyond
        // maxFileCount are removed.
        if (!available) {
            currentFile = createNewLogFile(logDir);
            deleteOldFiles(logDir, filePrefix, maxFileCount);
        }

        setCurrentFile(isExternal, currentFile);
    }

    /**
     * Records are appended as given with no separator added, so each record must carry its own
     * line end.
     */
    private void writeToFile(@NonNull List<String> records, boolean isExternal) {
        updateLogFile(isExternal);

        FastLogUtils.d(LOG_TAG, "finish updateLogFile");

        File loggerFile = isExternal ? externalLogFile : internalLogFile;
        if (loggerFile == null) {
            return;
        }

        OutputStream outputStream = null;
        OutputStreamWriter writer = null;
        try {
            // Append mode keeps earlier records and creates the file if it is absent.
            outputStream = new FileOutputStream(loggerFile, true);
            writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
            for (String record : records) {
                writer.write(record);
            }
            writer.flush();
            outputStream.flush();
        } catch (IOException e) {
            FastLogUtils.e(LOG_TAG, "writeToFile throw ");
        } finally {
            // Closing the writer also closes the stream; the second call covers the case where the
            // writer was never created.
            LogIoUtils.closeQuietly(writer);
            LogIoUtils.closeQuietly(outputStream);
        }
    }

    protected void writeToExternal(@NonNull List<String> records) {
        writeToFile(records, true);
    }

    protected void writeToInternal(@NonNull List<String> records) {
        writeToFile(records, false);
    }
}
