package com.huawei.quickcard.watcher;

/**
 * Callback interface of condition
 *
 */
public interface IWatchConditionCallback {
    /**
     * update modifier value
     *
     * @param value value
     */
    void onUpdate(String value);
}
