/*
 * DumbJsonObj is an inert JsonObj that holds nothing and always reports itself empty. Every read
 * gives null, false, zero, an empty string or the caller's own default. Every write is discarded.
 * The put overloads still return this, so chained calls run without checks and without storing
 * anything.
 */
package com.huawei.flexiblelayout.json.impl;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;

public final class DumbJsonObj implements JsonObj {
    @Override
    public Object get(@NonNull String key) {
        return null;
    }

    /**
     * The value is dropped, so has and get still report nothing after a set.
     */
    @Override
    public void set(@NonNull String key, Object value) {
    }

    @Override
    public boolean has(@NonNull String key) {
        return false;
    }

    @Override
    @NonNull
    public String[] keys() {
        // A fresh zero-length array, never null, so callers can loop over the keys without a
        // check.
        return new String[0];
    }

    @Override
    public Object remove(@NonNull String key) {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public int optInt(@NonNull String key) {
        return 0;
    }

    @Override
    public JsonArr optJsonArr(@NonNull String key) {
        // Null here matches what JsonObjReader.optJsonArr gives for a missing or non-array key.
        return null;
    }

    @Override
    public JsonObj optJsonObj(@NonNull String key) {
        return null;
    }

    @Override
    @NonNull
    public String optString(@NonNull String key, String defaultValue) {
        // The caller's default comes back unchanged, the same result as a real object that lacks
        // the key.
        return defaultValue;
    }

    @Override
    public int optInt(@NonNull String key, int defaultValue) {
        return defaultValue;
    }

    @Override
    public long optLong(@NonNull String key, long defaultValue) {
        return defaultValue;
    }

    @Override
    public double optDouble(@NonNull String key, double defaultValue) {
        return defaultValue;
    }

    @Override
    @NonNull
    public String optString(@NonNull String key) {
        // The empty string matches the default that JsonObjReader.optString uses for a missing
        // key.
        return "";
    }

    @Override
    public boolean optBoolean(@NonNull String key, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public long optLong(@NonNull String key) {
        return 0;
    }

    @Override
    public boolean optBoolean(@NonNull String key) {
        return false;
    }

    @Override
    public double optDouble(@NonNull String key) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    @NonNull
    public JsonObj put(@NonNull String key, Object value) {
        // Returning this keeps chained puts working even though nothing is kept.
        return this;
    }

    @Override
    @NonNull
    public JsonObj put(@NonNull String key, String value) {
        return this;
    }

    @Override
    public JsonObj put(@NonNull String key, boolean value) {
        return this;
    }

    @Override
    @NonNull
    public JsonObj put(@NonNull String key, long value) {
        return this;
    }

    @Override
    @NonNull
    public JsonObj put(@NonNull String key, int value) {
        return this;
    }

    @Override
    @NonNull
    public JsonObj put(@NonNull String key, double value) {
        return this;
    }
}
