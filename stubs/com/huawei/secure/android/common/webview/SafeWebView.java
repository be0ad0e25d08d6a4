// Stand-in for the security SDK's SafeWebView: a WebView whose client can be set together with
// the SDK's safe settings (see SafeWebSettings).
package com.huawei.secure.android.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SafeWebView extends WebView {
    public SafeWebView(Context context) {
        super(context);
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the client; with safeSettings the risky WebView defaults are switched off too. */
    public void setWebViewClient(WebViewClient client, boolean safeSettings) {
        setWebViewClient(client);
        if (safeSettings) {
            SafeWebSettings.initWebviewAndSettings(this);
        }
    }
}
