/*
 * Decides how a WebView loads a URL by matching it against a stored domain whitelist and handing
 * the load to a delegate class registered for the matched type. loadPage stores the request and
 * first checks for a device sign; if there is none, a startup request runs instead, and its result
 * either asks the event listener to reload or reports a failure. A matched URL makes
 * runActionClass create and configure a delegate. An unmatched URL on the first load starts a
 * domain list refresh that calls back into onDomainListUpgrade. The first delegate created becomes
 * currentAction, which receives the later navigation, back, page-finished, JS-call and release
 * events. Link views are resolved by a background whitelist lookup whose result is cached for one
 * URL.
 */
package com.huawei.appgallery.agwebview.whitelist;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.view.WebViewLinkInfo;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hwCloudJs.JsClientApi;
import com.tortetia.litegames.ContextLogger;
import com.tortetia.litegames.InternalWebViewDelegate;
import com.tortetia.litegames.WebViewBridge;
import com.tortetia.litegames.BaseWebViewDelegate;
import com.tortetia.litegames.WhiteListLookupResult;
import com.tortetia.litegames.WhiteListHelper;
import com.tortetia.litegames.StringUtils2;
import com.tortetia.litegames.WebViewDelegateProvider;
import com.tortetia.litegames.WebViewEventListener;
import com.tortetia.litegames.NetworkTypeUtils;
import com.tortetia.litegames.Logger5;
import com.tortetia.litegames.MarkerInterface2;
import com.tortetia.litegames.ThreadPools;
import com.tortetia.litegames.WebViewContext2;
import com.tortetia.litegames.ServerRequester;
import com.tortetia.litegames.DomainListUpgradeCallback;
import com.tortetia.litegames.LayoutBinder;
import com.tortetia.litegames.UrlUtils;
import com.tortetia.litegames.LayoutBindCallback;
import com.tortetia.litegames.DeviceStateProvider;
import com.tortetia.litegames.WebViewError;
import com.tortetia.litegames.ExploreWebViewDelegate;
import com.tortetia.litegames.JsWebViewDelegate;

import java.util.HashMap;
import java.util.Map;

public class WebViewLoadPolicyImpl implements WebViewBridge, DomainListUpgradeCallback {

    /**
     * Static registry from type to delegate class, shared by all instances and filled by the first
     * constructor that finds it empty.
     */
    private static Map<WebViewType, Class<? extends BaseWebViewDelegate>> actionClassMap = new HashMap<>();

    private Context context = null;

    private WebView webView = null;

    private String url = null;

    private Map<String, String> headers;

    private String extraInfo;

    private WebViewEventListener loadCallback = null;

    /**
     * Result of the last background whitelist lookup, reused while later link views carry the same
     * URL.
     */
    private WhiteListLookupResult cachedLookup = null;

    /**
     * Stays true until runActionClass finishes its first loadUrl; gates one-time JS API and
     * WebView setup, and, with needDomainUpdate, the single domain refresh for an unmatched first
     * URL.
     */
    private boolean firstLoad = true;

    /**
     * Type of the first delegate run; it never changes afterwards and is handed to every later
     * delegate as its first type.
     */
    private WebViewType matchedType = null;

    private WebViewContext2 listener = null;

    private String apiId = null;

    private boolean forceReload = false;

    private String firstUrl;

    /**
     * Cleared after a successful domain list upgrade, so an unmatched URL seen after that is
     * reported as not in the whitelist instead of causing another refresh.
     */
    private boolean needDomainUpdate = true;

    private BaseWebViewDelegate currentAction;

    private String hostUrl = null;

    private WebViewError webViewCallback;

    public WebViewLoadPolicyImpl() {
        // Registers the three mappings only while the shared map is empty, so later instances
        // reuse them.
        if (actionClassMap.size() == 0) {
            registerActionClass(WebViewType.INTERNAL, InternalWebViewDelegate.class);
            registerActionClass(WebViewType.EXTRA, JsWebViewDelegate.class);
            registerActionClass(WebViewType.EXPLOR, ExploreWebViewDelegate.class);
        }
    }

    /**
     * Sign succeeds only for a StartupResponse with response code 0, return code 0 and service
     * zone flag 1; only then are its params saved. The raw response code is passed on in every
     * case.
     */
    private void requestStartup() {
        ServerRequester.sendRequest(
                StartupRequest.newInstance(), new IServerCallBack() {
                    @Override
                    public void onResult(RequestBean requestBean, ResponseBean responseBean) {
                        int resCode = responseBean.getResponseCode();
                        boolean signResult = false;
                        if (responseBean instanceof StartupResponse && responseBean.getResponseCode() == 0
                                && responseBean.getRtnCode_() == 0) {
                            StartupResponse response = (StartupResponse) responseBean;
                            if (response.getIsServiceZone_() == 1) {
                                signResult = true;
                                response.saveParams();
                            }
                        }
                        onSignResult(signResult, resCode);
                    }

                    @Override
                    public void onPreResult(RequestBean requestBean, ResponseBean responseBean) {

                    }
                });
    }

    /**
     * Creates the delegate reflectively from the registry. An unregistered type (get returns null)
     * or any failure during setup or loading is caught and only logged.
     */
    private void runActionClass(WebViewType type) {
        try {
            BaseWebViewDelegate action = actionClassMap.get(type).newInstance();
            action.setWebViewType(type);
            action.setFirstWebViewType(matchedType);
            action.setHostUrl(hostUrl);
            action.setWebViewContext(listener);
            action.setForceReload(forceReload);
            action.setHeaders(headers);
            action.setFirstUrl(firstUrl);
            action.setWebViewError(webViewCallback);
            action.setExtraInfo(extraInfo);
            action.setEventListener(loadCallback);

            // Only the first delegate becomes currentAction; later loads build a fresh delegate
            // that loads the URL, but events keep going to the first one.
            if (matchedType == null) {
                matchedType = type;
                currentAction = action;
            }

            // JS API, mark info and WebView setup run once; apiId is kept so onDestroy can destroy
            // that API.
            if (firstLoad) {
                apiId = action.initJsApi(context, webView);
                loadCallback.setApiId(apiId);
                MarkerInterface2 markInfo = action.createMarkInfo(context, webView);
                loadCallback.setMarkInfo(markInfo);
                action.initWebView(context, webView);
            }
            action.loadUrl(context, webView, url, firstLoad);
            firstLoad = false;

            // After loading, the stored list is refreshed with no callback if it is stale. Without
            // a network connection, checkDomainList still reports load failure -2 even though the
            // page was already loaded.
            if (isSignExpired()) {
                checkDomainList(null);
            }
        } catch (Exception e) {
            Logger5 logger = ContextLogger.logger;
            String tag = "WebViewLoadPolicyImpl";

            logger.w(tag, "actionClass newInstance() error");
        }
    }

    /**
     * Success asks the listener to reload the stored URL. Failure maps resCode 3 to -2 and any
     * other code to -1.
     */
    private void onSignResult(boolean signResult, int resCode) {
        if (signResult) {
            Logger5 logger = ContextLogger.logger;
            String tag = "WebViewLoadPolicyImpl";

            logger.i(tag, "sign success");
            loadCallback.reload(url);
        } else {
            Logger5 logger = ContextLogger.logger;
            String tag = "WebViewLoadPolicyImpl";

            logger.w(tag, "sign failed,resCode:" + resCode);
            if (resCode == 3) {
                loadCallback.onLoadFailed(-2);
            } else {
                loadCallback.onLoadFailed(-1);
            }
        }
    }

    private static void registerActionClass(WebViewType type, Class<? extends BaseWebViewDelegate> clazz) {
        actionClassMap.put(type, clazz);
    }

    /**
     * The refresh starts only when a network connection exists; otherwise -2 is reported at once.
     */
    private void checkDomainList(DomainListUpgradeCallback callback) {
        if (NetworkTypeUtils.isNetworkConnected(context)) {
            new DomainWhiteListUpdater(callback).update();
        } else {
            loadCallback.onLoadFailed(-2);
        }
    }

    // the stored domain list is refreshed once it is older than three hours
    private boolean isSignExpired() {
        // The limit is 3 * 60 * 60 * 1000 = 10,800,000 ms; an update two hours ago (7,200,000 ms)
        // is not expired.
        long lastUpdateTime = DomainWhiteListStore.getLastUpdateTime();
        if (System.currentTimeMillis() - lastUpdateTime > 3 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Uses the cached lookup only when its URL equals the link's URL; otherwise a new lookup runs
     * on ThreadPools.EXECUTOR and replaces the cache when it completes.
     */
    private void handleViewAction(LayoutBinder callback, View view, WebViewLinkInfo data) {
        if (cachedLookup == null || !data.getUrl().equals(cachedLookup.getUrl())) {
            new WhiteListLookupTask(callback, data.getUrl(), view, data)
                    .executeOnExecutor(ThreadPools.EXECUTOR, data.getUrl());
        } else {
            cachedLookup.setView(view);
            cachedLookup.handleLink(callback, data);
        }
    }

    /**
     * Runs the whitelist lookup off the main thread, then caches and applies the result in
     * onPostExecute.
     */
    public class WhiteListLookupTask extends AsyncTask<String, Void, Object> {
        private String url;
        private LayoutBinder callback;
        private View view;
        private WebViewLinkInfo viewData;

        public WhiteListLookupTask(LayoutBinder callback, String url, View view, WebViewLinkInfo data) {
            this.url = url;
            this.callback = callback;
            this.view = view;
            this.viewData = data;
        }

        @Override
        protected Object doInBackground(String[] params) {
            return new WhiteListHelper().lookup(url);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Results of another type, or a context that is not an Activity, are dropped, and the
            // previous cache is kept.
            if (result instanceof WhiteListLookupResult && context instanceof Activity) {
                cachedLookup = (WhiteListLookupResult) result;
                cachedLookup.setView(view);
                cachedLookup.handleLink(callback, viewData);
            }
        }
    }

    @Override
    public void callJsFunction(String jsFuncName, String param) {
        if (currentAction != null) {
            currentAction.callJsFunction(webView, jsFuncName, param);
        }
    }

    @Override
    public void onDestroy(Context context) {
        // Destroys the JS API created on first load, and only when an id was returned.
        if (!StringUtils2.isEmpty(apiId)) {
            JsClientApi.destroyApi(apiId);
        }
    }

    @Override
    public void setHostUrl(String host) {
        hostUrl = host;
    }

    @Override
    public void handleLinkView(Context ctx, View view, WebViewLinkInfo viewData) {
        // Ignored until loadPage has stored a URL and WebView, and for null view or data.
        if (url == null || webView == null) return;
        if(view == null || viewData== null) return;
        WebViewLinkInfo.LayoutBindInfo layoutBinderData = viewData.getLayoutBindInfo();
        String viewCallbackId = layoutBinderData != null ? layoutBinderData.getBindId() : null;
        // With a bind id and a layout binder from the provider, the layout is bound and the
        // whitelist lookup is skipped; otherwise it falls back to the lookup with no binder.
        if (!TextUtils.isEmpty(viewCallbackId)) {
            LayoutBinder callback = WebViewDelegateProvider.getLayoutBinder();
            if (callback != null) {
                callback.bindLayout(layoutBinderData.getBindId(), new LayoutBindCallback() {});
                return;
            }
        }
        handleViewAction(null, view, viewData);
    }

    @Override
    public boolean shouldOverrideUrlLoading(Context ctx, WebView webView, String url) {
        // Before any delegate has run, false lets the WebView load the URL itself.
        if (currentAction == null) {
            Logger5 logger = ContextLogger.logger;
            String tag = "WebViewLoadPolicyImpl";

            logger.w(tag, "webViewLoadAction null , should not override loading.");
            return false;
        }
        return currentAction.shouldOverrideUrlLoading(ctx, webView, url);
    }

    @Override
    public void setEventListener(WebViewEventListener loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void setWebViewContext(WebViewContext2 listener) {
        this.listener = listener;
    }

    /**
     * Receives the result of a refresh started with this as callback; failure codes map as in
     * onSignResult: 3 gives -2, others -1.
     */
    @Override
    public void onDomainListUpgrade(boolean success, int resCode) {
        if (success) {
            Logger5 logger = ContextLogger.logger;
            String tag = "WebViewLoadPolicyImpl";

            logger.i(tag, "onDomainListUpgrade success");
            needDomainUpdate = false;
            loadCallback.reload(url);
        } else {
            Logger5 logger = ContextLogger.logger;
            String tag = "WebViewLoadPolicyImpl";

            logger.w(tag, "onDomainListUpgrade failed,resCode:" + resCode);
            if (resCode == 3) {
                loadCallback.onLoadFailed(-2);
            } else {
                loadCallback.onLoadFailed(-1);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (currentAction != null) {
            currentAction.onPageFinished(view, url);
        }
    }

    @Override
    public boolean onBackPressed(Context ctx) {
        if (currentAction != null) {
            return currentAction.onBackPressed(ctx);
        }
        return false;
    }

    @Override
    public void loadPage(Context ctx, WebView webView, String url, Map<String, String> headers, String extraInfo) {
        // Every call overwrites the stored request, which later reloads and delegates use;
        // firstUrl keeps only the first URL.
        context = ctx;
        this.webView = webView;
        this.url = url;
        this.headers = headers;
        this.extraInfo = extraInfo;
        if (firstUrl == null) {
            firstUrl = url;
        }
        String sign = DeviceStateProvider.getInstance().getSign();
        // With an empty sign, nothing is matched or loaded until the startup request's callback
        // runs.
        if (TextUtils.isEmpty(sign)) {
            ContextLogger.logger.w("WebViewLoadPolicyImpl", "loadPage sign null, callStartRequest");
            requestStartup();
            return;
        }
        WebViewType loadingActionType = DomainWhiteListMatcher.matchWebViewType(url);
        Logger5 logger = ContextLogger.logger;
        logger.i("WebViewLoadPolicyImpl", "loadPage,matchWebViewType " + loadingActionType);
        // Both a null match and NOINLIST count as not whitelisted.
        if (loadingActionType == null || WebViewType.NOINLIST == loadingActionType) {
            // A refresh is tried only on the first load and only before an upgrade has succeeded.
            // For example, an unlisted first URL starts the refresh; after a successful upgrade,
            // an unmatched URL goes to onNotInWhiteList.
            if (needDomainUpdate && firstLoad) {
                logger.w("WebViewLoadPolicyImpl", "firstLoad not in whitelist:" + UrlUtils.mask(url));
                checkDomainList(this);
            } else {
                ContextLogger.logger.w("WebViewLoadPolicyImpl", "not in whitelist:" + UrlUtils.mask(url));
                loadCallback.onNotInWhiteList(url);
            }
            return;
        }
        runActionClass(loadingActionType);
    }

    @Override
    public void setWebViewError(WebViewError webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    @Override
    public void setForceReload(boolean isForceReload) {
        forceReload = isForceReload;
    }

    @Override
    public void releaseWebView(WebView view) {
        if (currentAction != null) {
            currentAction.releaseWebView(view);
        }
    }
}
