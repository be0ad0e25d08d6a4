// Stand-in for the analytics SDK's JSON helper (obfuscated name w0): event properties as a JSON
// object.
package com.huawei.hianalytics;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class w0 {
    private w0() {
    }

    /** The map's entries as a JSON object; entries with a null key are left out. */
    public static JSONObject a(LinkedHashMap<String, String> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Log.w("HiAnalytics", "property left out: " + entry.getKey());
            }
        }
        return json;
    }
}
