/*
 * Pairs a WebSocket's JSON options and protocol list with a sequence number taken from IdGenerator
 * when the object is built, and instances are made through create.
 */
package com.huawei.fastapp.api.module.websocket;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class WebSocketOptions {
    private int sequenceNumber;
    private JSONObject options;
    private JSONArray protocols;

    private WebSocketOptions(JSONObject options, JSONArray protocols) {
        // Each instance takes the next value of the shared counter, so numbers differ between
        // instances until the counter wraps past Integer.MAX_VALUE.
        this.sequenceNumber = IdGenerator.nextId();
        this.options = options;
        this.protocols = protocols;
    }

    public static WebSocketOptions create(JSONObject options, JSONArray protocols) {
        return new WebSocketOptions(options, protocols);
    }

    public JSONObject getOptions() {
        return options;
    }

    public JSONArray getProtocols() {
        return protocols;
    }
}
