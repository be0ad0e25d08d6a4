package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WebViewLayouts {
    public static final int webviewFragment = R.layout.webview_fragment;
}
