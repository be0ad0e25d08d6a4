package com.huawei.fastapp.ruleengine;

import com.tencent.mmkv.MMKV;

/**
 * Mmkv util for rule engine.
 */
public class RuleEngineMmkv {
    /**
     * Flow id.
     */
    public static final String FLOW_ID = "r_flow";

    /**
     * Group cache id.
     */
    public static final String GROUP_CACHES_ID = "r_groupcaches";

    /**
     * Meta cache id.
     */
    public static final String META_CACHES_ID = "r_metacaches";

    /**
     * Storage hit id.
     */
    public static final String STORAGE_HIT_ID = "r_storage_hit";

    /**
     * Last report time key.
     */
    public static final String LAST_REPORT_TIME_KEY = "_last_report_time";

    /**
     * Total query count key.
     */
    public static final String TOTAL_QUERY_COUNT_KEY = "_total_query_count";

    /**
     * Hit time in count key.
     */
    public static final String HIT_TIME_IN_COUNT_KEY = "_hit_time_in_count";

    /**
     * Hit fetched count key.
     */
    public static final String HIT_FETCH_COUNT_KEY = "_hit_fetch_count";

    /**
     * Hit time out count key.
     */
    public static final String HIT_TIME_OUT_COUNT_KEY = "_hit_time_out_count";

    /**
     * Hit default count key.
     */
    public static final String HIT_DEFAULT_COUNT_KEY = "_hit_default_count";

    /**
     * Get string value.
     *
     * @param mmkvId id of the mmkv
     * @param key key
     * @param defaultValue default value
     * @return mmkv string value
     */
    public static String getStringValue(String mmkvId, String key, String defaultValue) {
        // Returns defaultValue when the key is absent.
        return getMmkv(mmkvId).getString(key, defaultValue);
    }

    /**
     * Get long value.
     *
     * @param mmkvId id of the mmkv
     * @param key key
     * @param defaultValue default value
     * @return mmkv long value
     */
    public static long getLongValue(String mmkvId, String key, long defaultValue) {
        // Returns defaultValue when the key is absent.
        return getMmkv(mmkvId).getLong(key, defaultValue);
    }

    /**
     * Get all keys.
     *
     * @param mmkvId id of the mmkv
     * @return mmkv all keys
     */
    public static String[] getKeys(String mmkvId) {
        return getMmkv(mmkvId).allKeys();
    }

    /**
     * Remove value of a key.
     *
     * @param mmkvId id of the mmkv
     * @param key key
     */
    public static void removeKey(String mmkvId, String key) {
        getMmkv(mmkvId).remove(key);
    }

    /**
     * Put long value to mmkv.
     *
     * @param mmkvId id of the mmkv
     * @param key key
     * @param value long value
     */
    public static void putLongValue(String mmkvId, String key, long value) {
        getMmkv(mmkvId).putLong(key, value);
    }

    /**
     * MMKV must already be initialized before this call. MULTI_PROCESS_MODE makes the same id
     * share its data across the app's processes. A fresh lookup is done on every access.
     */
    private static MMKV getMmkv(String id) {
        return MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * Put string value to mmkv.
     *
     * @param mmkvId id of the mmkv
     * @param key key
     * @param value string value
     */
    public static void putStringValue(String mmkvId, String key, String value) {
        getMmkv(mmkvId).putString(key, value);
    }
}
