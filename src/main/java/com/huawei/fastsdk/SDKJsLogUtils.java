/*
 * Filters JS log calls and maps them onto Android log priorities, gated by a process-wide minimum
 * level that setMinLogLevel changes.
 */
package com.huawei.fastsdk;

import android.util.Log;

import com.huawei.quickapp.framework.utils.LogLevel;

public class SDKJsLogUtils {

    private static final String TAG = "jsLog";

    /**
     * Starts at Log.ASSERT, above DEBUG, INFO, WARN and ERROR, so every call is dropped until
     * setMinLogLevel lowers it; for example Log.WARN lets WARN and ERROR through.
     */
    private static int minLogLevel = Log.ASSERT;

    private static boolean canLog(int level) {
        return level >= minLogLevel;
    }

    /**
     * 将js的日志级别和android系统的日志级别对应起来，低于最小级别的日志不处理。
     * @param level js日志级别
     * @param tag 日志标签
     * @param msg 日志内容
     * @param throwable 异常
     */
    public static void log(LogLevel level, String tag, String msg, Throwable throwable) {
        // Only non-null messages tagged exactly "jsLog" that do not start with the framework
        // prefix go further.
        if (!TAG.equals(tag) || msg == null || msg.startsWith("[JS Framework]")) {
            return;
        }
        int priority;
        switch (level) {
            case DEBUG:
                priority = Log.DEBUG;
                break;
            case INFO:
            case LOG:
                priority = Log.INFO;
                break;
            case WARN:
                priority = Log.WARN;
                break;
            case ERROR:
                priority = Log.ERROR;
                break;
            // Any other JS level returns without further work.
            default:
                return;
        }
        if (!canLog(priority)) {
            return;
        }
        // the message is only formatted, nothing is written out
        new StringBuilder().append("").append(msg).toString();
    }

    /**
     * 控制SDK JS 日志级别
     */
    public static void setMinLogLevel(int logLevel) {
        minLogLevel = logLevel;
    }
}
