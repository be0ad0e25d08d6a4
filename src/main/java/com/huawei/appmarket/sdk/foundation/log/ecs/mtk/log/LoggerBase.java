package com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writer of the log lines that {@link Logger} builds. It keeps the log file: lines at or above the
 * file level are appended to it, and a file grown past the size limit is moved to "name.bak" (the
 * previous backup is dropped) before the next line.
 */
public abstract class LoggerBase {
    private static final String TAG = "LoggerBase";

    private final long maxFileSize;

    private String logFile;

    private LogLevel fileLevel = LogLevel.NONE;

    /**
     * @param logFile the path of the log file, or null for none yet.
     * @param maxFileSize the size in bytes past which the file is moved to the backup.
     */
    protected LoggerBase(String logFile, long maxFileSize) {
        this.logFile = logFile;
        this.maxFileSize = maxFileSize;
    }

    public abstract boolean isLoggable(String tag, LogLevel level);

    public abstract void write(Logger logger);

    public synchronized void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    public synchronized void setLogLevel(LogLevel level) {
        this.fileLevel = level;
    }

    public boolean isDebug() {
        return Logger.isDebug();
    }

    /**
     * @return true when a log file is set and the level reaches the file level.
     */
    public synchronized boolean isFileLoggable(String tag, LogLevel level) {
        return logFile != null && level.value() >= fileLevel.value();
    }

    protected synchronized void writeLogFile(String tag, LogLevel level, String line) {
        if (!isFileLoggable(tag, level)) {
            return;
        }
        File file = new File(logFile);
        if (file.length() > maxFileSize) {
            File backup = new File(logFile + ".bak");
            if (backup.exists() && !backup.delete()) {
                Log.w(TAG, "can not delete the old log backup");
            }
            if (!file.renameTo(backup)) {
                Log.w(TAG, "can not move the log file to its backup");
            }
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "can not create the log directory");
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            Log.w(TAG, "write log file error");
        }
    }
}
