/*
 * Appends batches of text to size-capped log files in two locations, primaryDir and secondaryDir,
 * each joined with the same subDir. writePrimary and writeSecondary both go through writeToFile.
 * writeToFile first calls updateLogFile, which picks or creates the target file and caches it in
 * primaryFile or secondaryFile. The protected directory and prefix fields should be set before the
 * first write, because file lookup and naming depend on them. When a new file must be created, the
 * oldest prefixed files beyond maxFileCount are deleted.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogFileProcessor {
    protected String secondaryDir = "";
    protected String primaryDir = "";
    protected String subDir = "";
    protected String filePrefix = "";

    private final long maxFileSize;
    private final int maxFileCount;
    private File primaryFile;
    private File secondaryFile = null;

    /**
     * logLength is the byte size at which a file stops being reused. maxLeaveFileN caps how many
     * prefixed files survive a cleanup.
     */
    public LogFileProcessor(long logLength, int maxLeaveFileN) {
        this.maxFileSize = logLength;
        this.maxFileCount = maxLeaveFileN;
    }

    /**
     * The name is filePrefix plus a 17-digit timestamp down to milliseconds. Two calls in the same
     * millisecond therefore yield the same name. The File is returned even if creation fails or
     * throws.
     */
    private File createLogFile(@NonNull File subFile) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
        String fileName = filePrefix+sdf.format(new Date());
        File file = new File(subFile, fileName);
        try {
            boolean createResult = file.createNewFile();
            FastLogUtils.d("BaseLogFileProcessor", "create new file:" + file.getName() + ",result:" + createResult);
        } catch (IOException e) {
            FastLogUtils.e("BaseLogFileProcessor", "create new file throw");
        }
        return file;
    }

    /**
     * Sorts matching files newest first and deletes every entry from index leaveCount onward. For
     * example, seven files with leaveCount 5 lose the two oldest.
     */
    private void deleteOldFiles(@NonNull File subFile, String s, int leaveCount) {
        File[] listedFiles = subFile.listFiles((dir, name) ->
                name != null && name.startsWith(s));
        // listFiles returns null when the directory cannot be listed.
        if ((listedFiles == null) || (listedFiles.length <= leaveCount)) {
            return;
        }

        // The fixed-size list wraps the array and still allows the in-place sort below.
        List<File> files = Arrays.asList(listedFiles);
        // 1.sort the files
        sortByModifiedTime(files);
        // 2.the number of files is greater than leaveCount,then delete files
        for (int i = files.size() - 1; i >= leaveCount; i--) {
            File file = files.get(i);
            if (!file.exists()) {
                continue;
            }
            boolean deleteResult = file.delete();
            FastLogUtils.d("BaseLogFileProcessor", "delete:" + file.getName() + ",result:" + deleteResult);
        }
    }

    private boolean isLogFile(File mainFile, String secondery) {
        return (secondery != null) && secondery.startsWith(filePrefix);
    }

    private void setCurrentFile(boolean isPrimary, File file) {
        if (isPrimary) {
            primaryFile = file;
        } else {
            secondaryFile = file;
        }
    }

    /**
     * Newest first: a larger lastModified sorts earlier, and equal times keep their order because
     * Collections.sort is stable.
     */
    private void sortByModifiedTime(List<File> files) {
        Collections.sort(files, (f1, f2) -> {
            if (f1.lastModified() > f2.lastModified()) {
                return -1;
            } else if (f1.lastModified() == f2.lastModified()) {
                return 0;
            } else {
                return 1;
            }
        });
    }

    private void updateLogFile(boolean isPrimary) {
        // 1.get the log file,if it's existed and it`s size is smaller than the maxFileSize ,the this file is target file
        File currentFile = isPrimary ? primaryFile : secondaryFile;
        // Fast path. With maxFileSize 1024, a 1000-byte cached file is reused and may pass 1024
        // during this write, which forces a change of file on the next call.
        if (currentFile != null && currentFile.exists() && currentFile.getName().startsWith(filePrefix) && currentFile.length() < maxFileSize) {
            return;
        }
        // the targetFile is null or the target file`s length is greater than the maxFileSize
        // 2.gets the log file in The sub File directory
        File mainFile = new File(isPrimary ? primaryDir : secondaryDir, subDir);
        if (!mainFile.exists()) {
            FastLogUtils.d("BaseLogFileProcessor", "mkdirs result" + mainFile.mkdirs());
        }
        File[] subFiles = mainFile.listFiles((d, s) -> isLogFile(d, s));
        if ((subFiles == null) || (subFiles.length == 0)) {
            currentFile = createLogFile(mainFile);
            setCurrentFile(isPrimary, currentFile);
            return;
        }

        List<File> files = Arrays.asList(subFiles);
        // 2.1 sort the subFiles
        sortByModifiedTime(files);

        // 2.2 get one target file in files according to maxFileCount
        currentFile = null;
        int size = Math.min(files.size(), maxFileCount);

        boolean bFound = false;
        // There is no break, so in newest-first order the last match wins: the oldest file under
        // the limit among the newest maxFileCount. Sizes [300, 2000, 500] with a 1024 limit select
        // the third file.
        for (int i = 0; i < size; i++) {
            File file = files.get(i);
            if (file.exists() && file.length() < maxFileSize) {
                currentFile = file;
                bFound = true;
            }
        }

        // 2.3 there is not target file in sub Files,therefore create new file
        if (!bFound) {
            // The file is created before cleanup so that it normally counts among the survivors as
            // the most recently modified.
            currentFile = createLogFile(mainFile);
            deleteOldFiles(mainFile, filePrefix, maxFileCount);
        }

        setCurrentFile(isPrimary, currentFile);
    }

    /**
     * The target is rechecked once per batch. Entries are written without separators.
     */
    private void writeToFile(@NonNull List<String> logs, boolean isPrimary) {
        updateLogFile(isPrimary);
        FastLogUtils.d("BaseLogFileProcessor", "finish updateLogFile");

        File outFile = isPrimary ? primaryFile : secondaryFile;
        if (outFile == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            // Append mode keeps earlier content. The stream also creates the file if createNewFile
            // did not.
            fileOutputStream = new FileOutputStream(outFile, true);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);

            //write to outputStreamWriter
            for (String log : logs) {
                outputStreamWriter.write(log);
            }

            // On an IOException the batch is only logged, so part of it may already be written.
            outputStreamWriter.flush();
            fileOutputStream.flush();
        } catch (IOException ioException) {
            FastLogUtils.e("BaseLogFileProcessor", "writeToFile throw ");
        } finally {
            // close the resources
            LogUtils.closeQuietly(outputStreamWriter);
            LogUtils.closeQuietly(fileOutputStream);
        }
    }

    protected void writePrimary(@NonNull List<String> logs) {
        writeToFile(logs, true);
    }

    protected void writeSecondary(@NonNull List<String> logs) {
        writeToFile(logs, false);
    }
}
