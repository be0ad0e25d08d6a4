/*
 * Helpers for the WebSocket module: one turns a JSON array into a list of strings, and one checks
 * a url's scheme prefix.
 */
package com.huawei.fastapp.api.module.websocket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;

/**
 * WebSocket utils
 */
public class WebSocketUtils {
    private static final String WS_PREFIX = "ws:";

    private static final String WSS_PREFIX = "wss:";

    /**
     * JSONArray to ArrayList
     *
     * @param jsonArray source array
     * @return string array list
     */
    public static ArrayList toStringList(JSONArray jsonArray) {
        // Null input gives null; if reading an element throws, the strings read so far are
        // returned.
        if (jsonArray == null) {
            return null;
        }
        ArrayList stringList = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.size(); i++) {
                stringList.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            FastLogUtils.e("Websocket get list exception");
        }
        return stringList;
    }

    public static boolean isWebSocketUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith(WS_PREFIX) || url.startsWith(WSS_PREFIX);
    }
}
