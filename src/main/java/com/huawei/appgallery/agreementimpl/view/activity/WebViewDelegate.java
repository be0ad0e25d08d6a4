/*
 * Runs a WebView screen that shows agreement pages. The host calls attach with a context,
 * bindViews with the inflated layout, setActionBar, initialize, and then loadUrl. initialize
 * builds the custom action-bar title, applies WebView settings and installs PageClient and
 * ChromeClient. These callbacks report progress, titles and errors back through the shared fields
 * loadState, pageShown and currentUrl, which decide whether the WebView or errorView is visible.
 * The lifecycle methods onPause, onResume and onDestroy pause, resume and finally destroy the
 * WebView, then drop the context.
 */
package com.huawei.appgallery.agreementimpl.view.activity;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreementimpl.oobe.BaseServiceActivity;
import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.tortetia.litegames.CheckMoreConfig;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.R;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.secure.android.common.webview.SafeWebSettings;

import java.util.regex.Pattern;

public class WebViewDelegate {
    /**
     * The same HwHiAppPrivacyJs object is exposed to page scripts under both names in loadUrl, but
     * the checkMore name is registered only when the device SDK level allows it.
     */
    private static final String AGREEMENT_JS_NAME = "agrattr";
    private static final String CHECK_MORE_JS_NAME = "checkMore";
    /**
     * Values for loadState. The code also assigns the literals 0 and 1 directly, and the
     * error-view click skips a retry while the state equals 2.
     */
    protected static final int STATE_ERROR = 0;
    protected static final int STATE_READY = 1;
    protected static final int STATE_RETRYING = 2;
    private static final String TAG = "WebViewDelegate";
    /**
     * setTitleText ignores a title equal to this marker, so a page titled with it leaves the shown
     * title unchanged.
     */
    protected static final String TITLE_PLACEHOLDER = "*#title*#";
    public static final String URL_PATTERN = "^(http://|https://)";
    protected ActionBar actionBar;
    protected ImageView backIcon;
    protected Context context;
    protected String currentUrl;
    protected LinearLayout errorView;
    /**
     * Bound to the thread that constructs the delegate; it runs the 300 ms delayed reveal of the
     * WebView.
     */
    protected Handler handler = new Handler();
    protected String homeUrl;
    protected boolean javaScriptEnabled = true;
    /**
     * Starts ready (1). Error callbacks set it to 0, and loadUrl or the error-view retry set it
     * back to 1; the delayed reveal only proceeds while it is 1.
     */
    protected int loadState = 1;
    /**
     * True once progress has reached 80 for the current page and a reveal is scheduled.
     * onPageStarted resets it so each navigation can schedule its own reveal.
     */
    protected boolean pageShown = false;

    protected ProgressBar progressBar;
    /**
     * Cached in attach. getLayoutId reads it, so if attach has not run it stays 0 and the
     * default_webview layout is chosen.
     */
    private int sdkVersion;
    protected TitleHelper titleHelper = new TitleHelper();

    protected TextView titleView = null;
    protected WebView webView;
    /**
     * Set only after WebView.onPause succeeds, so onResume resumes only a view that was actually
     * paused.
     */
    protected boolean paused = false;

    protected class TitleHelper {
        /**
         * Replaces the action bar content with the webview_title layout and wires its back icon.
         * Display option 16 is ActionBar.DISPLAY_SHOW_CUSTOM. Any exception, for example when
         * setActionBar was never called, is caught and logged, leaving backIcon and titleView
         * unset.
         */
        private void initTitle() {
            AgreementLog.LOG.d(WebViewDelegate.TAG, "initTitle");
            try {
                WebViewDelegate.this.actionBar.setHomeButtonEnabled(false);
                WebViewDelegate.this.actionBar.setDisplayHomeAsUpEnabled(false);
                WebViewDelegate.this.actionBar.setDisplayShowCustomEnabled(true);
                WebViewDelegate.this.actionBar.setDisplayOptions(16);
                WebViewDelegate.this.actionBar.setCustomView(R.layout.webview_title);
                View customView = WebViewDelegate.this.actionBar.getCustomView();
                ScreenUiHelper.addStartEndPadding(customView);
                WebViewDelegate.this.backIcon = (ImageView) customView.findViewById(R.id.back_icon);
                WebViewDelegate.this.titleView = (TextView) customView.findViewById(R.id.title_text);
                // The custom action-bar background is applied only when the device SDK level is
                // below 17.
                if (DeviceInfo2.getInstance().getEmuiSdkInt() < 17) {
                    WebViewDelegate.this.actionBar.setBackgroundDrawable(WebViewDelegate.this.context.getResources().getDrawable(R.drawable.action_bar_background));
                }
                WebViewDelegate.this.backIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        WebViewDelegate.this.onBackClick();
                    }
                });
            } catch (Exception e) {
                AgreementLog.LOG.e(WebViewDelegate.TAG, "initTitle error: " + e);
            }
        }

        public void setTitleText(String title) {
            // titleView is still null when initTitle failed, so the update is simply skipped. A
            // null title passes the placeholder check.
            if (!WebViewDelegate.TITLE_PLACEHOLDER.equals(title) && WebViewDelegate.this.titleView != null) {
                WebViewDelegate.this.titleView.setText(title);
            }
        }
    }

    /**
     * After 300 ms it rechecks that the page is still marked shown, the view is still GONE (8) and
     * no error has set loadState to 0. For example, if progress 85 schedules a reveal and
     * onReceivedError fires 150 ms later, loadState is 0 and the view stays hidden.
     */
    private void showWebViewDelayed() {
        this.handler.postDelayed(new Runnable() {
            public void run() {
                WebViewDelegate delegate = WebViewDelegate.this;
                if (delegate.pageShown && delegate.webView.getVisibility() == 8 && WebViewDelegate.this.loadState == 1) {
                    WebViewDelegate.this.webView.setVisibility(0);
                }
            }
        }, 300);
    }

    /**
     * Looks up the service through the application context. A missing ConnectivityManager or no
     * connected active network both count as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getApplicationContext().getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Detaches the WebView from its parent before it is destroyed. Errors are logged and swallowed
     * so release can continue.
     */
    private void removeWebView() {
        try {
            ViewParent parent = this.webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.webView);
                this.webView.removeAllViews();
            }
        } catch (Exception unused) {
            AgreementLog.LOG.w(TAG, "removeWebView error");
        }
    }

    protected void showDefaultError() {
        showError(-1);
    }

    /**
     * Hides the WebView (GONE) and shows errorView with a message. -2 is
     * WebViewClient.ERROR_HOST_LOOKUP and selects the host-lookup text; every other code,
     * including -1 from showDefaultError and from HTTP errors, selects load_error. A missing view
     * is skipped.
     */
    protected void showError(int errorCode) {
        View view = this.webView;
        if (view != null) {
            view.setVisibility(8);
        }
        ProgressBar bar = this.progressBar;
        if (bar != null) {
            bar.setIndeterminate(false);
        }
        View errorLayout = this.errorView;
        if (errorLayout != null) {
            TextView textView = (TextView) errorLayout.findViewById(R.id.error_message);
            if (errorCode == -2) {
                textView.setText(R.string.host_lookup_error);
            } else {
                textView.setText(R.string.load_error);
            }
            this.errorView.setVisibility(0);
        }
    }

    /**
     * Rules: null gives false, any non-http(s) URL gives true, and http(s) URLs are decided by the
     * agreement helper's validateWebViewUrl.
     */
    public boolean handleUrl(@Nullable String url) {
        if (url == null) {
            return false;
        }
        if (!isHttpUrl(url)) {
            return true;
        }
        return AgreementInfoManager.getHelper().validateWebViewUrl(url);
    }

    protected void closeActivity() {
        getActivity().finish();
    }

    protected Activity getActivity() {
        return ActivityUtil.findActivity(getContext());
    }

    /**
     * Must run before initialize, configureWebView and loadUrl, which dereference webView and
     * errorView without null checks.
     */
    public void bindViews(View view) {
        this.webView = (WebView) view.findViewById(R.id.webview);
        this.errorView = (LinearLayout) view.findViewById(R.id.error_layout);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        ScreenUiHelper.addStartEndPadding(this.webView);
        ScreenUiHelper.addStartEndPadding(this.errorView);
        ScreenUiHelper.addStartEndPadding(this.progressBar);
    }

    public int getLayoutId() {
        // An SDK level of 11 or higher picks default_webview_emui5; anything lower, including the
        // unset 0, picks default_webview.
        if (this.sdkVersion >= 11) {
            AgreementLog.LOG.d(TAG, "load default_webview_emui5");
            return R.layout.default_webview_emui5;
        }
        AgreementLog.LOG.d(TAG, "load default_webview");
        return R.layout.default_webview;
    }

    protected Context getContext() {
        return this.context;
    }

    public class PageClient extends WebViewClient {
        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView webView, String url) {
            WebViewDelegate.this.webView.getSettings().setBlockNetworkImage(false);
            WebViewDelegate.this.updateTitle(webView.getTitle());
            WebViewDelegate.this.setCurrentUrl(url);
        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Cleared so ChromeClient can schedule a reveal for this new navigation.
            WebViewDelegate.this.pageShown = false;
            WebViewDelegate.this.setCurrentUrl(url);
            super.onPageStarted(webView, url, bitmap);
        }

        @Override // android.webkit.WebViewClient
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // The error state is set before showError, so any pending delayed reveal sees 0 and
            // leaves the WebView hidden.
            WebViewDelegate.this.loadState = 0;
            WebViewDelegate.this.showError(errorCode);
        }

        @Override // android.webkit.WebViewClient
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Every SSL error cancels the load. No error view is shown from here.
            sslErrorHandler.cancel();
        }

        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url != null) {
                if (url.trim().length() != 0) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        if (!(WebViewDelegate.this.context instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        WebViewDelegate.this.context.startActivity(intent);
                        return true;
                    } catch (Exception unused) {
                        AgreementLog.LOG.w(WebViewDelegate.TAG, "There is no browser");
                        return true;
                    }
                }
            }
            AgreementLog.LOG.w(WebViewDelegate.TAG, "url is empty");
            return true;
        }

        @Override // android.webkit.WebViewClient
        @TargetApi(23)
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // Only delegates to super, so errors reported through this callback leave loadState
            // and the views unchanged.
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override // android.webkit.WebViewClient
        @TargetApi(23)
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            if (webResourceRequest.getUrl().toString().equals(WebViewDelegate.this.currentUrl)) {
                WebViewDelegate.this.loadState = 0;
                WebViewDelegate.this.showError(-1);
                return;
            }
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override // android.webkit.WebChromeClient
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks every console message as handled, which suppresses the default
            // console logging.
            return true;
        }

        @Override // android.webkit.WebChromeClient
        public void onProgressChanged(WebView webView, int newProgress) {
            // UI updates are skipped when the activity is finishing or cannot be found. At 100 the
            // bar hides; below that it shows the progress value.
            if (!WebViewDelegate.this.isActivityFinishing() && WebViewDelegate.this.progressBar != null) {
                if (newProgress == 100) {
                    WebViewDelegate.this.progressBar.setVisibility(8);
                } else {
                    WebViewDelegate.this.progressBar.setVisibility(0);
                    WebViewDelegate.this.progressBar.setProgress(newProgress);
                }
                // The WebView is revealed from 80 percent instead of waiting for 100. It happens
                // only once per page, guarded by pageShown, and only while no error has occurred.
                if (WebViewDelegate.this.webView.getVisibility() == 8 && newProgress >= 80) {
                    WebViewDelegate delegate = WebViewDelegate.this;
                    if (!delegate.pageShown && delegate.loadState == 1) {
                        WebViewDelegate.this.pageShown = true;
                        WebViewDelegate.this.showWebViewDelayed();
                    }
                }
            }
        }

        @Override // android.webkit.WebChromeClient
        public void onReceivedTitle(WebView webView, String title) {
            WebViewDelegate.this.updateTitle(title);
        }
    }

    protected boolean isActivityFinishing() {
        // A context with no resolvable Activity counts as finishing, so progress UI updates stop.
        Activity centerActivity = ActivityUtil.findActivity(getContext());
        return centerActivity == null || centerActivity.isFinishing();
    }

    protected boolean isHttpUrl(String titleContent) {
        try {
            // Flag 2 is Pattern.CASE_INSENSITIVE. Any exception, such as the NullPointerException
            // the matcher raises for null input, yields false.
            return Pattern.compile(URL_PATTERN, 2).matcher(titleContent).find();
        } catch (Exception e) {
            return false;
        }
    }

    protected void onSetup() {
    }

    public void loadUrl(String url) {
        // Each load resets the state to ready. Check-more is offered only when all four conditions
        // hold: SDK level 21 or higher, CheckMoreConfig enabled, isOOBE false, and ActivityUtil
        // not restricted.
        boolean showCheckMore = true;
        this.loadState = 1;
        ProgressBar bar = this.progressBar;
        if (bar != null) {
            bar.setIndeterminate(false);
        }
        int emuiVersion = DeviceInfo2.getInstance().getEmuiSdkInt();
        boolean checkMoreSupported = emuiVersion >= 21;
        boolean restrictedMode = AgreementInfoManager.getHelper().isOOBE(this.context);
        if (!checkMoreSupported || !CheckMoreConfig.isEnabled() || restrictedMode || ActivityUtil.isRestricted()) {
            showCheckMore = false;
        }
        HwHiAppPrivacyJs hwHiAppPrivacyJs = new HwHiAppPrivacyJs(this.context, showCheckMore);
        // The checkMore name depends only on SDK support, not on showCheckMore; the object itself
        // receives showCheckMore. Both interfaces are added before loadUrl so they are visible to
        // the page being loaded.
        if (checkMoreSupported) {
            this.webView.addJavascriptInterface(hwHiAppPrivacyJs, CHECK_MORE_JS_NAME);
        }
        this.webView.addJavascriptInterface(hwHiAppPrivacyJs, AGREEMENT_JS_NAME);
        // When isOOBE is true, long presses on the page are blocked.
        if (restrictedMode) {
            this.webView.setLongClickable(false);
            this.webView.setOnLongClickListener(new BaseServiceActivity.LongClickBlocker());
        }
        this.webView.loadUrl(url);
    }

    public void onDestroy() {
        release();
    }

    public void onConfigurationChanged(Configuration configuration) {
        WebView view = this.webView;
        if (view != null) {
            view.onResume();
        }
    }

    public void attach(Context newContext) {
        this.context = newContext;
        this.sdkVersion = DeviceInfo2.getInstance().getEmuiSdkInt();
    }

    protected void release() {
        // Order matters here: detach the view, clear history, destroy it, then null the context.
        // Afterwards getContext returns null, and the webView field still points to the destroyed
        // view.
        this.paused = false;
        if (this.webView != null) {
            removeWebView();
            this.webView.clearHistory();
            this.webView.destroy();
        }
        this.context = null;
    }

    public void onPause() {
        try {
            if (this.webView != null) {
                // WebView.onPause is called through reflection. A failure is logged and leaves
                // paused false.
                this.webView.getClass().getMethod("onPause", new Class[0]).invoke(this.webView, new Object[0]);
                this.paused = true;
            }
        } catch (Exception e) {
            AgreementLog.LOG.w(TAG, e.toString());
        }
    }

    public void onResume() {
        try {
            if (this.progressBar != null) {
                // The progress bar is reset on every resume, but the WebView is resumed only after
                // a successful pause.
                this.progressBar.setIndeterminate(false);
            }
            if (this.paused) {
                if (this.webView != null) {
                    this.webView.getClass().getMethod("onResume", new Class[0]).invoke(this.webView, new Object[0]);
                }
                this.paused = false;
            }
        } catch (Exception e) {
            AgreementLog.LOG.w(TAG, e.toString());
        }
    }

    protected void reload() {
        // With empty history, homeUrl goes through loadUrl so the script interfaces are
        // registered. Otherwise the current entry reloads. The WebView stays hidden until progress
        // triggers the reveal.
        WebBackForwardList copyBackForwardList = this.webView.copyBackForwardList();
        if (copyBackForwardList == null || copyBackForwardList.getSize() == 0) {
            loadUrl(this.homeUrl);
        } else {
            this.webView.reload();
        }
        this.errorView.setVisibility(8);
    }

    public void reloadCurrentItem() {
        WebView view = this.webView;
        if (view != null) {
            WebBackForwardList copyBackForwardList = view.copyBackForwardList();
            if (copyBackForwardList != null) {
                // Reads the current history entry. Unlike reload, it shows the WebView at once and
                // reloads that URL through loadUrl, which resets the state and re-adds the script
                // interfaces.
                WebHistoryItem itemAtIndex = copyBackForwardList.getItemAtIndex(copyBackForwardList.getCurrentIndex());
                if (itemAtIndex != null) {
                    String url = itemAtIndex.getUrl();
                    this.webView.setVisibility(0);
                    this.errorView.setVisibility(8);
                    loadUrl(url);
                }
            }
        }
    }

    public void setActionBar(ActionBar newActionBar) {
        this.actionBar = newActionBar;
    }

    protected void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    protected void bindSettingsButton() {
        // At SDK level 14 or higher it first tries wireless settings with the use_emui_ui extra.
        // If that activity is missing, or the level is lower, it falls back to general settings;
        // either failure is only logged.
        this.errorView.findViewById(R.id.network_settings_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (DeviceInfo2.getInstance().getEmuiSdkInt() >= 14) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.WIRELESS_SETTINGS");
                        intent.putExtra("use_emui_ui", true);
                        WebViewDelegate.this.getContext().startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException unused) {
                        AgreementLog.LOG.e(WebViewDelegate.TAG, "can not find ACTION_WIRELESS_SETTINGS");
                    }
                }
                try {
                    WebViewDelegate.this.getContext().startActivity(new Intent("android.settings.SETTINGS"));
                } catch (ActivityNotFoundException unused2) {
                    AgreementLog.LOG.e(WebViewDelegate.TAG, "can not find ACTION_SETTINGS");
                }
            }
        });
    }

    protected void updateTitle(String title) {
        this.titleHelper.setTitleText(title);
    }

    public void onActivityAttached(Activity activity) {
    }

    protected void onWebViewConfigured() {
    }

    public void initialize(Context initContext) {
        // The title is built, then the WebView is configured, then errorView listeners are added.
        // bindViews and setActionBar must have run before this.
        initTitleBar();
        configureWebView();
        this.errorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WebViewDelegate delegate = WebViewDelegate.this;
                // A tap retries only when loadState is not 2, both views exist and a network is
                // connected. The state is set to ready before reload so the progress-driven reveal
                // can proceed.
                if (delegate.loadState != 2 && delegate.webView != null && WebViewDelegate.this.errorView != null && WebViewDelegate.this.isNetworkConnected()) {
                    WebViewDelegate.this.loadState = 1;
                    WebViewDelegate.this.reload();
                }
            }
        });
        bindSettingsButton();
    }

    protected void initTitleBar() {
        this.titleHelper.initTitle();
    }

    public void configureWebView() {
        // SafeWebSettings sets the baseline first, and the calls after it override individual
        // settings. File pages cannot read other files or other origins. Cache mode 2 is
        // WebSettings.LOAD_NO_CACHE, so pages are always fetched from the network.
        this.webView.setBackgroundColor(this.context.getResources().getColor(R.color.webview_background));
        SafeWebSettings.initWebviewAndSettings(this.webView);
        WebSettings settings = this.webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setCacheMode(2);
        settings.setJavaScriptEnabled(this.javaScriptEnabled);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // This hook runs after the settings but before the clients are installed, so an override
        // can adjust settings. The later setDisplayZoomControls call still hides the zoom buttons,
        // leaving pinch zoom only.
        onWebViewConfigured();
        this.webView.requestFocus();
        settings.setDisplayZoomControls(false);
        this.webView.setWebViewClient(new PageClient());
        this.webView.setWebChromeClient(new ChromeClient());
    }

    public void onBackClick() {
        // The back icon finishes the whole activity rather than going back in the WebView's
        // history.
        closeActivity();
    }
}
