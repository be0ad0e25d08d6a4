/*
 * Appends batches of text records to rotating files in rootDir/dirName whose names start with
 * filePrefix. Before each write, updateTraceFile keeps the current file while it is under
 * maxFileSize. Otherwise it picks a non-full file among the newest ones, or creates a new
 * timestamped file and prunes the directory to maxFileCount files. The three path fields start
 * empty and must be set before writeToFile; currentFile is the only state kept between writes.
 */
package com.huawei.fastapp.trace.file;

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

public class BaseTraceFileProcessor {
    protected String rootDir = "";
    protected String dirName = "";
    protected String filePrefix = "";
    private static final String TAG = "BaseTraceFileProcessor";
    private static final String TIMESTAMP_PATTERN = "yyyyMMddHHmmssSSS";

    private final int maxFileCount;
    private final long maxFileSize;
    /**
     * Reselected whenever it is missing, no longer carries the prefix, or has reached maxFileSize.
     */
    private File currentFile = null;

    public BaseTraceFileProcessor(long maxFileSize, int maxFileCount) {
        this.maxFileSize = maxFileSize;
        this.maxFileCount = maxFileCount;
    }

    private File createTraceFile(@NonNull File traceDir) {
        // Names carry millisecond timestamps; if createNewFile fails the File is still returned,
        // and the append stream later creates it.
        final String timeStamp = FastAppDateFormatter.getCurrentDate(TIMESTAMP_PATTERN, Locale.ENGLISH);
        File traceFile = new File(traceDir, filePrefix + timeStamp);
        try {
            boolean fileCreated = traceFile.createNewFile();
            FastLogUtils.d(TAG, "create new file:" + traceFile.getName() + ",result:" + fileCreated);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "create new file throw");
        }
        return traceFile;
    }

    private void deleteOldFiles(@NonNull File traceDir, String prefix, int saveFileCount) {
        final File[] traceFiles = traceDir.listFiles((file, name) ->
                name != null && name.startsWith(prefix));
        // Files are sorted newest first and deleted from the tail, keeping the saveFileCount
        // newest; with seven files and a limit of five, indices 6 and 5 are removed.
        if (traceFiles != null && traceFiles.length > saveFileCount) {
            final List<File> files = Arrays.asList(traceFiles);
            sortByModified(files);
            for (int i = files.size() - 1; i >= saveFileCount; i--) {
                final File file = files.get(i);
                if (file.exists()) {
                    boolean deleted = file.delete();
                    FastLogUtils.d(TAG, "delete:" + file.getName() + ",result:" + deleted);
                }
            }
        }
    }

    /**
     * The directory argument is ignored; only the name prefix decides.
     */
    private boolean isTraceFile(File dir, String filename) {
        return filename != null && filename.startsWith(filePrefix);
    }

    private void setCurrentFile(File newFile) {
        this.currentFile = newFile;
    }

    /**
     * Orders newer files first, the order both the selection scan and pruning rely on.
     */
    private static int compareByModified(File f1, File f2) {
        if (f1.lastModified() > f2.lastModified()) {
            return -1;
        } else if (f1.lastModified() == f2.lastModified()) {
            return 0;
        } else {
            return 1;
        }
    }

    private void sortByModified(List<File> files) {
        Collections.sort(files, BaseTraceFileProcessor::compareByModified);
    }

    private void updateTraceFile() {
        // A current file under the size limit is reused without listing the directory.
        if (currentFile != null && currentFile.exists() && currentFile.getName().startsWith(filePrefix)) {
            if (currentFile.length() < maxFileSize) {
                return;
            }
        }
        final File traceDir = new File(rootDir, dirName);
        if (!traceDir.exists()) {
            boolean created = traceDir.mkdirs();
            FastLogUtils.d(TAG, "mkdirs result" + created);
        }

        final File[] traceFiles = traceDir.listFiles(this::isTraceFile);
        if (traceFiles == null || traceFiles.length == 0) {
            setCurrentFile(createTraceFile(traceDir));
            return;
        }

        final List<File> files = Arrays.asList(traceFiles);
        sortByModified(files);
        File traceFile = null;
        boolean hasAvailableFile = false;
        // Only the newest maxFileCount files are checked, and the loop does not stop at a match,
        // so the last file with room wins; sizes 10, 3, 8 against a limit of 9 select the third
        // file.
        for (int i = 0, count = Math.min(files.size(), maxFileCount); i < count; i++) {
            final File file = files.get(i);
            if (file.exists() && file.length() < maxFileSize) {
                traceFile = file;
                hasAvailableFile = true;
            }
        }
        if (!hasAvailableFile) {
            // Creating the file before pruning gives it the newest modification time, so it
            // survives the deletion.
            traceFile = createTraceFile(traceDir);
            deleteOldFiles(traceDir, filePrefix, maxFileCount);
        }
        setCurrentFile(traceFile);
    }

    public void writeToFile(@NonNull List<String> traceRecords) {
        updateTraceFile();
        FastLogUtils.d(TAG, "finish updateTraceFile");
        if (currentFile == null) {
            return;
        }
        OutputStream outStream = null;
        OutputStreamWriter outWriter = null;
        try {
            // Opened in append mode with UTF-8 encoding; records are written back to back with no
            // separator added.
            outStream = new FileOutputStream(currentFile, true);
            outWriter = new OutputStreamWriter(outStream, StandardCharsets.UTF_8);
            for (String traceRecord : traceRecords) {
                outWriter.write(traceRecord);
            }
            outWriter.flush();
            outStream.flush();
        } catch (IOException e) {
            // A write failure is logged and the rest of the batch is dropped; both streams are
            // still closed.
            FastLogUtils.e(TAG, "writeToFile throw ");
        } finally {
            LogIoUtils.closeQuietly(outWriter);
            LogIoUtils.closeQuietly(outStream);
        }
    }
}
