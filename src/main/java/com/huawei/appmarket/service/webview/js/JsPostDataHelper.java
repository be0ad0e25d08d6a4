/*
 * Turns a JSON object string from a web page into a flat map from each key to a string value.
 */
package com.huawei.appmarket.service.webview.js;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsPostDataHelper {
    private static final String TAG ="JsPostDataHelper";


    static Map<String,String> parseWapParam(String param)
    {
        Map<String,String> map = new HashMap<String, String>();
        if(param != null)
        {
            JSONObject jb;
            try {

                jb = new JSONObject(param);
                Iterator<String> it = jb.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Non-string values keep their JSON text; for example {"a":1,"b":{"c":2}}
                    // gives a→"1" and b→"{\"c\":2}".
                    map.put(key, jb.get(key).toString());
                }
            } catch (JSONException e) {
                HiAppLog.w(TAG,"parseWapParam "+" JSONException ");
            }
        }
        return map;
    }
}
