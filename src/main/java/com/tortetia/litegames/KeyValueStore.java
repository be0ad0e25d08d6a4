/*
 * Read-only view of string-keyed values: lookup by key, emptiness check, key list and count.
 */
package com.tortetia.litegames;

public interface KeyValueStore {
    Object get(String key);

    boolean isEmpty();

    String[] keys();

    int size();
}
