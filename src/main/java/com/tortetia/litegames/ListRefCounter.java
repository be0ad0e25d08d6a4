/*
 * Keeps one ListenerRegistry4 per list content, keyed by the list's hashCode in a SparseArray, so
 * lists with equal elements share an entry. retain creates the entry on first use and then calls
 * notifyGlobalListener on it. release calls notifyAllListeners on an existing entry and leaves
 * that entry stored.
 */
package com.tortetia.litegames;

import android.util.SparseArray;

import java.util.List;

/**
 * 按列表的hashCode保存对应的ListenerRegistry4
 */
public class ListRefCounter {

    private SparseArray<ListenerRegistry4> entries = new SparseArray<>();

    public void retain(List<String> idList){
        int hashCode = idList.hashCode();
        ListenerRegistry4 entry = entries.get(hashCode);
        if (entry == null) {
            entry = new ListenerRegistry4();
            entries.put(hashCode,entry);
        }

        entry.notifyGlobalListener();
    }

    public void release(List<String> idList) {
        int hashCode = idList.hashCode();
        ListenerRegistry4 entry = entries.get(hashCode);
        if (entry != null) {
            entry.notifyAllListeners();
        }
    }
}
