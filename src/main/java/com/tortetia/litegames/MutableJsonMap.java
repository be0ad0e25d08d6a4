/*
 * Declares a JSON-style map that can be changed as well as read. It adds put and remove to the
 * DataMap read methods and offers nested lookups that return mutable types.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface MutableJsonMap extends DataMap {

    /**
     * Unlike the inherited optMap, this returns the nested map as a MutableJsonMap.
     */
    MutableJsonMap optMutableMap(@NonNull String key);

    JsonArray optJsonArray(@NonNull String key);

    @Override
    int size();

    /**
     * The result is declared non-null and of this map's type, so calls can be chained.
     */
    @NonNull
    MutableJsonMap put(@NonNull String key, Object value);

    Object remove(@NonNull String key);

    @Override
    Object get(String key);

    @Override
    double optDouble(@NonNull String key);

    @Override
    double optDouble(@NonNull String key, double defaultValue);

    @Override
    long optLong(@NonNull String key);

    @Override
    long optLong(@NonNull String key, long defaultValue);

    @Override
    int optInt(@NonNull String key);

    @Override
    int optInt(@NonNull String key, int defaultValue);

    @Override
    boolean optBoolean(@NonNull String key);

    @Override
    boolean optBoolean(@NonNull String key, boolean defaultValue);

    @Override
    @NonNull
    String optString(@NonNull String key);

    @Override
    @NonNull
    String optString(@NonNull String key, String defaultValue);

    @Override
    DataMap optMap(@NonNull String key);

    /**
     * The inherited optArray yields JsonArray2, a different type from the JsonArray that
     * optJsonArray returns.
     */
    @Override
    JsonArray2 optArray(@NonNull String key);

    @Override
    boolean isEmpty();

    @Override
    String[] keys();

}
