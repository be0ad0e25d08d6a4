/*
 * Multimap that keeps a list of values per key, with the groups linked in a circular doubly linked
 * list around a sentinel head. get moves a group to the front and pops its newest value, and put
 * appends a value, placing new groups at the back. evictLast walks from the back, so groups not
 * touched by get lately lose values first. keyToEntry and the list must always hold the same
 * groups. When a lookup finds an existing group, or a group is dropped, the key's onComplete is
 * called.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GroupedLinkedMap<K extends Callback2, V> {
    /**
     * Sentinel whose prev and next start pointing at itself; an empty map is head alone, and every
     * loop stops when it comes back to head.
     */
    private final LinkedEntry<K, V> head = new LinkedEntry<>();
    private final Map<K, LinkedEntry<K, V>> keyToEntry = new HashMap<>();

    /**
     * Unlinks first, so this works for both a new self-linked entry and one already in the list.
     */
    private void makeHead(LinkedEntry<K, V> entry) {
        unlinkEntry(entry);
        entry.prev = head;
        entry.next = head.next;
        insertIntoList(entry);
    }

    private void makeTail(LinkedEntry<K, V> entry) {
        unlinkEntry(entry);
        entry.prev = head.prev;
        entry.next = head;
        insertIntoList(entry);
    }

    private static <K, V> void unlinkEntry(LinkedEntry<K, V> entry) {
        LinkedEntry<K, V> prev = entry.prev;
        prev.next = entry.next;
        entry.next.prev = prev;
    }

    private static <K, V> void insertIntoList(LinkedEntry<K, V> entry) {
        entry.next.prev = entry;
        entry.prev.next = entry;
    }

    /**
     * Returns null when the key has no stored values, but even then the group stays and moves to
     * the front.
     */
    @Nullable
    public V get(K key) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            keyToEntry.put(key, entry);
        } else {
            // The passed key is not stored, because the map keeps the key the group was created
            // with, so onComplete is called on the passed one here.
            key.onComplete();
        }

        makeHead(entry);
        return entry.removeLast();
    }

    /**
     * A new group goes to the back, so it is the first to be evicted; putting to an existing group
     * does not move it.
     */
    public void put(K key, V value) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            makeTail(entry);
            keyToEntry.put(key, entry);
        } else {
            key.onComplete();
        }

        entry.add(value);
    }

    /**
     * Example: put(A,1), put(A,2), put(B,3) gives head, A, B; evictLast returns 3, then on the
     * next call drops the empty B and returns 2 from A.
     */
    @Nullable
    public V evictLast() {
        for (LinkedEntry<K, V> last = head.prev; !last.equals(head); last = last.prev) {
            V removed = last.removeLast();
            if (removed != null) {
                return removed;
            } else {
                // We will clean up empty lists. If a value for a key is added again later a new list will be added then.
                unlinkEntry(last);
                // Removes the group from the map as well, so a later get or put for this key makes
                // a fresh group.
                keyToEntry.remove(last.key);
                last.key.onComplete();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        for (LinkedEntry<K, V> current = head.next; !current.equals(head); current = current.next) {
            hadAtLeastOneItem = true;
            builder.append('{').append(current.key).append(':').append(current.size()).append("}, ");
        }
        if (hadAtLeastOneItem) {
            // Cuts the trailing ", " left by the last item.
            builder.delete(builder.length() - 2, builder.length());
        }
        return builder.append(" )").toString();
    }

    private static class LinkedEntry<K, V> {
        final K key;
        private List<V> values;
        LinkedEntry<K, V> prev = this;
        LinkedEntry<K, V> next = this;

        LinkedEntry() {
            this(null);
        }

        LinkedEntry(K key) {
            this.key = key;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
        }

        @Nullable
        public V removeLast() {
            // Values come out last-in-first-out: the newest value added is returned first.
            int valueSize = size();
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }
    }

}
