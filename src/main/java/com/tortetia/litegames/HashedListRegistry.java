package com.tortetia.litegames;

import android.util.SparseArray;

import java.util.List;

/**
 * Entries are keyed by the list's hashCode, so equal lists share one subject, and so would
 * different lists whose hashes collide.
 */
public class HashedListRegistry {
    private SparseArray<ListenerRegistry4> entries = new SparseArray<>();

    public void retain(List<String> watchedComponentTypes) {
        int hashCode = watchedComponentTypes.hashCode();
        ListenerRegistry4 entry = entries.get(hashCode);
        if (null == entry) {
            entry = new ListenerRegistry4();
            entries.put(hashCode, entry);
        }
        entry.notifyGlobalListener();
    }

    /**
     * Release never creates or removes an entry, and lists that were never retained are ignored.
     */
    public void release(List<String> watchedComponentTypes) {
        int hashCode = watchedComponentTypes.hashCode();
        ListenerRegistry4 entry = entries.get(hashCode);
        if (null != entry) {
            entry.notifyAllListeners();
        }
    }
}
