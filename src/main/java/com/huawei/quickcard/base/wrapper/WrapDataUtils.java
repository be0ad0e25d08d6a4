/*
 * Turns list-like card data into one form that is read by index, so readers need not tell a List,
 * a Java array and a JSONArray apart. ListDataObject holds the items and gives each one as text,
 * with the caller's default for a missing or null item.
 */
package com.huawei.quickcard.base.wrapper;

import com.huawei.quickcard.base.interfaces.CardDataObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Wraps card data in the CardDataObject the framework reads: a List, a Java array or a JSONArray
 * becomes one; a CardDataObject and any other value are returned as they are.
 */
public class WrapDataUtils {
    private WrapDataUtils() {
    }

    public static Object wrap(Object data) {
        if (data instanceof CardDataObject) {
            return data;
        }
        if (data instanceof List) {
            return new ListDataObject((List<?>) data);
        }
        if (data instanceof Object[]) {
            // Arrays.asList is backed by the array, so later writes to the array show through the
            // wrapper.
            return new ListDataObject(Arrays.asList((Object[]) data));
        }
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            Object[] items = new Object[array.length()];
            for (int i = 0; i < items.length; i++) {
                Object item = array.opt(i);
                // JSON nulls become Java nulls, so getString returns the default for them rather
                // than the text of JSONObject.NULL.
                items[i] = JSONObject.NULL.equals(item) ? null : item;
            }
            return new ListDataObject(Arrays.asList(items));
        }
        return data;
    }

    private static final class ListDataObject implements CardDataObject {
        private final List<?> items;

        ListDataObject(List<?> items) {
            this.items = items;
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public String getString(int index) {
            return getString(index, null);
        }

        @Override
        public String getString(int index, String defaultValue) {
            // An index out of range gives the default instead of throwing: with two items, index 2
            // or -1 returns defaultValue.
            if (index < 0 || index >= items.size()) {
                return defaultValue;
            }
            Object item = items.get(index);
            return item == null ? defaultValue : String.valueOf(item);
        }
    }
}
