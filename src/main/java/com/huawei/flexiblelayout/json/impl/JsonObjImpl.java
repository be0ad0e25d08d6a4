/*
 * JsonObjImpl adapts an org.json JSONObject to JsonObj, while JsonObjReader builds the typed
 * readers on top of its get, has and size. Every put ignores a null or empty key. Numbers that
 * Utils.isForbidden rejects are skipped. A null value through the Object overload deletes the key.
 * JSONException from the object is swallowed, so each put returns this for chaining.
 */
package com.huawei.flexiblelayout.json.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.Jsons;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjImpl extends JsonObjReader {
    @NonNull
    private final JSONObject mJsonObj;

    /**
     * JsonObjImpl.
     *
     * @param jsonObj JSONObject
     */
    public JsonObjImpl(@NonNull JSONObject jsonObj) {
        mJsonObj = jsonObj;
    }

    @Override
    public Object get(@NonNull String key) {
        // The raw value goes through Jsons.toJson, so JsonObjReader's instanceof checks see the
        // converted form.
        return Jsons.toJson(mJsonObj.opt(key));
    }

    @Override
    public boolean has(@NonNull String key) {
        return mJsonObj.has(key);
    }

    @Override
    @NonNull
    public String[] keys() {
        // names() can be null, as org.json gives for an empty object, so an empty array is
        // returned in that case.
        JSONArray array = mJsonObj.names();
        if (array != null) {
            String[] keys = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                keys[i] = array.optString(i);
            }
            return keys;
        }
        return new String[0];
    }

    @Override
    public Object remove(@NonNull String key) {
        return mJsonObj.remove(key);
    }

    @Override
    public int size() {
        return mJsonObj.length();
    }

    @Override
    public JsonArrImpl optJsonArr(@NonNull String key) {
        // The wrapper shares this object's nested JSONArray instead of copying it, so edits
        // through it show up here. A key that is missing or not an array gives null.
        JSONArray jsonArr = mJsonObj.optJSONArray(key);
        return jsonArr != null ? new JsonArrImpl(jsonArr) : null;
    }

    @Override
    public JsonObjImpl optJsonObj(@NonNull String key) {
        JSONObject jsonObj = mJsonObj.optJSONObject(key);
        return jsonObj != null ? new JsonObjImpl(jsonObj) : null;
    }

    @Override
    @NonNull
    public JsonObjImpl put(@NonNull String key, String value) {
        // The cast selects the Object overload, so a null String removes the key, and the
        // empty-key check applies.
        put(key, (Object) value);
        return this;
    }

    @Override
    @NonNull
    public JsonObjImpl put(@NonNull String key, double dbl) {
        // TextUtils.isEmpty is true for both null and "", so neither kind of key is ever stored.
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        if (Utils.isForbidden(dbl)) {
            return this;
        }

        // Any JSONException from the put is dropped, and the object is left unchanged.
        try {
            mJsonObj.put(key, dbl);
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    @NonNull
    public JsonObjImpl put(@NonNull String key, long lng) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        try {
            mJsonObj.put(key, lng);
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    @NonNull
    public JsonObjImpl put(@NonNull String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        try {
            mJsonObj.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public JsonObjImpl put(@NonNull String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        try {
            mJsonObj.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    @NonNull
    public JsonObjImpl put(@NonNull String key, Object object) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        // A null value deletes the key, so put(key, null) leaves the same state as remove(key).
        if (object == null) {
            mJsonObj.remove(key);
            return this;
        }

        // Boxed numbers get the same check as put(key, double), so the Object overload cannot get
        // round it.
        if (object instanceof Number && Utils.isForbidden(((Number)object).doubleValue())) {
            return this;
        }

        try {
            mJsonObj.put(key, object);
        } catch (JSONException ignored) {
        }
        return this;
    }
}
