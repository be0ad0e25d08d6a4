// Stand-in for the ads kit's (open device / OAID settings) BaseWebActivity: an activity that shows
// one WebView, which its subclasses reach through the webView field.
package com.huawei.opendevice.open;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public abstract class BaseWebActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
