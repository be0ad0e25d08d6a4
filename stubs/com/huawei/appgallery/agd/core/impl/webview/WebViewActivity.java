// Stand-in for the AGD ads kit's ad web page: shows the page named by INTENT_KEY_WEB_URL in a
// WebView, and goes back through its history before closing.
package com.huawei.appgallery.agd.core.impl.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.appgallery.agd.core.impl.AgdCoreLog;

public class WebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent() == null ? null : getIntent().getStringExtra("INTENT_KEY_WEB_URL");
        if (TextUtils.isEmpty(url)) {
            AgdCoreLog.INSTANCE.w("WebViewActivity", "no url, finish");
            finish();
            return;
        }
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
