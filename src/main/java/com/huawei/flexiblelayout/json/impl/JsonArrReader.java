/*
 * JsonArrReader is the base for array views. Subclasses supply only get(int), set(int, Object) and
 * size(), and every typed opt reader is built from get(int). String keys are parsed as indexes, so
 * the same array can be reached by name. Typed reads pass the element through a Utils converter
 * and fall back to a default when the converter gives null. The one-argument forms use 0, false or
 * "".
 */
package com.huawei.flexiblelayout.json.impl;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;

public abstract class JsonArrReader implements JsonArr {
    @Override
    public abstract Object get(int index);

    @Override
    public abstract void set(int index, Object element);

    @Override
    public abstract int size();

    /**
     * A key is read as an index, so "2" reaches the third element. Other keys and indexes out of
     * range give null.
     */
    @Override
    public Object get(String key) {
        int index = toIndex(key);
        return index >= 0 && index < size() ? get(index) : null;
    }

    /**
     * A key that is not an index is ignored.
     */
    @Override
    public void set(String key, Object value) {
        // Only the lower bound is checked here. An index at or past size, such as "5" on a
        // two-element array, is passed to set(int) for the subclass to handle.
        int index = toIndex(key);
        if (index >= 0) {
            set(index, value);
        }
    }

    /**
     * A null key or a non-numeric key such as "x" gives -1. Negative text such as "-3" parses to
     * -3, and callers reject it through their >= 0 test.
     */
    private static int toIndex(String key) {
        try {
            return key != null ? Integer.parseInt(key) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public int optInt(int index) {
        return optInt(index, 0);
    }

    @Override
    public boolean optBoolean(int index) {
        return optBoolean(index, false);
    }

    @Override
    public double optDouble(int index) {
        return optDouble(index, 0);
    }

    @Override
    public long optLong(int index) {
        return optLong(index, 0);
    }

    @Override
    public String optString(int index) {
        return optString(index, "");
    }

    @Override
    public JsonArr optJsonArr(int index) {
        Object val = get(index);
        // Only a value that get already returns as a JsonArr counts. Any other type gives null.
        return val instanceof JsonArr ? (JsonArr) val : null;
    }

    @Override
    public JsonObj optJsonObj(int index) {
        Object val = get(index);
        return val instanceof JsonObj ? (JsonObj) val : null;
    }

    @Override
    public int optInt(int index, int defaultVal) {
        // Whenever Utils.toInteger returns null, defaultVal is used instead. The other typed
        // readers below follow the same pattern.
        Integer val = Utils.toInteger(get(index));
        return val != null ? val : defaultVal;
    }

    @Override
    public boolean optBoolean(int index, boolean defaultVal) {
        Boolean val = Utils.toBoolean(get(index));
        return val != null ? val : defaultVal;
    }

    @Override
    public double optDouble(int index, double defaultVal) {
        Double val = Utils.toDouble(get(index));
        return val != null ? val : defaultVal;
    }

    @Override
    public long optLong(int index, long defaultVal) {
        Long val = Utils.toLong(get(index));
        return val != null ? val : defaultVal;
    }

    @Override
    public String optString(int index, String defaultVal) {
        String val = Utils.toString(get(index));
        return val != null ? val : defaultVal;
    }
}
