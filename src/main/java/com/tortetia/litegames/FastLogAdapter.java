/*
 * Adapts the fast-app logging interface to Android's Log. Every line goes under the single
 * LogConfig tag, with the caller's tag and optional sub-tag written into the message. The print
 * methods emit only when LogConfig enables logging. The printF methods always emit and also pass
 * the formatted text to RemoteLogger.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.log.api.ILogAdapter;

public class FastLogAdapter implements ILogAdapter {
    @Override
    public void print(int priority, @NonNull String tag, @NonNull String subTag, @NonNull String msg, @Nullable Throwable throwable) {
        if (LogConfig.isLogEnabled()) {
            String newTag = tag;
            if (!TextUtils.isEmpty(subTag)) {
                // A non-empty sub-tag is joined with a bar, so tag "Net" and sub-tag "Http" become
                // "Net|Http".
                newTag = newTag + "|" + subTag;
            }
            print(priority, newTag, msg, throwable);
        }
    }

    @Override
    public void print(int priority, @NonNull String tag, @NonNull String msg, @Nullable Throwable throwable) {
        if (LogConfig.isLogEnabled()) {
            Log.println(priority, LogConfig.getLogTag(), formatMessage(priority, tag, msg, throwable));
        }
    }

    @Override
    public void printF(int priority, @NonNull String tag, @NonNull String subTag, @NonNull String msg, @Nullable Throwable throwable) {
        String newTag = tag;
        if (!TextUtils.isEmpty(subTag)) {
            newTag = newTag + "|" + subTag;
        }
        printF(priority, newTag, msg, throwable);
    }

    // Always logs, regardless of the log switch, and also hands the message to the persistent logger
    @Override
    public void printF(int priority, @NonNull String tag, @NonNull String msg, @Nullable Throwable throwable) {
        String result = formatMessage(priority, tag, msg, throwable);
        Log.println(priority, LogConfig.getLogTag(), result);
        RemoteLogger.getInstance().write(priority, LogConfig.getLogTag(), result);
    }

    private String formatMessage(int priority, String tag, String msg, Throwable throwable) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[").append(tag).append("] ").append(msg);
        // Caller details are added only when tracing is on and the priority is at or above the
        // trace level.
        if (LogConfig.isTraceEnabled() && priority >= LogConfig.getTraceLevel()) {
            Thread thread = Thread.currentThread();
            StackTraceElement[] stackTrace = thread.getStackTrace();
            // This check keeps the configured stack index within the current thread's trace, so a
            // shallow stack skips the trace suffix rather than throwing.
            if (stackTrace.length >= LogConfig.getStackIndex() + 1) {
                StackTraceElement traceElement = stackTrace[LogConfig.getStackIndex()];
                stringBuilder.append(" | {TRACE_STACK").append("|").append(thread.getName()).append("|").append(traceElement.getClassName()).append("|").append(traceElement.getMethodName()).append("()").append("|Line:").append(traceElement.getLineNumber()).append("}");
            }
        }
        // Log.getStackTraceString returns an empty string for a null throwable, so messages
        // without one still end with a newline.
        stringBuilder.append('\n').append(Log.getStackTraceString(throwable));
        return stringBuilder.toString();
    }
}
