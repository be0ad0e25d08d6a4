/*
 * Native half of one WebSocket connection used from JS: the constructor opens the connection
 * through a WebSocketAdapter at once, and JS then assigns the onopen, onerror, onmessage and
 * onclose handlers and calls send and close. The inner WebSocketEventListener turns adapter events
 * into JSON results delivered to those handlers, most through invokeAndKeepAlive so a handler can
 * fire more than once. Because connecting starts before any handler is assigned, setOnopen and
 * setOnerror check the adapter's state and report an open or a failure that has already happened.
 * An optional IWebsocketNumEvent counts open sockets; when its check fails, the socket is flagged,
 * reported through onerror and closed.
 */
package com.huawei.fastapp.api.module.websocket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.Map;

import okio.ByteString;

/**
 * WebSocket通信协议基于Module的方式在原生侧接收来自前端的业务逻辑操作，该类定义了WebSocket通信协议前端接口。
 */
public class WebSocketModule extends QAModule implements Destroyable {
    private static final String TAG = "WebSocketModule";

    /**
     * Set only by the five-argument constructor; when null, onOpen and onClosed skip socket
     * counting entirely.
     */
    private IWebsocketNumEvent mWebSocketNumEvent;
    /**
     * Set by onSocketNumExeced when onOpen finds the limit exceeded, and read by setOnerror to
     * report the limit to a handler attached afterwards; nothing clears it.
     */
    private boolean isSocketExeced = false;

    /**
     * The handler fields are written by the setters below, where a null argument leaves the
     * current value and a callback with an empty id clears it.
     */
    @JSField(uiThread = false)
    private JSCallback onclose;

    @JSField(uiThread = false)
    private JSCallback onerror;

    @JSField(uiThread = false)
    private JSCallback onmessage;

    @JSField(uiThread = false)
    private JSCallback onopen;

    private static final String KEY_CODE = "code";
    private static final String KEY_REASON = "reason";
    private static final String KEY_DATA = "data";
    private static final String KEY_WAS_CLEAN = "wasClean";
    WebSocketAdapter webSocketAdapter = null;


    /**
     * Module构造函数。
     *
     * @param url
     * @param header
     * @param protocols
     * @param fastSDKInstance
     */
    public WebSocketModule(String url, JSONObject header, JSONArray protocols,
                           FastSDKInstance fastSDKInstance) {
        // The connection starts during construction, before JS can assign any handler.
        connectWebSocket(url, header, protocols, fastSDKInstance);
    }

    /**
     * 带Socket数量控制的Module构造函数。
     *
     * @param url
     * @param header
     * @param protocols
     * @param fastSDKInstance
     */
    public WebSocketModule(String url, JSONObject header, JSONArray protocols,
                           FastSDKInstance fastSDKInstance, IWebsocketNumEvent websocketNumEvent) {
        // Assigned before connecting so that the listener's onOpen and onClosed can already see
        // the counter.
        mWebSocketNumEvent = websocketNumEvent;
        connectWebSocket(url, header, protocols, fastSDKInstance);
    }

    /**
     * websocket操作，包括连接创建操作。
     *
     * @param url
     * @param header
     * @param protocols
     * @param fastSDKInstance
     */
    private void connectWebSocket(String url, JSONObject header, JSONArray protocols,
                                  FastSDKInstance fastSDKInstance) {
        webSocketAdapter = new WebSocketAdapter();
        // The listener is an inner class, so each event reads this module's handler fields as they
        // are at the moment it fires.
        webSocketAdapter.connect(url, WebSocketRequest.create(header, protocols), new
                WebSocketEventListener(), fastSDKInstance);
    }

    /**
     * 获取"close"的ClosedCode,取不到时返回默认值.
     *
     * @param object
     * @return
     */
    private int getCloseCode(Object object, int defaultCode) {
        // Examples: {code: 4000} gives 4000, {code: "4001"} is converted by castToInt to 4001, and
        // {code: true} is rejected rather than converted, giving defaultCode. A null code value or
        // a non-JSONObject argument also gives defaultCode.
        int closeCode = defaultCode;
        if (object != null) {
            try {
                if (!(object instanceof JSONObject)) {
                    FastLogUtils.e(TAG, "object is not instanceof JSONObject");
                    return defaultCode;
                }

                JSONObject options = (JSONObject) object;
                if (options.containsKey(KEY_CODE)) {
                    Object codeObj = options.get(KEY_CODE);
                    if (codeObj instanceof Boolean) {
                        return defaultCode;
                    }

                    Integer code = TypeUtils.castToInt(codeObj);
                    if (code == null) {
                        return defaultCode;
                    }

                    closeCode = code.intValue();
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "code parse exception");
            }
        }

        return closeCode;
    }

    /**
     * reasonClose.
     *
     * @param object       object
     * @param defaultValue default
     * @return String
     */
    private String getReasonClose(Object object, String defaultValue) {
        String reasonClose = defaultValue;
        if (object != null) {
            try {
                // The cast is unchecked; a non-JSONObject argument throws ClassCastException,
                // which is caught, so the default is returned. A reason key with a null value
                // yields null.
                JSONObject options = (JSONObject) object;
                if (options.containsKey(KEY_REASON)) {
                    reasonClose = options.getString(KEY_REASON);
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "reason parse exception");
            }
        }

        return reasonClose;
    }

    /**
     * jsCallback
     *
     * @param callback JSCallback
     * @param msg      msg
     */
    private void jsCallback(JSCallback callback, String msg) {
        if (callback != null) {
            // Reports a failure with code 202 and the given message; plain invoke is used, so this
            // is a one-time reply to a send call.
            callback.invoke(Result.builder().fail(msg, 202));
        }
    }

    /**
     * WebSocket关闭事件。
     *
     * @param object
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void close(Object object, JSCallback callback) {
        // With no options, or options that lack the keys, the socket closes with 1000 and "Normal
        // Closure". The callback is passed on to the adapter, which decides when to answer it.
        int code = getCloseCode(object, 1000);
        String reason = getReasonClose(object, "Normal Closure");

        if (webSocketAdapter != null) {
            webSocketAdapter.closeSocket(code, reason, callback);
        }

    }

    /**
     * onClose修饰，定义WebSocketClose成功的回调Callback。
     *
     * @return
     */
    public JSCallback getOnclose() {
        return null;
    }

    /**
     * onError修饰，定义WebSocketError的回调Callback。
     *
     * @return
     */
    public JSCallback getOnerror() {
        return null;
    }

    /**
     * onMessage修饰，定义WebSocketMessage成功的回调Callback。
     *
     * @return
     */
    public JSCallback getOnmessage() {
        return null;
    }

    /**
     * onOpen修饰,定义WebSocketOpen成功的回调Callback。
     *
     * @return
     */
    public JSCallback getOnopen() {
        return null;
    }

    /**
     * 对象销毁。
     */
    @Override
    public void destroy() {
        // Called when the host destroys the module; asks the adapter to close the connection as
        // going away.
        if (webSocketAdapter != null) {
            webSocketAdapter.closeGoingAway();
        }
    }

    /**
     * Sends {code, reason, wasClean} to onclose and does nothing when no handler is assigned.
     */
    private void callClose(int code, String reason, boolean wasClean) {
        if (onclose != null) {
            try {
                JSONObject dataMap = new JSONObject();
                dataMap.put(KEY_CODE, code);
                dataMap.put(KEY_REASON, reason);
                dataMap.put(KEY_WAS_CLEAN, wasClean);
                onclose.invokeAndKeepAlive(Result.builder().callback(dataMap));
            } catch (Exception e) {
                FastLogUtils.e(TAG, "onClose exception");
            }
        }
    }

    /**
     * Reports the message as {data} to onerror, then also reports a close with code 1006 and
     * wasClean false. Both shown callers make sure onerror is set first.
     */
    private void callonError(String errorMessage) {
        try {
            JSONObject dataMap = new JSONObject();
            dataMap.put(KEY_DATA, errorMessage);
            onerror.invokeAndKeepAlive(Result.builder().callback(dataMap));
            callClose(1006, errorMessage, false);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "onError exception");
        }
    }

    /**
     * 当App超出最大有效数量情况下callback
     */
    public void onSocketNumExeced() {
        // Called from the listener's onOpen once the open-socket check fails.
        this.isSocketExeced = true;
    }

    /**
     * 数据发送。
     *
     * @param object
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void send(JSONObject object, JSCallback callback) {
        // A null options object fails with "invalidParam". A non-empty string data goes to
        // sendText and a byte[] goes to sendBytes. An empty string, a missing data key, or any
        // other type, such as {data: 42}, fails with "invalid param data".
        if (object == null) {
            jsCallback(callback, "invalidParam");
            return;
        }

        Object dataObj = null;
        if (object.containsKey(KEY_DATA)) {
            dataObj = object.get(KEY_DATA);
        }

        // String
        if (dataObj instanceof String) {
            String data = (String) dataObj;
            if (TextUtils.isEmpty(data)) {
                jsCallback(callback, "invalid param data");
                return;
            }

            if (webSocketAdapter != null) {
                webSocketAdapter.sendText(data, callback);
            }
            // Returning here keeps a sent string from reaching the else branch below, which would
            // also report a failure.
            return;
        }

        // byte[]
        if (dataObj instanceof byte[]) {
            if (webSocketAdapter != null) {
                webSocketAdapter.sendBytes((byte[]) dataObj, callback);
            }
        } else {
            jsCallback(callback, "invalid param data");
        }

    }

    /**
     * onClose修饰，定义WebSocketClose成功的回调Callback。
     *
     * @param onclose
     */
    public void setOnclose(JSCallback onclose) {
        // A callback whose id is empty is treated as removing the handler.
        if (onclose != null) {
            if (TextUtils.isEmpty(onclose.getCallbackId())) {
                this.onclose = null;
            } else {
                this.onclose = onclose;
            }
        }

    }

    /**
     * onError修饰，定义WebSocketError的回调Callback。
     *
     * @param onerror
     */
    @SuppressWarnings("PMD.UnnecessaryLocalBeforeReturn")
    public void setOnerror(JSCallback onerror) {
        if (onerror != null) {
            if (TextUtils.isEmpty(onerror.getCallbackId())) {
                this.onerror = null;
            } else {
                this.onerror = onerror;

                // A connection that failed before this handler was assigned is reported now, as
                // the adapter's error message followed by a 1006 close.
                if (webSocketAdapter != null && webSocketAdapter.isConnectFailed()) {
                    callonError(webSocketAdapter.getErrorMessage());
                    return;
                }

                // This covers a socket closed for the open-socket limit before a handler existed;
                // the returns make sure only one of the two errors is reported.
                if (isSocketExeced) {
                    callonError("Open socket num is reach max limit");
                    return;
                }
            }
        }

    }

    /**
     * onMessage修饰，定义WebSocketMessage成功的回调Callback。
     *
     * @param onmessage
     */
    public void setOnmessage(JSCallback onmessage) {
        if (onmessage != null) {
            if (TextUtils.isEmpty(onmessage.getCallbackId())) {
                this.onmessage = null;
            } else {
                this.onmessage = onmessage;
            }
        }

    }

    /**
     * onOpen修饰，定义WebSocketOpen成功的回调Callback。
     *
     * @param onopen
     */
    @SuppressWarnings("PMD.UnnecessaryLocalBeforeReturn")
    public void setOnopen(JSCallback onopen) {
        if (onopen != null) {
            if (TextUtils.isEmpty(onopen.getCallbackId())) {
                this.onopen = null;
            } else {
                this.onopen = onopen;

                // If the socket opened before this handler was assigned, the open event is
                // delivered here immediately.
                if (webSocketAdapter != null && webSocketAdapter.isConnected()) {
                    this.onopen.invoke(Result.builder().callback("websocket opened"));
                }
            }
        }
    }

    /**
     * Bridges adapter events to this module's handler fields; it is created once per connection in
     * connectWebSocket.
     */
    private class WebSocketEventListener implements IWebSocketEventListener {
        @Override
        public void onClosed(int code, String reason, boolean wasClean) {
            // 关闭当前websocket，有效数量减一
            if (mWebSocketNumEvent != null) {
                // The open-socket count is decremented even when no onclose handler is assigned.
                mWebSocketNumEvent.onWebSocketClose();
            }

            callClose(code, reason, wasClean);
        }

        @Override
        public void onError(String message) {
            // Errors that arrive before onerror is set are dropped here; setOnerror later reports
            // a connect failure by asking the adapter.
            if (onerror != null) {
                callonError(message);
            }
        }

        @Override
        public void onTextMessage(String text) {
            if (onmessage != null) {
                try {
                    JSONObject dataMap = new JSONObject();
                    dataMap.put(KEY_DATA, text);
                    onmessage.invokeAndKeepAlive(Result.builder().callback(dataMap));
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "OnMessage exception");
                }
            }

        }

        @Override
        public void onBinaryMessage(ByteString byteString) {
            if (onmessage != null) {
                try {
                    // Binary frames are delivered as a byte array inside a QAHashMap, while text
                    // frames use a JSONObject.
                    Map<String, Object> revertResult = new QAHashMap<>();
                    revertResult.put(KEY_DATA, byteString.toByteArray());
                    onmessage.invokeAndKeepAlive(Result.builder().callback(revertResult));
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "OnMessage exception");
                }
            }

        }

        @Override
        public void onOpen() {
            // Socket数量控制
            if (null != mWebSocketNumEvent) {
                // This socket is counted as open first, so checkWebSocketNum returning false means
                // this one has pushed the count past the limit. The socket is then flagged,
                // reported through onerror if a handler exists, and closed with code 1000 and no
                // callback. onopen is never called for it.
                mWebSocketNumEvent.onWebSocketOpen();
                if (!mWebSocketNumEvent.checkWebSocketNum()) {
                    FastLogUtils.e(TAG, "Current open socket num reach max limit.");
                    onSocketNumExeced();
                    if (onerror != null) {
                        JSONObject errorMap = new JSONObject();
                        errorMap.put(KEY_DATA, "Current open socket num reach max limit.");
                        onerror.invokeAndKeepAlive(Result.builder().callback(errorMap));
                    }
                    if (webSocketAdapter != null) {
                        webSocketAdapter.closeSocket(1000,
                                "Current open socket num reach max limit.", null);
                    }
                    return;
                }
            }

            // Reached only when counting is off or the limit check passed.
            if (onopen != null) {
                onopen.invoke(Result.builder().callback("websocket opened"));
            }
        }

    }

}
