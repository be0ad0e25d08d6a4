/*
 * Controls loading for the internal web view: it creates the JS bridge, injects a handler as
 * window.HiSpaceObject, and decides how each URL is loaded. A URL either loads in the view by GET
 * or POST, where POST data is signed when needsSign says so, or is handed to contentLoader tagged
 * as buoy or internal. onReceivedTitle stores requestMethod, which every later loadByMethod call
 * reuses. onPageFinished sends the page HTML back through the injected handler, so it only reaches
 * anything after createPayload has added that handler.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.js.IJSObject;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.hwCloudJs.JsClientApi;

public class WebViewLoadAction extends BaseWebViewLoadAction {


    private void loadInWebView(Context context, WebView view, String content) {
        if (contentLoader != null) {
            // The tag depends on isBuoy; when contentLoader is null the URL is silently dropped.
            String loadWebViewType = isBuoy ? "buoy_webview" : "internal_webview";
            contentLoader.shareContent(context, loadWebViewType, content);
        }
    }

    private void loadWithPost(Context context, WebView view, String url) {
        PostWapParamCreator builder = getPostDataBuilder();
        // Signed post data also carries signInfo; otherwise the body is built from the context and
        // URL alone.
        if (needsSign(url)) {
            view.postUrl(url, builder.createPostData(context, url, signInfo));
        } else {
            view.postUrl(url, builder.createPostData(context, url));
        }
    }

    private void loadByMethod(Context context, WebView view, String url) {
        // Only the exact uppercase "GET" or "POST" loads anything; any other value, including
        // null, just logs a warning.
        if ("GET".equals(requestMethod)) {
            view.loadUrl(url);
        } else if ("POST".equals(requestMethod)) {
            loadWithPost(context, view, url);
        } else {
            AgWebViewSingleton.INSTANCE.w("InternalWebViewLoadAction",
                    "requestUrl method unknow:" + requestMethod);
        }
    }

    @Override
    public String initJsApi(Context context, WebView view) {
        // The bridge is created with the auth dialog turned off.
        JsClientApi.SdkOpt sdkOpt = new JsClientApi.SdkOpt.Builder().setShowAuthDlg(false)
                .build();
        String jsApiId = JsClientApi.createApi(view, sdkOpt);
        // The default white list is registered again each time a JS API is created; the returned
        // id names that API.
        JsSdkConfig.registerDefaultWhiteList();
        return jsApiId;
    }

    @Override
    public IJSObject createPayload(Context context, WebView view) {
        WebViewHandlerFactory handlerFactory = WebViewGlobalConfig.createJsFactory();
        IJSObject handler = null;
        // Returns null when no factory is configured or the factory gives no handler, and in that
        // case nothing is injected.
        if (null != handlerFactory) {
            handler = handlerFactory.createHandler(context, delegate, view,
                    WebViewType.INTERNAL);
            if (null != handler) {
                String injectedName = "HiSpaceObject";
                // The name must match window.HiSpaceObject, which onPageFinished calls.
                view.addJavascriptInterface(handler, injectedName);
            }
        }
        return handler;
    }

    @Override
    public boolean shouldInterceptBack(Context context) {
        // Finishes the hosting activity and reports the back press as handled; if the context
        // leads to no activity, the back press is left to the caller.
        Activity activity = ActivityUtil.findActivity(context);
        if (null != activity) {
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedTitle(WebView webView, String url, String method) {
        if (TextUtils.isEmpty(url) || (null == webView)) {
            return;
        }
        if ("GET".equals(method) || "POST".equals(method)) {
            // The method is stored before loading, so later loadUrl and releaseWebView calls reuse
            // it.
            requestMethod = method;
            loadByMethod(webView.getContext(), webView, url);
        } else {
            AgWebViewSingleton.INSTANCE.w("InternalWebViewLoadAction",
                    "loadCustomUrl method unknow:" + method);
        }
    }

    @Override
    public void loadUrl(Context context, WebView view, String url, boolean isLogin) {
        if (TextUtils.isEmpty(url) || (null == view)) {
            return;
        }
        // Direct loads use the stored requestMethod; otherwise the URL goes to contentLoader.
        if (shouldLoadDirectly()) {
            loadByMethod(context, view, url);
        } else {
            loadInWebView(context, view, url);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (null == webView) {
            return;
        }
        String scriptJs = "document.getElementsByTagName('html')[0].innerHTML";
        // Wraps the page's inner HTML in html tags and passes it, with argument 2, to
        // getPageMetaParams on the handler injected by createPayload.
        String injectJs = "javascript:window.HiSpaceObject.getPageMetaParams('<html>' + "
                + scriptJs
                + " + '</html>',2);";
        webView.loadUrl(injectJs);
    }

    @Override
    public boolean shouldOverrideUrl(Context context, WebView view, String url) {
        // Every navigation goes to contentLoader and is reported as overridden, so the view never
        // follows links itself.
        loadInWebView(context, view, url);
        return true;
    }

    @Override
    public void releaseWebView(WebView view) {
        if (null == view) {
            return;
        }
        // Reloads the current URL with the stored method; an empty or null URL only logs a
        // warning.
        String url = view.getUrl();
        if (!TextUtils.isEmpty(url)) {
            loadByMethod(view.getContext(), view, url);
        } else {
            AgWebViewSingleton.INSTANCE.w("InternalWebViewLoadAction", "reload error , url empty");
        }
    }
}
