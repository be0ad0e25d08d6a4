/*
 * Contract for handling Android Message objects, which are marked non-null.
 */
package com.huawei.fastapp.app.base.interfac;

import android.os.Message;

import androidx.annotation.NonNull;

public interface IMessageHandler {
    void handleMessage(@NonNull Message msg);
}
