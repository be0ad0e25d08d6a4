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

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.agent.WebViewAgentUtil;
import com.huawei.appgallery.agwebview.api.IWebViewAgent;
import com.huawei.appgallery.agwebview.api.IWebViewListener;
import com.huawei.appgallery.agwebview.api.control.WebViewLoadCallback;
import com.huawei.appgallery.agwebview.api.js.IWhiteDomainListUpdateCallback;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appgallery.agwebview.choosefile.ChooseFile;
import com.huawei.appgallery.agwebview.control.WebViewLoadPolicy;
import com.huawei.appgallery.agwebview.impl.WebViewLauncher;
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

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Delegate whose agent, listener, load policy and file chooser are built from classes registered
 * beforehand. If a class is not registered or fails to instantiate, that part stays null and every
 * call that uses it is skipped.
 */
public class GeneralWebViewDelegate extends AbstractWebViewDelegate
        implements AccountObserver, WebViewLoadCallback {
    private static final String TAG = "GeneralWebViewDelegate";
    protected IWebViewAgent webViewAgent = null;
    private IWebViewListener webViewListener = null;
    private String initStartUrl;
    private String loadPageUrl;
    /**
     * These registrations are static, so each one applies to every delegate created after it. Each
     * class is built through newInstance and so needs an accessible no-argument constructor.
     */
    private static Class<? extends IWebViewAgent> webViewAgentClass;
    private static Class<? extends WebViewLoadPolicy> webViewLoadPolicyClass;
    private static Class<? extends IWebViewListener> webViewListenerClass;
    private static Class<? extends ChooseFile> webViewChooseFileClass;

    private void createWebViewAgent() {
        if (webViewAgentClass == null) {
            return;
        }
        try {
            // Any failure is only logged. webViewAgent stays null, and getWebViewAgent then
            // returns the superclass value.
            webViewAgent = webViewAgentClass.newInstance();
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "create webViewAgent error");
        }

    }

    private void createWebViewChooseFile() {

        if (webViewChooseFileClass == null) {
            return;
        }
        try {
            registerChooseFileImpl(webViewChooseFileClass.newInstance());
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "create IWebViewListener error");
        }

    }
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
            // configured policy is still kept. getDelegateUri needs super.onCreate to have run
            // first.
            webViewLoadPolicy = webViewLoadPolicyClass.newInstance();
            webViewLoadPolicy.setWebViewLoadCallback(this);
            webViewLoadPolicy.setJsCallBackObject(this);
            webViewLoadPolicy.setIsBuoyWebview(isOldBuoyWebview());
            webViewLoadPolicy.setDelegateUri(getDelegateUri());
            webViewLoadPolicy.setWapParamCreator(createWapParamCreator());
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "create WebViewLoadPolicy error");
        }
    }

    public static void registerWebViewAgent(Class<? extends IWebViewAgent> webViewAgentClass) {
        GeneralWebViewDelegate.webViewAgentClass = webViewAgentClass;

    }

    public static void registerWebViewChooseFile(Class<? extends ChooseFile> webViewChooseFileClass) {
        GeneralWebViewDelegate.webViewChooseFileClass = webViewChooseFileClass;
    }

    public static void registerWebViewListener(Class<? extends IWebViewListener> webViewListenerClass) {
        GeneralWebViewDelegate.webViewListenerClass = webViewListenerClass;
    }

    public static void registerWebViewLoadPolicy(Class<? extends WebViewLoadPolicy> webViewLoadPolicyClass) {
        GeneralWebViewDelegate.webViewLoadPolicyClass = webViewLoadPolicyClass;
    }

    protected PostWapParamCreator createWapParamCreator() {
        return new PostWapParamCreator();
    }

    public String getCurrentUrl() {
        return webview != null ? webview.getUrl() : null;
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

    @Override
    public void getPostData(final String url, final String params, final String callback, final String postDataType, final boolean needEncode) {

        if (context == null || webview == null) {
            AGWebViewLog.LOG.w(TAG, "getPostData error context or webview");
            return;
        }

        // Only "JSON" and "KV" are accepted, matched case-sensitively. An empty url or any other
        // type, null included, is dropped with a log line and the callback is never passed on.
        if (StringUtils.isEmpty(url) || (!"JSON".equals(postDataType) && !"KV".equals(postDataType))) {
            AGWebViewLog.LOG.w(TAG, "getPostData param error");
            return;
        }

        // Client data is posted only to urls that JSHelper classes as internal.
        if (!isInternalWebView(url)) {
            AGWebViewLog.LOG.w(TAG, "getPostData url not INTERNAL");
            return;
        }

        if (HiAppLog.isDebug()) {
            // Only the url prefix is logged, and only when debug logging is on.
            AGWebViewLog.LOG.i(TAG, "getPostData url:" + WebViewUtil.getUrlPrefix(url) + ";postDataType:" + postDataType);
        }

        JsPostDataHelper.PostData info = new JsPostDataHelper.PostData();
        info.setUrl(url);
        info.setParams(params);
        info.setCallback(callback);
        info.setNeedEncode(needEncode);
        info.setPostDataType(postDataType);
        // A new creator is made on each call, so a subclass override of createWapParamCreator
        // covers this path, getPostWapParamCreator and the load policy alike.
        info.setPostWapParamCreator(createWapParamCreator());
        JSHelper.getPostData(context, webview, info);
    }

    @Override
    public PostWapParamCreator getPostWapParamCreator() {
        return createWapParamCreator();
    }

    @Override
    protected String getWebViewAgent() {
        return webViewAgent != null ? webViewAgent.getGlobalAgent() : super.getWebViewAgent();
    }


    public WebView getWebview() {
        return webview;
    }

    public void hideBottomLayout() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    protected void inflateBottomLayout(LinearLayout bottomLayoutContainer) {
        super.inflateBottomLayout(bottomLayoutContainer);
        if (webViewListener != null) {
            bottomLayout = webViewListener.bindBottomLayout(getContext(), bottomLayoutContainer);
        }
    }


    protected WebChromeClient initWebChromeClient() {
        return new MarketWebChromeClient();
    }


    protected WebViewClient initWebViewClient() {
        return new GeneralWebViewClient();
    }


    public void initWebview() {
        super.initWebview();
        webview.setWebViewClient(initWebViewClient());
        webview.setWebChromeClient(initWebChromeClient());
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

    public void loadCustomUrl(String url, String mtp) {
        // Unlike loadPage, this does not touch initStartUrl and does not notify the listener.
        status = 1;
        loadPageUrl = url;
        if (webViewLoadPolicy != null) {
            webViewLoadPolicy.loadCustomUrl(url, mtp);
        }
    }

    public void loadPage(String url) {
        status = 1;
        loadPageUrl = url;
        // Until a non-blank url is stored, each call overwrites initStartUrl and notifies the
        // listener again, even with a blank url. After that it never changes.
        if (StringUtils.isBlank(initStartUrl)) {
            initStartUrl = url;
            if (webViewListener != null) {
                webViewListener.onInitStartUrl(initStartUrl);
            }
        }
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }
        // Without a load policy nothing is loaded, but status and loadPageUrl have already been
        // updated.
        if (webViewLoadPolicy == null) {
            AGWebViewLog.LOG.e(TAG, "webViewLoadPolicy null");
        } else {
            webViewLoadPolicy.loadPage(getContext(), webview, url, businessParams, method);
        }
    }



    public void onAccountBusinessResult(AccountResultBean accountResultBean) {
        // on this account result, clear the cookies and reload the page
        if (accountResultBean.resultCode == 103) {
            // The work is posted to the main handler because it touches the WebView. The runnable
            // holds only weak references, so a pending post does not keep the delegate or its
            // context alive.
            mainHandler.post(new AccountResultRunnale(getContext(), this));
        }
    }

    public void onCreate(Context context, IWebViewActivityProtocol delegateUri) {
        super.onCreate(context, delegateUri);
        // Must follow super.onCreate. The listener's onCreate runs only after all four parts have
        // been created.
        AccountTrigger.getInstance().registerObserver(TAG, this);
        createWebViewListener();
        createWebViewLoadPolicy();
        createWebViewAgent();
        createWebViewChooseFile();
        if (webViewListener != null) {
            webViewListener.onCreate(getContext());
        }

    }

    public void onCreateJsApi(final String api) {
        if (StringUtils.isBlank(api)) {
            return;
        }
        if (webViewListener != null) {
            webViewListener.initJsClient(context, api);
        }
    }

    public void onCreateJsObject(Object jsObject) {
    }

    /**
     * Listener and policy are torn down before super.onDestroy, while the context is still
     * available. The observer is removed with the same key used in onCreate.
     */
    protected void onDestroy() {
        if (webViewListener != null) {
            webViewListener.onDestroy(getContext());
        }
        if (webViewLoadPolicy != null) {
            webViewLoadPolicy.onDestroy(getContext());
        }
        AccountTrigger.getInstance().unregisterObserver(TAG);
        super.onDestroy();
    }

    public void onRefreshWhiteList(String url) {
        // A blank url is ignored, so a refresh never loads an empty address.
        if (!StringUtils.isBlank(url)) {
            loadPage(url);
        }
    }

    public void onSetForumPostId(final String postId) {
        // Posted to the main thread because it updates menu views. currUrl is read when the
        // runnable runs, not when it is posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                        if (webViewLoadPolicy == null || !(context instanceof Activity)) {
                            return;
                        }
                        if (webViewMenu == null) {
                            return;
                        }
                        webViewMenu.setCurrentUrl(currUrl);
                        WebViewMenu.WebViewMenuTitle extendParam = new WebViewMenu.WebViewMenuTitle();
                        extendParam.setTitle(postId);
                        webViewMenu.setMenuTitle(extendParam);

                    webViewLoadPolicy.setControlMore(context, backLayout, webViewMenu);
            }
        });
    }

    public void onWebViewTypeChange(Context context, String url, String type) {
        new WebViewLauncher().startWebViewActivity(context, url, type);
    }

    public void requestWhitelist(IWhiteDomainListUpdateCallback iWhiteDomainListUpdateCallback) {
        JSHelper.requestWhitelist(iWhiteDomainListUpdateCallback);
    }

    public void setControlMore(String url) {
        if (webViewLoadPolicy == null || !(context instanceof Activity)) {
            return;
        }
        if (webViewMenu == null) {
            return;
        }
        webViewMenu.setCurrentUrl(currUrl);
        // A url change drops any post id set by onSetForumPostId, so the extend param applies only
        // to the page it was set for.
        if (webViewMenu.isUrlChanged()) {
            webViewMenu.setMenuTitle(null);
        }

        webViewLoadPolicy.setControlMore(context, backLayout, webViewMenu);
    }

    public void showNetWorkError(int errorCode) {
        showErrorViewPage(errorCode);
    }


    public void showNotInWhiteListError(String url) {
        status = 2;
        showErrorViewPage(1000);
        WebviewReportHandler.logWebviewStatus(WebViewUtil.getUrlPrefix(url), "1001");
    }

    protected String getReportViewName() {
        return "GeneralWebViewDelegate";
    }

    public boolean isOldBuoyWebview() {
        return false;
    }

    public class GeneralWebViewClient extends MarketWebViewClient {
        protected GeneralWebViewClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webViewListener != null) {
                webViewListener.onPageFinished(getContext(), url, mainHandler);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            if (webViewListener != null) {
                webViewListener.onPageStarted(getContext(), webView, url, loadPageUrl, mainHandler);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (HiAppLog.isDebug()) {
                AGWebViewLog.LOG.i(TAG, "shouldOverrideUrlLoading, url:" + WebViewUtil.getUrlPrefix(url));
            }

            // The listener decides first. If it handles the url, the load policy is never
            // consulted.
            boolean isOverrideUrlLoading = false;
            if (webViewListener != null) {
                isOverrideUrlLoading = webViewListener.shouldOverrideUrlLoading(getContext(), view, url);
                if (isOverrideUrlLoading) {
                    return true;
                }
            }

            // With a policy in place the url is always consumed. Either the policy handles it, or
            // it goes through loadPage so that status, loadPageUrl and initStartUrl stay current.
            if (null != webViewLoadPolicy) {
                if (!webViewLoadPolicy.overrideUrlLoading(getContext(), view, url)) {
                    loadPage(url);
                }

                return true;
            } else {
                AGWebViewLog.LOG.w(TAG, " super.shouldOverrideUrlLoading(webview, url)");
                return super.shouldOverrideUrlLoading(webview, url);
            }
        }
    }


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
            // If either reference has been collected, nothing is cleared or reloaded.
            if ((ctx == null) || (delegate == null)) {
                AGWebViewLog.LOG.w(TAG, "AccountResultRunnale context or delegate null");
            } else {
                try {
                    // createInstance must come first, because CookieSyncManager.getInstance throws
                    // IllegalStateException without it. Failures are logged, and the reload below
                    // still runs.
                    CookieSyncManager.createInstance(ctx);
                    CookieManager.getInstance().removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                } catch (Exception e) {
                    AGWebViewLog.LOG.w(TAG, "removeAllCookie exception");
                }
                delegate.reloadUrl();
            }
        }
    }
}
