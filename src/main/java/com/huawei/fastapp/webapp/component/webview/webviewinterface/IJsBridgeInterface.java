package com.huawei.fastapp.webapp.component.webview.webviewinterface;

/**
 * Webview JS-bridge Loader
 */
public interface IJsBridgeInterface {
    /**
     * onJsBridgeInvoke
     * <p> Callback while js-bridge invoke
     *
     * @param javascriptCommand commands to load
     */
    void loadCallBack(String javascriptCommand);

    /**
     * Determine whether the target URL is credible
     *
     * @param url  Target url
     * @return if is a trusted url
     */
    boolean isTrustURL(String url);

    /**
     * The address of the page now shown; called on the main thread.
     *
     * @return the page's url, or null when there is no page
     */
    String getUrl();
}
