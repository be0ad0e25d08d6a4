/*
 * Carries calls from page script to native page navigation and reports each outcome back to the
 * page. invoke unpacks a JSON array, reads the "data" object of its second element and posts the
 * named method onto the main thread through the Handler. There, the WebView's current URL is
 * checked with the bridge interface. An untrusted page gets a failure reply; otherwise navigation
 * names go to the page manager, and postMessage goes to the component callback. Each reply is run
 * in the page as a javascript:callBackInvoke(...) call carrying the callbackId and an isSuccess
 * flag.
 */
package com.huawei.fastapp.webapp.component.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.PageManager;
import com.huawei.fastapp.webapp.component.webview.webviewinterface.IJsBridgeInterface;
import com.huawei.fastapp.webapp.component.webview.webviewinterface.WebviewEventHandlerInterface;
import com.huawei.quickapp.framework.QASDKInstance;

/**
 * Webview JS-Bridge Handler of NativeTOJS
 */
public class WebViewBridge {
    /**
     * TAG for WebViewBridge
     */
    private static final String TAG = "WebViewBridge";

    /**
     * Runs reply scripts in the page, judges whether a URL is trusted and gives the current page
     * URL.
     */
    private IJsBridgeInterface mBridgeInterface;

    /**
     * Receives postMessage payloads; no reply is sent for them.
     */
    private WebviewEventHandlerInterface mComponentCallBack;

    private Looper looper;

    /**
     * Bound to the main looper, so every dispatched call runs on the main thread in the order it
     * was posted.
     */
    private Handler handler;

    private PageManager manager;

    WebViewBridge(QASDKInstance mWXSDKInstance, IJsBridgeInterface bridgeInterface,
                         WebviewEventHandlerInterface componentCallBack) {
        looper = Looper.getMainLooper();
        handler = new Handler(looper);
        this.mBridgeInterface = bridgeInterface;
        this.mComponentCallBack = componentCallBack;
        // The page manager is taken once, from the instance viewed as an AppInstance; all
        // navigation requests go to it.
        manager = CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class,
            false).getPageManager();
    }

    /**
     * Runs on the WebView's JavaScript thread, not the main thread. The message must be a
     * two-element array such as
     * ["x",{"data":{"name":"navigateTo","args":{"url":"/p"},"callbackId":3}}]; only element 1 is
     * read, and any other length is logged and dropped.
     */
    @JavascriptInterface
    public void invoke(final String message) {
        FastLogUtils.d(TAG, "handleMessage: " + message);
        JSONArray array = JSON.parseArray(message);
        if (array.size() != 2) {
            FastLogUtils.e(TAG, "postMessage: message size is error.");
            return;
        }

        try {
            final JSONObject data = array.getJSONObject(1);
            distributeMessage(data.getJSONObject("data"));
        } catch (JSONException e) {
            // A wrongly typed element is only logged; the page gets no reply.
            FastLogUtils.e("Parse JS SDK invoke failed");
        }
    }

    /**
     * Name, args and callbackId are read on the calling thread, and the rest of the work is
     * deferred to the main thread.
     */
    private void distributeMessage(JSONObject data) {
        if (data == null) {
            return;
        }

        final String method = data.getString("name");
        final JSONObject args = data.getJSONObject("args");
        final int callbackId = data.getInteger("callbackId");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The page's own address is read from the WebView, which answers only on this thread.
                String url = mBridgeInterface.getUrl();
                // This check gates every method, postMessage included. A rejected call still gets
                // a reply with the same callbackId, so the page's pending request is answered.
                if (!mBridgeInterface.isTrustURL(url)) {
                    FastLogUtils.e(TAG, "Not trust url:" + url);
                    // return notice
                    JSONObject result = new JSONObject();
                    result.put("callbackId", callbackId);
                    result.put("isSuccess", false);
                    result.put("data", "The url is not be trusted, please check the trusted urls.");
                    invokeJsCallBack(result);
                    return;
                }
                // Names not listed below fall through to default and get no reply.
                switch (method) {
                    case "redirectTo":
                        redirectTo(args, callbackId);
                        break;
                    case "switchTab":
                        switchTab(args, callbackId);
                        break;
                    case "navigateTo":
                        navigateTo(args, callbackId);
                        break;
                    case "reLaunch":
                        reLaunch(args, callbackId);
                        break;
                    case "navigateBack":
                        navigateBack(args, callbackId);
                        break;
                    case "postMessage":
                        postMessage(args);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void switchTab(JSONObject args, int callbackId) {
        // A missing "url" key yields null, which is passed to the page manager as it is.
        String url = args.getString("url");
        handleResult(manager.switchTabPage(url), callbackId);
    }

    private void redirectTo(JSONObject args, int callbackId) {
        String url = args.getString("url");
        handleResult(manager.redirectToPage(url), callbackId);
    }

    private void navigateTo(JSONObject args, int callbackId) {
        String url = args.getString("url");
        handleResult(manager.navigateToPage(url), callbackId);
    }

    private void reLaunch(JSONObject args, int callbackId) {
        String url = args.getString("url");
        handleResult(manager.reLaunch(url), callbackId);
    }

    private void navigateBack(JSONObject args, int callbackId) {
        // When "delta" is absent, one page is popped.
        int delta = 1;
        if (args.containsKey("delta")) {
            delta = args.getInteger("delta");
        }
        handleResult(manager.navigateBackPage(delta), callbackId);
    }

    /**
     * bind post message
     */
    private void postMessage(JSONObject data) {
        mComponentCallBack.bindMessage(data);
    }

    /**
     * The manager's boolean becomes a reply, e.g. true with id 3 gives
     * {"callbackId":3,"isSuccess":true}.
     */
    private void handleResult(boolean result, int callbackId) {
        JSONObject temp = new JSONObject();
        temp.put("callbackId", callbackId);
        if (result) {
            temp.put("isSuccess", true);
        } else {
            temp.put("isSuccess", false);
        }
        invokeJsCallBack(temp);
    }

    private void invokeJsCallBack(JSONObject result) {
        final String jsString = result.toString();
        FastLogUtils.d(TAG, "invokeJsCallBack: " + jsString);
        // The page must define a global callBackInvoke function to receive the reply object.
        mBridgeInterface.loadCallBack("javascript:callBackInvoke(" + jsString + ")");
    }
}
