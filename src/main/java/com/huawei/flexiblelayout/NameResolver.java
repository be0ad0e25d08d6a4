package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.model.ListModel;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;
import com.tortetia.litegames.ExprContext2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Resolves a dotted name such as "item.prices.0" in an expression context: the first part is a
 * variable or a value of the context's store, each further part a key of a map or an index of a
 * list.
 */
final class NameResolver {
    private NameResolver() {
    }

    /**
     * @return the value, or null when the name has no dot or a part is missing
     */
    static Object resolve(ExprContext2 ctx, String name) {
        if (name == null || name.indexOf('.') < 0) {
            return null;
        }
        String[] parts = name.split("\\.");
        Object value = ctx.getVariables().get(parts[0]);
        if (value == null) {
            value = ctx.getValue(parts[0]);
        }
        for (int i = 1; i < parts.length && value != null; i++) {
            value = child(value, parts[i]);
        }
        return value;
    }

    private static Object child(Object parent, String key) {
        if (parent instanceof MapModel) {
            return ((MapModel) parent).get(key);
        }
        if (parent instanceof Map) {
            return ((Map<?, ?>) parent).get(key);
        }
        if (parent instanceof JSONObject) {
            return ((JSONObject) parent).opt(key);
        }
        int index;
        try {
            index = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
        if (parent instanceof ListModel) {
            ListModel list = (ListModel) parent;
            return index >= 0 && index < list.size() ? list.get(index) : null;
        }
        if (parent instanceof List) {
            List<?> list = (List<?>) parent;
            return index >= 0 && index < list.size() ? list.get(index) : null;
        }
        if (parent instanceof JSONArray) {
            return ((JSONArray) parent).opt(index);
        }
        return null;
    }
}
