/*
 * Runs JavaScript in a WebView that hands three things to window.HiSpaceObject.onPageLoaded: the
 * page's full HTML, the Base64 of the current URL and the share bean as JSON. The view is held
 * weakly so that a queued runnable does not keep it alive.
 */
package com.huawei.appmarket.service.webview.base.share;

import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.util.Base64;

import java.lang.ref.WeakReference;

/**
 * javascript runnable.
 */
public class LoadHtmlRunnable implements Runnable {

    private static final String TAG = "LoadHtmlRunnable";
    private WeakReference<WebView> webView;
    private String currUrl;
    private ShareBean shareBean;

    public LoadHtmlRunnable(WebView webView, String currUrl, ShareBean shareBean) {
        this.webView = new WeakReference<>(webView);
        this.currUrl = currUrl;
        this.shareBean = shareBean;

    }
    @Override
    public void run() {
        try {
            WebView webview = webView.get();
            // This also covers a view that was collected before the runnable ran.
            if (shareBean == null || webview == null || TextUtils.isEmpty(currUrl)) {
                HiAppLog.i(TAG, "loadHtmlContent some thing is null.");
                return;
            }
            // escape the json so it stays inside the single-quoted javascript string
            String shareJson = String.valueOf(shareBean.toJson()).replace("\\", "\\\\").replace("'", "\\'");
            // The URL is sent Base64-encoded from its UTF-8 bytes. A null from toJson reaches the
            // script as the text null through String.valueOf.
            webview.loadUrl("javascript:"
                    + "window.HiSpaceObject.onPageLoaded" + "('<html>' + " + "document.getElementsByTagName('html')[0].innerHTML + '</html>', \"" + Base64.encode(currUrl.getBytes("UTF-8")) + "\",'" + shareJson + "');");
        } catch (Exception e) {
            // Any failure, such as an encoding error from getBytes, is only logged, without the
            // exception details.
            HiAppLog.w(TAG, "loadHtmlContent error");
        }

    }
}
