// Stand-in for the security SDK's SafeWebSettings: switches off a WebView's risky defaults (file
// and content access, file-URL cross access, saved passwords, mixed content) and removes the
// platform's injected script interfaces.
package com.huawei.secure.android.common.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

public final class SafeWebSettings {
    private SafeWebSettings() {
    }

    @SuppressWarnings("deprecation")
    public static void initWebviewAndSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
