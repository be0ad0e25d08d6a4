package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.js.IJSObject;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;

import java.util.Map;

/**
 * Loads pages into one WebView for the load policy; the policy creates one action per
 * {@link WebViewType} through the no-argument constructor and hands it its state with the setters.
 */
public abstract class BaseWebViewLoadAction {
    private static final String METHOD_GET = "GET";

    private static final String METHOD_POST = "POST";

    /**
     * The type decides whether a load stays in this WebView: only while no root type is recorded
     * or the type has not changed.
     */
    protected WebViewType webViewType = null;

    protected WebViewType rootWebViewType = null;

    protected WebNavigationCallback delegate = null;

    protected ShareActions contentLoader = null;

    protected boolean isBuoy = false;

    /**
     * Defaults to POST. setExtraInfo takes only the exact strings "GET" and "POST" and otherwise
     * keeps the previous value.
     */
    protected String requestMethod = METHOD_POST;

    protected Map<String, String> signInfo;

    private String clientId = null;

    private String rootUrl;

    private PostWapParamCreator postDataBuilder;

    /**
     * True when no root type is recorded or the type has not changed. Only then do subclasses load
     * in place instead of handing off to the content loader.
     */
    protected boolean shouldLoadDirectly() {
        return rootWebViewType == null || webViewType == rootWebViewType;
    }

    /**
     * Only the root URL, matched exactly, is posted with the sign info; an empty url never is.
     */
    protected boolean needsSign(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.equals(rootUrl);
    }

    /**
     * Defaults: no JS SDK API, no JS object, no extra interfaces, no interception, and back is not
     * handled.
     */
    public String initJsApi(Context context, WebView webView) {
        return null;
    }

    public IJSObject createPayload(Context context, WebView webView) {
        return null;
    }

    public void prepareWebView(Context context, WebView webView) {
    }

    public boolean shouldOverrideUrl(Context context, WebView webView, String url) {
        return false;
    }

    public boolean shouldInterceptBack(Context context) {
        return false;
    }

    public abstract void loadUrl(Context context, WebView webView, String url, boolean closeCurrentActivity);

    /**
     * Loads url with the given method ("GET" or "POST"); the default does nothing.
     */
    public void onReceivedTitle(WebView webView, String url, String method) {
    }

    public void onPageFinished(WebView webView, String url) {
    }

    /**
     * Default reload repeats the WebView's own last request, so subclasses that post must override
     * it.
     */
    public void releaseWebView(WebView webView) {
        if (webView != null) {
            webView.reload();
        }
    }

    public void setWebViewType(WebViewType webViewType) {
        this.webViewType = webViewType;
    }

    public void setRootWebViewType(WebViewType rootWebViewType) {
        this.rootWebViewType = rootWebViewType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setNavigationCallback(WebNavigationCallback delegate) {
        this.delegate = delegate;
    }

    public void setForceReload(boolean isBuoy) {
        this.isBuoy = isBuoy;
    }

    public void setHeaders(Map<String, String> signInfo) {
        this.signInfo = signInfo;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setLoadCallback(PostWapParamCreator postDataBuilder) {
        this.postDataBuilder = postDataBuilder;
    }

    protected PostWapParamCreator getPostDataBuilder() {
        return postDataBuilder;
    }

    public void setExtraInfo(String method) {
        if (METHOD_POST.equals(method) || METHOD_GET.equals(method)) {
            this.requestMethod = method;
        }
    }

    public void setPageCallback(ShareActions contentLoader) {
        this.contentLoader = contentLoader;
    }
}
