/*
 * Implements the WebView configuration API mostly by forwarding each call to a static holder:
 * uri-keyed delegate classes go to WebViewProviderFactory, while forum, JS factory, agent,
 * launcher helper, listener and SSL settings go to the agwebview WebViewGlobalConfig. The
 * WebViewRegistry methods are aliases that route to these same calls, except registerCardProtocol
 * and setDebugMode, which write to the litegames WebViewGlobalConfig instead. Because the state
 * lives in static holders, every instance shares it. Cache clearing runs asynchronously on the
 * main thread.
 */
package com.huawei.appgallery.agwebview.impl;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.WebViewGlobalConfig;
import com.huawei.appgallery.agwebview.api.IWebViewAgent;
import com.huawei.appgallery.agwebview.api.IWebViewConfig;
import com.huawei.appgallery.agwebview.api.IWebViewLauncherHelper;
import com.huawei.appgallery.agwebview.api.WebViewRegistry;
import com.huawei.appgallery.agwebview.api.js.IJSFactory;
import com.huawei.appgallery.agwebview.api.menu.ForumMenuControl;
import com.huawei.appgallery.agwebview.controlmore.db.WapControlMore;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.webview.util.WebViewUtil;
import com.huawei.appmarket.support.storage.TableRegistry;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hwCloudJs.support.cache.CacheManager;
import com.tortetia.litegames.WebViewDelegate;
import com.tortetia.litegames.WebViewHandlerFactory;
import com.tortetia.litegames.WebViewProviderFactory;

/**
 * WebView配置管理接口实现
 *
 */
@ApiDefine(uri = IWebViewConfig.class)
public class WebViewConfigImpl implements IWebViewConfig, WebViewRegistry {

    private static final String TAG = "WebViewConfigImpl";

    /**
     * Set through WebViewRegistry.setDefaultUrl; no page of this module reads it yet.
     */
    private static String defaultUrl;

    public WebViewConfigImpl() {
    }

    @Override
    public void clearCache() {
        try {
            // A WebView may only be created and used on the main thread, so the work is posted to
            // the main looper. This call returns before anything is cleared, and failures inside
            // the runnable are logged there, not here.
            new Handler(Looper.getMainLooper()).post(new WebViewRunnable());
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "clearCache exception");
        }
    }

    @Override
    public WebViewDelegate createWebViewDelegate(String uri) {
        // Reads from the same factory that registerDelegate and registerHandler fill, keyed by the
        // uri string.
        return WebViewProviderFactory.INSTANCE.createWebViewProvider(uri);
    }

    @Override
    public void initDB() {
        // Registers the table of the app database. Nothing is read or written here.
        TableRegistry.registerTable(new WapControlMore());
    }

    @Override
    public void registerDelegate(String uri, Class<? extends WebViewDelegate> delegateClass) {
        WebViewProviderFactory.INSTANCE.registerWebViewProvider(uri, delegateClass);
    }

    @Override
    public void registerForumDomain(String forumDomain) {
        WebViewGlobalConfig.registerForumDomain(forumDomain);
    }

    @Override
    public void registerForumMenuControl(Class<? extends ForumMenuControl> clazz) {
        WebViewGlobalConfig.registerForumMenuControl(clazz);
    }

    @Override
    public void registerJSFactory(Class<? extends IJSFactory> jsFactoryClass) {
        WebViewGlobalConfig.registerJSFactory(jsFactoryClass);
    }

    @Override
    public void registerWebViewAgent(Class<? extends IWebViewAgent> webViewAgentClass) {
        WebViewGlobalConfig.registerWebViewAgent(webViewAgentClass);
    }

    @Override
    public void registerWebViewLauncherHelper(IWebViewLauncherHelper helper) {
        WebViewGlobalConfig.registerWebViewLauncherHelper(helper);
    }

    @Override
    public void registerWebViewListener(Class<? extends com.huawei.appgallery.agwebview.api.WebViewDelegate> clazz) {
        WebViewGlobalConfig.registerWebViewListener(clazz);
    }

    @Override
    public void setProcessOnSslError(boolean processOnSslError) {
        WebViewGlobalConfig.setProcessOnSslError(processOnSslError);
    }

    // WebViewRegistry: the same registrations under the names the app's initializers call.

    @Override
    public void init() {
        // init only registers the table; it performs no other setup.
        initDB();
    }

    @Override
    public void registerHandler(String name, Class<? extends WebViewDelegate> handler) {
        // Same registration as registerDelegate(uri, class), so createWebViewDelegate(name) later
        // looks up this name in the same factory.
        registerDelegate(name, handler);
    }

    @Override
    public void registerCardProtocol(Class<? extends WebViewHandlerFactory> protocol) {
        // Unlike the agent and listener aliases, this writes to the litegames config, not the
        // agwebview one.
        com.tortetia.litegames.WebViewGlobalConfig.setJsFactoryClass(protocol);
    }

    @Override
    public void registerProtocol(Class<? extends IWebViewAgent> protocol) {
        registerWebViewAgent(protocol);
    }

    @Override
    public void registerDelegate(Class<? extends com.huawei.appgallery.agwebview.api.WebViewDelegate> delegate) {
        // The one-argument overload takes the api WebViewDelegate type, so it registers a listener
        // class rather than a provider keyed by uri.
        registerWebViewListener(delegate);
    }

    @Override
    public void reset() {
        // reset only clears caches and cookies; earlier registrations stay in place.
        clearCache();
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        com.tortetia.litegames.WebViewGlobalConfig.setDebugEnabled(debugMode);
    }

    @Override
    public void setDefaultUrl(String url) {
        // Static field, so the value is shared by all instances and the last call wins.
        defaultUrl = url;
    }

    /**
     * Static nested class, so the posted task holds no reference to the config instance.
     */
    private static class WebViewRunnable implements Runnable {

        @Override
        public void run() {
            try {
                // A throwaway WebView on the application context is created to reach the WebView
                // cache; clearCache(true) includes disk files, and destroy releases the view right
                // away.
                WebView wv = new WebView(ApplicationWrapper.getInstance().getContext());
                wv.clearCache(true);
                wv.destroy();
                // All four steps share one try block, so if an earlier step throws, the later
                // ones, including cookie clearing, are skipped.
                CacheManager.getInstance().clearAll();
                WebViewUtil.clearCookie(ApplicationWrapper.getInstance().getContext());
            } catch (Exception e) {
                AGWebViewLog.LOG.w(TAG, "WebViewRunnable exception");
            }
        }
    }
}
