/*
 * Abstract base for the WebView load actions, holding the per-page state that subclasses read when
 * they load: the current and previous WebView type, the JS callback object, the load callback, the
 * HTTP method, the original URL, the POST body creator and the business parameters. The setters
 * are expected to be called before loading. The JS hooks, URL interception and back navigation do
 * nothing by default, reload delegates to WebView.reload, and loadUrl is the one method each
 * subclass must provide.
 */
package com.huawei.appgallery.agwebview.whitelist.action;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.control.WebViewLoadCallback;
import com.huawei.appgallery.agwebview.api.js.IJSObject;
import com.huawei.appgallery.agwebview.api.js.IJsCallBackObject;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.Map;

/**
 * WebView加载页面
 */
public abstract class WebViewLoadAction {
    /**
     * Compared with lastWebViewType in isSameWebview to decide between loading in place and a
     * type-change callback.
     */
    protected WebViewType webViewType = null;

    protected WebViewType lastWebViewType = null;

    protected IJsCallBackObject jsCallBackObject = null;

    protected boolean isOldBuoy = false;

    private String delegateUri = null;

    protected WebViewLoadCallback webViewLoadCallback = null;

    /**
     * Defaults to POST and, through setMethod, only ever holds "GET" or "POST".
     */
    protected String method = METHOD_POST;

    protected static final String METHOD_GET = "GET";

    protected static final String METHOD_POST = "POST";

    protected static final String WEBVIEW_JS_NAME = "HiSpaceObject";

    /**
     * Compared exactly in isFirstLoadUrl; with no original URL set, no URL counts as the first
     * load.
     */
    private String originalUrl;

    private PostWapParamCreator postWapParamCreator;

    /**
     * Sent in the POST body only when the loaded URL equals originalUrl.
     */
    protected Map<String, String> businessParams;

    /**
     * Returns true when no previous type is recorded, or when the two types are the same
     * reference; for example, last null gives true, and last INTERNAL with current EXTRA gives
     * false.
     */
    public boolean isSameWebview() {
        return lastWebViewType == null || webViewType == lastWebViewType;
    }

    public IJSObject createJsObject(Context context, WebView webView) {
        return null;
    }

    public String createJSSDKApi(Context context, WebView webView) {
        return null;
    }

    public boolean overrideUrlLoading(Context context, WebView webView, String url) {
        return false;
    }

    public boolean goBackPage(Context context) {
        return false;
    }

    /**
     * Each subclass decides how the URL is opened and whether the flag has any effect.
     */
    public abstract void loadUrl(Context context, WebView webView, String url, boolean closeCurrentActivity);

    public void loadCustomUrl(WebView webView, String url, String method) {
    }

    public void onPageFinished(WebView webView, String url) {
    }

    public void reload(WebView webView) {
        if (webView != null) {
            webView.reload();
        }
    }

    protected boolean isFirstLoadUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        return url.equals(originalUrl);
    }

    public boolean isOldBuoy() {
        return isOldBuoy;
    }

    public void setWebViewType(WebViewType webViewType) {
        this.webViewType = webViewType;
    }

    public void setLastWebViewType(WebViewType lastWebViewType) {
        this.lastWebViewType = lastWebViewType;
    }

    public void setJsCallBackObject(IJsCallBackObject jsCallBackObject) {
        this.jsCallBackObject = jsCallBackObject;
    }

    public void setOldBuoy(boolean oldBuoy) {
        this.isOldBuoy = oldBuoy;
    }

    public void setDelegateUri(String delegateUri) {
        this.delegateUri = delegateUri;
    }

    public String getDelegateUri() {
        return delegateUri;
    }

    public void setWebViewLoadCallback(WebViewLoadCallback webViewLoadCallback) {
        this.webViewLoadCallback = webViewLoadCallback;
    }

    /**
     * The check is case-sensitive, so a value such as "get" or null keeps the previous method.
     */
    public void setMethod(String method) {
        if ((METHOD_POST.equals(method) || METHOD_GET.equals(method))) {
            this.method = method;
        }
    }

    public String getMethod() {
        return method;
    }

    public WebViewLoadCallback getWebViewLoadCallback() {
        return webViewLoadCallback;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setPostWapParamCreator(PostWapParamCreator postWapParamCreator) {
        this.postWapParamCreator = postWapParamCreator;
    }

    public PostWapParamCreator getPostWapParamCreator() {
        return postWapParamCreator;
    }

    public void setBusinessParams(Map<String, String> businessParams) {
        this.businessParams = businessParams;
    }

    public Map<String, String> getBusinessParams() {
        return businessParams;
    }
}
