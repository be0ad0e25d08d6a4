/*
 * Process-wide singleton that caches consent sign records in memory in front of ConsentManager.
 * The default record is stored under a fixed key and all other records under caller-supplied keys.
 * On a miss, a read loads from ConsentManager and stores the result. A write updates the map first
 * and then persists through ConsentManager. An initialized flag is kept for callers, and no method
 * here checks it.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SignRecordCache {

    private static final String KEY_SIGN_RECORD = "default_signRecord";

    private static SignRecordCache instance = new SignRecordCache();
    private Map<String, ConsentResult> recordMap = new HashMap<>();
    private boolean isInitialized = false;

    private SignRecordCache() {
    }

    public static SignRecordCache getInstance() {
        return instance;
    }

    public ConsentResult getDefaultSignRecord() {
        // On a miss the record is loaded from ConsentManager; if that returns null, the map holds
        // null and the next call loads again.
        ConsentResult record = recordMap.get(KEY_SIGN_RECORD);
        if (record == null) {
            record = ConsentManager.getDefaultSignRecord();
            recordMap.put(KEY_SIGN_RECORD, record);
        }
        return record;
    }

    public ConsentResult getSignRecord(String key) {
        ConsentResult record = recordMap.get(key);
        if (record == null) {
            record = ConsentManager.getSignRecord(key);
            recordMap.put(key, record);
        }
        return record;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * A null result is ignored, so the cached default cannot be cleared through this method.
     */
    public void setDefaultSignRecord(ConsentResult result) {
        if (result == null) {
            return;
        }
        recordMap.put(KEY_SIGN_RECORD, result);
        ConsentManager.saveDefaultSignRecord(result);
    }

    /**
     * A null result or an empty or null key returns without changing the cache or storage.
     */
    public void setSignRecord(ConsentResult result, String key) {
        if (result == null || TextUtils.isEmpty(key)) {
            return;
        }
        recordMap.put(key, result);
        ConsentManager.saveSignRecord(key, result);
    }

    public void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }
}
