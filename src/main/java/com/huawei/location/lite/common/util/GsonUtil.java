/*
 * Returns a new default Gson on every call; no instance is shared.
 */
package com.huawei.location.lite.common.util;

import com.google.gson.Gson;

public class GsonUtil {
    public static Gson getGson() {
        return new Gson();
    }
}
