/*
 * Groups named, timestamped events with string parameters under a batch id and source. The entries
 * reference is final but the list stays mutable, so callers append EventEntry objects to it
 * directly.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventBatch {
    public final String batchId;
    public final String source;
    public final List<EventBatch.EventEntry> entries = new LinkedList<>();

    public EventBatch(@NonNull String batchId, @NonNull String source) {
        this.batchId = batchId;
        this.source = source;
    }

    public static class EventEntry {
        public final long timestamp;
        public final String eventName;
        public final Map<String, String> params;

        public EventEntry(String eventName, long time, Map<String, String> params) {
            this.eventName = eventName;
            this.timestamp = time;
            this.params = params;
        }
    }
}
