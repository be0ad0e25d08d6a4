/*
 * Decides how each URL the WebView intercepts is loaded. onRequestIntercept saves the request and
 * makes sure a sign exists, requesting startup config when it does not. It then asks
 * WebViewDispatcher for the URL's type and gives the load to a BaseWebViewLoadAction of that type,
 * built by reflection from a static type-to-class map. A URL that matches no type triggers one
 * domain whitelist refresh, with this object as the callback, or else an error page through
 * pageCallback. The first action created is kept, and later WebView callbacks are forwarded to it.
 * Values given to the setters are copied into each action when it is created, so they only affect
 * loads that come after.
 */
package com.huawei.appgallery.agwebview.whitelist;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.js.IJSObject;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appgallery.agwebview.view.WebViewMenu;
import com.huawei.appgallery.agwebview.whitelist.action.ExplorWebViewLoadAction;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hwCloudJs.JsClientApi;
import com.tortetia.litegames.AgWebViewSingleton;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.BaseWebViewLoadAction;
import com.tortetia.litegames.ControlMoreManager;
import com.tortetia.litegames.DataCallback2;
import com.huawei.appgallery.foundation.store.session.HcridSession;
import com.tortetia.litegames.JsBridgeWebClient;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ShareActions;
import com.tortetia.litegames.ShowControlMore;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ViewBinder4;
import com.tortetia.litegames.WebNavigationCallback;
import com.huawei.appgallery.agwebview.api.js.IWhiteDomainListUpdateCallback;
import com.tortetia.litegames.WebViewCallback;
import com.tortetia.litegames.WebViewGlobalConfig;
import com.tortetia.litegames.WebViewLoadAction;
import com.tortetia.litegames.WebViewUtil;

import java.util.HashMap;
import java.util.Map;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 根据域名白名单判断是否有权限加载url的通道
 *
 */
public class WebViewLoadPolicy implements WebViewCallback, IWhiteDomainListUpdateCallback {
    //webview级别：内置，扩展，第三方浏览器
    private static Map<WebViewType, Class<? extends BaseWebViewLoadAction>> actionClassMap = new HashMap<>();

    /**
     * These request fields are overwritten on every onRequestIntercept and read later by
     * loadByType and the async callbacks, so they always describe the most recent request.
     */
    private Context context = null;
    private WebView webView = null;
    private String url = null;
    private Map<String, String> headers;
    private ShareActions pageCallback = null;
    private ShowControlMore activityHandler = null;
    private WebViewType webViewType = null;
    private String extraInfo;
    /**
     * Set only once, from the first intercepted URL, and passed to every action as its root URL.
     */
    private String rootUrl;
    /**
     * Holds only the action from the first loadByType; later actions load their URL but are not
     * stored, so forwarded callbacks keep going to this first one.
     */
    private BaseWebViewLoadAction webViewLoadAction;
    private WebNavigationCallback webViewConfig = null;
    /**
     * Id returned by initJsApi on the first load; onAttach destroys it when it is non-empty.
     */
    private String jsApiId = null;
    private boolean forceReload = false;
    private PostWapParamCreator loadCallback;
    private String clientId = null;
    /**
     * Stays true until a loadByType call reaches its loadUrl step; it gates JS setup and the
     * one-time whitelist refresh for unlisted URLs.
     */
    private boolean firstLoad = true;
    /**
     * Cleared only by a successful onDomainListUpgrade; together with firstLoad it decides between
     * a refresh and an error page for unlisted URLs.
     */
    private boolean domainListNeedUpdate = true;

    /**
     * The map is static and shared, so only the first policy created fills it; later instances see
     * a non-empty map and skip registration.
     */
    public WebViewLoadPolicy() {
        if (actionClassMap.size() == 0) {
            registerActionClass(WebViewType.INTERNAL, WebViewLoadAction.class);
            registerActionClass(WebViewType.EXTRA, JsBridgeWebClient.class);
            registerActionClass(WebViewType.EXPLOR, ExplorWebViewLoadAction.class);
        }
    }

    @Override
    public void onReceivedTitle(String title, String pageUrl) {
        // Before any action exists the title is dropped.
        if (webViewLoadAction != null) {
            webViewLoadAction.onReceivedTitle(webView, title, pageUrl);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context argument is ignored; only the JS API registered on an earlier first load is
        // released.
        if (!StringUtils.isEmpty(jsApiId)) {
            JsClientApi.destroyApi(jsApiId);
        }
    }

    @Override
    public void onPageStart(String clientId) {
        // Passed to actions created after this call, not to any that already exist.
        this.clientId = clientId;
    }

    @Override
    public void onAddView(Context context, View jumpView, WebViewMenu webViewState) {
        // Nothing is shown until onRequestIntercept has supplied a URL and WebView.
        if (url == null || webView == null || jumpView == null || webViewState == null) {
            return;
        }
        WebViewMenu.WebViewMenuTitle menuTextHolder = webViewState.getMenuTitle();
        final String webState = menuTextHolder != null ? menuTextHolder.getTitle() : null;
        // A non-empty menu title with an available forum menu control binds the title and returns
        // early; otherwise the control-more helper is bound or loaded with a null listener.
        if (!TextUtils.isEmpty(webState)) {
            ViewBinder4 forumMenuControl = WebViewGlobalConfig.createForumMenuControl();
            if (forumMenuControl != null) {
                forumMenuControl.bindData(menuTextHolder.getTitle(), new DataCallback2() {
                });
                return;
            }
        }
        bindOrLoadView(null, jumpView, webViewState);
    }

    @Override
    public boolean shouldOverrideUrl(Context context, WebView webView, String url) {
        // Returning false lets the WebView load the URL itself while no action exists yet.
        if (webViewLoadAction == null) {
            AgWebViewSingleton.INSTANCE.w("WebViewLoadPolicyImpl",
                    "webViewLoadAction null , should not override loading.");
            return false;
        }
        return webViewLoadAction.shouldOverrideUrl(context, webView, url);
    }

    @Override
    public void addJsBridge(ShareActions pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void setClient(WebNavigationCallback webViewConfig) {
        this.webViewConfig = webViewConfig;
    }

    @Override
    public void onDomainListUpgrade(boolean success, int resCode) {
        // On success the list is marked fresh, so later unlisted URLs get the error page rather
        // than another refresh, and the pending URL goes to setTitle. On failure resCode 3 maps to
        // -2 and any other code to -1; for example resCode 5 gives setTheme(-1).
        if (success) {
            AgWebViewSingleton.INSTANCE.i("WebViewLoadPolicyImpl", "onDomainListUpgrade success");
            domainListNeedUpdate = false;
            pageCallback.setTitle(url);
        } else {
            AgWebViewSingleton.INSTANCE.w("WebViewLoadPolicyImpl",
                    "onDomainListUpgrade failed,resCode:" + resCode);
            int drawResId = -1;
            if (resCode == 3) {
                drawResId = -2;
            }
            pageCallback.setTheme(drawResId);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String webUrl) {
        if (webViewLoadAction != null) {
            webViewLoadAction.onPageFinished(webView, webUrl);
        }
    }

    @Override
    public boolean shouldInterceptBack(Context context) {
        if (webViewLoadAction != null) {
            return webViewLoadAction.shouldInterceptBack(context);
        }
        return false;
    }

    @Override
    public void onRequestIntercept(Context context, WebView webView, String url,
                                   Map<String, String> headers, String extraInfo) {
        // The request is saved before any branch because loadByType and the async sign and
        // whitelist callbacks read these fields instead of parameters.
        this.context = context;
        this.webView = webView;
        this.url = url;
        this.headers = headers;
        this.extraInfo = extraInfo;
        if (this.rootUrl == null) {
            this.rootUrl = url;
        }
        // Without a sign this URL is not loaded here; requestStartupConfig runs, and on success
        // handleSignResult passes the saved url to pageCallback.setTitle.
        if (TextUtils.isEmpty(HcridSession.getInstance().getSign())) {
            AgWebViewSingleton.INSTANCE.w("WebViewLoadPolicyImpl", "loadPage sign null, callStartRequest");
            requestStartupConfig();
            return;
        }
        WebViewType matchWebViewType = WebViewDispatcher.getUrlType(url);
        AgWebViewSingleton.INSTANCE.i("WebViewLoadPolicyImpl",
                "loadPage,matchWebViewType " + matchWebViewType);
        //属于某一分类的url,webview的打开方式
        if (matchWebViewType != null && WebViewType.NOINLIST != matchWebViewType) {
            // A type other than NOINLIST means the URL is listed, so it is loaded directly.
            loadByType(matchWebViewType);
        } else {
            //如果没有加载过静态域名,则先尝试请求域名;如果加载过域名,则表示域名里没有,直接显示错误页面
            if (domainListNeedUpdate && firstLoad) {
                // An unlisted URL on the very first load, with the list not yet refreshed, gets
                // one refresh whose result arrives in onDomainListUpgrade.
                AgWebViewSingleton.INSTANCE.w("WebViewLoadPolicyImpl",
                        "firstLoad not in whitelist:" + WebViewUtil.stripQuery(url));
                signIfConnected(this);
            } else {
                AgWebViewSingleton.INSTANCE.w("WebViewLoadPolicyImpl",
                        "not in whitelist:" + WebViewUtil.stripQuery(url));
                // Reached when the list is already fresh or a page has already loaded.
                pageCallback.showError(url);
            }
        }
    }

    @Override
    public void setDownloadListener(PostWapParamCreator callback) {
        // Handed to each action created afterward through setLoadCallback.
        this.loadCallback = callback;
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {
        // The flag is stored as forceReload and passed to actions created afterward.
        this.forceReload = isFullscreen;
    }

    @Override
    public void releaseWebView(WebView webView) {
        if (webViewLoadAction != null) {
            webViewLoadAction.releaseWebView(webView);
        }
    }

    private static void registerActionClass(WebViewType webViewType,
                                            Class<? extends BaseWebViewLoadAction> clazz) {
        // Registering the same type again replaces the earlier class.
        actionClassMap.put(webViewType, clazz);
    }

    private void loadByType(WebViewType webViewType) {
        // A new action is created on every call through the class's no-argument constructor and
        // configured from the policy's current state. Any exception, from reflection or from
        // loading, is only logged; the URL is then not loaded and firstLoad may stay true.
        try {
            Class<? extends BaseWebViewLoadAction> clazz = actionClassMap.get(webViewType);
            BaseWebViewLoadAction webViewLoadAction = clazz.newInstance();
            webViewLoadAction.setWebViewType(webViewType);
            // On the very first call this.webViewType is still null, so the first action gets a
            // null root type and only later actions get the first action's type.
            webViewLoadAction.setRootWebViewType(this.webViewType);
            webViewLoadAction.setClientId(clientId);
            webViewLoadAction.setNavigationCallback(webViewConfig);
            webViewLoadAction.setForceReload(forceReload);
            webViewLoadAction.setHeaders(headers);
            webViewLoadAction.setRootUrl(rootUrl);
            webViewLoadAction.setLoadCallback(loadCallback);
            webViewLoadAction.setExtraInfo(extraInfo);
            webViewLoadAction.setPageCallback(pageCallback);
            //第一次获取webViewLoadAction，保存到Policy里面
            if (this.webViewType == null) {
                // Only the first action is kept, which is what the forwarding callbacks use.
                this.webViewType = webViewType;
                this.webViewLoadAction = webViewLoadAction;
            }
            //第一次加载时进行Js初始化
            if (firstLoad) {
                // JS setup runs once, in this order: register the API, hand its id to showToast,
                // set the payload, then prepare the WebView before the first loadUrl.
                this.jsApiId = webViewLoadAction.initJsApi(context, webView);
                pageCallback.showToast(jsApiId);
                IJSObject payload = webViewLoadAction.createPayload(context, webView);
                pageCallback.setPayload(payload);
                webViewLoadAction.prepareWebView(context, webView);
            }
            // firstLoad is passed before being cleared so the action can tell whether this is the
            // first load.
            webViewLoadAction.loadUrl(context, webView, url, firstLoad);
            firstLoad = false;
            //白名单超过三小时未更新则刷新
            if (isWhiteListExpired()) {
                // A null callback keeps this background refresh from reaching onDomainListUpgrade
                // and changing the page.
                signIfConnected(null);
            }
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w("WebViewLoadPolicyImpl", "actionClass newInstance() error");
        }
    }

    private void signIfConnected(IWhiteDomainListUpdateCallback callback) {
        // With no active network no request is sent and setTheme(-2) is called directly.
        if (NetworkUtil.hasActiveNetwork(context)) {
            new DomainWhiteListTask(callback).execute();
        } else {
            pageCallback.setTheme(-2);
        }
    }

    private boolean isWhiteListExpired() {
        long curTime = System.currentTimeMillis();
        long lastWhiteListUpdateTime = WapDomainInfoSp.getLastUpdateTime();
        // Three hours is 10,800,000 ms, and the comparison is strict: an update 2 hours ago
        // (7,200,000 ms) is not expired, while one 4 hours ago is.
        return (curTime - lastWhiteListUpdateTime) > 3 * 60 * 60 * 1000;
    }

    /**
     * Fetches the control-more helper for one URL off the main thread; the result is applied only
     * when it is a ShowControlMore and the policy's context is an Activity, and it is then cached
     * in activityHandler for bindOrLoadView.
     */
    public class ConfigLoadTask extends AsyncTask {
        private String url;
        private View view;
        private ViewBinder4 listener;
        private WebViewMenu viewModel;

        public ConfigLoadTask(ViewBinder4 listener, String url, View view, WebViewMenu viewModel) {
            this.url = url;
            this.listener = listener;
            this.view = view;
            this.viewModel = viewModel;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The params array is ignored; the URL comes from the field set in the constructor.
            ControlMoreManager helper = new ControlMoreManager();
            return helper.getControlMore(url);
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof ShowControlMore && context instanceof Activity) {
                activityHandler = (ShowControlMore) result;
                activityHandler.updateIcon(view);
                activityHandler.refresh(listener, viewModel);
            }
        }
    }

    private void bindOrLoadView(ViewBinder4 listener, View view, WebViewMenu viewModel) {
        // The cached handler is reused only when its tag equals the current URL; any other URL
        // starts a new background load.
        if (activityHandler != null && viewModel.getCurrentUrl().equals(activityHandler.getTag())) {
            activityHandler.updateIcon(view);
            activityHandler.refresh(listener, viewModel);
        } else {
            // The URL is also passed as an execute parameter, but doInBackground reads the field
            // instead.
            new ConfigLoadTask(listener, viewModel.getCurrentUrl(), view, viewModel).executeOnExecutor(
                    BackgroundExecutor.INSTANCE, viewModel.getCurrentUrl());
        }
    }

    private void requestStartupConfig() {
        final StartupRequest request = StartupRequest.newInstance();
        // The outcome is handled in prePostResult; notifyResult does nothing.
        ServerAgent.invokeServer(request, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {

            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                int resCode = responseBean.getResponseCode();
                boolean signResult = true;
                // Success needs a StartupResponse with response code 0, return code 0 and
                // isServiceZone 1, and only then are its params saved; every other case counts as
                // failure and reports the response code.
                if (responseBean instanceof StartupResponse && (responseBean.getResponseCode()
                        == 0) && (responseBean.getRtnCode_()
                        == 0)) {
                    StartupResponse startupResponse = (StartupResponse) responseBean;
                    if (1 == startupResponse.getIsServiceZone_()) {
                        startupResponse.saveParams();
                    } else {
                        signResult = false;
                    }
                } else {
                    signResult = false;
                }
                handleSignResult(signResult, resCode);
            }
        });
    }

    /**
     * Failure uses the same mapping as onDomainListUpgrade: resCode 3 gives setTheme(-2) and any
     * other code gives setTheme(-1).
     */
    private void handleSignResult(boolean signResult, int resCode) {
        if (signResult) {
            AgWebViewSingleton.INSTANCE.i("WebViewLoadPolicyImpl", "sign success");
            pageCallback.setTitle(url);
        } else {
            AgWebViewSingleton.INSTANCE.w("WebViewLoadPolicyImpl", "sign failed,resCode:" + resCode);
            int drawResId = -1;
            if (resCode == 3) {
                drawResId = -2;
            }
            pageCallback.setTheme(drawResId);
        }
    }
}
