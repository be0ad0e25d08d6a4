/*
 * Buffers log lines off the calling thread and writes them to files in batches. write wraps each
 * message in a LogRecord and posts it as message 22 to LogBackgroundHandler. It first installs
 * this class's handler as that handler's callback if no callback is set. The handler caches
 * records, arms one delayed message 23, and flushes when that message fires or the cache grows
 * past the configured maximum. Flushing formats each record with the process name and passes the
 * lines to the base writer's internal file method, and to its external one when that is enabled;
 * init sets the file prefix and directories used there.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.log.api.FastAppLogApi;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogFileWriter extends BaseLogWriter {
    private static final LogFileWriter instance = new LogFileWriter();

    private static String processName = "";

    // what 22: a new log record arrived; what 23: the delayed flush is due
    private final MessageHandler handler = new MessageHandler() {
        // True while a delayed message 23 is pending, so a burst of records arms only one timer;
        // it is reset when that message is handled.
        private boolean scheduled = false;
        private final List<LogRecord> cache = new ArrayList<>();

        @Override
        public void handleMessage(@NonNull Message msg) {
            Object msgObj = msg.obj;
            if (msgObj instanceof LogRecord) {
                LogRecord entry = (LogRecord) msgObj;
                this.cache.add(entry);
            }

            // Example: with a maximum of 50, the 51st cached record flushes at once without
            // waiting for message 23; a message 23 that finds the cache empty writes nothing.
            if ((msg.what == 23 && !LogUtil.isEmpty(this.cache)) || this.cache.size() > LogConfig.getMaxCacheSize()) {
                FastLogUtils.d("LogFileWriter", "handle message cache.size:" + this.cache.size() + ",msg.what:" + msg.what);
                List<String> logList = new ArrayList<>();
                for (LogRecord entry : this.cache) {
                    logList.add(entry.format(LogFileWriter.processName));
                }

                LogFileWriter.getInstance().flush(logList);
                // Cleared after each flush so no record is written twice.
                this.cache.clear();
            }

            if (msg.what == 23) {
                this.scheduled = false;
            }

            // A record that is still cached after this message starts the delayed flush timer.
            if (msg.what == 22 && this.cache.size() > 0) {
                this.scheduleFlush();
            }

        }

        private void scheduleFlush() {
            if (!this.scheduled) {
                this.scheduled = true;
                Message msg = LogBackgroundHandler.obtainMessage(23);
                if (msg != null) {
                    LogBackgroundHandler.sendMessageDelayed(msg, LogConfig.getFlushDelay());
                }
            }

        }
    };

    private LogFileWriter() {
        super(LogConfig.getMaxFileSize(), LogConfig.getMaxFileCount());
        this.logFileSuffix = LogConfig.getLogFileSuffix();
        this.fileNamePrefix = "unknown-process-";
    }

    public static LogFileWriter getInstance() {
        return instance;
    }

    private void registerHandler() {
        // Takes the callback only when it is free, leaving any callback already installed in
        // place; unregisterHandler clears it no matter who set it.
        if (LogBackgroundHandler.getCallback() == null) {
            LogBackgroundHandler.setCallback(this.handler);
        }

    }

    public void unregisterHandler() {
        LogBackgroundHandler.setCallback(null);
    }

    public void init(@NonNull Context context) {
        processName = LogUtil.getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            processName = "unknown-process";
        }

        this.fileNamePrefix = processName;
        // Example: process "app:remote" gives the file prefix "app.remote-".
        if (this.fileNamePrefix.contains(":")) {
            this.fileNamePrefix = this.fileNamePrefix.replace(":", ".");
        }

        this.fileNamePrefix = this.fileNamePrefix + "-";

        try {
            this.filesDirPath = context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e("LogFileWriter", "get FilesDir CanonicalPath IOException");
        }

        File externalFilesDir = context.getExternalFilesDir(null);
        // With no external files directory, init returns here and the external path is left
        // unchanged.
        if (externalFilesDir == null) {
            return;
        }

        try {
            this.externalFilesDirPath = externalFilesDir.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e("LogFileWriter", "get externalFilesDir CanonicalPath IOException");
        }

    }

    public void write(int logLevel, String tag, String msg) {
        // Records are dropped without notice when file logging is off, the log API is not
        // initialized or the message is empty.
        if (LogConfig.isFileLogEnabled() && FastAppLogApi.isInitialized()) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            LogRecord entry = new LogRecord(new Date(), Thread.currentThread().getId(), logLevel, tag, msg);
            this.registerHandler();
            Message message = LogBackgroundHandler.obtainMessage(22);
            if (message != null) {
                message.obj = entry;
                LogBackgroundHandler.sendMessage(message);
            }
        }

    }

    public void flush(@NonNull List<String> logList) {
        this.writeToFilesDir(logList);
        if (LogConfig.isExternalLogEnabled()) {
            this.writeToExternalFilesDir(logList);
        }

    }
}
