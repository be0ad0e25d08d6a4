package com.huawei.quickcard.watcher;

/**
 * Callback interface of Attribute
 *
 */
public interface IWatchStyleCallback {
    /**
     * Attribute change callback
     *
     * @param id id
     * @param key key
     * @param value value
     */
    void onUpdate(String id, String key, Object value);
}
