/*
 * Formats each log line as "[tag] message", sometimes followed by caller details and a stack
 * trace, and writes it to the Android log under the tag from LogConfig4. The print variants write
 * only while LogConfig4 is enabled. The printF variants always write to logcat and also pass the
 * same text to LogFileWriter. The overloads that take a subTag join it to the tag with "|" and
 * then delegate to the three-argument form.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.log.api.ILogAdapter;

/**
 * Default implementation of {@link com.huawei.fastapp.log.api.ILogAdapter}.
 *
 */
public class LogAdapterImpl implements ILogAdapter {

    private String formatMessage(int level, @NonNull String tag, @NonNull String message, @Nullable Throwable throwable) {
        final String NEWLINE_SYMBOL = "\n";
        StringBuilder outputBuilder = new StringBuilder("[").append(tag).append("] ").append(message);
        // Caller details are added only when tracing is on and the level is at or above the trace
        // level. The frame at index getTraceDepth() of the current stack is taken as the caller.
        // The length check keeps that index in range; for example, a depth of 5 needs at least 6
        // frames.
        if (LogConfig4.isTraceEnabled() && (level >= LogConfig4.getTraceLevel())) {
            Thread currentThread = Thread.currentThread();
            StackTraceElement[] elements = currentThread.getStackTrace();
            if (elements.length >= LogConfig4.getTraceDepth() + 1) {
                StackTraceElement caller = elements[LogConfig4.getTraceDepth()];
                outputBuilder.append(" | {TRACE_STACK")
                        .append("|").append(currentThread.getName())
                        .append("|").append(caller.getClassName())
                        .append("|").append(caller.getMethodName()).append("()")
                        .append("|Line:").append(caller.getLineNumber())
                        .append('}');
            }
        }
        // A newline and the throwable's stack text are always appended; Log.getStackTraceString
        // gives an empty string for a null throwable.
        outputBuilder.append(NEWLINE_SYMBOL)
                .append(Log.getStackTraceString(throwable));
        return outputBuilder.toString();
    }

    @Override
    public void print(int level, @NonNull String tag, @NonNull String subTag, @NonNull String message,
            @Nullable Throwable throwable) {
        if (LogConfig4.isEnabled()) {
            // For example, tag "Net" with subTag "Req" becomes "Net|Req", and an empty subTag
            // leaves the tag unchanged.
            String tagStr = !TextUtils.isEmpty(subTag) ? tag + "|" + subTag : tag;
            print(level, tagStr, message, throwable);
        }
    }

    @Override
    public void print(int level, @NonNull String tag, @NonNull String message, @Nullable Throwable throwable) {
        if (LogConfig4.isEnabled()) {
            Log.println(level, LogConfig4.getTag(), formatMessage(level, tag, message, throwable));
        }
    }

    @Override
    public void printF(int level, @NonNull String tag, @NonNull String subTag, @NonNull String message,
            @Nullable Throwable throwable) {
        // Unlike print, no isEnabled check is made here or in the overload it calls, so printF
        // output is written even when LogConfig4 is disabled.
        String tagStr = !TextUtils.isEmpty(subTag) ? tag + "|" + subTag : tag;
        printF(level, tagStr, message, throwable);
    }

    @Override
    public void printF(int level, @NonNull String tag, @NonNull String message, @Nullable Throwable throwable) {
        String formattedMessage = formatMessage(level, tag, message, throwable);
        Log.println(level, LogConfig4.getTag(), formattedMessage);
        // The file writer receives the same formatted text and tag that went to logcat.
        LogFileWriter.getInstance().write(level, LogConfig4.getTag(), formattedMessage);
    }
}
