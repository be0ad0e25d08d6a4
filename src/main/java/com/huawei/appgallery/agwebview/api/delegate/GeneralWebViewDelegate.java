/*
 * Hosts a web page and plugs in up to four optional helpers (agent, listener, load policy, file
 * chooser), each built by reflection from a class stored in a static field by the register
 * methods. onViewAttached creates them in a fixed order, and only helpers registered before that
 * call exist for the instance. Loads and in-page navigations pass through the listener and load
 * policy, which decide whether and how a URL is requested. The delegate also acts as the
 * JavaScript bridge and client for the load policy: it checks and forwards post-data requests and
 * updates the title menu. An account result with code 103 clears cookies and reloads on the
 * handler's thread.
 */
package com.huawei.appgallery.agwebview.api.delegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.R;
import com.huawei.appgallery.agwebview.agent.WebViewAgentUtil;
import com.huawei.appgallery.agwebview.api.IWebViewAgent;
import com.huawei.appgallery.agwebview.api.js.IJsCallBackObject;
import com.huawei.appgallery.agwebview.api.js.IWhiteDomainListUpdateCallback;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appgallery.agwebview.choosefile.FileChooser;
import com.tortetia.litegames.WebViewLauncherImpl;
import com.huawei.appgallery.agwebview.js.JSHelper;
import com.huawei.appgallery.agwebview.js.JsPostDataHelper;
import com.huawei.appgallery.agwebview.view.WebViewMenu;
import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.service.webview.util.WebViewUtil;
import com.huawei.appmarket.support.account.AccountTrigger;
import com.huawei.appmarket.support.logreport.impl.WebviewReportHandler;
import com.tortetia.litegames.ShareActions;
import com.tortetia.litegames.WebViewCallback;
import com.tortetia.litegames.WebViewDelegate;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The load policy receives this object both as its JS bridge and as its client, so the public
 * methods below are reachable from page script and from the policy.
 */
public class GeneralWebViewDelegate extends WebViewDelegate
        implements IJsCallBackObject, AccountObserver, ShareActions {
    private static final String TAG = "GeneralWebViewDelegate";
    /**
     * When non-null, supplies the user agent suffix through getGlobalAgent.
     */
    protected IWebViewAgent pageInfo = null;
    /**
     * Built from webViewListenerClass. While it is null, every listener hook in this class is
     * skipped, including the footer view.
     */
    private com.huawei.appgallery.agwebview.api.WebViewDelegate webViewListener = null;
    /**
     * Holds the URL of the first loadUrl call. Later loads leave it as it is, unless that first
     * URL was blank.
     */
    private String initStartUrl;
    /**
     * The URL most recently passed to loadUrl or loadCustomUrl. GeneralWebViewClient hands it to
     * the listener's onPageLoad with each started page.
     */
    private String loadPageUrl;
    /**
     * Null unless setDelegateUri was called. createWebViewLoadPolicy passes this value to the
     * policy's onPageStart.
     */
    private String delegateUri = null;
    protected WebViewCallback webViewLoadPolicy = null;
    /**
     * These four static class references are shared by every instance. Changing one affects only
     * delegates attached after the change.
     */
    private static Class<? extends IWebViewAgent> webViewAgentClass;
    private static Class<? extends WebViewCallback> webViewLoadPolicyClass;
    private static Class<? extends com.huawei.appgallery.agwebview.api.WebViewDelegate> webViewListenerClass;
    private static Class<? extends FileChooser> webViewChooseFileClass;

    private void createWebViewAgent() {
        if (webViewAgentClass == null) {
            return;
        }
        try {
            // Any failure is only logged. pageInfo stays null, and getUserAgentSuffix then
            // returns the superclass value.
            pageInfo = webViewAgentClass.newInstance();
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "create webViewAgent error");
        }

    }

    /**
     * Uses newInstance, which needs an accessible no-argument constructor. On any failure the
     * chooser is left unset and the error is only logged.
     */
    private void createWebViewChooseFile() {

        if (webViewChooseFileClass == null) {
            return;
        }
        try {
            setFileChooser(webViewChooseFileClass.newInstance());
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "create IWebViewListener error");
        }

    }
    /**
     * If the class is missing or cannot be instantiated, webViewListener stays null and the
     * listener callbacks are silently skipped.
     */
    private void createWebViewListener() {
        if (webViewListenerClass == null) {
            return;
        }
        try {
            webViewListener = webViewListenerClass.newInstance();
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "create IWebViewListener error");
        }
    }

    private void createWebViewLoadPolicy() {
        if (webViewLoadPolicyClass == null) {
            return;
        }
        try {
            // The field is assigned before the setters run, so if one of them throws, the partly
            // configured policy is still kept. getDelegateUri needs super.onViewAttached to have run
            // first.
            webViewLoadPolicy = webViewLoadPolicyClass.newInstance();
            webViewLoadPolicy.addJsBridge(this);
            webViewLoadPolicy.setClient(this);
            // isOldBuoyWebview is read only here, once, so an override takes effect only when the
            // policy is created.
            webViewLoadPolicy.setFullscreen(isOldBuoyWebview());
            webViewLoadPolicy.onPageStart(getDelegateUri());
            webViewLoadPolicy.setDownloadListener(createWapParamCreator());
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "create WebViewLoadPolicy error");
        }
    }

    /**
     * There is no null check. Passing null disables creation for later attaches but does not clear
     * agents already built.
     */
    public static void registerWebViewAgent(Class<? extends IWebViewAgent> webViewAgentClass) {
        GeneralWebViewDelegate.webViewAgentClass = webViewAgentClass;

    }

    public static void registerWebViewChooseFile(Class<? extends FileChooser> webViewChooseFileClass) {
        GeneralWebViewDelegate.webViewChooseFileClass = webViewChooseFileClass;
    }

    public static void registerWebViewListener(Class<? extends com.huawei.appgallery.agwebview.api.WebViewDelegate> webViewListenerClass) {
        GeneralWebViewDelegate.webViewListenerClass = webViewListenerClass;
    }

    public static void registerWebViewLoadPolicy(Class<? extends WebViewCallback> webViewLoadPolicyClass) {
        GeneralWebViewDelegate.webViewLoadPolicyClass = webViewLoadPolicyClass;
    }

    /**
     * Hook for subclasses. It returns a new creator on every call, so getPostData,
     * getPostWapParamCreator and the download listener each get their own instance.
     */
    protected PostWapParamCreator createWapParamCreator() {
        return new PostWapParamCreator();
    }

    public String getCurrentUrl() {
        return webView != null ? webView.getUrl() : null;
    }

    public String getLoadPageUrl() {
        return loadPageUrl;
    }

    public Map<String, String> getParamsFromUrl(String url) {
        return JSHelper.getParamsFromUrl(url);
    }

    @Override
    public String getPostClientParams(Context ctx) {
        return JSHelper.getPostClientParams(ctx);
    }

    /**
     * Rejected requests are only logged and the JS callback is never invoked. For example,
     * postDataType "XML" stops at the second check, while "JSON" with an internal URL fills a
     * PostData and hands it to JSHelper.
     */
    @Override
    public void getPostData(final String url, final String params, final String callback, final String postDataType, final boolean needEncode) {

        if (context == null || webView == null) {
            AGWebViewLog.LOG.w(TAG, "getPostData error context or webview");
            return;
        }

        // The type match is case-sensitive, so "json" or "kv" is rejected.
        if (StringUtils.isEmpty(url) || (!"JSON".equals(postDataType) && !"KV".equals(postDataType))) {
            AGWebViewLog.LOG.w(TAG, "getPostData param error");
            return;
        }

        if (!isInternalWebView(url)) {
            AGWebViewLog.LOG.w(TAG, "getPostData url not INTERNAL");
            return;
        }

        // Only the URL prefix is logged, and only in debug builds.
        if (HiAppLog.isDebug()) {
            AGWebViewLog.LOG.i(TAG, "getPostData url:" + WebViewUtil.getUrlPrefix(url) + ";postDataType:" + postDataType);
        }

        JsPostDataHelper.PostData info = new JsPostDataHelper.PostData();
        info.setUrl(url);
        info.setParams(params);
        info.setCallback(callback);
        info.setNeedEncode(needEncode);
        info.setPostDataType(postDataType);
        info.setPostWapParamCreator(createWapParamCreator());
        JSHelper.getPostData(context, webView, info);
    }

    @Override
    public PostWapParamCreator getPostWapParamCreator() {
        return createWapParamCreator();
    }

    @Override
    protected String getUserAgentSuffix() {
        return pageInfo != null ? pageInfo.getGlobalAgent() : super.getUserAgentSuffix();
    }


    public WebView getWebview() {
        return webView;
    }

    /**
     * Does nothing when no listener created a footer.
     */
    public void hideBottomLayout() {
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        // A footer is produced only if webViewListener already exists when bindViews runs.
        inflateBottomLayout((LinearLayout) rootView.findViewById(R.id.reserve_share_comment_layout_root));
    }

    protected void inflateBottomLayout(LinearLayout bottomLayoutContainer) {
        if (webViewListener != null) {
            // Whatever view createErrorView returns, including null, becomes footerLayout.
            footerLayout = webViewListener.createErrorView(getContext(), bottomLayoutContainer);
        }
    }


    protected WebChromeClient createWebChromeClient() {
        return new FullscreenChromeClient();
    }


    protected WebViewClient createWebViewClient() {
        return new GeneralWebViewClient();
    }


    /**
     * The clients are set after super.initWebSettings, so they replace any set there. Subclasses
     * change them through the two factory methods.
     */
    public void initWebSettings() {
        super.initWebSettings();
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());
    }

    public boolean isInBuoyWebview(WebView webView) {
        return WebViewAgentUtil.isBuoyWebview(webView);
    }

    public boolean isInstallWebView(String url) {
        return JSHelper.isInstallWebView(url);
    }

    public boolean isInternalWebView(String url) {
        return JSHelper.isInternalWebView(url);
    }

    /**
     * Unlike loadUrl, this leaves initStartUrl and the progress bar alone and passes the URL and
     * mtp to the policy's onReceivedTitle.
     */
    public void loadCustomUrl(String url, String mtp) {
        pageState = STATE_LOADING;
        loadPageUrl = url;
        if (webViewLoadPolicy != null) {
            webViewLoadPolicy.onReceivedTitle(url, mtp);
        }
    }

    /**
     * Example: loadUrl("a") then loadUrl("b") sets initStartUrl to "a" and calls the listener's
     * onPageFinished once, with "a". loadPageUrl ends as "b", and both URLs go to the policy.
     */
    public void loadUrl(String url) {
        pageState = STATE_LOADING;
        loadPageUrl = url;
        if (StringUtils.isBlank(initStartUrl)) {
            initStartUrl = url;
            if (webViewListener != null) {
                webViewListener.onPageFinished(initStartUrl);
            }
        }
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }
        // With no load policy nothing is requested: pageState stays loading and only an error is
        // logged.
        if (webViewLoadPolicy == null) {
            AGWebViewLog.LOG.e(TAG, "webViewLoadPolicy null");
        } else {
            // The actual request is delegated, together with the current businessParams and method
            // fields.
            webViewLoadPolicy.onRequestIntercept(getContext(), webView, url, businessParams, method);
        }
    }



    /**
     * accountResultBean must be non-null. Any other result code is ignored.
     */
    public void onAccountBusinessResult(AccountResultBean accountResultBean) {
        // on this account result, clear the cookies and reload the page
        if (accountResultBean.resultCode == 103) {
            // The runnable holds only weak references, so a queued post does not keep the context
            // or delegate alive.
            handler.post(new AccountResultRunnale(getContext(), this));
        }
    }

    public void onViewAttached(Context context, IWebViewActivityProtocol delegateUri) {
        super.onViewAttached(context, delegateUri);
        // Must follow super.onViewAttached. The listener's onCreate runs only after all four parts have
        // been created.
        AccountTrigger.getInstance().registerObserver(TAG, this);
        createWebViewListener();
        // The load policy is built before the agent and chooser, and it reads getDelegateUri
        // during setup.
        createWebViewLoadPolicy();
        createWebViewAgent();
        createWebViewChooseFile();
        if (webViewListener != null) {
            webViewListener.onCreate(getContext());
        }

    }

    /**
     * A blank value is ignored. Otherwise the text and the context field go to the listener's
     * onPageStarted.
     */
    public void showToast(final String api) {
        if (StringUtils.isBlank(api)) {
            return;
        }
        if (webViewListener != null) {
            webViewListener.onPageStarted(context, api);
        }
    }

    /**
     * Intentionally empty: the payload is discarded.
     */
    public void setPayload(Object jsObject) {
    }

    /**
     * The listener and policy are notified first, then the account observer is removed, and
     * super.onDestroy runs last, while getContext is still usable.
     */
    public void onDestroy() {
        if (webViewListener != null) {
            webViewListener.onPause(getContext());
        }
        if (webViewLoadPolicy != null) {
            webViewLoadPolicy.onAttach(getContext());
        }
        AccountTrigger.getInstance().unregisterObserver(TAG);
        super.onDestroy();
    }

    /**
     * A non-blank value is loaded through loadUrl, with all of loadUrl's state changes.
     */
    public void setTitle(String url) {
        if (!StringUtils.isBlank(url)) {
            loadUrl(url);
        }
    }

    /**
     * postId becomes the menu title. Unlike onPageStartedHook, this sets a title rather than
     * clearing it.
     */
    public void onSetForumPostId(final String postId) {
        // Posted to the main thread because it updates menu views. currentUrl is read when the
        // runnable runs, not when it is posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                        if (webViewLoadPolicy == null || !(context instanceof Activity)) {
                            return;
                        }
                        if (titleView == null) {
                            return;
                        }
                        titleView.setCurrentUrl(currentUrl);
                        WebViewMenu.WebViewMenuTitle extendParam = new WebViewMenu.WebViewMenuTitle();
                        extendParam.setTitle(postId);
                        titleView.setMenuTitle(extendParam);

                    // The policy attaches the updated title view to the title bar.
                    webViewLoadPolicy.onAddView(context, titleBar, titleView);
            }
        });
    }

    public void shareContent(Context context, String url, String type) {
        new WebViewLauncherImpl().startWebViewActivity(context, url, type);
    }

    public void requestWhitelist(IWhiteDomainListUpdateCallback iWhiteDomainListUpdateCallback) {
        JSHelper.requestWhitelist(iWhiteDomainListUpdateCallback);
    }

    /**
     * The menu title is cleared only when the title view reports that the URL changed, so a title
     * set for the current page survives reloads of the same URL.
     */
    @Override
    public void onPageStartedHook(String url) {
        if (webViewLoadPolicy == null || !(context instanceof Activity)) {
            return;
        }
        if (titleView == null) {
            return;
        }
        titleView.setCurrentUrl(currentUrl);
        if (titleView.isUrlChanged()) {
            titleView.setMenuTitle(null);
        }

        webViewLoadPolicy.onAddView(context, titleBar, titleView);
    }

    /**
     * errorCode goes straight to showLoadError.
     */
    public void setTheme(int errorCode) {
        showLoadError(errorCode);
    }


    /**
     * Sets pageState to 2 directly and reports only the URL prefix with status "1001".
     */
    public void showError(String url) {
        pageState = 2;
        showLoadError(1000);
        WebviewReportHandler.logWebviewStatus(WebViewUtil.getUrlPrefix(url), "1001");
    }

    /**
     * Fixed name used for reporting. Subclasses may return their own.
     */
    protected String getReportViewName() {
        return "GeneralWebViewDelegate";
    }

    /**
     * Base value is false. Only used to choose the policy's fullscreen mode.
     */
    public boolean isOldBuoyWebview() {
        return false;
    }

    public String getDelegateUri() {
        return delegateUri;
    }

    public void setDelegateUri(String delegateUri) {
        this.delegateUri = delegateUri;
    }

    /**
     * The load policy gets the first chance to handle back.
     */
    @Override
    public void goBack() {
        // When the policy consumes back, the page history is not touched.
        if (webViewLoadPolicy != null && webViewLoadPolicy.shouldInterceptBack(context)) {
            return;
        }
        super.goBack();
    }

    /**
     * This and the next two methods map the share-action callbacks onto the superclass's reload,
     * setUrl and goBackNavigation.
     */
    @Override
    public void reloadUrl() {
        reload();
    }

    @Override
    public void loadNewUrl(String url) {
        setUrl(url);
    }

    @Override
    public void goBackExt() {
        goBackNavigation();
    }

    @Override
    public void setPageMetaParams(String pageBusinessData) {
    }

    @Override
    public void showToast(Context context, String text, int duration) {
        // The duration is ignored; the toast is always short.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inner (non-static) so it can reach webViewListener, loadPageUrl, handler and loadUrl of the
     * enclosing delegate.
     */
    public class GeneralWebViewClient extends PageWebViewClient {
        protected GeneralWebViewClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The superclass handling runs before the listener is notified of the finished page.
            super.onPageFinished(view, url);
            if (webViewListener != null) {
                webViewListener.onLoadUrl(getContext(), url, handler);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            if (webViewListener != null) {
                webViewListener.onPageLoad(getContext(), webView, url, loadPageUrl, handler);
            }
        }

        /**
         * The listener decides first, and true from it ends handling. With a policy present, true
         * is always returned, and if the policy does not take the URL it is reloaded through
         * loadUrl, which asks the policy again via onRequestIntercept. With no policy the WebView
         * default applies.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (HiAppLog.isDebug()) {
                AGWebViewLog.LOG.i(TAG, "shouldOverrideUrlLoading, url:" + WebViewUtil.getUrlPrefix(url));
            }

            boolean isOverrideUrlLoading = false;
            if (webViewListener != null) {
                isOverrideUrlLoading = webViewListener.shouldOverrideUrl(getContext(), view, url);
                if (isOverrideUrlLoading) {
                    return true;
                }
            }

            if (null != webViewLoadPolicy) {
                if (!webViewLoadPolicy.shouldOverrideUrl(getContext(), view, url)) {
                    loadUrl(url);
                }

                return true;
            } else {
                AGWebViewLog.LOG.w(TAG, " super.shouldOverrideUrlLoading(webView, url)");
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }


    /**
     * Clears all cookies and reloads the page, using weak references so a late run after teardown
     * becomes a logged no-op.
     */
    private static class AccountResultRunnale implements Runnable {
        private WeakReference<Context> contextWeakReference;
        private WeakReference<GeneralWebViewDelegate> delegateWeakReference;

        public AccountResultRunnale(Context ctx, GeneralWebViewDelegate delegate) {
            contextWeakReference = new WeakReference<>(ctx);
            delegateWeakReference = new WeakReference<>(delegate);
        }

        public void run() {
            Context ctx = contextWeakReference.get();
            GeneralWebViewDelegate delegate = delegateWeakReference.get();
            // If either referent has been collected, no cookies are cleared and nothing is
            // reloaded.
            if ((ctx == null) || (delegate == null)) {
                AGWebViewLog.LOG.w(TAG, "AccountResultRunnale context or delegate null");
            } else {
                try {
                    // CookieSyncManager.createInstance must run before getInstance. Any exception
                    // in this block is caught, so the reload still runs.
                    CookieSyncManager.createInstance(ctx);
                    CookieManager.getInstance().removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                } catch (Exception e) {
                    AGWebViewLog.LOG.w(TAG, "removeAllCookie exception");
                }
                // reloadUrl calls reload on the delegate.
                delegate.reloadUrl();
            }
        }
    }
}
