/*
 * MapModelJsonObj copies each key and value of a MapModel into a private JsonObjImpl when it is
 * built. It answers every read and write from that copy. The MapModel is not consulted after the
 * constructor, and writes here never reach it.
 */
package com.huawei.flexiblelayout.json.impl;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;

import org.json.JSONObject;

public class MapModelJsonObj extends JsonObjReader {
    @NonNull
    private final JsonObj mWritableData = new JsonObjImpl(new JSONObject());

    public MapModelJsonObj(@NonNull MapModel mapModel) {
        for (String key : mapModel.keys()) {
            // Each pair goes through JsonObjImpl.put(key, Object). Null values, empty keys and
            // numbers rejected by Utils.isForbidden are not stored, so size can be smaller than
            // the model's key count.
            mWritableData.put(key, mapModel.get(key));
        }
    }

    @Override
    public Object get(@NonNull String key) {
        return mWritableData.get(key);
    }

    @Override
    public boolean has(@NonNull String key) {
        // The check runs against the copy, so a model key whose value was skipped reports false.
        return mWritableData.has(key);
    }

    @Override
    @NonNull
    public String[] keys() {
        return mWritableData.keys();
    }

    @Override
    public Object remove(@NonNull String key) {
        return mWritableData.remove(key);
    }

    @Override
    public int size() {
        return mWritableData.size();
    }

    @NonNull
    @Override
    public JsonObj put(@NonNull String key, String value) {
        mWritableData.put(key, value);
        // This returns the wrapper rather than the inner object, so chained calls keep going
        // through this view.
        return this;
    }

    @NonNull
    @Override
    public JsonObj put(@NonNull String key, double dbl) {
        mWritableData.put(key, dbl);
        return this;
    }

    @NonNull
    @Override
    public JsonObj put(@NonNull String key, long lng) {
        mWritableData.put(key, lng);
        return this;
    }

    @NonNull
    @Override
    public JsonObj put(@NonNull String key, int value) {
        mWritableData.put(key, value);
        return this;
    }

    @Override
    public JsonObj put(@NonNull String key, boolean value) {
        mWritableData.put(key, value);
        return this;
    }

    @NonNull
    @Override
    public JsonObj put(@NonNull String key, Object object) {
        mWritableData.put(key, object);
        return this;
    }
}
