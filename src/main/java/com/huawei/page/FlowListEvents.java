package com.huawei.page;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tortetia.litegames.AnalyticsApi;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * The statistics events of a flow list: a page request and its result. Each event is built from
 * key-value pairs and reported through the analytics api.
 */
public enum FlowListEvents {
    REQUEST("flowlist_request"),
    RESULT("flowlist_result");

    private final String eventId;

    FlowListEvents(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Starts an event of this kind with its first pair.
     */
    @NonNull
    public Builder with(@NonNull String key, Object value) {
        return new Builder(eventId).put(key, value);
    }

    /**
     * The pairs of one event, reported once it is bound to the context it happened in.
     */
    public static class Builder {
        private final String eventId;

        private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

        private Context context;

        Builder(String eventId) {
            this.eventId = eventId;
        }

        @NonNull
        public Builder put(@NonNull String key, Object value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        @NonNull
        public Builder bind(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Reports the pairs as one event of the bound context.
         */
        public void report() {
            AnalyticsApi.logEventWithContext(context, eventId, new JSONObject(params).toString());
        }
    }
}
