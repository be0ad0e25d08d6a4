/*
 * Holds a list of record entries and a RecordBuffer, both created empty in the constructor.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class RecordSet {
    private List<RecordEntry> entries;
    private RecordBuffer buffer;

    public RecordSet() {
        entries = new ArrayList<>();
        buffer = new RecordBuffer();
    }

    public List<RecordEntry> getEntries() {
        return entries;
    }

    /**
     * Replaces the list by reference; the buffer is left untouched.
     */
    public void setEntries(List<RecordEntry> entries) {
        this.entries = entries;
    }
}
