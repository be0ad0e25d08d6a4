package com.tortetia.litegames;

import com.huawei.appgallery.agwebview.api.delegate.GeneralWebViewDelegate;

/**
 * The global configuration from biz layer.
 */
public class WebViewGlobalConfig {
    /**
     * All configuration here is static and process-wide, and the setters write without
     * synchronization.
     */
    private static String userAgent;
    private static Class<? extends WebViewHandlerFactory> jsFactoryClass;
    private static com.huawei.appgallery.agwebview.api.WebViewLauncherHelper webViewDelegate;
    private static Class<? extends ViewBinder4> forumMenuControlClass;
    private static boolean debugEnabled;

    /**
     * Gets ua of webView.
     *
     * @return UA
     */
    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Creates forum menu control.
     *
     * @return ViewBinder4
     */
    public static ViewBinder4 createForumMenuControl() {
        // Returns null when no class is registered or when instantiation fails, so callers must
        // handle null.
        if (forumMenuControlClass == null) {
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor. Any failure is logged and
            // turns into null.
            return forumMenuControlClass.newInstance();
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w("WebViewGlobalConfig", "create ForumMenuControl error");
        }
        return null;
    }

    /**
     * Creates js interface factory.
     *
     * @return WebViewHandlerFactory
     */
    public static WebViewHandlerFactory createJsFactory() {
        // Like createForumMenuControl, this returns null when no class is set or construction
        // fails.
        if (jsFactoryClass == null) {
            return null;
        }
        try {
            return jsFactoryClass.newInstance();
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w("WebViewGlobalConfig", "create IJSFactory error");
        }
        return null;
    }

    /**
     * Gets launch webview delegate.
     *
     * @return WebViewLauncherHelper
     */
    public static com.huawei.appgallery.agwebview.api.WebViewLauncherHelper getWebViewDelegate() {
        return webViewDelegate;
    }

    /**
     * Whether debug log of WebView is enabled.
     *
     * @return boolean
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Sets ua of webView.
     *
     * @param userAgent ua of webView
     */
    public static void setUserAgent(String userAgent) {
        WebViewGlobalConfig.userAgent = userAgent;
    }

    /**
     * Sets the js interface factory class.
     *
     * @param jsFactoryClass
     */
    public static void setJsFactoryClass(Class<? extends WebViewHandlerFactory> jsFactoryClass) {
        WebViewGlobalConfig.jsFactoryClass = jsFactoryClass;
    }

    /**
     * Sets the activity protocol class.
     *
     * @param activityProtocolClass activityProtocolClass
     */
    public static void setActivityProtocolClass(
            Class<? extends com.huawei.appgallery.agwebview.api.IWebViewAgent> activityProtocolClass) {
        // This and the next three setters are not stored here; they forward to
        // GeneralWebViewDelegate.
        GeneralWebViewDelegate.registerWebViewAgent(activityProtocolClass);
    }

    /**
     * Sets file upload operation for files.
     *
     * @param chooseFileClass chooseFileClass
     */
    public static void setChooseFileClass(
            Class<? extends com.huawei.appgallery.agwebview.choosefile.FileChooser> chooseFileClass) {
        GeneralWebViewDelegate.registerWebViewChooseFile(chooseFileClass);
    }

    /**
     * Sets callback methods for WebView pages,
     *
     * @param webViewCallbackClass webViewCallbackClass
     */
    public static void setWebViewCallbackClass(
            Class<? extends com.huawei.appgallery.agwebview.api.WebViewDelegate> webViewCallbackClass) {
        GeneralWebViewDelegate.registerWebViewListener(webViewCallbackClass);
    }

    /**
     * Sets resource provision to WebView pages
     *
     * @param resourceProviderClass resourceProviderClass
     */
    public static void setResourceProviderClass(
            Class<? extends WebViewCallback> resourceProviderClass) {
        GeneralWebViewDelegate.registerWebViewLoadPolicy(resourceProviderClass);
    }

    /**
     * Sets debug log of webview.
     *
     * @param enabled isEnabled of debug log
     */
    public static void setDebugEnabled(boolean enabled) {
        WebViewGlobalConfig.debugEnabled = enabled;
    }
}
