/*
 * Parses a JSON string once and exposes its layout and layoutData arrays.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带有layout和layoutData的json串的bean。
 */
public class LayoutDataBean {

    private final JSONObject json;

    /**
     * Invalid JSON throws JSONException here, so an instance always holds a parsed object.
     */
    public LayoutDataBean(@NonNull String input) throws JSONException {
        json = new JSONObject(input);
    }

    @Nullable
    public JSONArray getLayout() {
        // optJSONArray returns null when the key is missing or not an array, so callers must check
        // for null.
        return json.optJSONArray("layout");
    }

    @Nullable
    public JSONArray getLayoutData() {
        return json.optJSONArray("layoutData");
    }

    public JSONObject getJson() {
        return json;
    }
}
