/*
 * Adds an asynchronous getInfo that delivers an Information or a failure to the listener.
 */
package com.huawei.fastapp.webapp.module.storage;

import com.huawei.fastapp.api.module.storage.IStorageAdapter;

public interface IStorageAdapterPlus extends IStorageAdapter {
    void getInfo(final OnResultReceivedListener listener);
}
