package com.huawei.flexiblelayout.json;

import com.huawei.flexiblelayout.script.impl.ScriptContextPool;
import com.koushikdutta.quack.JavaScriptObject;

public final class JsonObjDefaults {

    /**
     * Script objects are recorded in ScriptContextPool.needClean before being stored.
     */
    public static void set(JsonObj obj, String key, Object value) {
        if (value instanceof JavaScriptObject) {
            ScriptContextPool.needClean.put(obj, key);
        }
        obj.put(key, value);
    }
}
