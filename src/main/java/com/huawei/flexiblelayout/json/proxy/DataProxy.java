package com.huawei.flexiblelayout.json.proxy;

/**
 * DataProxy defines two operation: [ get(key); set(key, value); ]
 */
public interface DataProxy {
    /**
     * Get value from  DataProxy by key.
     * @param key The key to be found.
     * @return The Object to be obtained.
     */
    Object get(String key);

    /**
     * Set an object to the key.
     * @param key The key to be set.
     * @param value The value to be set.
     */
    void set(String key, Object value);
}
