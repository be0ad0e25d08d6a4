package com.huawei.appmarket.service.webview;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.huawei.appgallery.agwebview.api.WebViewDelegate;
import com.huawei.appmarket.service.webview.util.WebViewUtil;
import com.tortetia.litegames.AppLogger2;

/**
 * This app's hooks into the AGWebView pages, registered by WebViewInitializer: links that are
 * not web pages go to the system.
 */
public class WiseDistWebViewImpl implements WebViewDelegate {
    private static final String TAG = "WiseDistWebViewImpl";

    /**
     * The page keeps the given bottom layout; this app adds no views to it.
     */
    @Override
    public LinearLayout createErrorView(Context context, LinearLayout layout) {
        return layout;
    }

    @Override
    public void onCreate(Context context) {
        AppLogger2.logInfo(TAG, "webview page created");
    }

    @Override
    public void onPause(Context context) {
        AppLogger2.logInfo(TAG, "webview page destroyed");
    }

    /**
     * A link that is not an http or https page (tel:, mailto:, market: and the like) is opened by
     * the system and kept out of the web view.
     */
    @Override
    public boolean shouldOverrideUrl(Context context, WebView view, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("https://") || WebViewUtil.isHttp(url)) {
            return false;
        }
        WebViewUtil.openSystemView(context, url);
        return true;
    }

    @Override
    public void onLoadUrl(Context context, String url, Handler handler) {
        AppLogger2.logInfo(TAG, "page finished: " + WebViewUtil.getUrlPrefix(url));
    }

    /**
     * Gets the id of the JS bridge that the page's first load created; the module has already
     * registered the bridge's APIs and white list, so this app only notes it.
     */
    @Override
    public void onPageStarted(Context context, String jsApiId) {
        AppLogger2.logInfo(TAG, "js client created: " + jsApiId);
    }

    @Override
    public void onPageLoad(Context context, WebView view, String title, String url, Handler handler) {
        AppLogger2.logInfo(TAG, "page started: " + WebViewUtil.getUrlPrefix(url));
    }

    @Override
    public void onPageFinished(String url) {
        AppLogger2.logInfo(TAG, "start url: " + WebViewUtil.getUrlPrefix(url));
    }
}
