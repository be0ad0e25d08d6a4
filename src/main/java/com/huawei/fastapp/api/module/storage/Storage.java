/*
 * Declares a key-value storage whose lookup, write, removal, key-by-index and clear calls report
 * back through a Callback with a success flag and data.
 */
package com.huawei.fastapp.api.module.storage;

/**
 * Storage api.
 */

public interface Storage {
    void getItem(String key, Callback cb);
    void removeItem(String key, Callback cb);
    void setItem(String key, String value, Callback cb);
    void getKeyAt(long index, Callback cb);
    void clear(Callback cb);
    void close();
    long getLength();

    interface Callback {
        void onResult(boolean success, Object data);
    }
}
