/*
 * Reads a WebView's current URL from any thread. On the main thread it reads the URL directly.
 * From any other thread it posts the read to the main looper, stores the result in the url field,
 * and blocks the caller on a one-count latch until the posted task counts it down.
 */
package com.huawei.appgallery.agd.core.internalapi;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.huawei.appgallery.agd.common.utils.ThreadUtil;
import com.huawei.appgallery.agd.core.impl.AgdCoreLog;

import java.util.concurrent.CountDownLatch;

public class WebViewUrlGetter {

    private String url;
    private WebView webView;

    public WebViewUrlGetter(WebView webView) {
        this.webView = webView;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void fetchUrlOnMainThread(CountDownLatch countDownLatch) {
        setUrl(webView.getUrl());
        countDownLatch.countDown();
    }

    /**
     * A null WebView yields an empty string rather than null.
     */
    public String getUrl() {
        if (webView == null) {
            return "";
        }
        if (ThreadUtil.isMainThread()) {
            return webView.getUrl();
        } else {
            // WebView may only be read on the main thread; wait for it there
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // The posted task sets url before counting down, so once await returns the field holds
            // the value read on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> fetchUrlOnMainThread(countDownLatch));
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                // After an interrupt the method still returns whatever url currently holds.
                AgdCoreLog.INSTANCE.e("SafeGetWebViewUrl", "getUrlMethod: InterruptedException " + e.getMessage(), e);
            }
        }
        return url;
    }

}
