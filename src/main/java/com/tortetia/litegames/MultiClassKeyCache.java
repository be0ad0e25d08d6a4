/*
 * Caches class lists keyed by a triple of classes, with access guarded by the cache's monitor and
 * one key object reused to avoid allocating on every lookup.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MultiClassKeyCache {
    private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();
    private final CacheMap<MultiClassKey, List<Class<?>>> cache = new CacheMap<>();

    @Nullable
    public List<Class<?>> getCachedClasses(@NonNull Class<?> cls, @NonNull Class<?> cls2, @NonNull Class<?> cls3) {
        // getAndSet(null) gives this call sole use of the shared key; a concurrent caller finds
        // null and builds its own, and the key is put back after the lookup.
        MultiClassKey andSet = this.reusableKey.getAndSet(null);
        if (andSet == null) {
            andSet = new MultiClassKey(cls, cls2, cls3);
        } else {
            andSet.set(cls, cls2, cls3);
        }
        List<Class<?>> list = null;
        synchronized (this.cache) {
            List<Class<?>> list2 = this.cache.get(andSet);
            if (list2 != null) {
                list = list2;
            }
        }
        this.reusableKey.set(andSet);
        return list;
    }

    public void putCachedClasses(@NonNull Class<?> cls, @NonNull Class<?> cls2, @NonNull Class<?> cls3, @NonNull List<Class<?>> list) {
        synchronized (this.cache) {
            // Stores a new key rather than the reusable one, since that one is mutated by later
            // lookups.
            this.cache.put(new MultiClassKey(cls, cls2, cls3), list);
        }
    }
}
