package com.huawei.quickgame.quickmodule.api.module.webview.webview;

import java.util.HashMap;
import java.util.Map;

/**
 * provide replaceable js object names for some special webviews.
 */
public final class WebviewJsNameConfig {
    private static Map<String, String> jsObjMap = new HashMap<>();

    static {
        jsObjMap.put("fastgame", "HwFastappObject");
    }

    private WebviewJsNameConfig() {
    }

    /**
     * get replaceable js object name
     *
     * @param appName appName
     * @return String js object name
     */
    public static String getJsInterfaceName(String appName) {
        // Returns null for every app name except those put in the static block, so callers must
        // handle null.
        return jsObjMap.get(appName);
    }
}
