/*
 * Loads pages in the internal WebView type, sending each request as GET or POST according to the
 * stored method. For POST, the body comes from the PostWapParamCreator, and business parameters
 * are added only on the load of the original URL. When a page finishes, script is injected that
 * hands the page HTML to the registered JS object. Any URL-loading request the WebView intercepts
 * is turned into a type-change callback, and going back finishes the host activity.
 */
package com.huawei.appgallery.agwebview.whitelist.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.WebViewGlobalConfig;
import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.js.IJSFactory;
import com.huawei.appgallery.agwebview.api.js.IJSObject;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appgallery.agwebview.jssdk.JSSDKConfig;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.support.util.ActivityUtil;
import com.huawei.hwCloudJs.JsClientApi;

/**
 * 内部WebView加载页面
 */
public class InternalWebViewLoadAction extends WebViewLoadAction {
    private static final String TAG = "InternalWebViewLoadAction";

    /**
     * Back closes the whole page by finishing the activity; the result is false only when no
     * activity can be found from the context.
     */
    @Override
    public boolean goBackPage(Context context) {
        Activity activity = ActivityUtil.getActivity(context);
        if (activity != null) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Same as the extra action but built with WebViewType.INTERNAL, so the JS object is named
     * WEBVIEW_JS_NAME and page script reaches it as window.HiSpaceObject.
     */
    @Override
    public IJSObject createJsObject(Context context, WebView webView) {
        IJSObject mJSObject;
        IJSFactory factory = WebViewGlobalConfig.getJSFactory();

        if (factory == null) {
            return null;
        }
        mJSObject = factory.createJSObject(context, jsCallBackObject, webView, WebViewType.INTERNAL);
        if (mJSObject != null) {
            webView.addJavascriptInterface(mJSObject, WEBVIEW_JS_NAME);
        }

        return mJSObject;
    }

    /**
     * The JS client API is created on the WebView with the authorization dialog turned off, and
     * the JSSDK whitelist is registered after the API exists; the caller gets back the API name
     * that createApi returned.
     */
    @Override
    public String createJSSDKApi(Context context, WebView webView) {
        JsClientApi.SdkOpt sdkOpt = new JsClientApi.SdkOpt.Builder().setShowAuthDlg(false).build();
        String apiName = JsClientApi.createApi(webView, sdkOpt);
        JSSDKConfig.registerWhiteList();
        return apiName;
    }

    private void onWebViewChange(Context context, WebView webView, String url) {
        //当WebView的type发生变化时，触发回调
        if (webViewLoadCallback != null) {
            webViewLoadCallback.onWebViewTypeChange(context,
                    isOldBuoy ? "buoy_webview" : "internal_webview", url);
        }
    }

    /**
     * Always returns true, so every intercepted URL is handed to the callback instead of being
     * loaded in this WebView.
     */
    @Override
    public boolean overrideUrlLoading(Context context, WebView webView, String url) {
        onWebViewChange(context, webView, url);
        return true;
    }

    /**
     * Only exact "GET" or "POST" is accepted; the method is stored before the request, so later
     * reloads use it too.
     */
    @Override
    public void loadCustomUrl(WebView webView, String url, String method) {
        if (StringUtils.isEmpty(url) || webView == null) {
            return;
        }
        if (METHOD_GET.equals(method) || METHOD_POST.equals(method)) {
            this.method = method;
            requestUrl(webView.getContext(), webView, url);
        } else {
            // An unknown method leaves the stored method unchanged and loads nothing.
            AGWebViewLog.LOG.w(TAG, "loadCustomUrl method unknow:" + method);
        }
    }

    /**
     * A same-type load is sent with the stored method; otherwise the load is passed to the
     * callback.
     */
    @Override
    public void loadUrl(Context context, WebView webView, String url, boolean closeCurrentActivity) {
        if (TextUtils.isEmpty(url) || webView == null) {
            return;
        }

        if (isSameWebview()) {
            requestUrl(context, webView, url);
        } else {
            onWebViewChange(context, webView, url);
        }
    }

    /**
     * The injected script wraps the document's html innerHTML in html tags and passes it to
     * getPageMetaParams on the object created in createJsObject.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        if (webView == null) {
            return;
        }

        webView.loadUrl("javascript:window.HiSpaceObject.getPageMetaParams('<html>' + "
                + "document.getElementsByTagName('html')[0].innerHTML + '</html>');");
    }

    /**
     * This goes through requestUrl rather than WebView.reload, so a page loaded by POST is posted
     * again with a freshly built body.
     */
    @Override
    public void reload(WebView webView) {
        if (webView == null) {
            return;
        }

        //按当前请求方式重新加载当前url
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            requestUrl(webView.getContext(), webView, url);
        } else {
            AGWebViewLog.LOG.w(TAG, "reload error , url empty");
        }
    }

    /**
     * Relies on a creator having been set with setPostWapParamCreator before any POST load.
     */
    private void postUrl(Context context, WebView webView, String url) {
        PostWapParamCreator creator = getPostWapParamCreator();

        byte[] postBody;
        // Business parameters go only into the body for the original URL; later POSTs to other
        // URLs get a body without them.
        if (isFirstLoadUrl(url)) {
            postBody = creator.createPostData(context, url, businessParams);
        } else {
            postBody = creator.createPostData(context, url);
        }

        webView.postUrl(url, postBody);
    }

    /**
     * The method defaults to POST in the base class, so without setMethod or loadCustomUrl every
     * load is a POST.
     */
    private void requestUrl(Context context, WebView webView, String url) {
        if (METHOD_GET.equals(method)) {
            webView.loadUrl(url);
        } else if (METHOD_POST.equals(method)) {
            postUrl(context, webView, url);
        } else {
            AGWebViewLog.LOG.w(TAG, "requestUrl method unknow:" + method);
        }
    }
}
