/*
 * Provides one shared Logger tagged "AGWebView", created when the class loads.
 */
package com.tortetia.litegames;

public class AgWebViewSingleton extends Logger {
    public static final AgWebViewSingleton INSTANCE = new AgWebViewSingleton();

    private AgWebViewSingleton() {
        super("AGWebView", 1);
    }
}
