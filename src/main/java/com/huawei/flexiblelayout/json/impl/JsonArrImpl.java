/*
 * JsonArrImpl adapts an org.json JSONArray to the JsonArr interface, while JsonArrReader builds
 * the typed readers on top of its get and size. Writes skip numbers that Utils.isForbidden
 * rejects. JSONException from the array is swallowed, so every put still returns this for
 * chaining.
 */
package com.huawei.flexiblelayout.json.impl;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.Jsons;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrImpl extends JsonArrReader {
    @NonNull
    private final JSONArray mJsonArr;

    /**
     * JsonArrImpl.
     *
     * @param jsonArr JSONArray
     */
    public JsonArrImpl(@NonNull JSONArray jsonArr) {
        mJsonArr = jsonArr;
    }

    @Override
    public Object get(int index) {
        // The raw element from opt goes through Jsons.toJson, so callers see what that conversion
        // produces rather than the raw org.json value.
        return Jsons.toJson(mJsonArr.opt(index));
    }

    @Override
    public Object remove(int index) {
        return mJsonArr.remove(index);
    }

    @Override
    public void set(int index, Object element) {
        // A Number that fails Utils.isForbidden leaves the slot untouched, and no exception is
        // raised.
        if (element instanceof Number && Utils.isForbidden(((Number)element).doubleValue())) {
            return;
        }
        try {
            mJsonArr.put(index, element);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public int size() {
        return mJsonArr.length();
    }

    @Override
    public JsonArrImpl optJsonArr(int index) {
        JSONArray jsonArr = mJsonArr.optJSONArray(index);
        // The wrapper shares this JSONArray's nested array rather than copying it, so writes
        // through it change this array too.
        return jsonArr != null ? new JsonArrImpl(jsonArr) : null;
    }

    @Override
    public JsonObjImpl optJsonObj(int index) {
        JSONObject jsonObj = mJsonArr.optJSONObject(index);
        return jsonObj != null ? new JsonObjImpl(jsonObj) : null;
    }

    @Override
    @NonNull
    public JsonArrImpl put(String value) {
        // The cast selects the put(Object) overload instead of recursing into this one.
        put((Object) value);
        return this;
    }

    @Override
    @NonNull
    public JsonArrImpl put(double dbl) {
        // Forbidden doubles return early, before JSONArray.put(double) is reached.
        if (Utils.isForbidden(dbl)) {
            return this;
        }

        try {
            mJsonArr.put(dbl);
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    @NonNull
    public JsonArrImpl put(long lng) {
        mJsonArr.put(lng);
        return this;
    }

    @Override
    @NonNull
    public JsonArrImpl put(int value) {
        mJsonArr.put(value);
        return this;
    }

    @Override
    @NonNull
    public JsonArrImpl put(boolean value) {
        mJsonArr.put(value);
        return this;
    }

    @Override
    @NonNull
    public JsonArrImpl put(Object object) {
        // Boxed numbers get the same check as put(double), so this overload cannot be used to get
        // round it.
        if (object instanceof Number && Utils.isForbidden(((Number)object).doubleValue())) {
            return this;
        }
        mJsonArr.put(object);
        return this;
    }
}
