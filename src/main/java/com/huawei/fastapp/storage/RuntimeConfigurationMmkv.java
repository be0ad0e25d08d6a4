/*
 * Wraps one multi-process store of runtime parameters, such as the iid and its version, in typed
 * static accessors. Each accessor opens the store by ID and then encodes or decodes a single key.
 * Getters return the caller's default when the key is absent.
 */
package com.huawei.fastapp.storage;

import com.tencent.mmkv.MMKV;

/**
 * 快应用内核参数配置
 */
public class RuntimeConfigurationMmkv {
    private static final String TAG = "RuntimeConfigurationMmkv";

    /**
     * 快应用内核参数配置集合
     */
    public static final String runtimeConfigStoreName = "runtimeconfiguration";

    /**
     * iid版本号
     */
    public static final String iidVersionKey = "iid_version";

    /**
     * iid
     */
    public static final String iidKey = "iid";

    /**
     * 快应用内核参数配置存储
     */
    public static void putString(String key, String value) {
        // Writing a key again replaces its earlier value, whatever type that value had.
        getStore().encode(key, value);
    }

    /**
     * 根据key 获取string value
     */
    public static String getString(String key, String defaultValue) {
        // The default is returned only when the key is absent. A stored empty string is returned
        // as it is.
        return getStore().decodeString(key, defaultValue);
    }

    /**
     * 根据key存储int value
     */
    public static void putInt(String key, int value) {
        getStore().encode(key, value);
    }

    /**
     * 根据key 获取int value
     */
    public static int getInt(String key, int defaultValue) {
        // With a default of 0, a stored 0 and a missing key look the same; containsKey tells them
        // apart.
        return getStore().decodeInt(key, defaultValue);
    }

    /**
     * 根据Key存储long value
     */
    public static void putLong(String key, long value) {
        getStore().encode(key, value);
    }

    /**
     * 根据Key获取long value
     */
    public static long getLong(String key, long defaultValue) {
        return getStore().decodeLong(key, defaultValue);
    }

    /**
     * 检查key是否存在
     */
    public static boolean containsKey(String key) {
        // Use this where the default could also be a real stored value.
        return getStore().contains(key);
    }

    /**
     * Multi-process mode lets other processes of the app see writes made here.
     */
    public static MMKV getStore() {
        return MMKV.mmkvWithID(RuntimeConfigurationMmkv.runtimeConfigStoreName, MMKV.MULTI_PROCESS_MODE);
    }
}
