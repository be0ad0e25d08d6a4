/*
 * Prefixes each trace message with its tag and the current trace id, then hands it to the shared
 * trace file writer.
 */
package com.huawei.fastapp.trace.adapter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.fastapp.trace.impl.AppTraceImpl;
import com.huawei.fastapp.trace.impl.TraceFileWriter;

public class TraceAdapter implements ITraceAdapter {
    private String formatRecord(String tag, String msg, Throwable e) {
        // With a null throwable, Log.getStackTraceString returns an empty string, so the record
        // ends in a single newline.
        return "[" + tag + "] [TraceId: " + AppTraceImpl.getInstance().getTraceId() + "] " + msg + "\n" + Log.getStackTraceString(e);
    }

    @Override
    public void trace(@NonNull String tag, @NonNull String msg) {
        String record = formatRecord(tag, msg, null);
        // The record goes to the shared trace file writer, typed by its tag.
        TraceFileWriter.getInstance().logTrace(tag, record);
    }
}
