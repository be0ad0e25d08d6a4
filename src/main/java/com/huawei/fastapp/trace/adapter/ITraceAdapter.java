/*
 * Contract for sending one tagged trace message to a sink.
 */
package com.huawei.fastapp.trace.adapter;

import androidx.annotation.NonNull;

public interface ITraceAdapter {
    void trace(@NonNull String tag, @NonNull String msg);
}
