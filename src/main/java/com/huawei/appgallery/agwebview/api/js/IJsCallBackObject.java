/*
 * Declares what a JavaScript bridge object can ask of the web view that hosts it. That covers the
 * view and its current and loading URLs, reloading, loading new or custom URLs, going back and
 * classifying URLs. It also covers posting data, reading client post parameters, showing toasts,
 * requesting the domain whitelist and setting page or forum post state. getPostWapParamCreator
 * supplies the PostWapParamCreator that builds post bodies.
 */
package com.huawei.appgallery.agwebview.api.js;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;

import java.util.Map;

public interface IJsCallBackObject {
    WebView getWebview();

    String getCurrentUrl();

    String getLoadPageUrl();

    void reloadUrl();

    void loadNewUrl(String url);

    void loadCustomUrl(String url, String mtp);

    void goBackExt();

    PostWapParamCreator getPostWapParamCreator();

    boolean isInternalWebView(String url);

    boolean isInstallWebView(String url);

    boolean isInBuoyWebview(WebView webView);

    void setPageMetaParams(String pageBusinessData);

    void getPostData(String url, String params, String callback, String postDataType, boolean needEncode);

    String getPostClientParams(Context context);

    void showToast(Context context, String text, int duration);

    void requestWhitelist(IWhiteDomainListUpdateCallback iWhiteDomainListUpdateCallback);

    void onSetForumPostId(String postId);

    Map<String, String> getParamsFromUrl(String url);
}
