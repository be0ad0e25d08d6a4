package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A report event of the layout engine: its event id and its fields, in the order they were added.
 * Made by {@link Builder} and handed to the registered {@link EventCallback2}.
 */
public class CallbackEvent {
    private final String eventId;

    private final Map<String, Object> values;

    private CallbackEvent(String eventId, Map<String, Object> values) {
        this.eventId = eventId;
        this.values = values;
    }

    @NonNull
    @Override
    public String toString() {
        return eventId + " " + values;
    }

    public static class Builder {
        private final String eventId;

        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder(String eventId) {
            this.eventId = eventId;
        }

        public Builder addString(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Builder addNumber(String key, Number value) {
            values.put(key, value);
            return this;
        }

        /**
         * Each event gets its own copy of the fields, so later additions don't change it.
         */
        public CallbackEvent build() {
            return new CallbackEvent(eventId, new LinkedHashMap<>(values));
        }
    }
}
