/*
 * Callback that LogBackgroundHandler runs on its thread for log-record and flush messages.
 */
package com.huawei.fastapp.log.impl;

import android.os.Message;

import androidx.annotation.NonNull;

/**
 * usage for LogBackgroundHandler
 */
public interface IMessageHandler {
    void handleMessage(@NonNull Message msg);
}
