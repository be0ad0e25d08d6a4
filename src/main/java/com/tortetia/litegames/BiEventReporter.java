/*
 * Forwards analytics events to AnalyticsApi.logEvent and is registered under the EventReporter3
 * interface through @ApiDefine. The map overload passes its map straight through. The string
 * overload first flattens a JSON object into an insertion-ordered string map and drops the event
 * if parsing fails.
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@ApiDefine(uri = EventReporter3.class)
public class BiEventReporter implements EventReporter3 {

    /**
     * Returns null when the text is not a JSON object, after logging the parse error. Each value
     * is read with optString, so a number becomes its text, e.g. {"a":1} gives a -> "1".
     */
    private LinkedHashMap<String, String> parseJson(String jsonstr) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(jsonstr);
        } catch (JSONException e) {
            BiReportType.INSTANCE.i("BiReportImp", "from json error: " + e.toString());
        }
        if (jo != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            Iterator<String> it = jo.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, jo.optString(key));
            }
            return map;
        }
        return null;
    }

    @Override
    public void onEvent(int reportType, String eventID, String jsonstr) {
        LinkedHashMap<String, String> map = parseJson(jsonstr);
        // A null map means the JSON could not be parsed, so nothing is logged.
        if (map == null) {
            BiReportType.INSTANCE.w("BiReportImp", "can not report, map value is null!");
            return;
        }
        AnalyticsApi.logEvent(reportType, eventID, map);
    }

    @Override
    public void onEvent(int reportType, String eventID, LinkedHashMap<String, String> map) {
        AnalyticsApi.logEvent(reportType, eventID, map);
    }
}
