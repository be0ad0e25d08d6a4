/*
 * Writes log messages into size-capped files named prefix-index-pid.log inside one directory. init
 * resolves the directory from a ChannelConfig and, if the directory exists or can be created,
 * starts a new file. log appends each message and, when the current file would grow past
 * maxFileSize, first rotates to the next index. Rotation and trimming share one index-sorted list,
 * so the newest file sits at the end and files beyond maxFileCount are deleted from the front.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class RollingFileLogger implements LogDelegate2 {
    /**
     * Null when the configured path cannot be resolved; log then does nothing.
     */
    private File logDir;
    private int maxFileSize;
    private int maxFileCount;
    private String fileNamePrefix;
    /**
     * Set by init and again by each write, so one failed write turns it false and later log calls
     * return early until init runs again.
     */
    private boolean initialized;
    /**
     * The file being written; rotateFile replaces it and also adds it to the list it was given.
     */
    private LogFile currentFile;

    @Override
    public void log(String message, int level, String tag, String subTag, Throwable throwable) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (!initialized || currentFile == null) {
            return;
        }
        if (logDir == null) {
            return;
        }
        if (logDir.isDirectory() || logDir.mkdirs()) {
            // Rotates before a write that would exceed maxFileSize. For example, 1000 bytes
            // already written plus a 50-char message against a limit of 1024 opens a new file
            // first.
            if (currentFile.file.length() + (long) message.length() > maxFileSize) {
                // Rescans the directory so that the current file and all other matching files
                // count toward trimming.
                List logFileList = listLogFiles(logDir);
                rotateFile(logFileList);
                trimOldFiles(logFileList);
            }
            initialized = appendToFile(currentFile.file, message + "\n");
        }
    }

    private static boolean appendToFile(File logfile, String logStr) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        OutputStreamWriter outstrWriter = null;
        try {
            fos = new FileOutputStream(logfile, true);
            bos = new BufferedOutputStream(fos);
            outstrWriter = new OutputStreamWriter(bos, "UTF-8");
            outstrWriter.write(logStr);
            outstrWriter.flush();
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(outstrWriter);
            closeQuietly(bos);
            closeQuietly(fos);
        }
        return true;
    }

    /**
     * Maps the two prefixes onto app storage by cutting their exact lengths (10 and 19
     * characters), so "/FilesDir/logs" becomes "logs" under getFilesDir(). Any other path is used
     * as given.
     */
    static File resolveLogDir(Context context, String path) {
        if (path.startsWith("/FilesDir/")) {
            File dirPath = context.getFilesDir();
            if (dirPath != null) {
                return new File(dirPath, SafeString.substring(path, 10));
            }
            return null;
        }
        if (path.startsWith("/ExternalFilesDirs/")) {
            File dirPath = context.getExternalFilesDir(null);
            if (dirPath != null) {
                return new File(dirPath, SafeString.substring(path, 19));
            }
            return null;
        }
        return new File(path);
    }

    static List<LogFile> listLogFiles(File logdir) {
        final List files = new ArrayList();
        // The filter adds matching files to the list and returns false, so the array that
        // listFiles returns is empty and ignored.
        logdir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File filedir, String filename) {
                File fileTemp = new File(filedir, filename);
                if (fileTemp.isFile()) {
                    final RollingFileLogger.LogFile tLogFile = RollingFileLogger.LogFile.fromFileName(filedir, filename);
                    if (tLogFile != null) {
                        files.add(tLogFile);
                    }
                }
                return false;
            }
        });
        // Ascending index puts the oldest file first and the newest last, which rotateFile and
        // trimOldFiles rely on.
        Collections.sort(files, new Comparator<LogFile>() {
            @Override
            public int compare(LogFile o1, LogFile o2) {
                return o1.index - o2.index;
            }
        });
        return files;
    }

    @Override
    public void init(Context context, ChannelConfig param) {
        if (context == null || param == null) {
            throw new NullPointerException("context or param must not be null.");
        }
        logDir = resolveLogDir(context, param.getLogDirPath());
        fileNamePrefix = param.getLogFileName();
        maxFileSize = param.getMaxFileSize();
        maxFileCount = param.getMaxFileCount();
        if (logDir == null) {
            initialized = false;
            return;
        }
        // Each successful init opens a new file even when the last one has room, because
        // rotateFile always advances the index.
        initialized = logDir.isDirectory() || logDir.mkdirs();
        if (!initialized) {
            return;
        }
        List<LogFile> files = listLogFiles(logDir);
        rotateFile(files);
        trimOldFiles(files);
    }

    void trimOldFiles(List<LogFile> logFileList) {
        // The count includes the current file just added: with maxFileCount 3 and files 1, 2 and 3
        // plus the new file 4, size is 1 and file 1 is deleted.
        int size = logFileList.size() - maxFileCount;
        Iterator<LogFile> iterator;
        for (int i = 0; i < size; i++) {
            iterator = logFileList.iterator();
            if (iterator.hasNext()) {
                LogFile logFile = iterator.next();
                iterator.remove();
                logFile.file.delete();
            }
        }
    }

    /**
     * Takes the highest index from the sorted list, so an empty list starts at index 1.
     */
    void rotateFile(List<LogFile> list) {
        int preIndex = 0;
        if (!list.isEmpty()) {
            LogFile fileInfo = list.get(list.size() - 1);
            preIndex = fileInfo.index;
        }
        int nextIndex = nextFileIndex(preIndex);
        String fileName;
        fileName = fileNamePrefix + "-" + nextIndex + "-" + android.os.Process.myPid() + ".log";
        currentFile = new LogFile(new File(logDir, fileName), nextIndex);
        list.add(currentFile);
    }

    /**
     * Returns 1 when incrementing gives zero or less; for example, Integer.MAX_VALUE and -5 both
     * yield 1.
     */
    static int nextFileIndex(int index) {
        index++;
        return index > 0 ? index : 1;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null)
            try {
                closeable.close();
            } catch (IOException e) {
            }
    }

    static class LogFile {
        File file;
        int index;

        LogFile(File file, int index) {
            this.file = file;
            this.index = index;
        }

        static LogFile fromFileName(File dir, String filename) {
            try {
                String splitFileNames[] = filename.split("-");
                // A name must split into exactly three parts on "-", so a file whose prefix
                // contains "-" or whose middle part is not a number is skipped.
                if (splitFileNames.length != 3) {
                    return null;
                }
                int index = Integer.parseInt(splitFileNames[1]);
                return new LogFile(new File(dir, filename), index);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
