/*
 * Keeps one WatchableSubject per list of component type names, keyed by the list's content-based
 * hashCode, so equal lists share an entry. retain creates the entry on first use and then calls
 * notifyWatcher.
 */
package com.tortetia.litegames;

import android.util.SparseArray;

import java.util.List;

public class HashedListRegistry {
    private SparseArray<WatchableSubject> entries = new SparseArray<>();

    public void retain(List<String> watchedComponentTypes) {
        int hashCode = watchedComponentTypes.hashCode();
        WatchableSubject entry = entries.get(hashCode);
        if (null == entry) {
            entry = new WatchableSubject();
            entries.put(hashCode, entry);
        }
        entry.notifyWatcher();
    }

    /**
     * A list that was never passed to retain has no entry, so release does nothing for it.
     */
    public void release(List<String> watchedComponentTypes) {
        int hashCode = watchedComponentTypes.hashCode();
        WatchableSubject entry = entries.get(hashCode);
        if (null != entry) {
            entry.notifySubscribers();
        }
    }
}
