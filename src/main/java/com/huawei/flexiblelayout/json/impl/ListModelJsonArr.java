/*
 * ListModelJsonArr copies a ListModel's elements, in order, into a private JsonArrImpl when it is
 * built. It serves every read and write from that copy. The ListModel is not read again after the
 * constructor, and writes here go only to the copy.
 */
package com.huawei.flexiblelayout.json.impl;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.parser.expr.model.ListModel;

import org.json.JSONArray;

public class ListModelJsonArr extends JsonArrReader {
    @NonNull
    private final JsonArr mWritableData = new JsonArrImpl(new JSONArray());

    public ListModelJsonArr(@NonNull ListModel listModel) {
        // The size is read once, so the copy covers exactly the elements present during
        // construction.
        final int size = listModel.size();
        for (int i = 0; i < size; i++) {
            // Elements go through put(Object), so a Number failing Utils.isForbidden is dropped.
            // This shortens the copy and shifts the index of every later element down by one.
            mWritableData.put(listModel.get(i));
        }
    }

    @Override
    public Object get(int index) {
        return mWritableData.get(index);
    }

    @Override
    public void set(int index, Object element) {
        mWritableData.set(index, element);
    }

    @NonNull
    @Override
    public JsonArr put(String value) {
        mWritableData.put(value);
        // The wrapper returns itself rather than the inner array, so chained calls stay on this
        // view.
        return this;
    }

    @Override
    public Object remove(int index) {
        return mWritableData.remove(index);
    }

    @Override
    public int size() {
        return mWritableData.size();
    }

    @NonNull
    @Override
    public JsonArr put(double dbl) {
        mWritableData.put(dbl);
        return this;
    }

    @NonNull
    @Override
    public JsonArr put(long lng) {
        mWritableData.put(lng);
        return this;
    }

    @NonNull
    @Override
    public JsonArr put(int value) {
        mWritableData.put(value);
        return this;
    }

    @NonNull
    @Override
    public JsonArr put(boolean value) {
        mWritableData.put(value);
        return this;
    }

    @NonNull
    @Override
    public JsonArr put(Object object) {
        mWritableData.put(object);
        return this;
    }
}
