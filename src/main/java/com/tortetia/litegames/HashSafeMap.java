/*
 * Backs the linked map's findNode with a HashMap from key to node, so lookups, contains and
 * putIfAbsent go through that hash index.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class HashSafeMap<K, V> extends IterableLinkedMap<K, V> {
    /**
     * Must stay in step with the linked nodes: putIfAbsent adds to both, and remove drops from
     * both.
     */
    private HashMap<K, Node<K, V>> entries = new HashMap<>();

    @Override
    protected Node<K, V> findNode(K k) {
        return entries.get(k);
    }

    public boolean contains(K k) {
        return entries.containsKey(k);
    }

    @Override
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        // For a duplicate key, the existing value is returned and left unchanged; nothing is
        // appended.
        Node<K, V> current = findNode(key);
        if (current != null) {
            return current.value;
        }
        entries.put(key, appendNode(key, v));
        return null;
    }

    @Override
    public V remove(@NonNull K key) {
        V result = super.remove(key);
        entries.remove(key);
        return result;
    }

    public Map.Entry<K, V> getEntry(K key) {
        if (contains(key)) {
            return entries.get(key).prev;
        }
        return null;
    }


}
