/*
 * Setup surface for the web view module. It covers init and reset, registration of named handler
 * classes, card and agent protocol classes and delegate classes, and setters for a debug flag and
 * a default URL.
 */
package com.huawei.appgallery.agwebview.api;

import com.tortetia.litegames.WebViewHandlerFactory;

public interface WebViewRegistry {
    void init();

    void registerHandler(final String name, final Class<? extends com.tortetia.litegames.WebViewDelegate> handler);

    void registerCardProtocol(final Class<? extends WebViewHandlerFactory> protocol);

    void registerProtocol(final Class<? extends IWebViewAgent> protocol);

    void registerDelegate(final Class<? extends WebViewDelegate> delegate);

    void reset();

    void setDebugMode(boolean debugMode);

    void setDefaultUrl(String url);
}
