/*
 * Static shortcuts for reading an optional array or object member from a JsonObj by key.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;

public final class JsonAccessor {
    public static JsonArr optArray(JsonObj json, String key) {
        return json.optJsonArr(key);
    }

    public static JsonObj optMap(JsonObj json, String key) {
        return json.optJsonObj(key);
    }
}
