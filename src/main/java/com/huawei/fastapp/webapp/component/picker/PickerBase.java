/*
 * Holds the shared state and attribute keys for picker dialogs: a subclass is built with a
 * context, a component id and an event callback, receives a JSON attribute object that is split
 * into one key/value call per entry, and then opens its dialog from show().
 */
package com.huawei.fastapp.webapp.component.picker;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.webapp.component.IUICallback;

import java.util.Map;

/**
 * picker base class
 */
public abstract class PickerBase {
    static final String START = "start";

    static final String END = "end";

    static final String FILED = "fields";

    static final String RANGE = "range";

    static final String VALUE = "value";

    static final String REGION = "isRegion";

    static final String CANCEL = "cancel";

    static final String CURRENT = "current";

    Context mContext;

    String id;

    /**
     * Receives every event the subclasses raise, tagged with id.
     */
    IUICallback callback;

    PickerBase(Context context, String id, IUICallback callback) {
        this.mContext = context;
        this.id = id;
        this.callback = callback;
    }

    /**
     * Entries are applied in the JSON object's iteration order, and the boolean each subclass call
     * returns is ignored here.
     */
    public void setAttribute(JSONObject attr) {
        for (Map.Entry<String, Object> entry : attr.entrySet()) {
            setAttribute(entry.getKey(), entry.getValue());
        }
    }

    protected abstract boolean setAttribute(String key, Object value);

    public abstract void show();
}
