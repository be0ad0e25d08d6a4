/*
 * Configuration entry point for the web view module. Callers register delegate, agent, JS factory,
 * forum menu and listener classes by Class object, and register a launcher helper instance and
 * forum domains. They can then create a delegate for a URI, initialise the database, clear the
 * cache, or choose whether SSL errors are processed.
 */
package com.huawei.appgallery.agwebview.api;

import com.huawei.appgallery.agwebview.api.js.IJSFactory;
import com.huawei.appgallery.agwebview.api.menu.ForumMenuControl;
import com.tortetia.litegames.WebViewDelegate;

public interface IWebViewConfig {
    void clearCache();

    WebViewDelegate createWebViewDelegate(String uri);

    void initDB();

    void registerDelegate(String uri, Class<? extends WebViewDelegate> delegateClass);

    void registerForumDomain(String domain);

    void registerForumMenuControl(Class<? extends ForumMenuControl> menuControlClass);

    void registerJSFactory(Class<? extends IJSFactory> factoryClass);

    void registerWebViewAgent(Class<? extends IWebViewAgent> agentClass);

    void registerWebViewLauncherHelper(IWebViewLauncherHelper launcherHelper);

    /**
     * Takes the agwebview api WebViewDelegate type, not the litegames WebViewDelegate returned by
     * createWebViewDelegate.
     */
    void registerWebViewListener(Class<? extends com.huawei.appgallery.agwebview.api.WebViewDelegate> listenerClass);

    void setProcessOnSslError(boolean process);
}
