/*
 * Opens the URL outside the app through WebViewUtil.openSystemView rather than in a WebView, and
 * can then finish the activity that hosts the context. Before opening, it logs the URL prefix and,
 * for HTTP URLs, reports status "1002" for that prefix.
 */
package com.huawei.appgallery.agwebview.whitelist.action;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.appmarket.service.webview.util.WebViewUtil;
import com.huawei.appmarket.support.logreport.impl.WebviewReportHandler;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.BaseWebViewLoadAction;

/**
 * 外部系统浏览器加载页面
 */
public class ExplorWebViewLoadAction extends BaseWebViewLoadAction {
    private static final String TAG = "ExplorWebViewLoadAction";

    @Override
    public void loadUrl(Context context, WebView webView, String url, boolean finishCurrentActivity) {
        // The shortened prefix is used only for the log and the report; the full url is what gets
        // opened.
        String newUrl = WebViewUtil.getUrlPrefix(url);
        AGWebViewLog.LOG.w(TAG, "open Intent.ACTION_VIEW " + newUrl);
        // The check runs on the full url, and non-HTTP URLs are opened without a report.
        if (WebViewDispatcher.isHttpUrl(url)) {
            WebviewReportHandler.logWebviewStatus(newUrl, "1002");
        }
        WebViewUtil.openSystemView(context, url);
        // The activity is looked up from the context, so it is finished only if one is found and
        // the caller asked for it.
        Activity activity = ActivityUtil.findActivity(context);
        if (finishCurrentActivity && activity != null) {
            activity.finish();
        }
    }
}
