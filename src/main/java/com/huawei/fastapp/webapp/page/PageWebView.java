/*
 * WebView that hosts one page of a web app and links its JavaScript to native code. Each
 * constructor runs initPageWebView, which configures settings, assigns a view id and registers a
 * JSBridge exposed to scripts as "javaBridge". Script calls on the bridge are packed into JSON and
 * passed to a JsBridgeListener together with that id, except "PageLoadFinish", which ends a load
 * started by loadUrl by calling the stored LoadUrlCallback. Console output from the page is
 * forwarded to the IDE log, and scroll changes go to an optional listener.
 */
package com.huawei.fastapp.webapp.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.bridge.JsBridgeListener;
import com.huawei.fastapp.webapp.view.OnPageScrollListener;
import com.huawei.secure.android.common.webview.SafeWebSettings;
import com.huawei.webapp.R;
import com.huawei.quickapp.framework.QAEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public final class PageWebView extends WebView {

    private static final String TAG = "PageWebView";
    private String webserver;
    /**
     * Set once in initPageWebView and attached to every message the bridge forwards, so the
     * listener can tell which page view sent it.
     */
    private String webviewId;
    private String pagePath;
    /**
     * Last path passed to loadUrl, without the server prefix or the ".html" suffix.
     */
    private String fullPath;
    private JSBridge bridge;
    private LoadUrlCallback callback;
    private JsBridgeListener webRootListerer;
    /**
     * Placeholder until initPageWebView reads the settings' actual default font size.
     */
    private int defaultFontSize = 16;
    private OnPageScrollListener pageScrollListener = null;

    public interface LoadUrlCallback {
        void onLoad(String path);
    }

    public String getViewId() {
        return webviewId;
    }

    private void afterPageLoadFinish(String path) {
        FastLogUtils.d(TAG, "[timeline]load url finish");
        if (callback != null) {
            callback.onLoad(path);
        }
    }

    private void sendConsoleMsg(ConsoleMessage consoleMessage) {
        int level = 0;
        switch (consoleMessage.messageLevel()) {
            case TIP:
            case DEBUG:
                level = 3;
                break;
            case LOG:
                level = 0;
                break;
            case ERROR:
                level = 6;
                break;
            case WARNING:
                level = 5;
                break;
            default:
                level = 4;
                break;
        }
        FastLogUtils.print2Ide(level, String.format(Locale.ENGLISH, "[Webapp]%s(%s:%d)", consoleMessage.message(),
                consoleMessage.sourceId(), consoleMessage.lineNumber()));
    }

    public int getDefaultFontSize() {
        return defaultFontSize;
    }

    public String getFullPath() {
        return fullPath;
    }

    public String getPagePath() {
        return pagePath;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initPageWebView(Context context, JsBridgeListener listener) {
        webviewId = WebviewId.generateInstanceId();
        webRootListerer = listener;
        SafeWebSettings.initWebviewAndSettings(this);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Mixed content is handled in compatibility mode rather than blocked outright.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setUseWideViewPort(true);
        // Media may start playing without a user gesture.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A fixed 100% text zoom keeps the system font scale from resizing page text; the default
        // font size is then recorded for getDefaultFontSize.
        settings.setTextZoom(100);
        defaultFontSize = settings.getDefaultFontSize();
        // FORCE_DARK_OFF exists only from Android Q, hence the version check; it stops the WebView
        // from darkening page colours.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            settings.setForceDark(WebSettings.FORCE_DARK_OFF);
        }
        // The bridge is created after webviewId so it carries the same id.
        bridge = new JSBridge(webviewId, webRootListerer);
        addJavascriptInterface(bridge, "javaBridge");

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // The debugging switch is static, so when enabled it affects every WebView in the process.
        if (QAEnvironment.isApkLoader()) {
            PageWebView.setWebContentsDebuggingEnabled(true);
        }
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                sendConsoleMsg(consoleMessage);
                // Returning true marks the message as handled, so WebChromeClient's default
                // console logging is skipped.
                return true;
            }
        });
        // Base prefix that loadUrl puts before each page path.
        webserver = context.getString(R.string.web_server);
    }

    public void loadUrl(String fullPath, LoadUrlCallback callback) {
        FastLogUtils.d(TAG, "[timeline]begin to loadUrl");
        this.fullPath = fullPath;
        // The page path also becomes the view's accessibility content description.
        setContentDescription(fullPath);
        this.callback = callback;
        // For fullPath "pages/index" this loads the web server string followed by
        // "pages/index.html"; the callback fires later, when the page posts PageLoadFinish.
        loadUrl(webserver + fullPath + ".html");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        if (pageScrollListener != null) {
            pageScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setListener(JsBridgeListener listener) {
        // Before initPageWebView has made the bridge, the call is ignored.
        if (bridge == null)
            return;
        bridge.setListener(listener);
    }

    public void setPagePath(String path) {
        this.pagePath = path;
    }

    public void setPageScrollListener(OnPageScrollListener listener) {
        pageScrollListener = listener;
    }

    @SuppressLint("JavascriptInterface")
    public class JSBridge {
        private static final String LOGTAG = "JSInterface";
        private String webViewId;
        private JsBridgeListener listener;

        JSBridge(String id, JsBridgeListener listener) {
            this.webViewId = id;
            this.listener = listener;
        }

        /**
         * Resolves a src given relative to the page, only when funcName is empty (component
         * creation) or "updateAttribute", and only when src begins with ".".
         */
        private void processSrcPath(JSONObject jsonObject, String funcName) {
            if (TextUtils.isEmpty(funcName) || "updateAttribute".equals(funcName)) {
                // data was stored as a JSON string; fastjson parses it into an object here.
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String srcPath = dataObject.getString("src");
                if (srcPath != null && srcPath.startsWith(".")) {
                    try {
                        // 这里使用File的方法重新计算一次canonical path
                        File canonicalPath = new File(getPagePath() + File.separator + ".." + File.separator + srcPath);
                        dataObject.put("src", canonicalPath.getCanonicalPath());
                    } catch (IOException e) {
                        // On failure src keeps its relative value, yet data is still re-serialised
                        // below.
                        FastLogUtils.e("Get canonical path with exception.");
                    }
                    // Stored back as a string, so the listener receives data in the same form as
                    // an unprocessed call.
                    jsonObject.put("data", dataObject.toJSONString());
                }
            }
        }

        @JavascriptInterface
        public void createComponent(String componentName, String id, String stringData, String callbackId) {
            FastLogUtils.d(LOGTAG, "createComponent");
            JSONObject data = new JSONObject();
            data.put("componentName", componentName);
            data.put("id", id);
            data.put("data", stringData);
            data.put("callbackId", callbackId);
            // A null funcName makes processSrcPath resolve the src of every created component.
            processSrcPath(data, null);
            listener.onHandler("createComponent", data.toJSONString(), webViewId);
        }

        /** invoke a component function **/
        @JavascriptInterface
        public void invokeComponent(String id, String funcName, String stringData, String callbackId) {
            FastLogUtils.d(LOGTAG, "invokeComponent, function:" + funcName);
            JSONObject data = new JSONObject();
            data.put("functionName", funcName);
            data.put("id", id);
            data.put("data", stringData);
            data.put("callbackId", callbackId);
            processSrcPath(data, funcName);
            listener.onHandler("invokeComponent", data.toJSONString(), webViewId);
        }

        @JavascriptInterface
        public void invokeHandler(String event, String stringData, String callbackId) {
            String eventName = "event";
            FastLogUtils.d(LOGTAG, "Receive invoke handle call. event = " + event + "| params = " + stringData);
            // The listener gets the fixed name "event" together with the data unchanged.
            listener.onHandler(eventName, stringData, webViewId);
        }

        /** Post Message from JS to ANDROID **/
        @JavascriptInterface
        public void postMessage(String event, String data, String type) {
            switch (event) {
                case "PageLoadFinish":
                    // Page scripts report completion here; the path from the JSON data goes to the
                    // callback given to loadUrl.
                    JSONObject param = JSON.parseObject(data);
                    if (param != null) {
                        String path = param.getString("path");
                        afterPageLoadFinish(path);
                    } else {
                        FastLogUtils.e(LOGTAG, "PageLoadFinish params is null");
                    }
                    break;
                default:
                    // Every other event goes to the listener with its raw data.
                    listener.onHandler(event, data, webViewId);
                    break;
            }
        }

        @JavascriptInterface
        public void removeComponent(String id, String stringData, String callbackId) {
            FastLogUtils.d(LOGTAG, "removeComponent");
            JSONObject data = new JSONObject();
            data.put("id", id);
            data.put("data", stringData);
            data.put("callbackId", callbackId);
            // Unlike creation and invocation, removal passes its data on without src processing.
            listener.onHandler("removeComponent", data.toJSONString(), webViewId);
        }

        public void setListener(JsBridgeListener listener) {
            // Changes where all later script calls are delivered; the view id they carry stays the
            // same.
            this.listener = listener;
        }
    }

    public PageWebView(Context context, JsBridgeListener listener) {
        super(context);
        initPageWebView(context, listener);
    }

    public PageWebView(Context context, AttributeSet attrs, JsBridgeListener listener) {
        super(context, attrs);
        initPageWebView(context, listener);
    }

    public PageWebView(Context context, AttributeSet attrs, int defStyleAttr, JsBridgeListener listener) {
        super(context, attrs, defStyleAttr);
        initPageWebView(context, listener);
    }
}
