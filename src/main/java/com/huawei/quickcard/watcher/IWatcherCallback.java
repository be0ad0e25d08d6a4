package com.huawei.quickcard.watcher;

/**
 * observer callback
 *
 */
public interface IWatcherCallback {
    /**
     * Update
     *
     * @param value value
     */
    void onUpdate(Object value);
}
