package com.huawei.quickcard.watcher;

/**
 * Callback interface of Attribute
 *
 */
public interface IWatchAttrCallback {
    /**
     * Attribute change callback
     *
     * @param key key
     * @param value value
     */
    void onUpdate(String key, Object value);
}
