/*
 * CSS value whose JSON object comes from a supplier built by ValueGetters for JSONObject; getJson
 * returns whatever that supplier yields.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.css.adapter.type.CSSValue;
import com.tortetia.litegames.ValueSupplier2;

import org.json.JSONObject;

public class JsonValue extends CSSValue {

    private final ValueSupplier2<JSONObject> json;

    public JsonValue(Object json) {
        this.json = ValueGetters.create(json, JSONObject.class);
    }

    public JSONObject getJson() {
        return json.get();
    }
}
