package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WebViewStrings {
    public static final int shortcutLoadingMessage = R.string.shortcut_loading_message;
    public static final int webviewErrorText = R.string.webview_error_text;
}
