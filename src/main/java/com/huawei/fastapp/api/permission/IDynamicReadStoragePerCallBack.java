package com.huawei.fastapp.api.permission;

/**
 * handle permission result
 *
 */
public interface IDynamicReadStoragePerCallBack {
    /**
     * read storage request callback.
     *
     * @param type true(agreed):can read storage; false(reject):can not read storage
     */
    void onReadStorageResult(boolean type);
}
