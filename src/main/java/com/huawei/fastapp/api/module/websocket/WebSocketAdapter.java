/*
 * Connects a WebSocket through OkHttp and passes its events on to one IWebSocketEventListener.
 * connect checks the url and builds a client with per-instance timeouts, the SDK's SSL settings
 * and its own dispatcher pool. It then adds the request's headers and subprotocols before opening
 * the socket. The OkHttp callbacks store the open socket and update the connected, connectFailed
 * and errorMessage fields, which the getters expose. sendText, sendBytes, closeSocket and
 * closeGoingAway act on the stored socket, so they reach the peer only after onOpen has run and
 * before a close or failure clears it.
 */
package com.huawei.fastapp.api.module.websocket;

import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.NetTimeoutUtils;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.Util;

import okio.ByteString;

/**
 * the Adapter of okhttp3
 */
public class WebSocketAdapter implements IWebSocketAdapter {
    private static final String TAG = "WebSocketAdapter";
    private static final String PROTOCOL_HEADER = "Sec-WebSocket-Protocol";

    /**
     * Set only in onOpen and cleared by a close, a failure or the close methods; null means sends
     * and closes report not ready.
     */
    private WebSocket socket;
    private IWebSocketEventListener listener;
    private WebSocketRequest request;
    /**
     * Read through isConnected; true from onOpen until onClosed or onFailure.
     */
    private boolean connected = false;
    /**
     * True after an invalid url, a build exception or onFailure; reset only by a later onOpen.
     */
    private boolean connectFailed = false;
    /**
     * Holds the last connect or failure message; onOpen and onClosed reset it to null.
     */
    private String errorMessage = null;

    /**
     * Copies every header entry onto the request but skips any key equal to referer in any letter
     * case, so a Referer or REFERER entry never reaches the handshake.
     */
    private void addHeaders(JSONObject headers, Request.Builder builder) {
        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                if ("referer".equalsIgnoreCase(key)) {
                    continue;
                }
                builder.addHeader(key, headers.getString(key));
            }
        }
    }

    /**
     * Adds one Sec-WebSocket-Protocol header per subprotocol; addHeader appends rather than
     * replaces, so the protocols ["chat", "json"] give two header lines.
     */
    private void addProtocols(JSONArray protocols, Request.Builder builder) {
        if (protocols != null) {
            ArrayList subprotocols = WebSocketUtils.toStringList(protocols);
            if (subprotocols != null) {
                for (int i = 0; i < subprotocols.size(); i++) {
                    builder.addHeader(PROTOCOL_HEADER, (String) subprotocols.get(i));
                }
            }
        }
    }

    /**
     * All error paths go through here, so a missing listener is tolerated.
     */
    private void notifyError(String msg) {
        if (this.listener != null) {
            this.listener.onError(msg);
        }
    }

    @Override
    public void connect(String url, WebSocketRequest request, IWebSocketEventListener listener,
        FastSDKInstance fastSDKInstance) {
        FastLogUtils.d(TAG, "connectSocket");
        this.listener = listener;
        this.request = request;

        // A url that fails the prefix test stops here before any client is built; the caller
        // learns of it through onError and isConnectFailed.
        if (!WebSocketUtils.isWebSocketUrl(url)) {
            connectFailed = true;
            errorMessage = "invalid url";
            notifyError(errorMessage);
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The timeouts come from the given instance's settings, and the returned builder replaces
        // the local one.
        builder = NetTimeoutUtils.getInstance().setTimeoutForOkHttpClient(builder, fastSDKInstance);
        // Zero core threads, an unbounded maximum and a SynchronousQueue hand each task straight
        // to a thread, and idle threads end after 60 seconds.
        ExecutorService executorService =
            new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                Util.threadFactory("OkHttp Dispatcher", false));
        builder.dispatcher(new Dispatcher(executorService));
        FastSDKSSLSettings.initSSLSocket(builder);
        OkHttpClient client = builder.build();

        try {
            Request.Builder b = new Request.Builder();
            b.url(url);
            // Headers and protocols come from the request stored above; either may be null and is
            // then skipped.
            addHeaders(this.request.getHeaders(), b);
            addProtocols(this.request.getProtocols(), b);
            Request req = b.build();
            client.newWebSocket(req, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    super.onOpen(webSocket, response);
                    // The socket is kept only once the handshake succeeds, so sends made before
                    // this point fail with code 203.
                    WebSocketAdapter.this.socket = webSocket;
                    FastLogUtils.d(TAG, "webSocket connect opened");
                    if (WebSocketAdapter.this.listener != null) {
                        WebSocketAdapter.this.listener.onOpen();
                    }
                    // The listener hears onOpen before the flags change, so a listener that calls
                    // isConnected inside onOpen still sees false.
                    connected = true;
                    connectFailed = false;
                    errorMessage = null;
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);
                    if (WebSocketAdapter.this.listener != null) {
                        WebSocketAdapter.this.listener.onTextMessage(text);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    super.onMessage(webSocket, bytes);
                    if (WebSocketAdapter.this.listener != null) {
                        WebSocketAdapter.this.listener.onBinaryMessage(bytes);
                    }
                }

                // Only logged; the listener is told in onClosed once the close has finished.
                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    super.onClosing(webSocket, code, reason);
                    FastLogUtils.d(TAG, "webSocket onClosing");
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    super.onClosed(webSocket, code, reason);
                    FastLogUtils.d(TAG, "webSocket onClosed");
                    if (WebSocketAdapter.this.listener != null) {
                        // Every close that OkHttp reports through this callback is passed on with
                        // wasClean set to true.
                        WebSocketAdapter.this.listener.onClosed(code, reason, true);
                    }
                    WebSocketAdapter.this.socket = null;
                    connected = false;
                    errorMessage = null;
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                    super.onFailure(webSocket, t, response);
                    FastLogUtils.d(TAG, "webSocket onFailure");
                    // The listener receives the throwable's message, which may be null, and the
                    // flags then mark the connection as failed.
                    errorMessage = t.getMessage();
                    notifyError(errorMessage);
                    WebSocketAdapter.this.socket = null;
                    connected = false;
                    connectFailed = true;
                }
            });
        } catch (Exception e) {
            // Catches exceptions from building or starting the request, for example a url that
            // Request.Builder rejects, and reports them like a failure.
            FastLogUtils.d(TAG, "webSocket connect exception");
            errorMessage = e.getMessage();
            connectFailed = true;
            notifyError(errorMessage);
        }
        // shutdown stops the pool from taking new tasks while tasks already running go on.
        executorService.shutdown();
    }

    /**
     * Sends a text frame on the open socket and reports to jsCallback: success, code 202 if send
     * throws, or code 203 if no socket is open; both failures also reach the listener's onError.
     */
    @Override
    public void sendText(String text, JSCallback jsCallback) {
        if (this.socket != null) {
            try {
                this.socket.send(text);
                if (jsCallback != null) {
                    jsCallback.invoke(Result.builder().success("send success"));
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "webSoceket send exception.");
                FastLogUtils.print2Ide(Log.ERROR, "webSoceket send exception.");
                if (jsCallback != null) {
                    jsCallback.invoke(Result.builder().fail("send fail", 202));
                }
                notifyError(e.getMessage());
            }
        } else {
            FastLogUtils.e(TAG, "WebSocket is not ready");
            FastLogUtils.print2Ide(Log.ERROR, "WebSocket is not ready");
            if (jsCallback != null) {
                jsCallback.invoke(Result.builder().fail("websocket is not ready", 203));
            }
            notifyError("WebSocket is not ready");
        }
    }

    /**
     * Wraps the array in an okio ByteString and sends it as a binary frame; a thrown exception
     * gives code 200 and a missing socket gives code 203, and each is also passed to onError.
     */
    @Override
    public void sendBytes(byte[] buf, JSCallback jsCallback) {
        if (this.socket != null) {
            try {
                ByteString bytes = ByteString.of(buf);
                this.socket.send(bytes);
                if (jsCallback != null) {
                    jsCallback.invoke(Result.builder().success("send success"));
                }
            } catch (Exception e) {
                if (jsCallback != null) {
                    jsCallback.invoke(Result.builder().fail("send fail", 200));
                }
                notifyError(e.getMessage());
                FastLogUtils.e(TAG, "webSoceket send exception.");
                FastLogUtils.print2Ide(Log.ERROR, "webSoceket send exception.");
            }
        } else {
            if (jsCallback != null) {
                jsCallback.invoke(Result.builder().fail("websocket is not ready", 203));
            }
            notifyError("WebSocket is not ready");
            FastLogUtils.e(TAG, "WebSocket is not ready");
            FastLogUtils.print2Ide(Log.ERROR, "WebSocket is not ready");
        }
    }

    /**
     * Starts a close handshake with the given code and reason and clears the socket at once, so
     * later sends fail as not ready even before onClosed arrives.
     */
    @Override
    public void closeSocket(int code, String reason, JSCallback jsCallback) {
        FastLogUtils.d(TAG, "closeSocket");
        if (this.socket != null) {
            try {
                // OkHttp returns false when a close was already started or the socket was
                // cancelled, and that is reported as code 200.
                boolean result = this.socket.close(code, reason);
                this.socket = null;
                if (jsCallback == null) {
                    return;
                }
                if (!result) {
                    jsCallback.invoke(Result.builder().fail("close failed.", 200));
                    return;
                }
                jsCallback.invoke(Result.builder().success("close success."));
            } catch (IllegalArgumentException e) {
                FastLogUtils.e(TAG, "WebSocket close exception");
                FastLogUtils.print2Ide(Log.ERROR, "WebSocket close exception");
                if (jsCallback != null) {
                    jsCallback.invoke(Result.builder().fail("close fail:" + e.getMessage(), 202));
                }
                return;
            }
            this.socket = null;
        } else if (jsCallback != null) {
            jsCallback.invoke(Result.builder().fail("WebSocket is not ready", 203));
        }
    }

    /**
     * Closes with code 1001, the WebSocket going-away status, and clears the socket even when none
     * was open or close throws.
     */
    @Override
    public void closeGoingAway() {
        if (this.socket != null) {
            try {
                this.socket.close(1001, "Going Away");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "webSocket close exception.");
            }
        }
        this.socket = null;
    }

    /**
     * Null until a failure, and null again after a successful open or close.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isConnectFailed() {
        return connectFailed;
    }

    public boolean isConnected() {
        return connected;
    }
}
