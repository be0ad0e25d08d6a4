package com.huawei.qgplayablebusiness.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Web view that runs a playable's H5 game from its installed local files: JavaScript and DOM
 * storage are on and file access is allowed.
 */
public class PlayableWebView extends WebView {
    public PlayableWebView(Context context) {
        super(context);
        initSettings();
    }

    public PlayableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public PlayableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }
}
