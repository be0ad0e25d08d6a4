/*
 * Hosts a single web page inside an Android WebView and keeps the views around it in step with the
 * page's state: the progress bar, the title bar and the error view. Callers run setParams first,
 * then bindViews, then bindView, because bindView reads the stored url and the bound error layout.
 * The page client and the chrome client feed loading, error, title and progress events into shared
 * fields: pageState, showPending, currentUrl and the WebView's visibility. A delayed task and the
 * retry, reload and back paths read and reset those fields. Full-screen video, lifecycle pause and
 * resume with analytics reports, and teardown are handled here. Subclasses supply loadUrl and may
 * override the empty hooks.
 */
package com.tortetia.litegames;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.agwebview.api.WebViewData;
import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appgallery.agwebview.api.view.WebViewErrorHelper;
import com.huawei.appgallery.agwebview.choosefile.FileChooser;
import com.huawei.appgallery.agwebview.view.WebViewActivity;
import com.huawei.appgallery.agwebview.view.WebViewMenu;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.hiappbase.ColorIds;
import com.huawei.appmarket.support.logreport.impl.WebviewReportHandler;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hwCloudJs.support.cache.Cache;
import com.huawei.hwCloudJs.support.cache.CacheManager;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

/**
 * Abstract base that a concrete delegate extends to supply loadUrl. Hooks such as onTitleBarBound,
 * getUserAgentSuffix, getLogTag, onPageStartedHook, onKeyEvent and onGenericMotionEvent do nothing
 * or return defaults here, so overriding them is optional.
 */
public abstract class WebViewDelegate implements WebNavigationCallback {

    private static final String TAG = "AbstractWebviewDelegate";

    /**
     * pageState starts in this state; retry, back navigation and continueLoading set it again
     * before a new load.
     */
    protected static final int STATE_LOADING = 1;

    /**
     * Set by the error callbacks before the error view is shown. The progress path never reveals
     * the WebView while pageState holds this value.
     */
    protected static final int STATE_ERROR = 0;

    protected Context context;

    protected WebView webView;

    protected ProgressBar progressBar;

    protected WebViewMenu titleView;

    protected LinearLayout titleBar;

    protected TextView titleText;

    protected RelativeLayout rootLayout;

    protected LinearLayout errorLayout;

    protected LinearLayout footerLayout;

    /**
     * An HTTP error on exactly this url switches to the error view, the same as an HTTP error on
     * currentUrl.
     */
    protected String errorPageUrl;

    /**
     * Read by the error-view click handler, onProgressChanged and StatusUpdateTask. Besides the
     * two constants, the click handler also checks for the value 2.
     */
    protected int pageState = STATE_LOADING;

    /**
     * The request url taken from the protocol in setParams. It chooses the cache mode and is
     * loaded again when a retry finds no history; setUrl does not change it.
     */
    protected String url;

    protected String method;

    protected Map<String, String> businessParams;

    protected IWebViewActivityProtocol protocol;

    private WebViewData requestData;

    /**
     * This field and customView are set together when a full-screen view is shown and cleared
     * together when it is hidden. hideCustomView acts only while both are non-null.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private View customView;

    /**
     * Keeps onProgressChanged from posting more than one reveal task per page. onPageStarted
     * clears it so the next page can schedule its own.
     */
    protected boolean showPending = false;

    /**
     * Handler's no-argument constructor binds to the looper of the thread that builds the
     * delegate, so the delayed reveal task runs on that thread.
     */
    protected Handler handler = new UiHandler();

    protected TitleUpdater titleUpdater = new TitleUpdater();

    /**
     * Read only inside initWebSettings, so a change must happen before bindView to take effect.
     */
    protected boolean javaScriptEnabled = true;

    /**
     * The {@link WebView} paused status.
     */
    protected boolean paused = false;

    /**
     * Updated on both page start and page finish. It decides whether an HTTP error covers the
     * whole page, whether back runs the refund-page script, and the page_id in analytics.
     */
    protected String currentUrl;

    /**
     * Created on the first entry to full screen and reused afterwards; enableOrientationReset
     * returns early once it exists.
     */
    private OrientationResetListener orientationListener = null;

    protected FrameLayout fullscreenContainer;

    private String referrer = null;

    private FileChooser fileChooser = null;

    private String title = null;

    private String source = null;

    /**
     * Gates the refund-page script in goBack; it starts as true.
     */
    private Boolean enableHiSpaceMeta = true;

    /**
     * goBack calls it without a null check, so it must be set before back navigation can run.
     * retryLoad does check it.
     */
    protected WebViewCallback historyNavigator = null;

    /**
     * Looks up each view by id in the layout from getLayoutId. A view that is not found stays
     * null. Each view that is found gets start and end padding from the screen helper.
     */
    public void bindViews(View rootView) {
        rootLayout = rootView.findViewById(TitleResIds.webviewRoot);
        if (rootLayout != null) {
            ScreenUiHelper.addStartEndPadding(rootLayout);
        }
        progressBar = rootView.findViewById(TitleResIds.progressBar);
        if (progressBar != null) {
            ScreenUiHelper.addStartEndPadding(progressBar);
        }
        webView = rootView.findViewById(TitleResIds.webView);
        if (webView != null) {
            ScreenUiHelper.addStartEndPadding(webView);
        }
        errorLayout = rootView.findViewById(TitleResIds.errorLayout);
        if (errorLayout != null) {
            ScreenUiHelper.addStartEndPadding(errorLayout);
        }

        // The hook receives the result of the lookup as it is, so an override must handle null.
        onTitleBarBound(rootView.findViewById(TitleResIds.titleBar));
    }

    /**
     * Implement callback to setup the title bar.
     */
    protected void onTitleBarBound(LinearLayout titleBar) {
        // do nothing.
    }

    /**
     * Returns false when either argument is null. In that case no field is touched, so isReady
     * stays false and the caller should stop there.
     */
    public boolean setParams(Context context, IWebViewActivityProtocol activityRequest) {
        if (activityRequest == null || context == null) {
            AgWebViewSingleton.INSTANCE.e(TAG, "check context or request null");
            return false;
        }
        this.context = context;
        this.protocol = activityRequest;
        this.url = activityRequest.getUrl();
        this.businessParams = activityRequest.getBusinessParams();
        this.requestData = activityRequest.getData();
        this.method = activityRequest.getMethod();
        return true;
    }

    /**
     * Sets up the title bar, the WebView settings, the retry click and the error view, in that
     * order. errorLayout is used without a null check, so bindViews must have found it.
     */
    public void bindView(Context context, IWebViewActivityProtocol activityRequest) {
        initTitle();
        initWebSettings();
        // retry loading when the error page is clicked
        this.errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing while pageState holds 2, a value outside the two named
                // constants.
                if (pageState == 2) {
                    return;
                }
                if (null != webView && null != errorLayout) {
                    // With no active network the click is ignored and the error view stays.
                    // Otherwise the state goes back to loading before retryLoad so the progress
                    // path can reveal the page.
                    if (NetworkUtil.hasActiveNetwork(getContext())) {
                        pageState = STATE_LOADING;
                        retryLoad();
                    }
                }
            }
        });
        initErrorLayout();
    }

    protected void initTitle() {
        titleUpdater.initTitleBar();
    }

    /**
     * Init the WebView settings.
     */
    public void initWebSettings() {
        // Runs before the settings are read, so each explicit setting below overrides anything
        // this helper set for the same option.
        com.huawei.secure.android.common.webview.SafeWebSettings.initWebviewAndSettings(webView);
        WebSettings webSettings = webView.getSettings();
        // Internal urls use the normal HTTP cache. Every other url uses LOAD_NO_CACHE and is
        // always fetched from the network.
        if (WebViewDispatcher.isInternalUrl(url)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            AgWebViewSingleton.INSTANCE.d(TAG, "webSettings.LOAD_DEFAULT");
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            AgWebViewSingleton.INSTANCE.d(TAG, "WebSettings.LOAD_NO_CACHE");
        }
        webSettings.setJavaScriptEnabled(javaScriptEnabled);
        // Enable the DB.
        webSettings.setDatabaseEnabled(true);
        // Enable the DOM.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Appends to whatever user agent is current, so calling initWebSettings twice would append
        // the suffix twice.
        appendUserAgent();
        webView.requestFocus();
        // Pinch zoom stays enabled through the built-in controls; only the on-screen zoom buttons
        // are hidden.
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * This class implements the client to support responding
     * to each state in the URL loading process.
     */
    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Re-enables network images in case blocking was turned on while the page was loading.
            webView.getSettings().setBlockNetworkImage(false);
            String title = view.getTitle();
            if (StringUtils.isBlank(title)
                    || url.equals(title)
                    || isHttpUrl(title)) {
                title = ResourcesProvider.create(context, context.getResources())
                        .getString(TextResIds.appName);
            }
            setTitle2(title);
            setCurrentUrl(url);
            if (AppLogger2.isEnabled()) {
                AgWebViewSingleton.INSTANCE.i(TAG,
                        "onPageFinished, currUrl:" + WebViewUtil.stripQuery(currentUrl));
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (AppLogger2.isEnabled()) {
                AgWebViewSingleton.INSTANCE.i(TAG,
                        "onPageStarted, url:" + WebViewUtil.stripQuery(url)
                                + ", currUrl:" + WebViewUtil.stripQuery(currentUrl));
            }
            // Clears the pending-reveal guard before the hook runs, so progress events for this
            // page can schedule a new reveal.
            showPending = false;
            setCurrentUrl(url);
            onPageStartedHook(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AgWebViewSingleton.INSTANCE
                    .w(TAG,
                            "onReceivedError, failingUrl:" + WebViewUtil.stripQuery(failingUrl)
                                    + ", errorCode:" + errorCode + ", description:" + description);
            pageState = STATE_ERROR;
            // The WebView error code picks the message. For example, ERROR_HOST_LOOKUP shows the
            // no-network text with the retry button visible.
            showLoadError(errorCode);
            WebviewReportHandler.logWebviewStatus(
                    WebViewUtil.stripQuery(failingUrl), String.valueOf(errorCode));
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only logs. The super call below is what routes main-frame errors to the legacy
            // callback, which shows the error view.
            if (AppLogger2.isEnabled() && null != request.getUrl()) {
                StringBuilder errorMsgBuilder = new StringBuilder();
                errorMsgBuilder.append("onReceivedError, errorUrl: ")
                        .append(WebViewUtil.stripQuery(request.getUrl().toString()))
                        .append(", errorCode:").append(error.getErrorCode())
                        .append(", description:").append(error.getDescription());
                AgWebViewSingleton.INSTANCE.w(TAG, errorMsgBuilder.toString());
            }
            super.onReceivedError(view, request, error);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            String errorUrl = request.getUrl().toString();
            String curUrl = WebViewUtil.stripQuery(errorUrl);
            int httpErrorCode = errorResponse.getStatusCode();
            String reason = errorResponse.getReasonPhrase();
            AgWebViewSingleton.INSTANCE.w(TAG,
                    "onReceivedHttpError, errorUrl: " + curUrl + ", statusCode:" + httpErrorCode
                            + ", description:" + reason);
            // The comparison is exact string equality with currentUrl or errorPageUrl. A failing
            // subresource, such as an image returning 404, keeps default handling and the page
            // stays visible.
            if (!errorUrl.equals(currentUrl) && !errorUrl.equals(errorPageUrl)) {
                super.onReceivedHttpError(view, request, errorResponse);
            } else {
                pageState = STATE_ERROR;
                // -1 matches neither special case in showLoadError, so the generic load-failed
                // text and the retry button are shown.
                showLoadError(-1);
                WebviewReportHandler.logWebviewStatus(
                        WebViewUtil.stripQuery(errorUrl), String.valueOf(errorResponse.getStatusCode()));
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // With debug off, the handler is cancelled and the load stops. With debug on, loading
            // proceeds despite the certificate error.
            if (!WebViewGlobalConfig.isDebugEnabled()) {
                handler.cancel();
                AgWebViewSingleton.INSTANCE.w(TAG, "onReceivedSslError stop loading");
            } else {
                handler.proceed();
                AgWebViewSingleton.INSTANCE.w(TAG, "onReceivedSslError keep loading");
            }
        }

        /**
         * Returning null lets the WebView fetch the request itself; a response is returned only
         * for a cache hit.
         */
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = null;
            if (null != request && null != request.getUrl()) {
                Uri uri = request.getUrl();
                response = buildCachedResponse(uri.toString(), uri.getPath());
            }
            return response;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            URL netUrl;
            try {
                netUrl = new URL(url);
            } catch (Exception e) {
                AgWebViewSingleton.INSTANCE.w(TAG, "exception");
                return null;
            }
            return buildCachedResponse(url, netUrl.getPath());
        }

        /**
         * Get the cache for WebView resource using url
         *
         * @param url  current url
         * @param path url path to determine the content-type
         * @return the cache for WebView
         */
        private WebResourceResponse buildCachedResponse(String url, String path) {
            String contentType = "";
            WebResourceResponse webResourceResponse = null;
            if (!TextUtils.isEmpty(path) && !path.endsWith(".html")) {
                if (path.endsWith(".css")) {
                    contentType = "text/css";
                } else if (path.endsWith(".js")) {
                    contentType = "application/x-javascript";
                }
            } else {
                contentType = "text/html";
            }
            if (!contentType.isEmpty()) {
                if (AppLogger2.isEnabled()) {
                    AgWebViewSingleton.INSTANCE.d(TAG,
                            "getwebResourceResponse: contentType=" + contentType + "  url=" + url);
                    AgWebViewSingleton.INSTANCE.d(TAG,
                            "getwebResourceResponse: CacheItemNum=" + CacheManager.getInstance().getCacheItemNum()
                                    + "  CacheSize=" + CacheManager.getInstance().getCacheSize());
                }
                try {
                    // Only a String cache value is served, encoded as UTF-8 bytes. A null entry or
                    // a value of any other type returns null.
                    Cache cache = CacheManager.getInstance().getUrlCache(url);
                    if (null != cache) {
                        if (AppLogger2.isEnabled()) {
                            AgWebViewSingleton.INSTANCE.d(TAG, "cache != null, url=" + url);
                        }
                        Object content = cache.getValue();
                        if (content instanceof String) {
                            webResourceResponse = new WebResourceResponse(
                                    contentType, "UTF-8",
                                    new ByteArrayInputStream(((String) content).getBytes("UTF-8")));
                        }
                    }
                } catch (Exception e) {
                    // 单个资源错误不处理
                    AgWebViewSingleton.INSTANCE.w(TAG, "getWebResourceResponse exception");
                }
            }
            return webResourceResponse;
        }
    }

    /**
     * Get current stack Title.
     *
     * @return current {@link WebView} title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Groups the title bar setup and title text updates. Both read and write the outer delegate's
     * view fields.
     */
    protected class TitleUpdater {

        /**
         * Initialization title bar: hides the action bar and binds the title views.
         */
        private void initTitleBar() {
            // Any failure is logged and the method stops, leaving later fields such as titleView
            // unset. setTitleText tolerates a null titleText.
            try {
                Activity activity = ActivityUtil.findActivity(getContext());
                if (activity != null) {
                    ActionBar actionBar = activity.getActionBar();
                    if (actionBar != null) {
                        actionBar.hide();
                    }
                }
                // This field holds the back-button layout, not the view that bindViews passed to
                // onTitleBarBound.
                titleBar = rootLayout.findViewById(TitleResIds.titleBackLayout);
                titleText = rootLayout.findViewById(TitleResIds.titleText);
                // Uses the activity when one can be found and the application context otherwise,
                // so the initial title always resolves.
                Resources resources = (activity != null)
                        ? activity.getResources()
                        : ApplicationWrapper.getInstance().getContext().getResources();
                setTitleText(ResourcesProvider
                        .create((activity != null) ? activity : ApplicationWrapper.getInstance().getContext(),
                                resources)
                        .getString(TextResIds.appName));
                LinearLayout optionLayout = rootLayout.findViewById(TitleResIds.titleMenuLayout);
                // The menu gets the WebView and the title text; onConfigurationChanged later
                // dismisses its popup.
                titleView = new WebViewMenu(optionLayout, webView, titleText);
                // Add the response event of the return button.
                titleBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackClicked();
                    }
                });
            } catch (Exception e) {
                AgWebViewSingleton.INSTANCE.e(TAG, "initTitle error", e);
            }
        }

        /**
         * Sets the title.
         *
         * @param title webView title
         */
        public void setTitleText(String title) {
            // A title exactly equal to this marker leaves the shown text unchanged. setTitle2 has
            // already stored it, so getTitle still returns the marker.
            if ("*#title*#".equals(title)) {
                return;
            }
            //if web title is empty, show the app name
            if (StringUtils.isBlank(title)) {
                title = ResourcesProvider.create(context, context.getResources())
                        .getString(TextResIds.appName);
            }
            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }

    /**
     * Back button response.
     */
    public void onBackClicked() {
        // For the "guidefromag" source, backToMarket runs first and the normal goBack still
        // follows.
        if ("guidefromag".equals(source)) {
            if (context instanceof Activity) {
                ActivityBackUtil.backToMarket((Activity) context);
            }
        }
        goBack();
    }

    /**
     * The checks run in a fixed order: the refund-page script, then the history navigator, then
     * WebView history, then finishing the activity. The first branch that applies returns.
     */
    public void goBack() {
        // On the refund page, back injects a script that passes the page's whole html markup and 1
        // to a page-side bridge object. No navigation happens.
        if (enableHiSpaceMeta && JsBridgeHelper.isRefundPage(currentUrl)) {
            String hiSpaceMeta = "javascript:window.HiSpaceObject.getPageMetaParams("
                    + "'<html>' + document.getElementsByTagName('html')[0].innerHTML + '</html>',1);";
            webView.loadUrl(hiSpaceMeta);
            return;
        }
        // The navigator can consume back entirely, for example to handle it itself, and nothing
        // further runs.
        if (historyNavigator.shouldInterceptBack(context)) {
            return;
        }
        // History navigation needs both a back entry and an active network. Offline, back finishes
        // the activity even when history exists.
        if (webView != null && webView.canGoBack() && NetworkUtil.hasActiveNetwork(getContext())) { // go back on the webview
            if ((errorLayout != null) && (errorLayout.getVisibility() == View.VISIBLE)) {
                errorLayout.setVisibility(View.GONE);
            }
            // Resets the state so progress from the previous page can reveal the WebView if an
            // error had hidden it.
            pageState = STATE_LOADING;
            webView.goBack();
            return;
        }
        finishActivity();
    }

    /**
     * Does nothing when no activity can be found for the context.
     */
    protected void finishActivity() {
        if (isActivityContext()) {
            // finish
            Activity activity = requireActivity();
            activity.finish();
        }
    }

    /**
     * Get the module type where the current WebView is located.
     *
     * @return module type.
     */
    public int getPageType() {
        return ResIdPair.resIdFirst;
    }

    /**
     * Whether the back key is supported in the status bar.
     *
     * @return {@code true} indicates supported; {@code false} indicates not supported.
     */
    public boolean isBackSupported() {
        return true;
    }

    /**
     * Lifecycle entry point; all teardown is in destroyWebView.
     */
    public void onDestroy() {
        destroyWebView();
    }

    /**
     * Resumes the WebView on a configuration change and closes the title menu popup, so a popup
     * opened before the change does not stay on screen.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (null != webView) {
            webView.onResume();
        }
        // dismiss popup menu
        if (null != titleView) {
            titleView.dismissPopup();
        }
    }

    /**
     * Resume the WebView if it was paused and report the resume event.
     */
    public void onResume() {
        try {
            if (null != progressBar) {
                progressBar.setIndeterminate(false);
            }
            if (paused) {
                if (null != webView) {
                    // Calls the public no-argument onResume through reflection with no arguments.
                    webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
                }
                paused = false;
            }
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w(TAG, "onResume error");
        }
        reportResume();
    }

    /**
     * Destroy the WebView.
     */
    protected void destroyWebView() {
        paused = false;
        // Unregister the event that the screen stops the rotation switch.
        disableOrientationReset();
        if (webView != null) {
            removeWebView();
            webView.clearHistory();
            webView.destroy();
        }
        context = null;
    }

    private void removeWebView() {
        try {
            // Removing the WebView from its parent and removing its children run only when the
            // parent is a ViewGroup.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
                webView.removeAllViews();
            }
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w(TAG, "removeWebView error");
        }
    }

    /**
     * Safe to call before full screen was ever entered, since there is nothing to disable then.
     */
    private void disableOrientationReset() {
        if (null == orientationListener) {
            return;
        }
        try {
            orientationListener.disable();
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w(TAG, "disableOrientationResetListener error");
        }
    }

    /**
     * Idempotent. Only the first call creates and enables a listener, and later calls keep the
     * existing one.
     */
    private void enableOrientationReset() {
        if (null != orientationListener) {
            return;
        }
        try {
            orientationListener = new OrientationResetListener(context, 3);
            orientationListener.enable();
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w(TAG, "enableOrientationResetListener error");
        }
    }

    /**
     * When switching to a background, suspend JavaScript execution.
     */
    public void onPause() {
        try {
            if (null != webView) {
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                paused = true;
            }
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w(TAG, "onPause error");
        }
        reportPause();
    }

    /**
     * Both reports send the same parameter map, built fresh at call time from the current page and
     * context.
     */
    protected void reportPause() {
        // Perform analysis and report.
        AnalyticsApi.onPause(getLogTag(), buildReportParams());
    }

    /**
     * Analytics for resume event.
     */
    protected void reportResume() {
        // Perform analysis and report.
        AnalyticsApi.onResume(getLogTag(), buildReportParams());
    }

    /**
     * Retry the page loading.
     */
    protected void retryLoad() {
        // call loadUrl to reload if there is no history yet
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList == null || webBackForwardList.getSize() == 0) {
            loadUrl(url);
        } else if (historyNavigator != null) {
            historyNavigator.releaseWebView(webView);
        }
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Insertion order is kept. third_id is added only when a service name exists, page_id is
     * always added and may be null, and service_type is added only with an activity. user_agent is
     * the trimmed suffix, which is empty in the base class.
     */
    protected LinkedHashMap buildReportParams() {
        LinkedHashMap params = new LinkedHashMap<>(4);
        if (GlobalServiceFacade.getServiceName() != null) {
            params.put("third_id", GlobalServiceFacade.getServiceName());
        }
        params.put("page_id", currentUrl);
        if (isActivityContext()) {
            Activity activity = requireActivity();
            params.put("service_type", AppFrameworkUtils.getServiceType(activity));
        } else {
            AgWebViewSingleton.INSTANCE.w(TAG, "Not activity context.");
        }
        params.put("user_agent", getUserAgentSuffix().trim());
        return params;
    }

    /**
     * Get the log tag.
     * this method is for subclass to re-implement.
     *
     * @return the log tag.
     */
    public String getLogTag() {
        return "AbstractWebviewDelegate";
    }

    /**
     * Hides the WebView and stops the indeterminate animation, then picks the message and retry
     * button by code. ERROR_HOST_LOOKUP shows no-network with the button. 1000 shows the blocked
     * title and message without the button. Every other code, -1 included, shows load-failed with
     * the button.
     */
    protected void showLoadError(int error) {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }

        if (errorLayout != null) {
            TextView errorText = errorLayout.findViewById(TitleResIds.errorText);
            HwColumnLinearLayout buttonLayout = errorLayout.findViewById(TitleResIds.errorButtonLayout);
            HwButton button = errorLayout.findViewById(TitleResIds.errorButton);

            if (error == WebViewClient.ERROR_HOST_LOOKUP) {
                errorText.setText(TextResIds.noNetwork);
                setLayoutVisibility(buttonLayout, button, View.VISIBLE);
            } else if (error == 1000) {
                // A filtered URL shows an error page that cannot be clicked to retry.
                setTitle2(getContext().getString(TextResIds.blockedTitle));
                errorText.setText(TextResIds.blockedMessage);
                setLayoutVisibility(buttonLayout, button, View.GONE);
            } else {
                errorText.setText(TextResIds.loadFailed);
                setLayoutVisibility(buttonLayout, button, View.VISIBLE);
            }
            //if web view no title ,the title bar show the app name
            if (titleText != null && TextUtils.isEmpty(titleText.getText())) {
                setTitle2(ResourcesProvider.create(context, context.getResources())
                        .getString(TextResIds.appName));
            }
            errorLayout.setVisibility(View.VISIBLE);
            // Adjust the relative position of the bottom control.
            if (footerLayout != null) {
                ViewGroup.LayoutParams lp = errorLayout.getLayoutParams();
                if (lp instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                    params.addRule(RelativeLayout.ABOVE, footerLayout.getId());
                }
            }
        }
    }

    /**
     * The column layout wraps the button when present. When it is absent, the button is shown or
     * hidden directly, so one of the two must exist.
     */
    private void setLayoutVisibility(HwColumnLinearLayout buttonLayout, HwButton button, int visibility) {
        if (buttonLayout != null) {
            buttonLayout.setVisibility(visibility);
        } else {
            button.setVisibility(visibility);
        }
    }

    /**
     * This query does not determine and record the status of the webview.
     *
     * @return true if the activity is finishing or the context is not an Activity.
     */
    protected boolean isActivityFinishing() {
        Activity activity = ActivityUtil.findActivity(getContext());
        if (activity != null) {
            return activity.isFinishing();
        }
        return true;
    }

    /**
     * Stores the raw title before the view update, which may show the app name instead.
     */
    protected void setTitle2(String title) {
        this.title = title;
        titleUpdater.setTitleText(title);
    }

    protected boolean isActivityContext() {
        return ActivityUtil.findActivity(getContext()) != null;
    }

    /**
     * Never returns null while the application wrapper holds a context, even after destroyWebView
     * has cleared the field.
     */
    protected Context getContext() {
        return this.context == null ? ApplicationWrapper.getInstance().getContext() : this.context;
    }

    /**
     * Throws IllegalStateException when no activity is found. Full-screen callers catch it and
     * abort entry or exit.
     */
    protected Activity requireActivity() {
        if (!isActivityContext()) {
            throw new IllegalStateException("The context isn't Activity!");
        }
        return (Activity) getContext();
    }

    protected boolean isHttpUrl(String url) {
        boolean isHttpUrl = false;
        try {
            String pattern = "^(http://|https://)";
            Pattern urlPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = urlPattern.matcher(url);
            if (matcher.find()) {
                isHttpUrl = true;
            }
        } catch (Exception e) {
            // do nothing
        }
        return isHttpUrl;
    }

    /**
     * Append info
     */
    private void appendUserAgent() {
        if (null == webView) {
            return;
        }
        WebSettings websetting = webView.getSettings();
        String userAgentString = websetting.getUserAgentString();
        websetting.setUserAgentString(userAgentString + getUserAgentSuffix());
    }

    /**
     * Get the suffix information in http agent.
     * This method is for subclass to re-implement.
     *
     * @return the described suffix.
     */
    protected String getUserAgentSuffix() {
        return "";
    }

    /**
     * Chrome client that handles full screen views, titles, progress and file choosing.
     */
    public class FullscreenChromeClient extends WebChromeClient {

        /**
         * These four fields are captured by onShowCustomView and read back by onHideCustomView; -1
         * marks a value not yet saved.
         */
        private int savedNavigationBarColor = -1;

        private boolean actionBarWasShowing = false;

        private Drawable savedBackground;

        private int savedOrientation = -1;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            AgWebViewSingleton.INSTANCE.d(TAG, "enter web view full screen");
            Activity activity;
            try {
                activity = requireActivity();
            } catch (IllegalStateException e) {
                AgWebViewSingleton.INSTANCE.w(TAG, "enter web view full screen failed.");
                return;
            }
            // The orientation requested before full screen is restored on exit. Meanwhile the
            // reset listener can release it as the device turns.
            int orientation = activity.getRequestedOrientation();
            savedOrientation = orientation;
            enableOrientationReset();
            // The container is created on the first entry and reused later. On exit it is emptied
            // and removed from the content view.
            if (null == fullscreenContainer) {
                fullscreenContainer = new FrameLayout(activity.getBaseContext());
            }
            FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            // Added last over android.R.id.content, so the black container covers the page layout.
            viewGroup.addView(fullscreenContainer, fullParams);
            fullscreenContainer.setBackgroundColor(Color.BLACK);
            fullscreenContainer.addView(view);
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Hide ActionBar
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null && actionBar.isShowing()) {
                actionBarWasShowing = true;
                // Animation is turned off first so the bar disappears at once rather than sliding
                // over the video.
                disableHideAnimation(actionBar);
                actionBar.hide();
            }

            // The navigation bar color is saved for restoration and set to black; the light-bar
            // style is updated with argument 1.
            savedNavigationBarColor = window.getNavigationBarColor();
            window.setNavigationBarColor(Color.BLACK);
            StatusBarStyler.setLightBars(window, 1);
            // The decor background is swapped only on O and later; the restore checks the same
            // level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                savedBackground = window.getDecorView().getBackground();
                ColorDrawable blackBackGround = new ColorDrawable(Color.BLACK);
                window.getDecorView().setBackground(blackBackGround);
            }

            // Backup
            customViewCallback = callback;
            customView = view;
        }

        /**
         * Looks up the method declared on the action bar's runtime class. If it is absent or
         * fails, the error is logged and the normal hide animation runs.
         */
        private void disableHideAnimation(ActionBar actionBar) {
            // Turn off the ActionBar show/hide animation through reflection.
            try {
                java.lang.reflect.Method
                        setShowHideAnimationEnabledMethod = actionBar.getClass().getDeclaredMethod(
                        "setShowHideAnimationEnabled", boolean.class);
                setShowHideAnimationEnabledMethod.invoke(actionBar, false);
            } catch (Exception e) {
                AgWebViewSingleton.INSTANCE
                        .w(TAG, "setShowHideAnimationEnabled error: " + e.toString());
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks every console message as handled, so the WebView does none of
            // its own console logging.
            return true;
        }

        /**
         * Reverses onShowCustomView: orientation first, then the saved view references, then the
         * container, action bar, window flags, colors and background.
         */
        @Override
        public void onHideCustomView() {
            AgWebViewSingleton.INSTANCE.d(TAG, "exit web view full screen");
            Activity activity;
            try {
                activity = requireActivity();
            } catch (IllegalStateException e) {
                AgWebViewSingleton.INSTANCE.w(TAG, "exit web view full screen failed.");
                return;
            }
            // Recovery the direction of the screen
            activity.setRequestedOrientation(savedOrientation);
            // Button state of the recovery for switching
            customViewCallback = null;
            customView = null;
            // Remove the full screen container
            if (null != fullscreenContainer) {
                fullscreenContainer.removeAllViews();
                ViewGroup viewGroup = activity
                        .findViewById(android.R.id.content);
                viewGroup.removeView(fullscreenContainer);
                // Recovery actionBar
                ActionBar actionBar = activity.getActionBar();
                if (actionBar != null && actionBarWasShowing) {
                    actionBar.show();
                }
                // Recovery the status bar.
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setNavigationBarColor(savedNavigationBarColor);
                // The light-bar setting follows the saved color: 1 for a dark color and 0
                // otherwise.
                if (StatusBarStyler.isStatusBarStyleSupported()) {
                    StatusBarStyler.setLightBars(
                            window, ColorUtils2.isDarkColor(savedNavigationBarColor) ? 1 : 0);
                }
                if (null != savedBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    window.getDecorView().setBackground(savedBackground);
                }
            } else {
                AgWebViewSingleton.INSTANCE.w(TAG, "full screen layout is null");
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            //if web view no title ,the title bar show the app name
            if (isHttpUrl(title)) {
                title = ResourcesProvider.create(context, context.getResources())
                        .getString(TextResIds.appName);
            }
            setTitle2(title);
        }

        /**
         * While the WebView is hidden, reaching 80 percent in the loading state schedules one
         * reveal after 300 ms. For example, after a retry sets the state to loading, progress 85
         * sets showPending and posts the task; later events up to 100 post nothing more.
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (isActivityFinishing()) {
                return;
            }
            if (progressBar != null) {
                updateProgress(progress);
                // hide the progressbar to show the webview
                if (webView.getVisibility() == View.GONE && progress >= 80) {
                    if (!showPending && pageState == STATE_LOADING) {
                        showPending = true;
                        scheduleStatusUpdate();
                    }
                }
            }
        }

        /********************** START: File Chooser **********************/

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (fileChooser != null) {
                fileChooser.openFileChooser(getContext(), uploadMsg, acceptType, capture);
            }
        }

        /**
         * Delegates to the file chooser when one is set and returns true in every case.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fcParams) {
            if (fileChooser != null) {
                fileChooser.onShowFileChooser(getContext(), webView, filePathCallback, fcParams);
            }
            return true;
        }

        /********************** END: File Chooser **********************/
    }

    /**
     * Hides the view currently displayed in full screen.
     *
     * @return true if a full screen view was hidden
     */
    public boolean hideCustomView() {
        if (null != customViewCallback && null != customView) {
            customViewCallback.onCustomViewHidden();
            return true;

        }
        return false;
    }

    /**
     * Releases the requested screen orientation once the device is rotated far enough.
     */
    private class OrientationResetListener extends com.huawei.appgallery.videokit.impl.controller.OrientationListener {

        private int lastAngle = -1;

        public OrientationResetListener(Context context, int type) {
            super(context, type);
        }

        @Override
        public boolean isAutoRotateOpened() {
            // Reports auto-rotate as on unconditionally, whatever the system setting.
            return true;
        }

        @Override
        public void onOrientationChanged(int deviceAngle) {
            if (deviceAngle == -1) {
                return;
            }
            // The difference is signed, so only a rise of more than 60 degrees releases the
            // orientation. From the initial -1, a reading of 30 gives 31 and no release, while 62
            // gives 63 and releases. From 270, a reading of 10 gives -260 and no release.
            if (deviceAngle - lastAngle > 60) {
                try {
                    Activity activity = requireActivity();
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } catch (Exception e) {
                    AgWebViewSingleton.INSTANCE.w(TAG, "exit web view full screen failed.");
                    return;
                }
            }
            int realAngle;
            // Snaps to 90 for 76 to 105, 270 for 256 to 285, and 0 above 345 or at 15 and below.
            // Angles outside these bands return without changing lastAngle.
            if (deviceAngle > 75 && deviceAngle <= 105) {
                realAngle = 90;
            } else if (deviceAngle > 255 && deviceAngle <= 285) {
                realAngle = 270;
            } else if (deviceAngle > 345 || deviceAngle <= 15) {
                realAngle = 0;
            } else {
                return;
            }
            lastAngle = realAngle;
        }
    }

    /**
     * Holds the delegate weakly so a pending post does not keep it alive; once the delegate is
     * collected, the run only logs.
     */
    private static class StatusUpdateTask implements Runnable {

        private WeakReference<WebViewDelegate> delegateRef;

        public StatusUpdateTask(WebViewDelegate delegate) {
            delegateRef = new WeakReference<>(delegate);
        }

        @Override
        public void run() {
            WebViewDelegate delegate = delegateRef.get();
            if (delegate == null) {
                AgWebViewSingleton.INSTANCE.w(TAG, "UpdateWebViewStatusRunnable delegate null");
                return;
            }
            // All three conditions are checked again at run time. A page start in the meantime
            // clears showPending, and an error sets pageState, so a stale task leaves the view
            // hidden.
            if (delegate.showPending && delegate.webView.getVisibility() == View.GONE
                    && delegate.pageState == STATE_LOADING) {
                delegate.webView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A plain Handler subclass; its no-argument constructor ties it to the looper of the thread
     * that created the delegate.
     */
    private static class UiHandler extends Handler {
    }

    /**
     * Posts a fresh weakly held task with a 300 ms delay. onProgressChanged calls this at most
     * once per page because of showPending.
     */
    private void scheduleStatusUpdate() {
        StatusUpdateTask mUpdateWebViewStatusTask = new StatusUpdateTask(this);
        handler.postDelayed(mUpdateWebViewStatusTask, 300);
    }

    /**
     * Called from onPageStarted after currentUrl has been updated, so an override sees the new
     * url.
     */
    public void onPageStartedHook(String url) {
    }

    /**
     * Updates the protocol and loads the new url when both the WebView and the protocol exist. The
     * url field keeps the original request url.
     */
    @Override
    public void setUrl(String url) {
        if (webView != null && protocol != null) {
            protocol.setUrl(url);
            loadUrl(url);
        }
    }

    protected void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    /**
     * Returns the url only when the request data is a WebUrlHolder, and null for any other data or
     * no data.
     */
    public String getRequestData() {
        return requestData instanceof WebUrlHolder ? ((WebUrlHolder) requestData).getUrl() : null;
    }

    public String getUrl() {
        return url;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getReferrer() {
        return this.referrer;
    }

    public void setFileChooser(FileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Initialize the error page views.
     */
    protected void initErrorLayout() {
        WebViewErrorHelper.bindErrorView(errorLayout, getContext());
    }

    /**
     * Implemented by subclasses. It is called by retryLoad, setUrl, reload and continueLoading.
     */
    public abstract void loadUrl(String url);

    /**
     * The navigation callback follows the same path as the back button, without the "guidefromag"
     * step.
     */
    @Override
    public void goBackNavigation() {
        goBack();
    }

    /**
     * Shows 100 as a hidden bar and any other value as a visible bar. For example, 45 shows the
     * bar at 45.
     */
    protected void updateProgress(int progress) {
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    public void onViewAttached(Context context, IWebViewActivityProtocol activityProtocol) {
    }

    /**
     * Applies the bar colors only when the activity is a WebViewActivity.
     */
    public void onActivityAttached(Activity activity) {
        checkWebViewActivity(activity);
    }

    /**
     * Loads the current history entry again through loadUrl rather than the WebView's own reload.
     * The WebView is shown and the error view hidden before the load starts.
     */
    @Override
    public void reload() {
        if (webView == null) {
            return;
        }
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList == null) {
            return;
        }
        WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex());
        if (webHistoryItem != null) {
            String loadUrl = webHistoryItem.getUrl();
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            loadUrl(loadUrl);
        }
    }

    public void checkWebViewActivity(Activity activity) {
        // If the WebViewActivity exists, set the bar colors.
        if (activity instanceof WebViewActivity) {
            WindowUiUtils.setBarColors(activity, ColorIds.barColor, ColorIds.barColor);
        }
    }

    /**
     * Layout inflated by the hosting activity; it holds every view that bindViews looks up.
     *
     * @return layout id.
     */
    public int getLayoutId() {
        return R.layout.webview_page;
    }

    /**
     * True once setParams has accepted a context and a protocol, and until the WebView is destroyed.
     */
    public boolean isReady() {
        return context != null && protocol != null;
    }

    /**
     * Called once the url is known to be in the domain whitelist. A load already under way goes on;
     * a page that ended on the error view is loaded again from the request url.
     */
    public void continueLoading(Activity activity) {
        // A finishing activity, no activity or no WebView stops this. Only a page in the error
        // state is loaded again.
        if (activity == null || activity.isFinishing() || webView == null) {
            return;
        }
        if (pageState == STATE_ERROR) {
            pageState = STATE_LOADING;
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
            loadUrl(url);
        }
    }

    /**
     * Finishes the hosting activity with the given result code; does nothing without an activity.
     */
    public void finishWithResult(int resultCode) {
        if (isActivityContext()) {
            Activity activity = requireActivity();
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    /**
     * Key events reach the delegate before the activity handles them. The base delegate consumes
     * none; a subclass that handles keys itself returns true for the ones it takes.
     */
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Generic motion events reach the delegate before the activity handles them. The base delegate
     * consumes none; a subclass that handles them itself returns true for the ones it takes.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        return false;
    }
}
