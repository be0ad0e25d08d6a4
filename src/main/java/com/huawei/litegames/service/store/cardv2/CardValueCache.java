/*
 * Holds integer values by string key for the whole process behind one shared instance; put
 * overwrites any earlier value for a key, and get answers -1 for a key never stored.
 */
package com.huawei.litegames.service.store.cardv2;

import java.util.HashMap;
import java.util.Map;

public class CardValueCache {
    private static final CardValueCache instance = new CardValueCache();

    private static Map<String, Integer> cache = new HashMap<>();

    private CardValueCache() {}

    public static CardValueCache getInstance() {
        return instance;
    }

    public int get(String key) {
        if (cache.containsKey(key))
            return cache.get(key).intValue();
        return -1;
    }

    public void put(String key, int value) {
        cache.put(key, value);
    }
}
