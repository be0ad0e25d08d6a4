/*
 * Looks up the JavaScript interface name for an api type. Only "fastgame" is filled in, so any
 * other key yields null.
 */
package com.huawei.fastapp.api.component.h5game.webview;

import java.util.HashMap;
import java.util.Map;

public final class WebviewJsNameConfig {
    private static Map<String, String> jsObjMap = new HashMap<>();

    private WebviewJsNameConfig() {
    }

    static {
        jsObjMap.put("fastgame", "HwFastappObject");
    }

    public static String getJsInterfaceName(String apiType) {
        return jsObjMap.get(apiType);
    }
}
