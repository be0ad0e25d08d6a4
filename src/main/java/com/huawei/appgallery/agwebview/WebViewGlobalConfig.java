/*
 * Holds process-wide web view settings in static fields and creates instances of registered
 * classes on demand. The forum domain, forum menu control class, JS factory class, launcher helper
 * and SSL-error flag are stored here. Agent, file chooser, listener and load policy registrations
 * go straight to GeneralWebViewDelegate. Each register call overwrites the previous value without
 * locking, and getters return null until something is registered.
 */
package com.huawei.appgallery.agwebview;

import com.huawei.appgallery.agwebview.api.IWebViewAgent;
import com.huawei.appgallery.agwebview.api.IWebViewLauncherHelper;
import com.huawei.appgallery.agwebview.api.WebViewDelegate;
import com.huawei.appgallery.agwebview.api.delegate.GeneralWebViewDelegate;
import com.huawei.appgallery.agwebview.api.js.IJSFactory;
import com.huawei.appgallery.agwebview.api.menu.ForumMenuControl;
import com.huawei.appgallery.agwebview.choosefile.FileChooser;
import com.tortetia.litegames.WebViewCallback;

public class WebViewGlobalConfig {
    private static final String TAG = "WebViewGlobalConfig";

    /**
     * Stays false until setProcessOnSslError is called.
     */
    private static boolean enableProcessOnSslError;
    private static String forumDomain;
    private static Class<? extends ForumMenuControl> forumMenuControlClass;
    private static Class<? extends IJSFactory> jsFactoryClass;
    private static IWebViewLauncherHelper webViewLauncherHelper;

    public static String getForumDomain() {
        return forumDomain;
    }

    public static ForumMenuControl getForumMenuControl() {
        // Reading the field once keeps the null check and the instantiation on the same class,
        // even if another registration lands in between.
        Class<? extends ForumMenuControl> cls = forumMenuControlClass;
        if (cls == null) {
            return null;
        }
        try {
            // Builds a new instance on every call, so the class needs an accessible no-argument
            // constructor; any construction exception is logged and turned into null.
            return cls.newInstance();
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "create ForumMenuControl error");
            return null;
        }
    }

    public static IJSFactory getJSFactory() {
        Class<? extends IJSFactory> cls = jsFactoryClass;
        if (cls == null) {
            return null;
        }
        try {
            // Same pattern as getForumMenuControl: a new instance per call, and null on failure or
            // when nothing is registered.
            return cls.newInstance();
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "create IJSFactory error");
            return null;
        }
    }

    /**
     * Returns the registered instance itself rather than a new one; it is null until registered.
     */
    public static IWebViewLauncherHelper getLauncherHelper() {
        return webViewLauncherHelper;
    }

    public static boolean isProcessOnSslError() {
        return enableProcessOnSslError;
    }

    public static void registerForumDomain(String domain) {
        forumDomain = domain;
    }

    public static void registerForumMenuControl(Class<? extends ForumMenuControl> clazz) {
        forumMenuControlClass = clazz;
    }

    public static void registerJSFactory(Class<? extends IJSFactory> clazz) {
        jsFactoryClass = clazz;
    }

    /**
     * The agent class is stored in GeneralWebViewDelegate, so no getter in this class can return
     * it.
     */
    public static void registerWebViewAgent(Class<? extends IWebViewAgent> clazz) {
        GeneralWebViewDelegate.registerWebViewAgent(clazz);
    }

    public static void registerWebViewChooseFile(Class<? extends FileChooser> clazz) {
        GeneralWebViewDelegate.registerWebViewChooseFile(clazz);
    }

    public static void registerWebViewLauncherHelper(IWebViewLauncherHelper launcherHelper) {
        webViewLauncherHelper = launcherHelper;
    }

    public static void registerWebViewListener(Class<? extends WebViewDelegate> clazz) {
        GeneralWebViewDelegate.registerWebViewListener(clazz);
    }

    public static void registerWebViewLoadPolicy(Class<? extends WebViewCallback> clazz) {
        GeneralWebViewDelegate.registerWebViewLoadPolicy(clazz);
    }

    public static void setProcessOnSslError(boolean enable) {
        enableProcessOnSslError = enable;
    }
}
