/*
 * Orders splash image types by their cache entries. Types with no entry come first, then entries
 * never shown (first show time -1), then shown entries by ascending last show time, so the least
 * recently shown come earlier. Two types without entries compare equal.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.splashscreen.impl.cache.CacheEntry;

import java.io.Serializable;
import java.util.Comparator;

public class SplashCacheComparator implements Serializable, Comparator<Integer> {
    private static final long serialVersionUID = 237830110653304254L;

    @Override
    public int compare(Integer type1, Integer type2) {
        CacheEntry cache1 = StartImageCacheStore.getCache(type1);
        CacheEntry cache2 = StartImageCacheStore.getCache(type2);
        if (cache1 == null && cache2 == null) {
            return 0;
        } else if (cache1 == null) {
            return -1;
        } else if (cache2 == null) {
            return 1;
        }

        if (cache1.getImageBean().getFirstShowTime() == -1L
                && cache2.getImageBean().getFirstShowTime() == -1L) {
            // Two never-shown entries are ordered by type number, which keeps their order
            // deterministic.
            return Integer.compare(type1, type2);
        } else if (cache1.getImageBean().getFirstShowTime() == -1L) {
            return -1;
        } else if (cache2.getImageBean().getFirstShowTime() == -1L) {
            return 1;
        } else {
            return Long.compare(cache1.getImageBean().getLastShowTime(),
                    cache2.getImageBean().getLastShowTime());
        }
    }
}
