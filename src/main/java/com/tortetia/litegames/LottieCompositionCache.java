/*
 * A shared, process-wide cache of parsed Lottie compositions keyed by string. It is backed by an
 * LruCache2 created with size 20. getInstance returns the single static instance.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.airbnb.lottie.LottieComposition;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LottieCompositionCache {
    private static final LottieCompositionCache instance = new LottieCompositionCache();

    private final LruCache2<String, LottieComposition> cache = new LruCache2<>(20);

    @VisibleForTesting
    LottieCompositionCache() {
    }

    public static LottieCompositionCache getInstance() {
        return instance;
    }

    @Nullable
    public LottieComposition get(@Nullable String cacheKey) {
        // A null key is never looked up or stored: get returns null, and put drops the
        // composition.
        if (cacheKey == null) {
            return null;
        }
        return cache.get(cacheKey);
    }

    public void put(@Nullable String cacheKey, LottieComposition composition) {
        if (cacheKey == null) {
            return;
        }
        cache.put(cacheKey, composition);
    }
}
