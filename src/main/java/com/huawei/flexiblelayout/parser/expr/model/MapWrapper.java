/*
 * Adapts a plain Java Map to MapModel by passing each call straight to the wrapped map. The map is
 * held by reference, so later changes to it show through.
 */
package com.huawei.flexiblelayout.parser.expr.model;

import androidx.annotation.NonNull;

import java.util.Map;

public class MapWrapper implements MapModel {
    @NonNull
    private final Map<String, Object> mMap;

    public MapWrapper(@NonNull Map<String, Object> map) {
        mMap = map;
    }

    @Override
    public Object get(String key) {
        return mMap.get(key);
    }

    @Override
    public boolean has(String key) {
        return mMap.containsKey(key);
    }

    @Override
    public boolean isEmpty() {
        return mMap.isEmpty();
    }

    @Override
    public String[] keys() {
        // Copies the current keys into an array in the map's own iteration order.
        return mMap.keySet().toArray(new String[0]);
    }

    @Override
    public int size() {
        return mMap.size();
    }
}
