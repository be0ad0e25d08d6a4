/*
 * Runnable that hands the WebView page's current HTML, a Base64 copy of the given HTML and the
 * share data's JSON to the page's window.HiSpaceObject.onPageLoaded. It holds the WebView only
 * weakly, so a pending run does not keep the view alive.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.appgallery.foundation.algorithm.Base64Utils;
import com.huawei.appgallery.share.api.ShareBean;

import java.lang.ref.WeakReference;

public class LoadHtmlRunnable implements Runnable {

    private static final String TAG = "LoadHtmlRunnable";

    private WeakReference<WebView> viewRef;

    private String htmlContent;

    private ShareBean shareBean;

    public LoadHtmlRunnable(WebView view, String htmlContent, ShareBean shareBean) {
        this.viewRef = new WeakReference<WebView>(view);
        this.htmlContent = htmlContent;
        this.shareBean = shareBean;
    }

    @Override
    public void run() {
        try {
            WebView webView = viewRef.get();
            // A collected WebView, null share data or empty HTML only logs and skips loading.
            if (shareBean == null || webView == null || TextUtils.isEmpty(htmlContent)) {
                AppLogger2.logInfo(TAG, "loadHtmlContent some thing is null.");
            } else {
                // The HTML is encoded as UTF-8 bytes before Base64, and both strings pass through
                // a_2.f before being put inside the script's quotes.
                String htmlBase64 = Base64Utils.encode(htmlContent.getBytes("UTF-8"));
                webView.loadUrl("javascript:window.HiSpaceObject.onPageLoaded('<html>' +" +
                        " document.getElementsByTagName('html')[0].innerHTML + '</html>', " +
                        "\"" + com.huawei.secure.android.common.util.a_2.f(htmlBase64) + "\"," +
                        "'" + com.huawei.secure.android.common.util.a_2.f(shareBean.toJson()) + "');");
            }
        } catch (Exception e) {
            // Any exception thrown while building or loading the script is caught and logged, and
            // nothing is loaded.
            AppLogger2.logWarning(TAG, "loadHtmlContent error");
        }
    }
}
