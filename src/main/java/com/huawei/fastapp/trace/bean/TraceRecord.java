/*
 * Holds one trace entry and renders it as a single log line with timestamp, process id, thread id,
 * priority, tag and message.
 */
package com.huawei.fastapp.trace.bean;

import android.os.Process;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastAppDateFormatter;

import java.util.Date;
import java.util.Locale;

public class TraceRecord {
    private static final String SPACE = " ";
    private static final String DASH = "-";
    private static final String SLASH = "/";
    private static final String COLON = ":";
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private final Date timestamp;

    private final long threadId;

    private final String tag;

    private final String message;

    public TraceRecord(Date timestamp, long threadId, String tag, String message) {
        this.timestamp = timestamp;
        this.threadId = threadId;
        this.tag = tag;
        this.message = message;
    }

    @NonNull
    public String format(String priority) {
        // Yields lines such as "<date> 1234-56/I tag: msg"; the pid is read when formatting, while
        // the thread id is the one captured at construction.
        return FastAppDateFormatter.formatMillis(timestamp.getTime(), DATE_PATTERN, Locale.ENGLISH) + SPACE +
                Process.myPid() + DASH + threadId + SLASH + priority + SPACE + tag + COLON + SPACE + message;
    }
}
