/*
 * Batches trace records on a background thread and writes them to files through the base file
 * processor. logTrace, usable from any thread once AppTraceImpl is initialised, stamps a
 * TraceRecord with the time and calling thread and sends it to TraceBackgroundHandler as
 * MSG_RECORD, first registering this writer's IMessageHandler there. That handler caches records,
 * writes the batch when the cache passes MAX_CACHE_COUNT or when a delayed MSG_FLUSH arrives, and
 * arms that flush after caching. init, called from AppTraceImpl.init, sets the process-based file
 * prefix and the root directory.
 */
package com.huawei.fastapp.trace.impl;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.log.impl.FastAppLogApiImpl;
import com.huawei.fastapp.log.impl.IMessageHandler;
import com.huawei.fastapp.log.impl.LogIoUtils;
import com.huawei.fastapp.trace.bean.TraceRecord;
import com.huawei.fastapp.trace.file.BaseTraceFileProcessor;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TraceFileWriter extends BaseTraceFileProcessor {
    public static final String TRACE_FILE_NAME = "trace";

    public static final long MAX_FILE_SIZE = 1 * 1024 * 1024; // 1MB
    public static final int MAX_FILE_COUNT = 2;

    /**
     * delay two seconds to flush logs
     */
    public static final int FLUSH_DELAY_MS = 2 * 1000;

    /**
     * one's trace records max count
     */
    public static final int MAX_CACHE_COUNT = 10;

    /**
     * Written by init on the caller's thread and read on the background thread whenever records
     * are formatted; empty before init.
     */
    private static String processName = "";

    private static final String TAG = "TraceFileWriter";

    private static final TraceFileWriter INSTANCE = new TraceFileWriter();

    public static TraceFileWriter getInstance() {
        return INSTANCE;
    }

    /**
     * Called only from TraceBackgroundHandler's thread, so records and flushScheduled are touched
     * from that one thread.
     */
    private final IMessageHandler handler = new IMessageHandler() {
        private final List<TraceRecord> records = new ArrayList<>();
        // True from the moment a MSG_FLUSH is queued until it is handled, so a burst of records
        // arms one delayed flush rather than one per record.
        private boolean flushScheduled = false;

        private void scheduleFlush() {
            if (!flushScheduled) {
                flushScheduled = true;
                Message msg = TraceBackgroundHandler.obtainMessage(TraceBackgroundHandler.MSG_FLUSH);
                if (msg != null) {
                    TraceBackgroundHandler.sendMessageDelayed(msg, FLUSH_DELAY_MS);
                }
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Object traceRecordObject = msg.obj;
            if (traceRecordObject instanceof TraceRecord) {
                TraceRecord traceRecord = ((TraceRecord) traceRecordObject);
                records.add(traceRecord);
                // Each record is also echoed to logcat under the shared log tag as soon as it
                // arrives, before any batching.
                FastLogUtils.d(FastAppLogApiImpl.getLogTag(), traceRecord.format(processName));
            }

            // Two triggers: a flush with a non-empty cache, or more than MAX_CACHE_COUNT records.
            // With the limit of 10, adding the eleventh record makes size 11 and writes all eleven
            // lines at once; a flush with an empty cache writes nothing.
            if ((msg.what == TraceBackgroundHandler.MSG_FLUSH && !LogIoUtils.isNullOrEmpty(records)) || records.size() > MAX_CACHE_COUNT) {
                FastLogUtils.d(TAG, "handle message cache.size:" + records.size() + ",msg.what:" + msg.what);
                List<String> fileRecords = new ArrayList<>();
                for (TraceRecord record : records) {
                    fileRecords.add(record.format(processName));
                }
                // Lines are formatted at write time with the current processName, and the cache is
                // cleared only after writeRecords returns.
                TraceFileWriter.getInstance().writeRecords(fileRecords);
                records.clear();
            }

            // Clearing the flag on each flush lets the next record arm a new one. A size-triggered
            // write leaves the cache empty and arms nothing; a flush armed earlier still arrives
            // and finds nothing to write.
            if (msg.what == TraceBackgroundHandler.MSG_FLUSH) {
                flushScheduled = false;
            } else if (msg.what == TraceBackgroundHandler.MSG_RECORD && records.size() > 0) {
                // records left in the cache are written by a delayed flush
                scheduleFlush();
            }
        }
    };

    private TraceFileWriter() {
        // The 1MB size and two-file count are handed to the base processor that writeToFile
        // belongs to.
        super(MAX_FILE_SIZE, MAX_FILE_COUNT);
        // Until init runs, files use this prefix and rootDir keeps the base class value.
        dirName = TRACE_FILE_NAME;
        filePrefix = "unknown-process-";
    }

    private void registerHandler() {
        // Registration happens lazily on logTrace rather than in init, and only into an empty
        // slot, so a handler set earlier by other code is kept.
        if (TraceBackgroundHandler.getMessageHandler() == null) {
            TraceBackgroundHandler.setMessageHandler(handler);
        }
    }

    /**
     * init rootDir and filePrefix of trace-file
     *
     * @param context android context
     */
    public void init(@NonNull Context context) {
        // TextUtils.isEmpty also catches null; the fallback name yields unknown-process-, the same
        // prefix the constructor set.
        if (TextUtils.isEmpty(processName = LogIoUtils.getCurrentProcessName(context))) {
            processName = "unknown-process";
        }

        filePrefix = processName;
        // Colons are replaced for the file name, e.g. a process name com.example.app:remote gives
        // the prefix com.example.app.remote-.
        if (filePrefix.contains(":")) {
            filePrefix = filePrefix.replace(":", ".");
        }
        filePrefix = filePrefix + "-";
        try {
            // If the canonical path fails, rootDir keeps its previous value.
            rootDir = context.getFilesDir().getCanonicalPath() + "/fastappEngineLog";
        } catch (IOException exception) {
            FastLogUtils.e(TAG, "get FilesDir CanonicalPath IOException");
        }
    }

    /**
     * write trace record to file
     *
     * @param fileRecords logs list
     */
    public void writeRecords(@NonNull List<String> fileRecords) {
        writeToFile(fileRecords);
    }

    /**
     * queue a trace record for the background handler
     */
    public void logTrace(String traceType, String message) {
        // Records are dropped until AppTraceImpl.init has finished, which runs this class's init
        // first; a null or empty message is dropped too.
        if (!AppTraceImpl.isInited()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Time and thread id are captured here on the caller's thread, so they describe the call,
        // not the later write.
        TraceRecord traceRecord = new TraceRecord(
                new Date(), Thread.currentThread().getId(), traceType, message
        );
        registerHandler();
        // If the background handler failed to start, msg is null and the record is discarded.
        Message msg = TraceBackgroundHandler.obtainMessage(TraceBackgroundHandler.MSG_RECORD);
        if (msg != null) {
            msg.obj = traceRecord;
            TraceBackgroundHandler.sendMessage(msg);
        }
    }
}
