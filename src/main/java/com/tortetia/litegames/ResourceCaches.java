/*
 * Holds three caches, each built with a capacity argument of 256, and a 32-element slot array, all
 * package-private.
 */
package com.tortetia.litegames;

public class ResourceCaches {
    Cache2<CacheEntry> firstLevel = new LruCache2<>(256);
    Cache2<CacheEntry> secondLevel = new LruCache2<>(256);
    Cache2<CacheSlot> resolved = new LruCache2<>(256);
    CacheSlot[] latestSlots = new CacheSlot[32];
}
