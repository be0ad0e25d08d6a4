/*
 * Stores values by string key, each paired with an integer visibility; put replaces any earlier
 * entry for that key, and getPairs returns the live map.
 */
package com.tortetia.litegames;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

class KeyedPairStore {
    private final Map<String, Pair<Object, Integer>> pairs;

    KeyedPairStore() {
        this.pairs = new HashMap();
    }

    @NonNull
    Map<String, Pair<Object, Integer>> getPairs() {
        return this.pairs;
    }

    void put(String key, Object value, int visibility) {
        this.pairs.put(key, new Pair(value, Integer.valueOf(visibility)));
    }
}
