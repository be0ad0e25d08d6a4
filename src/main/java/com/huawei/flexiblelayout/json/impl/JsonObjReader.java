/*
 * JsonObjReader is the base for object views. Subclasses supply storage through get, has, keys,
 * size and the put overloads, and every opt reader is built from get. Typed reads pass the value
 * through a Utils converter and fall back to a default when the converter gives null. The
 * one-argument forms use 0, false or "".
 */
package com.huawei.flexiblelayout.json.impl;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;

public abstract class JsonObjReader implements JsonObj {
    @Override
    public abstract Object get(@NonNull String key);

    /**
     * Writing through the data proxy is a plain put.
     */
    @Override
    public void set(@NonNull String key, Object value) {
        // The Object overload is chosen here, so set follows that overload's handling of null,
        // empty keys and numbers.
        put(key, value);
    }

    @Override
    public abstract boolean has(@NonNull String key);

    @Override
    @NonNull
    public abstract String[] keys();

    @Override
    public abstract int size();

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public int optInt(@NonNull String key) {
        return optInt(key, 0);
    }

    @Override
    public boolean optBoolean(@NonNull String key) {
        return optBoolean(key, false);
    }

    @Override
    public double optDouble(@NonNull String key) {
        return optDouble(key, 0);
    }

    @Override
    public long optLong(@NonNull String key) {
        return optLong(key, 0);
    }

    @Override
    @NonNull
    public String optString(@NonNull String key) {
        return optString(key, "");
    }

    @Override
    public JsonArr optJsonArr(@NonNull String key) {
        Object val = get(key);
        // A nested value counts only if get already returns a JsonObj or JsonArr. Any other type
        // gives null.
        return val instanceof JsonArr ? (JsonArr) val : null;
    }

    @Override
    public JsonObj optJsonObj(@NonNull String key) {
        Object val = get(key);
        return val instanceof JsonObj ? (JsonObj) val : null;
    }

    @Override
    public int optInt(@NonNull String key, int defaultVal) {
        // Whenever Utils.toInteger returns null, for example because the key is missing,
        // defaultVal is returned instead.
        Integer val = Utils.toInteger(get(key));
        return val != null ? val : defaultVal;
    }

    @Override
    public boolean optBoolean(@NonNull String key, boolean defaultVal) {
        Boolean val = Utils.toBoolean(get(key));
        return val != null ? val : defaultVal;
    }

    @Override
    public double optDouble(@NonNull String key, double defaultVal) {
        Double val = Utils.toDouble(get(key));
        return val != null ? val : defaultVal;
    }

    @Override
    public long optLong(@NonNull String key, long defaultVal) {
        Long val = Utils.toLong(get(key));
        return val != null ? val : defaultVal;
    }

    @Override
    @NonNull
    public String optString(@NonNull String key, String defaultVal) {
        // The same fallback applies, so optString(key) from above yields "" whenever the
        // conversion gives null.
        String v = Utils.toString(get(key));
        return v != null ? v : defaultVal;
    }
}
