/*
 * Two-method clipboard contract; both methods reply through a JSCallback, and get's may be null.
 */
package com.huawei.fastapp.api.module.clipboard;

import androidx.annotation.Nullable;

import com.huawei.quickapp.framework.bridge.JSCallback;

interface IWXClipboard {
    void get(@Nullable JSCallback callback);

    void set(String text, JSCallback callback);
}
