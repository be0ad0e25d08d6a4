/*
 * Parses a CSS value string as a JSON object; when parsing fails the error is only logged, the
 * field stays null and getJson returns null.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.css.adapter.type.CSSValue;
import com.tortetia.litegames.Logger4;

import org.json.JSONException;
import org.json.JSONObject;

public class CSSEffectValue extends CSSValue {

    private JSONObject json;

    public CSSEffectValue(String valueStr) {
        try {
            json = new JSONObject(valueStr);
        } catch (JSONException e) {
            Logger4.warn("CSSEffectValue", "CSSEffectValue, e: " + e.getMessage());
        }
    }

    public JSONObject getJson() {
        return json;
    }

}
