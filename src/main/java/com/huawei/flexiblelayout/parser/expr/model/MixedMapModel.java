/*
 * Layers an optional local map over a required outer MapModel, so lookups see local entries first
 * and fall back to the outer scope. get takes the local value whenever the local map has the key,
 * even if that value is null. keys and size use a merged list built on first use, so later scope
 * changes don't reach them, while get, has and isEmpty read both scopes live.
 */
package com.huawei.flexiblelayout.parser.expr.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MixedMapModel implements MapModel {
    @Nullable
    private final MapModel mThisScope;
    @NonNull
    private final MapModel mSuperScope;
    /**
     * Null until keys or size is first called; cacheKeys then fills it.
     */
    private String[] mCacheKeys;

    public MixedMapModel(@NonNull MapModel superScope, @Nullable Map<String, Object> thisScope) {
        mSuperScope = superScope;
        if (thisScope != null) {
            mThisScope = new MapWrapper(thisScope);
        } else {
            mThisScope = null;
        }
    }

    // Keys of both scopes without duplicates, this scope's first; computed once.
    private String[] cacheKeys() {
        if (mCacheKeys == null) {
            // Keeps first-seen order and drops repeats, e.g. this {a,b} with super {b,c} gives
            // [a,b,c], so size is 3, not 4.
            Set<String> keys = new LinkedHashSet<>();
            if (mThisScope != null) {
                keys.addAll(Arrays.asList(mThisScope.keys()));
            }
            keys.addAll(Arrays.asList(mSuperScope.keys()));

            mCacheKeys = keys.toArray(new String[0]);
        }
        return mCacheKeys;
    }

    @Override
    public Object get(String key) {
        return mThisScope != null && mThisScope.has(key)
                ? mThisScope.get(key)
                : mSuperScope.get(key);
    }

    @Override
    public boolean has(String key) {
        return mThisScope != null
                ? mSuperScope.has(key) || mThisScope.has(key)
                : mSuperScope.has(key);
    }

    @Override
    public boolean isEmpty() {
        return mThisScope != null
                ? mSuperScope.isEmpty() && mThisScope.isEmpty()
                : mSuperScope.isEmpty();
    }

    @Override
    public String[] keys() {
        return cacheKeys();
    }

    @Override
    public int size() {
        return cacheKeys().length;
    }
}
