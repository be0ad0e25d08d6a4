/*
 * Holds one process-wide cache through a static instance and forwards reads and writes to an
 * LruMemoryCache. A null key is treated as a miss on read and ignored on write.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

/**
 * In-memory cache of Lottie compositions, keyed by cache key.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompositionCache {
    private static final CompositionCache INSTANCE = new CompositionCache();
    /**
     * Constructed with 20, the size limit handed to LruMemoryCache.
     */
    private final LruMemoryCache<String, com.airbnb.lottie.LottieComposition> cache = new LruMemoryCache<>(20);

    @VisibleForTesting
    CompositionCache() {
    }

    public static CompositionCache getInstance() {
        return INSTANCE;
    }

    @Nullable
    public com.airbnb.lottie.LottieComposition getComposition(@Nullable String cacheKey) {
        if (cacheKey == null) {
            return null;
        }
        return cache.get(cacheKey);
    }

    public void putComposition(@Nullable String cacheKey, com.airbnb.lottie.LottieComposition composition) {
        // Compositions without a key are dropped here, so no later lookup can ever return them.
        if (cacheKey == null) {
            return;
        }
        cache.put(cacheKey, composition);
    }
}
