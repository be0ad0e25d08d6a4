/*
 * Puts a value into a JsonObj. A JavaScriptObject value first has its object and key recorded in
 * ScriptContextPool.needClean.
 */
package com.huawei.flexiblelayout.json;

import com.huawei.flexiblelayout.script.impl.ScriptContextPool;
import com.koushikdutta.quack.JavaScriptObject;

public final class JsonObjDefaults {

    public static void set(JsonObj json, String key, Object value) {
        if (value instanceof JavaScriptObject) {
            ScriptContextPool.needClean.put(json, key);
        }
        json.put(key, value);
    }
}
