package com.huawei.appgallery.agwebview.api.js;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;

import java.util.Map;

/**
 * Operations a script object uses to reach the page and WebView hosting it. Most parameters are
 * positional and carry no descriptive names.
 */
public interface IJsCallBackObject {
    WebView getWebview();

    String getCurrentUrl();

    String getLoadPageUrl();

    void reloadUrl();

    void loadNewUrl(String str);

    void loadCustomUrl(String str, String str2);

    void goBackExt();

    PostWapParamCreator getPostWapParamCreator();

    boolean isInternalWebView(String str);

    boolean isInstallWebView(String str);

    boolean isInBuoyWebview(WebView webView);

    void setPageMetaParams(String str);

    void getPostData(String str, String str2, String str3, String str4, boolean z);

    String getPostClientParams(Context context);

    void showToast(Context context, String str, int i);

    /**
     * The result arrives later through the given callback.
     */
    void requestWhitelist(IWhiteDomainListUpdateCallback iWhiteDomainListUpdateCallback);

    void onSetForumPostId(String str);

    Map<String, String> getParamsFromUrl(String str);
}
