/*
 * Holds one log entry captured at the call site and turns it into a single line of text in a
 * logcat-like layout for the file writer.
 */
package com.huawei.fastapp.log.impl;

import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastAppDateFormatter;

import java.util.Date;
import java.util.Locale;

/**
 * 日志记录单元
 */
public class LogRecord {
    private static final String SPACE = " ";

    private static final String DASH = "-";

    private static final String SLASH = "/";

    private static final String COLON = ":";

    // 日志级别的缩写
    private static final String LEVEL_ASSERT = "A";

    private static final String LEVEL_VERBOSE = "V";

    private static final String LEVEL_DEBUG = "D";

    private static final String LEVEL_INFO = "I";

    private static final String LEVEL_WARN = "W";

    private static final String LEVEL_ERROR = "E";

    private static final String LEVEL_UNKNOWN = "U";

    /**
     * Timestamps use the English locale and include milliseconds.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    // 日志时间戳
    private final Date timestamp;
    // 线程id
    private final long threadId;
    // 日志级别
    private final int level;
    // 日志模块
    private final String tag;
    // 日志消息
    private final String message;

    /**
     * threadId belongs to the thread that logged, which differs from the logging thread that later
     * formats the record.
     */
    public LogRecord(Date timestamp, long threadId, int level, String tag, String message) {
        this.timestamp = timestamp;
        this.threadId = threadId;
        this.level = level;
        this.tag = tag;
        this.message = message;
    }

    /**
     * Maps Android Log priorities 2 to 7 to their letters, so Log.WARN (5) gives "W"; any other
     * value gives "U".
     */
    public static String toLevelChar(int level) {
        switch (level) {
            case Log.VERBOSE:
                return LEVEL_VERBOSE;
            case Log.DEBUG:
                return LEVEL_DEBUG;
            case Log.INFO:
                return LEVEL_INFO;
            case Log.WARN:
                return LEVEL_WARN;
            case Log.ERROR:
                return LEVEL_ERROR;
            case Log.ASSERT:
                return LEVEL_ASSERT;
            default:
                break;
        }
        return LEVEL_UNKNOWN;
    }

    /**
     * 日志格式为:
     * 2020-09-14 15:00:11.212 30975-123/com.huawei.fastapp V/tag: 输出的内容
     */
    @NonNull
    public String format(String processName) {
        // The pid is read when formatting, not when the record was made, and both happen in the
        // same process. No line end is added here; messages built by LogAdapter already end in
        // one.
        return FastAppDateFormatter.formatMillis(timestamp.getTime(), DATE_PATTERN, Locale.ENGLISH) + SPACE +
                android.os.Process.myPid() + DASH + threadId + SLASH + processName + SPACE +
                toLevelChar(level) + SLASH +
                tag + COLON + SPACE + message;

    }
}
