/*
 * Turns log calls from FastLogUtils into text and sends it to logcat; printF also sends it to
 * LogFileWriter. The text starts with the module in brackets. It may get a caller frame when stack
 * tracing is on for that level. It always ends with a newline followed by any throwable's stack
 * trace.
 */
package com.huawei.fastapp.log.impl;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.log.api.ILogAdapter;

public class LogAdapter implements ILogAdapter {
    private static final String SEPARATOR = "|";

    /**
     * 开启调用堆栈的记录
     * 则会识别调用堆栈的位置, 记录调用堆栈;
     * 否则只记录msg和exception
     */
    private String buildMessage(int level, @NonNull String module, @NonNull String message, @Nullable Throwable tr) {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(module).append("] ").append(message);
        // With tracing on and the default minimum of 6, only ERROR and ASSERT calls get a frame.
        if (FastAppLogApiImpl.isTraceStack() && level >= FastAppLogApiImpl.getTraceStackMinLevel())  {
            Thread thread = Thread.currentThread();
            StackTraceElement[] stackTrace = thread.getStackTrace();
            // The frame at the configured depth is taken as the caller. The length check keeps
            // that index in range: depth 7 needs at least 8 frames, otherwise no frame is added.
            if (stackTrace.length >= FastAppLogApiImpl.getTraceStackDepth() + 1) {
                StackTraceElement traceElement = stackTrace[FastAppLogApiImpl.getTraceStackDepth()];
                builder.append(" ").append(SEPARATOR).append(" {");
                String prefix = "TRACE_STACK";
                builder.append(prefix).append(SEPARATOR);
                builder.append(thread.getName())
                    .append(SEPARATOR).append(traceElement.getClassName())
                    .append(SEPARATOR).append(traceElement.getMethodName())
                    .append("()").append(SEPARATOR)
                    .append("Line:").append(traceElement.getLineNumber());
                builder.append("}");
            }
        }
        // Log.getStackTraceString returns an empty string for null, so a message without a
        // throwable still ends in a newline. That newline is what separates records in the log
        // file.
        return builder.append('\n').append(Log.getStackTraceString(tr)).toString();
    }

    /**
     * 根据开关, 打印相关的日志
     */
    @Override
    public void print(int level, @NonNull String module, @NonNull String message, @Nullable Throwable tr) {
        if (FastAppLogApiImpl.isLogPrintEnabled()) {
            Log.println(level, FastAppLogApiImpl.getLogTag(), buildMessage(level, module, message, tr));
        }
    }

    /**
     * 打印到logcat并写入文件
     */
    @Override
    public void printF(int level, @NonNull String module, @NonNull String message, @Nullable Throwable tr) {
        // Unlike print, this ignores the print flag: printF always reaches logcat and the file
        // writer, which stores it under the log tag rather than the module.
        String msg = buildMessage(level, module, message, tr);
        Log.println(level, FastAppLogApiImpl.getLogTag(), msg);
        LogFileWriter.getInstance().writeLog(level, FastAppLogApiImpl.getLogTag(), msg);
    }

    @Override
    public void print(int level, @NonNull String className, @NonNull String methodName, @NonNull String message, @Nullable Throwable tr) {
        if (FastAppLogApiImpl.isLogPrintEnabled()) {
            // The module becomes "Class|method", or just the class name when methodName is empty.
            print(level, TextUtils.isEmpty(methodName) ? className : className + SEPARATOR + methodName, message, tr);
        }
    }

    @Override
    public void printF(int level, @NonNull String className, @NonNull String methodName, @NonNull String message, @Nullable Throwable tr) {
        printF(level, TextUtils.isEmpty(methodName) ? className : className + SEPARATOR + methodName, message, tr);
    }
}
