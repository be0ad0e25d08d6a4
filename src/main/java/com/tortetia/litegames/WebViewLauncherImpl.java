/*
 * Implements IWebViewLauncher by turning each public overload into a WebViewRequest and passing it
 * to one of two private launchers: startTranslucentWebView for the translucent page, or
 * startWebViewWithParams for the full web view. Both reject a blank URL and, when whitelist
 * checking is on, divert explorer-type URLs to ExplorWebViewLoadAction. Both then resolve a UI
 * module of the "AGWebView" component, prefix scheme-less URLs with https, and start the activity
 * through the HMF Launcher, logging failures instead of throwing them. The remaining methods
 * expose URL classification from WebViewDispatcher and the global launcher helper.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.agwebview.api.WebViewData;
import com.huawei.appgallery.agwebview.api.WebViewLauncherHelper;
import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.appgallery.agwebview.whitelist.action.ExplorWebViewLoadAction;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

import java.util.Map;

@ApiDefine(uri = IWebViewLauncher.class)
public class WebViewLauncherImpl implements IWebViewLauncher {

    private static String getHttpsUrl(String url) {
        String httpsUrl = url;
        if (!StringUtils.isBlank(url) && url.indexOf("://") == -1) {
            httpsUrl = "https://" + url;
        }

        return httpsUrl;
    }

    /**
     * When the dispatcher classifies the URL as EXPLOR, the URL goes to ExplorWebViewLoadAction
     * instead.
     * Returns true so the caller stops there.
     */
    private boolean exploreUrl(Context context, String url) {
        // For every type other than EXPLOR nothing is loaded, and returning false lets the caller
        // go on to open its own web view.
        WebViewType type = WebViewDispatcher.getUrlType(url);
        if (WebViewType.EXPLOR == type) {
            new ExplorWebViewLoadAction().loadUrl(context, null, url, false);
            return true;
        }
        return false;
    }

    private void startTranslucentWebView(WebViewRequest parameters) {
        // Blank URLs are logged and dropped before any module lookup.
        if (StringUtils.isBlank(parameters.getUrl())) {
            AgWebViewSingleton.INSTANCE.w("WebViewLauncher", "error url blank");
            return;
        }

        // With whitelist checking on, explorer-type URLs leave through ExplorWebViewLoadAction and no
        // web view is opened.
        if (parameters.isWhitelistCheck()) {
            if (exploreUrl(parameters.getContext(), parameters.getUrl())) {
                return;
            }
        }

        // The translucent page receives only the URL: it is set on the protocol and also added as
        // the "url" intent extra, both https-normalized; uri, flags and the other request fields
        // are not used on this path.
        UIModule uiModule = ComponentRepository.getRepository().lookup("AGWebView").createUIModule("translucent_webview_activity");
        IWebViewActivityProtocol protocol = (IWebViewActivityProtocol) uiModule.createProtocol();
        protocol.setUrl(getHttpsUrl(parameters.getUrl()));
        Intent intent = new Intent();
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the Application.
        if (!(parameters.getContext() instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("url", getHttpsUrl(parameters.getUrl()));
        try {
            Launcher.getLauncher().startActivity(parameters.getContext(), uiModule, intent);
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w("WebViewLauncher", "startActivity error");
        }

    }

    private void startWebViewWithParams(WebViewRequest parameters) {
        if (StringUtils.isBlank(parameters.getUrl())) {
            AgWebViewSingleton.INSTANCE.w("WebViewLauncher", "error url blank");
            return;
        }

        if (parameters.isWhitelistCheck()) {
            if (exploreUrl(parameters.getContext(), parameters.getUrl())) {
                return;
            }
        }

        // Every request field is copied onto the protocol, null or not; unlike the translucent
        // path, no "url" intent extra is added.
        UIModule uiModule = ComponentRepository.getRepository().lookup("AGWebView").createUIModule("webview_activity");
        IWebViewActivityProtocol iWebViewActivityProtocol = (IWebViewActivityProtocol) uiModule.createProtocol();
        iWebViewActivityProtocol.setUri(parameters.getUri());
        iWebViewActivityProtocol.setUrl(getHttpsUrl(parameters.getUrl()));
        iWebViewActivityProtocol.setBusinessParams(parameters.getBusinessParams());
        iWebViewActivityProtocol.setData(parameters.getData());
        iWebViewActivityProtocol.setMethod(parameters.getMethod());
        iWebViewActivityProtocol.setStayTimeKey(parameters.getStayTimeKey());
        iWebViewActivityProtocol.setForbidShowScreenShot(parameters.isForbidShowScreenShot());
        Intent intent = new Intent();
        // Explicit flags replace the default completely: a caller passing FLAG_ACTIVITY_CLEAR_TOP
        // from a non-Activity context gets no NEW_TASK flag and must include it in the value
        // itself.
        if (parameters.getFlags() != 0) {
            intent.setFlags(parameters.getFlags());
        } else if (!(parameters.getContext() instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Launch errors are caught and logged, so callers receive no signal that the page did not
        // open.
        try {
            Launcher.getLauncher().startActivity(parameters.getContext(), uiModule, intent);
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w("WebViewLauncher", "startActivity error");
        }

    }

    @Override
    public WebViewLauncherHelper getWebViewLauncherHelper() {
        // Delegates to WebViewGlobalConfig instead of holding a helper per launcher.
        return WebViewGlobalConfig.getWebViewDelegate();
    }

    @Override
    public WebViewType getWebViewType(String uri) {
        // Blank URIs give null instead of a type, so callers must handle null.
        return StringUtils.isBlank(uri) ? null : WebViewDispatcher.getUrlType(uri);
    }

    @Override
    public boolean isAppDetailUrl(String url) {
        // Blank URLs are answered false without asking the dispatcher.
        return StringUtils.isBlank(url) ? false : WebViewDispatcher.isAppDetailUrl(url);
    }

    @Override
    public void startTranslucentWebViewActivity(Context context, String url) {
        WebViewRequest webViewRequest = new WebViewRequest();
        webViewRequest.setContext(context);
        webViewRequest.setUrl(url);
        // The translucent page always applies the whitelist check, so an explorer-type URL never
        // opens it.
        webViewRequest.setWhitelistCheck(true);
        startTranslucentWebView(webViewRequest);
    }

    @Override
    public void startWebViewActivity(Context context, String url) {
        // The two- and three-argument forms chain to the boolean overload, using uri
        // "internal_webview" when none is given and turning the whitelist check on.
        this.startWebViewActivity(context, "internal_webview", url);
    }

    @Override
    public void startWebViewActivity(Context context, String uri, String url) {
        this.startWebViewActivity(context, uri, url, true);
    }

    @Override
    public void startWebViewActivity(Context context, String uri, String url, WebViewData data) {
        WebViewRequest webViewRequest = new WebViewRequest();
        webViewRequest.setContext(context);
        webViewRequest.setUri(uri);
        webViewRequest.setUrl(url);
        webViewRequest.setWhitelistCheck(true);
        webViewRequest.setData(data);
        startWebViewWithParams(webViewRequest);
    }

    @Override
    public void startWebViewActivity(Context context, String uri, String url, String stayTimeKey) {
        WebViewRequest webViewRequest = new WebViewRequest();
        webViewRequest.setContext(context);
        webViewRequest.setUri(uri);
        webViewRequest.setUrl(url);
        webViewRequest.setWhitelistCheck(true);
        webViewRequest.setStayTimeKey(stayTimeKey);
        startWebViewWithParams(webViewRequest);
    }

    @Override
    public void startWebViewActivity(Context context, String uri, String url, boolean whitelistCheck) {
        // This overload and the flags overload below are the only ones that let the caller turn
        // whitelist checking off.
        WebViewRequest webViewRequest = new WebViewRequest();
        webViewRequest.setContext(context);
        webViewRequest.setUri(uri);
        webViewRequest.setUrl(url);
        webViewRequest.setWhitelistCheck(whitelistCheck);
        startWebViewWithParams(webViewRequest);
    }

    @Override
    public void startWebViewActivity(Context context, String uri, String url, boolean whiteListCheck, int flag) {
        WebViewRequest webViewRequest = new WebViewRequest();
        webViewRequest.setContext(context);
        webViewRequest.setUri(uri);
        webViewRequest.setUrl(url);
        webViewRequest.setWhitelistCheck(whiteListCheck);
        webViewRequest.setFlags(flag);
        startWebViewWithParams(webViewRequest);
    }

    @Override
    public void startWebViewActivity(Context context, String url, Map<String, String> businessParams) {
        WebViewRequest webViewRequest = new WebViewRequest();
        webViewRequest.setContext(context);
        // The business-params and method variants fix the uri to "internal_webview", like the
        // shortest overload; the other overloads take it from the caller.
        webViewRequest.setUri("internal_webview");
        webViewRequest.setUrl(url);
        webViewRequest.setWhitelistCheck(true);
        webViewRequest.setBusinessParams(businessParams);
        startWebViewWithParams(webViewRequest);
    }

    @Override
    public void startWebViewActivity(Context context, String uri, boolean forbidShowScreenShot, String url) {
        WebViewRequest webViewRequest = new WebViewRequest();
        webViewRequest.setContext(context);
        webViewRequest.setUri(uri);
        webViewRequest.setUrl(url);
        webViewRequest.setWhitelistCheck(true);
        webViewRequest.setForbidShowScreenShot(forbidShowScreenShot);
        startWebViewWithParams(webViewRequest);
    }

    @Override
    public void startWebViewActivityWithMethod(Context context, String url, String method) {
        WebViewRequest webViewRequest = new WebViewRequest();
        webViewRequest.setContext(context);
        webViewRequest.setUri("internal_webview");
        webViewRequest.setUrl(url);
        webViewRequest.setWhitelistCheck(true);
        webViewRequest.setMethod(method);
        startWebViewWithParams(webViewRequest);
    }

    /**
     * Mutable parameter holder filled by the public overloads and read by the private launchers;
     * flags of 0 means use the default, and whitelistCheck defaults to false, though every
     * overload shown sets it.
     */
    public static class WebViewRequest {
        private String url;
        private String uri;
        private String method;
        private WebViewData data;
        private int flags;
        private boolean forbidShowScreenShot;
        private String stayTimeKey;
        private Map<String, String> businessParams;
        private boolean whitelistCheck;
        /**
         * Serves as the launch context, and when flags is 0 it also decides whether NEW_TASK is
         * added.
         */
        private Context context;

        public Map<String, String> getBusinessParams() {
            return this.businessParams;
        }

        public Context getContext() {
            return this.context;
        }

        public WebViewData getData() {
            return this.data;
        }

        public String getUri() {
            return this.uri;
        }

        public int getFlags() {
            return this.flags;
        }

        public String getMethod() {
            return this.method;
        }

        public String getStayTimeKey() {
            return this.stayTimeKey;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean isForbidShowScreenShot() {
            return this.forbidShowScreenShot;
        }

        public boolean isWhitelistCheck() {
            return this.whitelistCheck;
        }

        public void setBusinessParams(Map<String, String> businessParams) {
            this.businessParams = businessParams;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setData(WebViewData data) {
            this.data = data;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setForbidShowScreenShot(boolean forbidShowScreenShot) {
            this.forbidShowScreenShot = forbidShowScreenShot;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setWhitelistCheck(boolean whitelistCheck) {
            this.whitelistCheck = whitelistCheck;
        }

        public void setStayTimeKey(String stayTimeKey) {
            this.stayTimeKey = stayTimeKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
