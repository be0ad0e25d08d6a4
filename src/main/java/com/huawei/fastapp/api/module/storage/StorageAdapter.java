package com.huawei.fastapp.api.module.storage;

/**
 * StorageAdapter.
 *
 */
public interface StorageAdapter {
    /**
     * setItem Adapter.
     *
     * @param key.
     * @param value.
     * @param callback.
     */
    void setItem(String key, String value, StorageCallback callback);

    /**
     * removeItem Adapter.
     *
     * @param key.
     * @param callback.
     */
    void removeItem(String key, StorageCallback callback);

    /**
     * clear Adapter.
     *
     * @param callback.
     */
    void clear(StorageCallback callback);

    /**
     * close Adapter.
     */
    void close();

    /**
     * getItem Adapter.
     *
     * @param key.
     * @param callback.
     */
    void getItem(String key, StorageCallback callback);

    /**
     * getKey Adapter.
     *
     * @param index.
     * @param callback.
     */
    void getKey(long index, StorageCallback callback);

    /**
     * getLength Adapter.
     */
    long getLength();

    /**
     * StorageCallback.
     */
    interface StorageCallback {
        /**
         * onResult Interface.
         *
         * @param result.
         * @param data.
         */
        void onResult(boolean result, Object data);
    }
}
