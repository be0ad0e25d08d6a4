/*
 * Holds the headers and subprotocols for one connection, together with a numeric id taken from
 * WsRequestIdGenerator when the request is created.
 */
package com.huawei.fastapp.api.module.websocket;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * WebSocket Request
 */
public class WebSocketRequest {
    private int requestId;
    private JSONArray protocols;
    private JSONObject headers;

    /**
     * Each instance draws the next id, so two calls to create get different ids.
     */
    private WebSocketRequest(JSONObject headers, JSONArray protocols) {
        requestId = WsRequestIdGenerator.next();
        this.headers = headers;
        this.protocols = protocols;
    }

    public static WebSocketRequest create(JSONObject headers, JSONArray protocols) {
        return new WebSocketRequest(headers, protocols);
    }

    public JSONArray getProtocols() {
        return protocols;
    }

    public JSONObject getHeaders() {
        return headers;
    }

    public int getRequestId() {
        return requestId;
    }
}
