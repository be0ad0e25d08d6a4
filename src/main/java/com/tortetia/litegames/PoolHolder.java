/*
 * Groups three ObjectPool2 instances, each built with 256, and a 32-slot IndexedEntry array.
 */
package com.tortetia.litegames;

public class PoolHolder {

    ObjectPool<PooledEntry> primaryPool = new ObjectPool2<>(256);

    ObjectPool<PooledEntry> secondaryPool = new ObjectPool2<>(256);

    ObjectPool<IndexedEntry> bufferPool = new ObjectPool2<>(256);

    IndexedEntry[] bufferArray = new IndexedEntry[32];
}
