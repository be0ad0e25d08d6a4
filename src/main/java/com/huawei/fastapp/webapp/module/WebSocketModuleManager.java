/*
 * Creates and tracks WebSocket connections for JS, handing back a numeric id that later calls pass
 * in data under "id". create builds a WebSocketModule, stores it in this module's map under the
 * next value of a static id counter, and returns that id as a string. It returns "-1" instead when
 * the open-connection count has reached ten or when the SDK instance is not a FastSDKInstance. The
 * open count is also static, kept by the IWebsocketNumEvent hooks: open increments it, and close
 * decrements it but never below zero. The remaining methods look up the id and forward to the
 * stored socket; unknown ids are ignored.
 */
package com.huawei.fastapp.webapp.module;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.websocket.IWebsocketNumEvent;
import com.huawei.fastapp.api.module.websocket.WebSocketModule;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WebSocketModuleManager
 *
 */
public class WebSocketModuleManager extends QASDKEngine.DestroyableModule {
    private static final String TAG = "WebSocketFactoryModule";
    private static final String WEBSOCKET_ID = "id";
    private static final String PARAM_URL = "url";
    private static final String PARAM_HEADER = "header";
    private static final String PARAM_PROTOCOLS = "protocols";
    /**
     * Static, so it counts open sockets across every manager instance; it changes only through the
     * open and close hooks, not at create.
     */
    private static int webSocketNum = 0;

    private static final int MAX_SOCKET_NUM = 10;
    /**
     * Per manager; keys are the ids returned by create.
     */
    private Map<Integer, WebSocketModule> webSocketModuleMap = new ConcurrentHashMap<>();
    /**
     * The next id to hand out. It is shared by every manager and not reset by destroy, so ids keep
     * growing after a destroy.
     */
    private static int webSocketModuleId = 0;

    /**
     * A missing key or a read failure both yield an empty object; a read exception is only logged.
     */
    private JSONObject getHeaderObject(JSONObject data) {
        JSONObject header = new JSONObject();
        try {
            if (data != null && data.containsKey(PARAM_HEADER))
                header = data.getJSONObject(PARAM_HEADER);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "get header exception");
        }
        return header;
    }

    private JSONArray getProtocolsObjects(JSONObject data) {
        JSONArray protocols = new JSONArray();
        try {
            if (data != null && data.containsKey(PARAM_PROTOCOLS))
                protocols = data.getJSONArray(PARAM_PROTOCOLS);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "get protocols exception");
        }
        return protocols;
    }

    /**
     * create calls this to advance the counter after storing each socket.
     */
    public static void setWebSocketModuleId(int moduleId) {
        webSocketModuleId = moduleId;
    }

    @JSMethod(uiThread = false)
    public void close(JSONObject data, JSCallback callback) {
        int id = 0;
        // Without an "id" key the call targets id 0. The id is removed so that only the remaining
        // fields reach the socket's close.
        if (data.containsKey(WEBSOCKET_ID)) {
            id = data.getInteger(WEBSOCKET_ID);
            data.remove(WEBSOCKET_ID);
        }
        WebSocketModule instance = webSocketModuleMap.get(id);
        if (null != instance)
        {
            instance.close(data, callback);
        }
        // The entry is removed whether or not a socket was stored under the id.
        webSocketModuleMap.remove(id);
    }

    @JSMethod(uiThread = false)
    public String create(JSONObject data, JSCallback callback) {
        // A missing url stays an empty string and is passed on unchanged.
        String url = "";
        if (data != null && data.containsKey(PARAM_URL)) {
            url = data.getString(PARAM_URL);
        }
        JSONObject header = getHeaderObject(data);
        JSONArray protocols = getProtocolsObjects(data);
        FastLogUtils.d(TAG, "Function WebSocketModuleManager create called");
        // The check counts only sockets already opened: with ten open, the eleventh create returns
        // "-1" without building anything, while created but unopened sockets are not counted.
        if (webSocketNum >= MAX_SOCKET_NUM) {
            FastLogUtils.e(TAG, "The maximum number of connections has been exceeded. Close unused sockets");
            return String.valueOf(-1);
        }
        if (mWXSDKInstance instanceof FastSDKInstance) {
            WebSocketModule instance = new WebSocketModule(url, header, protocols, (FastSDKInstance) mWXSDKInstance, new IWebsocketNumEvent() {
                @Override
                public boolean checkWebSocketNum() {
                    // Uses <=, so a count of exactly ten still reports room, while create rejects
                    // at ten.
                    return (webSocketNum <= MAX_SOCKET_NUM);
                }

                @Override
                public void onWebSocketOpen() {
                    webSocketNum++;
                }

                @Override
                public void onWebSocketClose() {
                    // The zero floor keeps a close event that arrives with the count at 0 from
                    // making it negative.
                    if (webSocketNum > 0)
                    {
                        webSocketNum--;
                    }
                }
            });
            // With the counter at 0, the socket is stored under 0, the counter moves to 1, and the
            // call returns "0".
            webSocketModuleMap.put(webSocketModuleId, instance);
            setWebSocketModuleId(webSocketModuleId + 1);
            if (null != callback) {
                callback.invoke(Result.builder().success());
            }
            FastLogUtils.d(TAG, "Function WebSocketModuleManager create instance success, id : " + (webSocketModuleId - 1));
            // the new socket's id is returned as a String
            return ("" + (webSocketModuleId - 1));
        } else {
            FastLogUtils.e("mWXSDKInstance can not cast to FastSDKInstance");
            return String.valueOf(-1);
        }
    }

    /**
     * Clears the cached sockets when the module is destroyed
     */
    @Override
    public void destroy() {
        // Only this module's map is emptied, without calling close on the stored sockets; the
        // static counters keep their values.
        webSocketModuleMap.clear();
    }

    @JSMethod(uiThread = false)
    public void onClose(JSONObject data, JSCallback callback) {
        int id = 0;
        // Unlike close and send, the id is left in data; only the callback is registered on the
        // socket.
        if (data.containsKey(WEBSOCKET_ID)) {
            id = data.getInteger(WEBSOCKET_ID);
        }
        WebSocketModule instance = webSocketModuleMap.get(id);
        if (null != instance)
        {
            instance.setOnclose(callback);
        }
    }

    @JSMethod(uiThread = false)
    public void onError(JSONObject data, JSCallback callback) {
        int id = 0;
        // Registers the error callback on the socket named by id, defaulting to 0 when no id is
        // given.
        if (data.containsKey(WEBSOCKET_ID)) {
            id = data.getInteger(WEBSOCKET_ID);
        }
        WebSocketModule instance = webSocketModuleMap.get(id);
        if (null != instance)
        {
            instance.setOnerror(callback);
        }
    }

    @JSMethod(uiThread = false)
    public void onMessage(JSONObject data, JSCallback callback) {
        int id = 0;
        // Registers the message callback on the socket named by id, defaulting to 0 when no id is
        // given.
        if (data.containsKey(WEBSOCKET_ID)) {
            id = data.getInteger(WEBSOCKET_ID);
        }
        WebSocketModule instance = webSocketModuleMap.get(id);
        if (null != instance)
        {
            instance.setOnmessage(callback);
        }
    }

    /**
     * onopen api.
     *
     * @param data     id of the socket
     * @param callback callback
     */
    @JSMethod(promise = false, uiThread = false)
    public void onOpen(JSONObject data, JSCallback callback) {
        int id = 0;
        // Registers the open callback; an id with no stored socket is silently ignored.
        if (data.containsKey(WEBSOCKET_ID)) {
            id = data.getInteger(WEBSOCKET_ID);
        }
        WebSocketModule instance = webSocketModuleMap.get(id);
        if (null != instance)
        {
            instance.setOnopen(callback);
        }
    }

    /**
     * send message API
     *
     * @param data     data: id, message.
     * @param callback onSend
     */
    @JSMethod(uiThread = false)
    public void send(JSONObject data, JSCallback callback) {
        int id = 0;
        // The id is stripped so the socket receives only the message fields.
        if (data.containsKey(WEBSOCKET_ID)) {
            id = data.getInteger(WEBSOCKET_ID);
            data.remove(WEBSOCKET_ID);
        }
        WebSocketModule instance = webSocketModuleMap.get(id);
        if (null != instance)
        {
            instance.send(data, callback);
        }
    }
}
