/*
 * Hosts a full-screen PlayableLiteWebView and loads the URL from the launching intent's "url"
 * extra, but only when it is non-empty and starts with "http" or "hap"; otherwise it only logs an
 * error and leaves the page blank.
 */
package com.huawei.quickgame.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.qgplayablelitesdk.api.widget.PlayableLiteWebView;

public class LiteWebViewActivity extends ComponentActivity {
    private static final String TAG = "LiteWebViewActivity";
    private PlayableLiteWebView webView;

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The application context is used for the web view rather than the activity.
        webView = new PlayableLiteWebView(getApplicationContext());
        addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url;
        try {
            url = getIntent().getStringExtra("url");
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getStringExtra of url failed");
            // The web view is already added above, so this early return leaves an empty page on
            // screen.
            return;
        }
        if (TextUtils.isEmpty(url)) {
            FastLogUtils.eF(TAG, "gameUrl is null");
        } else if (!url.startsWith("http") && !url.startsWith("hap")) {
            FastLogUtils.eF(TAG, "gameUrl schema is invalid");
        } else {
            webView.loadUrl(url);
        }
    }
}
