/*
 * Buffers log records on the background logging thread and writes them in batches to per-process
 * log files, using the rotation in BaseLogFileProcessor. writeLog wraps each message in a
 * LogRecord and sends it as MSG_LOG_RECORD. The handler below collects records and schedules one
 * delayed MSG_FLUSH. It writes the batch when that flush arrives or when the buffer exceeds the
 * cache limit. Records always go to internal storage and, for beta configs, also to external
 * storage. init sets the process name, file prefix and directories that these writes depend on.
 */
package com.huawei.fastapp.log.impl;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.log.BaseLogFileProcessor;
import com.huawei.fastapp.log.api.FastAppLogApi;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogFileWriter extends BaseLogFileProcessor {
    private static final String LOG_TAG2 = "LogFileWriter";

    private static String processName = "";

    /**
     * pendingRecords and flushScheduled are used only inside handleMessage and scheduleFlush,
     * which run on the thread LogBackgroundHandler dispatches on.
     */
    private final IMessageHandler messageHandler = new IMessageHandler() {
        private final List<LogRecord> pendingRecords = new ArrayList<>();
        private boolean flushScheduled = false;

        private void scheduleFlush() {
            // Only one flush is pending at a time; the flag is cleared when the MSG_FLUSH arrives.
            if (!flushScheduled) {
                flushScheduled = true;
                Message msg = LogBackgroundHandler.obtainMessage(LogBackgroundHandler.MSG_FLUSH);
                if (msg != null) {
                    LogBackgroundHandler.sendMessageDelayed(msg, FastAppLogApiImpl.getFileWriteDelay());
                }
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Object object = msg.obj;
            if (object instanceof LogRecord) {
                LogRecord record = (LogRecord) object;
                pendingRecords.add(record);
            }

            // && binds tighter than ||, so the batch is written when a flush arrives with records
            // waiting, or on any message once the buffer holds more than getMaxLogCache records.
            // With a cache of 50, the 51st record is written at once; with the unconfigured cache
            // of 0, every record is written as it arrives.
            if (msg.what == LogBackgroundHandler.MSG_FLUSH && !LogIoUtils.isNullOrEmpty(pendingRecords) || pendingRecords.size() > FastAppLogApiImpl.getMaxLogCache()) {
                FastLogUtils.d(LOG_TAG2, "handle message cache.size:" + pendingRecords.size() + ",msg.what:" + msg.what);
                List<String> records = new ArrayList<>();
                for (LogRecord record : pendingRecords) {
                    // Records are formatted at write time, using the process name current at that
                    // moment.
                    records.add(record.format(getProcessName()));
                }

                LogFileWriter.getInstance().writeRecords(records);
                pendingRecords.clear();
            }

            // A size-triggered write can leave an earlier flush queued; when it arrives it finds
            // nothing to write and only clears the flag.
            if (msg.what == LogBackgroundHandler.MSG_FLUSH) {
                flushScheduled = false;
            }

            // Any record still buffered after this message starts the delay timer of
            // getFileWriteDelay milliseconds.
            if (msg.what == LogBackgroundHandler.MSG_LOG_RECORD && pendingRecords.size() > 0) {
                scheduleFlush();
            }
        }
    };

    static String getProcessName() {
        return processName;
    }

    /**
     * Built when the class is first loaded; the size and count limits and the directory name are
     * read from FastAppLogApiImpl at that moment.
     */
    private static final LogFileWriter INSTANCE = new LogFileWriter();

    private LogFileWriter() {
        super(FastAppLogApiImpl.getMaxLogFileLength(), FastAppLogApiImpl.getMaxLogFileCount());
        logDirName = FastAppLogApiImpl.getLogDir();
        // Placeholder prefix until init replaces it; after that, the prefix check in updateLogFile
        // stops files with this prefix from being reused.
        filePrefix = "unknown-process-";
    }

    public static LogFileWriter getInstance() {
        return INSTANCE;
    }

    private void registerMessageHandler() {
        // Registers only when no receiver is set, which also restores the handler after
        // FastAppLogApiImpl.disable cleared it.
        if (LogBackgroundHandler.getMessageHandler() == null) {
            LogBackgroundHandler.setMessageHandler(messageHandler);
        }
    }

    public void unregisterMessageHandler() {
        LogBackgroundHandler.setMessageHandler(null);
    }

    public void init(@NonNull Context context) {
        processName = LogIoUtils.getCurrentProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            processName = "unknown-process";
        }

        // A ':' in the process name becomes '.', so "app:remote" gives the prefix "app.remote-".
        filePrefix = processName;
        if (filePrefix.contains(":")) {
            filePrefix = filePrefix.replace(":", ".");
        }
        filePrefix += "-";

        try {
            internalDir = context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(LOG_TAG2, "get FilesDir CanonicalPath IOException");
        }

        File externalDir = context.getExternalFilesDir(null);
        try {
            // Without external storage, externalDir keeps its default value.
            if (externalDir == null) {
                return;
            }
            this.externalDir = externalDir.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(LOG_TAG2, "get externalFilesDir CanonicalPath IOException");
        }
    }

    public void writeLog(int level, String module, String message) {
        if (!FastAppLogApiImpl.isEnabled()) {
            return;
        }
        if (!FastAppLogApi.isInitialized()) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The time and thread id are taken on the calling thread; formatting happens later on the
        // logging thread.
        LogRecord logRecord = new LogRecord(new Date(), Thread.currentThread().getId(), level, module, message);

        registerMessageHandler();
        Message msg = LogBackgroundHandler.obtainMessage(LogBackgroundHandler.MSG_LOG_RECORD);

        if (msg != null) {
            msg.obj = logRecord;
            LogBackgroundHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the logging thread; it always writes to internal storage, and writes to external
     * storage only for beta configs.
     */
    public void writeRecords(@NonNull List<String> records) {
        writeToInternal(records);
        if (FastAppLogApiImpl.isBetaVersion()) {
            writeToExternal(records);
        }
    }
}
