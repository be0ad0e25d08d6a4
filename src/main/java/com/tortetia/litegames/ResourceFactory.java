package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes style sheets and rules from style values: a JSONObject, a map from an expression, or JSON
 * text.
 */
public final class ResourceFactory {
    private static final String TAG = "ResourceFactory";

    private ResourceFactory() {
    }

    /**
     * A sheet holding the value as the rule set of that name; a value that is no object gives an
     * empty sheet.
     */
    public static StyleParser create(String name, Object value) {
        JSONObject link = toJsonObject(value);
        JSONObject sheet = new JSONObject();
        if (link != null && name != null) {
            try {
                sheet.put(name, link);
            } catch (JSONException e) {
                Logger4.warn(TAG, "create sheet, e: " + e.getMessage());
            }
        }
        return StyleParser.fromJson(sheet);
    }

    /**
     * The rule of the value's properties, or null when the value is no object or sets none.
     */
    @Nullable
    public static CSSRule fromJson(Object value) {
        return StyleParser.parseRule(toJsonObject(value));
    }

    @Nullable
    private static JSONObject toJsonObject(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        try {
            if (value instanceof MapModel) {
                return JsonUtils.toJsonObject((MapModel) value);
            }
            if (value instanceof String) {
                return new JSONObject((String) value);
            }
        } catch (JSONException e) {
            Logger4.warn(TAG, "not a style object, e: " + e.getMessage());
        }
        return null;
    }
}
