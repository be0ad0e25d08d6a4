package com.tortetia.litegames;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A utility for filtering JSONObject.
 *
 */
public class JsonFilterProcessor {
    private KeyFilter filter = new DefaultFilter();
    private boolean recursive = true;

    /**
     * Using Builder to initialize JsonFilterProcessor.
     *
     */
    public static class JsonFilterBuilder {
        private final JsonFilterProcessor processor = new JsonFilterProcessor();

        public JsonFilterBuilder setFilter(KeyFilter filter) {
            processor.filter = filter;
            return this;
        }

        public JsonFilterBuilder setRecursive(boolean recursive) {
            processor.recursive = recursive;
            return this;
        }

        public JsonFilterProcessor build() {
            return processor;
        }
    }

    /**
     * Create a Builder to initialize.
     *
     * @return JsonFilterBuilder instance.
     */
    public static JsonFilterBuilder builder() {
        return new JsonFilterBuilder();
    }

    /**
     * Filter for keys; return true to skip putting the origin value in the dest sink.
     *
     */
    public interface KeyFilter {
        boolean shouldSkip(@NonNull JsonSink sink, @NonNull String key, Object value, @NonNull JSONObject source);
    }

    /**
     * Default filter that skips nothing.
     *
     */
    public static class DefaultFilter implements KeyFilter {
        @Override
        public boolean shouldSkip(@NonNull JsonFilterProcessor.JsonSink sink, @NonNull String key, Object value, @NonNull JSONObject source) {
            return false;
        }
    }

    /**
     * Process a JSONObject to a new filtered JSONObject from given filter.
     *
     * @param source source JSONObject, never be changed.
     * @return new object.
     */
    @NonNull
    public JSONObject process(@NonNull JSONObject source) {
        JsonFilterProcessor.JsonSink sink = new JsonFilterProcessor.JsonResultWrapper(new JSONObject());

        JSONArray keys = source.names();
        if (keys != null) {
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.optString(i);
                Object value = source.opt(key);

                if (filter.shouldSkip(sink, key, value, source)) {
                    continue;
                }

                // not skipped, we process as normal logic.
                if (recursive && value instanceof JSONObject) {
                    value = process((JSONObject) value);
                }
                sink.put(key, value);
            }
        }
        return sink.get();
    }


    /**
     * A json sink for JSONObject, this will hide the JSONException.
     */
    private static class JsonResultWrapper implements JsonFilterProcessor.JsonSink {
        private final JSONObject json;

        public JsonResultWrapper(@NonNull JSONObject json) {
            this.json = json;
        }

        @NonNull
        @Override
        public JSONObject get() {
            return json;
        }

        @Override
        public void put(@NonNull String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                // ignored.
            }
        }
    }

    /**
     * Json Sink.
     */
    public interface JsonSink {
        /**
         * Return the underlying JSONObject.
         *
         * @return origin reference.
         */
        @NonNull
        JSONObject get();

        /**
         * Put key-value in json.
         *
         * @param key   key of json.
         * @param value value of json.
         */
        void put(@NonNull String key, Object value);
    }
}
