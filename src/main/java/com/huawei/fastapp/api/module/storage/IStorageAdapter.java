package com.huawei.fastapp.api.module.storage;

/**
 * Api: mapping the implementation of App Storage API to a storage backend.
 */
public interface IStorageAdapter {
    /**
     * Interface: getItem
     * get the stored value of the specific key.
     * if key is not exist, the value passed to the callback is null.
     *
     * @param key - the key which need to get value.
     * @param listener: the callback
     */
    void getItem(String key, OnResultReceivedListener listener);

    /**
     * Interface: removeItem
     *
     * @param key - the key which need to be removed.
     * @param listener: the callback
     */
    void removeItem(String key, OnResultReceivedListener listener);

    /**
     * Interface: setItem
     * set the value to storage.
     *
     * @param key - the key of storage.
     * @param value - the value of storage.
     * @param listener: the callback
     */
    void setItem(String key, String value, OnResultReceivedListener listener);

    /**
     * Interface: getKeyAt
     * get the key at the specific index
     *
     * @param index - the index of storage items.
     * @param listener: the callback
     */
    void getKeyAt(long index, OnResultReceivedListener listener);

    /**
     * get the length of storage.
     *
     * @return the number of stored items
     */
    long getLength();

    /**
     * close the database.
     */
    void close();

    /**
     * clear all storage data.
     *
     * @param listener: the callback
     */
    void clear(OnResultReceivedListener listener);

    /**
     * Result callback.
     */
    interface OnResultReceivedListener {
        /**
         * Result callback.
         *
         * @param success: notify if the action succeeds.
         * @param result: the result returned when the action succeeds, or the message when the action fails.
         */
        void onResult(boolean success, Object result);
    }
}
