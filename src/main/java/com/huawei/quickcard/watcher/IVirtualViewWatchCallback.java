package com.huawei.quickcard.watcher;

/**
 * observer callback
 *
 */
public interface IVirtualViewWatchCallback {
    /**
     * notification update
     *
     * @param id Attribute/ID
     * @param path attribute key
     * @param newValue attribute new value
     * @param doc   data
     */
    void onUpdate(String id, String path, String newValue, Object doc);
}
