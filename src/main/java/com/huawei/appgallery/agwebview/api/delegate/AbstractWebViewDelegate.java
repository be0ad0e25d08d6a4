package com.huawei.appgallery.agwebview.api.delegate;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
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
import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.R;
import com.huawei.appgallery.agwebview.WebViewGlobalConfig;
import com.huawei.appgallery.agwebview.api.IWebViewData;
import com.huawei.appgallery.agwebview.api.js.IJsCallBackObject;
import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appgallery.agwebview.choosefile.ChooseFile;
import com.huawei.appgallery.agwebview.control.WebViewLoadPolicy;
import com.huawei.appgallery.agwebview.view.WebViewActivity;
import com.huawei.appgallery.agwebview.view.WebViewMenu;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.appgallery.foundation.permission.PermissionCheckResult;
import com.huawei.appgallery.foundation.permission.PermissionChecker;
import com.huawei.appgallery.foundation.tools.statusbar.StatusBarColorUtil;
import com.huawei.appmarket.framework.analytic.AnalyticUtils;
import com.huawei.appmarket.framework.app.InnerGameCenter;
import com.huawei.appmarket.framework.util.ActivityBackUtil;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.config.DynamicResConfig;
import com.huawei.appmarket.service.webview.util.WebViewErrorUtil;
import com.huawei.appmarket.service.webview.util.WebViewUtil;
import com.huawei.appmarket.support.common.DeviceSession;
import com.huawei.appmarket.support.imagecache.render.ColorUtils;
import com.huawei.appmarket.support.logreport.impl.WebviewReportHandler;
import com.huawei.appmarket.support.util.ActivityUtil;
import com.huawei.appmarket.support.util.StatusBarColor;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.appmarket.support.video.listener.OrientationEventListener;
import com.huawei.hwCloudJs.support.cache.Cache;
import com.huawei.hwCloudJs.support.cache.CacheManager;
import com.huawei.secure.android.common.webview.SafeWebSettings;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * For overridding by other processors used to process the webview
 *
 */
public abstract class AbstractWebViewDelegate  implements IJsCallBackObject,PermissionCheckResult {
    /**
     * Used only with CASE_INSENSITIVE in isURL to detect titles that are really addresses.
     */
    private static final String HTTP_REGEX = "^(http://|https://)";

    /** 
     * Abnormal staus
     */
    protected static final int STATUS_ERROR = 0;
    
    /**
     * Normal staus
     */
    protected static final int STATUS_NORMAL = 1;
    
    /**
     * Untrusted staus
     */
    protected static final int STATUS_UNTRUST = 2;
    
    /**
     * Title value that is ignored when updating the title
     */
    protected static final String INVALID_TITLE = "*#title*#";
    
    /**
     * Accessed URL does not belong to the trusted domain error in loading
     */
    protected static final int LOAD_ERROR_CODE_NOINLIST = 1000;

    private static final String TAG = "AbstractWebviewDelegate";
    
    /**
     * Context
     */
    protected Context context;

    /**
     * Control whether to enable JS in the webview
     */
    protected boolean enableJavaScript = true;

    /**
     * Add parameters to a key-value pair format to load
     */
    protected Map<String, String> businessParams;

    /**
     * Requests information
     */
    protected IWebViewActivityProtocol request;

    /**
     * Current URL
     */
    protected String currUrl;
    
    /**
     * Original URL from the request
     */
    protected String originalUrl;

    /**
     * The status of the current page
     */
    protected int status = STATUS_NORMAL;
    
    /**
     * The loading progress bar
     */
    protected ProgressBar progressBar;

    /**
     * Handler method
     */
    protected String method;

    /**
     * The current loading progress are loading or loading the page is complete
     */
    protected boolean loadFinish = false;

    /**
     * The main thread handler, used to update the web page display
     */
    protected Handler mainHandler = new WebViewHandler();

    /**
     * Webview data from the request
     */
    private IWebViewData data;
    
    /**
     * Title Processor
     */
    protected ActionBarProcessor actionBarProcessor = new ActionBarProcessor();
    
    /**
     * WebView control
     */
    protected WebView webview;
    
    /**
     * Loading failed layout
     */
    protected LinearLayout webErrorGlobalView;

    /**
     *  Top layout
     */
    protected RelativeLayout titleLayout;

    /**
     * Back button layout
     */
    protected LinearLayout backLayout;

    /**
     * Title box
     */
    protected TextView actionBarTitleView;

    /**
     * Whether the current suspended state
     */
    protected boolean isOnPause = false;

    /**
     * Specify the browser type
     */
    private String mode = null;

    /**
     * Popup menu
     */
    protected WebViewMenu webViewMenu;

    /**
     * Full screen size control
     */
    protected FrameLayout fullScreenLayout;

    /**
     * Full screen size video View
     */
    private View fullScreenVideoView;

    /**
     * Callback for full-screen video View
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Bottom layout
     */
    protected LinearLayout bottomLayout;

    /**
     * Restores free rotation while a video is shown in full screen
     */
    private OrientationResetListener orientationResetListener = null;

    /**
     * The URL of the external page
     */
    private String delegateUri = null;

    /**
     * File chooser implementation
     */
    private ChooseFile chooseFile = null;

    /**
     * Title
     */
    private String title = null;

    /**
     * Page loading policy
     */
    protected WebViewLoadPolicy webViewLoadPolicy = null;

    /**
     * Get fragment layout
     *
     * @return Layout ID
     */
    public int getContentView() {
        return R.layout.agwebview_webview_activity;
    }

    /**
     * Bind view
     *
     * @param view fragment layout
     */
    public void bindView(View view) {

        titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        if (titleLayout != null) {
            ScreenUiHelper.setViewLayoutPadding(titleLayout);
        }

        progressBar = (ProgressBar) view.findViewById(R.id.area_webview_progress_bar);
        if (progressBar != null) {
            ScreenUiHelper.setViewLayoutPadding(progressBar);
        }

        webview = (WebView) view.findViewById(R.id.activity_area_webview);
        if (webview != null) {
            ScreenUiHelper.setViewLayoutPadding(webview);
        }

        webErrorGlobalView = (LinearLayout) view.findViewById(R.id.web_error_layout);
        if (webErrorGlobalView != null) {
            ScreenUiHelper.setViewLayoutPadding(webErrorGlobalView);
        }

        LinearLayout bottomContainer = (LinearLayout) view.findViewById(R.id.reserve_share_comment_layout_root);

        inflateBottomLayout(bottomContainer);
    }

    /**
     * Bottom, inherit rewrite
     *
     * @param rootLayout representing a top-level layout
     */
    protected void inflateBottomLayout(LinearLayout rootLayout) {
        // inherit rewrite
    }

    /**
     * Need to automatically log in
     *
     * @return is need login
     */
    public boolean needAutoLogin() {
        return true;
    }

    /**
     * Init
     *
     * @param context Context
     * @param request Parameters
     * @return Enter parameters is not NULL and the context exists
     */
    public boolean check(Context context, IWebViewActivityProtocol request) {
        // With a null argument nothing is stored and the delegate stays uninitialised.
        if (context == null || request == null) {
            AGWebViewLog.LOG.e(TAG, "check context or request null");
            return false;
        } else {
            this.context = context;
            this.request = request;
            this.originalUrl = request.getUrl();
            this.businessParams = request.getBusinessParams();
            this.data = request.getData();
            this.method = request.getMethod();
            return true;
        }
    }

    /**
     *  onCreate
     *
     * @param context
     * @param request
     */
    public void onCreate(Context context, IWebViewActivityProtocol request) {
        //Do nothing
    }

    /**
     * initView
     *
     * @param context
     * @param request
     */
    public void initView(Context context, IWebViewActivityProtocol request) {
        // The title is set up before the WebView. initView needs bindView to have found the
        // WebView and the error view, because neither is null-checked here.
        initTitle();
        initWebview();

        //Set the Reload
        webErrorGlobalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the error view do nothing for an untrusted page. A reload is tried only
                // when a network is active.
                if (status == STATUS_UNTRUST) {
                    return;
                }
                // Reload the page loading failed (network fault tolerance)
                if ((webview != null) && (webErrorGlobalView != null) && NetworkUtil.hasActiveNetwork(getContext())) {
                    // Set the status back to normal before reloading
                    status = STATUS_NORMAL;
                    // Status is reset before reloading so that onProgressChanged can mark the new
                    // load as finished.
                    reLoadOnError();
                }
            }
        });
                
        setNetworkClick();
    }

    /**
     *  Handle the title
     */
    protected void initTitle() {
        actionBarProcessor.initTitle();
    }

    /**
     * Initialize the containing WebView
     */
    public void initWebview() {
        // The secure defaults are applied first, and the settings below are applied on top of
        // them.
        SafeWebSettings.initWebviewAndSettings(webview);

        WebSettings webSettings = webview.getSettings();

        // The cache mode is chosen once, from the original request URL. Internal URLs use the
        // normal HTTP cache and all others bypass it. Later navigation does not change it.
        if (WebViewDispatcher.isInternalUrl(originalUrl)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            AGWebViewLog.LOG.d(TAG, "webSettings.LOAD_DEFAULT");
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            AGWebViewLog.LOG.d(TAG, "WebSettings.LOAD_NO_CACHE");
        }

        webSettings.setJavaScriptEnabled(enableJavaScript);//Set whether to enable JavaScript scripts
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        setWebViewAgent();

        webview.requestFocus();
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * Append the custom agent to the WebView user agent
     */
    private void setWebViewAgent() {
        if (webview != null) {
            WebSettings webSettings = webview.getSettings();
            // The agent is appended to the existing user agent string rather than replacing it.
            // The default empty agent leaves it unchanged, and a second call would append it
            // twice.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + getWebViewAgent());
        }
    }

    /**
     * Whether Activity context
     *
     * @return boolean
     */
    protected boolean isActivityContext() {
        return ActivityUtil.getActivity(getContext()) != null;
    }

    /**
     * Whether Activity is closed
     * @return Activity off true,false
     */
    protected boolean isActivityFinishing() {
        // No Activity counts as finishing, so progress updates are dropped after the context is
        // gone.
        Activity activity = ActivityUtil.getActivity(getContext());
        if (activity != null) {
            return activity.isFinishing();
        }
        return true;
    }

    /**
     * Whether the string starts with http:// or https://, ignoring case
     *
     * @param str string to check
     * @return true if it is a URL
     */
    protected boolean isURL(String str) {
        try {
            return Pattern.compile(HTTP_REGEX, Pattern.CASE_INSENSITIVE).matcher(str).find();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Get Activity Context, determine the context of the object is Activity first
     *
     * @return Activity
     */
    protected Activity getActivityContext() {
        // Callers must handle IllegalStateException when the context is not an Activity, as the
        // full-screen callbacks do.
        if (!isActivityContext()) {
            throw new IllegalStateException("The context isn't Activity!");
        }
        return (Activity) getContext();
    }

    /**
     * ActionBar Handler inner class
     *
     *
     */
    protected class ActionBarProcessor {
        /**
         * Initialization title
         */
        private void initTitle() {
            // Errors while setting up the title are logged and swallowed. Views not yet assigned
            // when the failure happens stay null.
            try {
                Activity activity = ActivityUtil.getActivity(getContext());
                if (activity != null) {
                    ActionBar bar = activity.getActionBar();
                    if (bar != null) {
                        bar.hide();
                    }
                }

                backLayout = (LinearLayout) titleLayout.findViewById(R.id.hiappbase_arrow_layout);
                actionBarTitleView = (TextView) titleLayout.findViewById(R.id.title_text);
                webViewMenu = new WebViewMenu((LinearLayout) titleLayout.findViewById(R.id.hiappbase_menu_layout), webview,actionBarTitleView);
                backLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBackPage();
                    }
                });

            } catch (Exception e) {
                AGWebViewLog.LOG.e(TAG, "initTitle error", e);
            }
        }
        
        /**
         * Set the tile
         *
         * @param title het title
         */
        public void setTitle(String title) {
            // The marker title leaves the current text unchanged. A blank title shows the app
            // name.
            if (INVALID_TITLE.equals(title)) {
                return;
            }

            if (StringUtils.isBlank(title)) {
                title = DynamicResConfig.getInstance().getAppName();
            }

            if (actionBarTitleView != null) {
                actionBarTitleView.setText(title);
            }
        }
    }

    /**
     * Set the status bar
     *
     * @param activity Object of activity
     */
    public void setStatusBar(Activity activity) {
        setStatusBarColor(activity);
    }

    /**
     * Set the status bar color
     */
    public void setStatusBarColor(Activity activity) {
        // Only WebViewActivity gets the background color on its status bar.
        if (activity instanceof WebViewActivity) {
            int colorId = R.color.appgallery_color_background;
            StatusBarColorUtil.changeStatusBarColor(activity, colorId, com.huawei.appmarket.hiappbase.R.color.appgallery_color_background);
        }
    }

    /**
     * Back key operation
     */
    public void goBack() {
        // The load policy gets the first chance to handle back. webViewLoadPolicy must be assigned
        // before back is pressed, because it is not null-checked here.
        if (webViewLoadPolicy.goBackPage(context)) {
            return;
        }
        if ((webview != null) && webview.canGoBack()) {
            // Without a network the Activity is closed instead of navigating back, since the
            // previous page could not be loaded.
            if (!NetworkUtil.hasActiveNetwork(getContext())) {
                finishActivity();
            } else {
                if ((webErrorGlobalView != null) && (webErrorGlobalView.getVisibility() == View.VISIBLE)) {
                    //Reset network anomaly label, back to the previous page
                    webErrorGlobalView.setVisibility(View.GONE);
                }
                /**
                 * Set the status back to normal
                 */
                status = STATUS_NORMAL;
                // The error view is hidden and the status reset before going back, so the previous
                // page can be shown once it reaches 80 percent.
                webview.goBack();
            }
        } else {
            finishActivity();
        }
    }

    /**
     * Process back key, determine whether the WebView only record a URL address, if there are back back page, where no direct termination Activity
     */
    @Override
    public void goBackExt() {
        goBack();
    }

    /**
     * Back to page processing
     */
    public void goBackPage() {
        // In "guidefromag" mode, also return to the market activity
        if ("guidefromag".equals(mode)) {
            Context context = this.context;
            if (context instanceof Activity) {
                ActivityBackUtil.goBackMarketActivity((Activity) context);
            }
        }
        goBack();
    }

    /**
     * Close the page
     */
    public void onClosePage() {
        onDestroy();
    }

    /**
     * Show loading error view pages
     */
    protected void showErrorViewPage() {
        showErrorViewPage(-1);
    }

    /**
     * Show a short toast message
     *
     * @param context Context
     * @param key Message text
     * @param show Display time (not used, always short)
     */
    @Override
    public void showToast(Context context, String key, int show) {
        // The show argument is ignored; the toast is always short.
        Toast.makeText(context, key, 0).show();
    }

    /**
     * Show loading error view pages
     * @param errorCode
     */
    protected void showErrorViewPage(int errorCode) {
        if (webview != null) {
            webview.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }

        if (webErrorGlobalView != null) {
            TextView tv = (TextView) webErrorGlobalView.findViewById(R.id.title);
            HwColumnLinearLayout layout = (HwColumnLinearLayout) webErrorGlobalView.findViewById(R.id.setting_content);
            HwButton netSetting = (HwButton)webErrorGlobalView.findViewById(R.id.setting);

            // -2 shows the no-network title with the settings area visible.
            // LOAD_ERROR_CODE_NOINLIST also changes the page title and hides the settings area.
            // Every other code, including -1 from the no-argument overload and from HTTP errors,
            // shows the server-failure text.
            if (errorCode == -2) {
                tv.setText(R.string.no_available_network_prompt_title);
                hideSettingView(layout,netSetting,View.VISIBLE);
            } else if (errorCode == LOAD_ERROR_CODE_NOINLIST) {
                setTitle(getContext().getString(R.string.agwebview_wap_error_title));
                tv.setText(R.string.agwebview_wap_error_loading);
                hideSettingView(layout,netSetting,View.GONE);
            } else {
                tv.setText(R.string.connect_server_fail_prompt_toast);
                hideSettingView(layout,netSetting,View.VISIBLE);
            }

            // The app name is used only when no title has been shown yet, so an earlier page title
            // is kept on the error screen.
            if ((actionBarTitleView != null) && TextUtils.isEmpty(actionBarTitleView.getText())) {
                setTitle(DynamicResConfig.getInstance().getAppName());
            }

            webErrorGlobalView.setVisibility(View.VISIBLE);
            if (bottomLayout != null) {
                ViewGroup.LayoutParams lp = webErrorGlobalView.getLayoutParams();
                // Only RelativeLayout params can take the ABOVE rule. Other params leave the error
                // view free to overlap the bottom layout.
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ABOVE, bottomLayout.getId());
                }
            }
        }
    }

    /**
      * Display toast network settings area
      * @param layout
      * @param netSetting
      * @param visibility
      */
    private void hideSettingView(HwColumnLinearLayout layout,HwButton netSetting, int visibility){
        // When the column layout exists, the whole settings area is toggled. Otherwise only the
        // button is, and in that case the button must exist.
        if (layout!=null){
            layout.setVisibility(visibility);
        }else{
            netSetting.setVisibility(visibility);
        }
    }

    /**
     * Reset the network or server error to call
     */
    protected void reLoadOnError() {
        // With an empty history the original request URL is loaded again from scratch. Otherwise
        // the load policy performs the reload. The error view is hidden in both branches.
        WebBackForwardList list = webview.copyBackForwardList();
        
        //Call reload on the homepage
        if((list == null) || (list.getSize() == 0)){
            loadPage(originalUrl);
        } else {
            if (webViewLoadPolicy != null) {
                webViewLoadPolicy.reload(webview);
            }
        }
        
        webErrorGlobalView.setVisibility(View.GONE);
    }

    /**
     * Configuration parameters
     *
     * @param aPageBusinessData
     */
    @Override
    public void setPageMetaParams(String aPageBusinessData) {
    }

    /**
     * Load the page
     *
     * @param url URL address
     */
    public abstract void loadPage(String url);

    /**
     * Set the network exception prompt button clickListener event
     */
    protected void setNetworkClick() {
        WebViewErrorUtil.setNetworkClick(webErrorGlobalView, getContext());
    }

    /**
     * Get the delegate URI
     *
     * @return URL address
     */
    public String getDelegateUri() {
        return delegateUri;
    }

    /**
     * To obtain title
     *
     * @return titile
     */
    public String getTitle() {
        return title;
    }

    /**
     * Called with the page URL when a page starts loading
     *
     * @param controlMore URL of the page
     */
    public void setControlMore(String controlMore) {
        // The need to rewrite
    }

    /**
     * Set the scheme URI to the incoming WebView browser data
     *
     * @param delegateUri  scheme URL
     */
    public void setDelegateUri(String delegateUri) {
        this.delegateUri = delegateUri;
    }

    /**
     * Register the file chooser implementation
     *
     * @param chooseFile
     */
    public void registerChooseFileImpl(ChooseFile chooseFile) {
        this.chooseFile = chooseFile;
    }

    /**
     * Set the mode
     *
     * @param mode mode
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Set the current URL
     *
     * @param currUrl URL
     */
    protected void setCurrUrl(String currUrl) {
        this.currUrl = currUrl;
    }

    /**
     * Get the webview data
     *
     * @return
     */
    public IWebViewData getData() {
        return data;
    }

    /**
     * Permission request result callback
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @return
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionChecker.onRequestPermissionsResult(AbstractWebViewDelegate.this, requestCode, permissions, grantResults);
        return true;
    }

    /**
     * Permission check result callback, reloads the page when the permission is granted
     *
     * @param requestCode
     * @param resultCode
     */
    @Override
    public void onPermissionCheckedResult(int requestCode, int resultCode) {
        // Only a result code of 0 reloads the page. Any other result leaves the page unchanged.
        if (resultCode == 0) {
            reloadUrl();
        }
    }

    /**
     * Reload the page
     */
    @Override
    public void reloadUrl() {
        if (webview == null) {
            return;
        }

        WebBackForwardList backForwardList = webview.copyBackForwardList();
        if (null == backForwardList) {
            return;
        }
        // The current history entry is loaded again through loadPage rather than WebView.reload,
        // so subclass loading rules apply. webErrorGlobalView must be non-null here.
        WebHistoryItem webHistoryItem = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex());

        if (webHistoryItem != null) {
            String url = webHistoryItem.getUrl();
            webview.setVisibility(View.VISIBLE);
            webErrorGlobalView.setVisibility(View.GONE);
            loadPage(url);
        }
    }

    /**
     * Set title information, suitable for ending the web pages saved the title
     *
     * @param title title
     */
    protected void setTitle(String title) {
        // The raw title is stored even when it is INVALID_TITLE or blank. Only the displayed text
        // is filtered.
        this.title = title;
        actionBarProcessor.setTitle(title);
    }

    /**
     * Load a new URL
     *
     * @param url
     */
    @Override
    public void loadNewUrl(String url) {

        if (webview != null && request != null) {
            // The request is updated first so that it always carries the URL that was last loaded.
            request.setUrl(url);
            loadPage(url);
        }
    }

    /**
     * Hide the full-screen player
     */
    public boolean hideFullScreen() {
        // This only asks the WebView to leave full screen. The saved state is cleared when
        // onHideCustomView runs.
        if (customViewCallback != null && fullScreenVideoView != null) {
            customViewCallback.onCustomViewHidden();
            return true;
        }
        return false;
    }

    /**
     * Gets the current environment context
     *
     * @return Context
     */
    protected Context getContext() {
        // After onDestroy, context is null, so the application context is returned. From then on
        // isActivityContext is false and Activity-only steps are skipped.
        if (context == null) {
            return ApplicationWrapper.getInstance().getContext();
        }
        return context;
    }

    /**
     * Screen orientation change monitor
     */
    private void enableOrientationResetListener() {
        // The listener is created only once. Failures while creating or enabling it are logged and
        // ignored.
        if (orientationResetListener != null) {
            return;
        }

        try {
            orientationResetListener = new OrientationResetListener(context, SensorManager.SENSOR_DELAY_NORMAL);
            orientationResetListener.enable();
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "enableOrientationResetListener error");
        }
    }

    /**
     * Deactivate the Listener
     */
    private void disableOrientationResetListener() {
        if (orientationResetListener == null) {
            return;
        }

        try {
            orientationResetListener.disable();
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "disableOrientationResetListener error");
        }
    }
    
    /**
     * Restores unspecified orientation when the device is rotated
     *
     *
     */
    private class OrientationResetListener extends OrientationEventListener {
        // Log the last orientation, so after the rotation of Activity, Sensor is not determined
        private int oldDegree = -1;
        
        public OrientationResetListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // A reading of -1 is skipped entirely, so it neither resets the orientation nor moves
            // oldDegree.
            if (orientation == -1){
                //Ignore
                return;
            }
            // The difference is signed and starts from -1, so the first reading of 60 or more
            // resets the requested orientation. Example: oldDegree 0, new reading 90 gives 90 - 0
            // = 90 > 60, so the Activity returns to SCREEN_ORIENTATION_UNSPECIFIED. A failed reset
            // returns before oldDegree is updated.
            if (orientation - oldDegree > 60) {
                // Exit from the full screen mode, return to the previous direction
                try {
                    getActivityContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } catch (Exception e) {
                    AGWebViewLog.LOG.w(TAG, "exit web view full screen failed.");
                    return;
                }
            }

            // Only readings within 15 degrees of 90, 270 or 0 update oldDegree. Example: 100 maps
            // to 90, 350 and 10 map to 0, and 45 leaves the last value unchanged.
            if (orientation > 75 && orientation <= 105) {
                oldDegree = 90;
            } else if (orientation > 255 && orientation <= 285) {
                oldDegree = 270;
            } else if (orientation > 345 || orientation<=15) {
                oldDegree = 0;
            }
        }

        @Override
        public boolean isNeedSensorChanged() {
            return true;
        }
    }

    /**
     * OnConfigurationChanged system callback
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change resumes the WebView and closes any open popup menu.
        if (webview != null) {
            webview.onResume();
        }
        
        if (webViewMenu != null) {
            webViewMenu.hidePopupMenu();
        }
    }

    /**
     * Callback the Activity destroyed method
     */
    protected void onDestroy() {
        isOnPause = false;
        disableOrientationResetListener();
        
        if (webview != null) {
            // The WebView is detached from its parent before it is destroyed. A failed detach is
            // logged and destruction continues.
            removeWebView();
            webview.clearHistory();
            webview.destroy();
        }

        // Context is cleared last, because the steps above still use it.
        context = null;
    }

    /**
     * Remove containing WebView object
     */
    private void removeWebView() {
        try {
            ViewParent parent = webview.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webview);
                webview.removeAllViews();
            }
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "removeWebView error");
        }
    }

    /**
     *  finishActivity
     */
    protected void finishActivity() {
        if (isActivityContext()) {
            getActivityContext().finish();
        }
    }

    /**
     * Suspend
     */
    public void onPause() {
        try {
            if (webview != null) {
                // Pausing and resuming go through reflection. isOnPause is set only when pause
                // succeeded, so onResume resumes only a WebView that was actually paused.
                Method onPause = webview.getClass().getMethod("onPause");
                onPause.invoke(webview, null);
                isOnPause = true;
            }
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "onPause error");
        }
        
        onPauseAnalytic();
    }

    /**
     * Resume
     */
    public void onResume() {
        try {
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
            }
            
            if (isOnPause) {
                if (webview != null) {
                    Method onResume = webview.getClass().getMethod("onResume");
                    onResume.invoke(webview, null);
                }
                // The flag is cleared even when webview is null, so a later resume does not retry.
                isOnPause = false;
            }
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "onResume error");
        }
        
        onResumeAnalytic();
    }

    /**
     * Get UserAgents
     *
     * @return  UserAgents
     */
    protected String getWebViewAgent() {
        return "";
    }

    /**
     * OnPause analysis method
     */
    protected void onPauseAnalytic() {
        AnalyticUtils.onPause(getReportViewName(), getAnalyticInfo());
    }

    /**
     * OnResume analysis method
     */
    protected void onResumeAnalytic() {
        AnalyticUtils.onResume(getReportViewName(), getAnalyticInfo());
    }

    /**
     * Get the page name used for analytic reports
     *
     * @return
     */
    protected String getReportViewName() {
        return TAG;
    }

    /**
     * Get the analytic information
     *
     * @return analytic information
     */
    protected LinkedHashMap getAnalyticInfo() {
        // page_id may be null before any page has started. service_type is added only when the
        // context is an Activity.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>(4);
        if (DeviceSession.getSession().getThirdId() != null) {
            hashMap.put("third_id", DeviceSession.getSession().getThirdId());
        }
        hashMap.put("page_id", currUrl);

        if (isActivityContext()) {
            String clickServiceType = InnerGameCenter.getID(getActivityContext());
            hashMap.put("service_type", clickServiceType);
        } else {
            AGWebViewLog.LOG.w(TAG, "Not activity context.");
        }

        // client info
        hashMap.put("user_agent", getWebViewAgent().trim());

        return hashMap;
    }

    /**
     * Update the WebView loading status
     */
    private void updateWebViewStatus() {
        // The 300 ms delay keeps the view from flashing between error and content. The runnable
        // holds only a weak reference, so a pending post does not keep a closed delegate alive.
        mainHandler.postDelayed(new UpdateWebViewStatusRunnable(this), 300L);
    }

    /**
     * Static handler so that it holds no reference to the outer class
     */
    private static class WebViewHandler extends Handler {

    }

    /**
     * Update  WebView status thread
     *
     */
    private static class UpdateWebViewStatusRunnable implements Runnable {
        private WeakReference<AbstractWebViewDelegate> delegateWeakReference;

        public UpdateWebViewStatusRunnable(AbstractWebViewDelegate delegate) {
            delegateWeakReference = new WeakReference<AbstractWebViewDelegate>(delegate);
        }

        @Override
        public void run() {
            AbstractWebViewDelegate delegate = delegateWeakReference.get();
            if (delegate == null) {
                AGWebViewLog.LOG.w(TAG, "UpdateWebViewStatusRunnable delegate null");
                return;
            }
            // The conditions are checked again when the runnable runs, because an error inside the
            // 300 ms window sets status to STATUS_ERROR and must keep the WebView hidden. webview
            // must still be non-null at this point.
            if (delegate.loadFinish && (delegate.webview.getVisibility() == View.GONE) && (delegate.status == STATUS_NORMAL)) {
                delegate.webview.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Full Screen control
     */
    public class MarketWebChromeClient extends WebChromeClient {

        // Navigation bar color before entering full screen
        private int navigationBarColor = Color.WHITE;
        // At the beginning of the full screen of the title pane display state
        private boolean isActionBarShow = false;
        // Orientation before entering full screen
        private int ori = -1;
        // Before entering full screen, the default background drawable:Window.setBackground
        private Drawable windowBgDrawable = null;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (!isActivityFinishing() && progressBar != null) {
                // At 100 percent the bar is hidden. Any lower value shows it with that progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    
                }

                // The page counts as finished at 80 percent, not 100, but only while the WebView
                // is hidden and the status is normal. An error page therefore never sets
                // loadFinish, and onPageStarted clears it for the next page.
                if ((webview.getVisibility() == View.GONE) && (newProgress >= 80) && (!loadFinish)) {
                    //When the progress above 80 that are considered page loading completed
                    if (status == STATUS_NORMAL) {
                        loadFinish = true;
                        //Delayed webview shows the update page display, not too rapid switch
                        updateWebViewStatus();
                    }
                }
            }
        }
        
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks console messages as handled, so the default console logging is
            // suppressed.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            String showTitle = title;
            // If the title is a URL, show the app name instead
            if (isURL(title)) {
                showTitle = DynamicResConfig.getInstance().getAppName();
            }
            setTitle(showTitle);
        }

        @Override
        public void onShowCustomView(View view, final WebChromeClient.CustomViewCallback callback) {
            AGWebViewLog.LOG.d(TAG, "enter web view full screen");
            Activity activity = null;
            try {
                activity = getActivityContext();
            } catch (IllegalStateException e) {
                AGWebViewLog.LOG.w(TAG, "enter web view full screen failed.");
                return;
            }
            // The orientation is saved here and applied again in onHideCustomView.
            ori = activity.getRequestedOrientation();

            // The listener is created and enabled at most once per delegate. Later calls return
            // early.
            enableOrientationResetListener();
            // The same frame is reused for each full-screen session. onHideCustomView removes it
            // from the content root so it can be added again.
            if (fullScreenLayout == null) {
                fullScreenLayout = new FrameLayout(activity.getBaseContext());
            }

            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);

            root.addView(fullScreenLayout, layoutParam);
            fullScreenLayout.setBackgroundColor(Color.BLACK);
            fullScreenLayout.addView(view);

            // Hidden status bar
            final Window window = activity.getWindow();
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ActionBar ab = activity.getActionBar();
            if (ab != null && ab.isShowing()) {
                isActionBarShow = true;
                disableShowHideAnimationEnabled(ab);
                ab.hide();
            }

            // The navigation bar color is saved so it can be restored on exit.
            navigationBarColor = window.getNavigationBarColor();
            window.setNavigationBarColor(Color.BLACK);

            StatusBarColor.setTextColor(window, 1);

            // On API 26 and above the decor background is saved and replaced with black. On exit
            // it is restored only when one was saved.
            if (Build.VERSION.SDK_INT >= 26) { // >= AndroidO
                windowBgDrawable = window.getDecorView().getBackground();
                ColorDrawable newBg = new ColorDrawable(Color.BLACK);
                window.getDecorView().setBackground(newBg);
            }

            // The callback and view are stored last. hideFullScreen needs both of them to be set.
            customViewCallback = callback;
            fullScreenVideoView = view;
        }

        @Override
        public void onHideCustomView() {
            AGWebViewLog.LOG.d(TAG, "exit web view full screen");
            Activity activity = null;
            try {
                activity = getActivityContext();
            } catch (IllegalStateException e) {
                AGWebViewLog.LOG.w(TAG, "exit web view full screen failed.");
                return;
            }
            activity.setRequestedOrientation(ori);

            // Both are cleared before the layout check, so hideFullScreen reports false afterwards
            // even if the layout is missing.
            customViewCallback = null;
            fullScreenVideoView = null;
            if (fullScreenLayout == null) {
                AGWebViewLog.LOG.w(TAG, "full screen layout is null");
                return;
            }
            fullScreenLayout.removeAllViews();
            ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
            root.removeView(fullScreenLayout);

            //If the action bar at the start of display, to show
            ActionBar ab = activity.getActionBar();
            // The action bar is shown again only when it was visible on entry.
            if (ab != null && isActionBarShow) {
                ab.show();
            }

            // Set the status bar back to show
            Window window = activity.getWindow();
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setNavigationBarColor(navigationBarColor);

            // The status bar text color follows the restored navigation bar color: light text on a
            // dark color, dark text otherwise.
            if (StatusBarColor.isNewHwHint()) {
                if (ColorUtils.isDarkRGB(navigationBarColor)) {
                    StatusBarColor.setTextColor(window, 1);
                } else {
                    StatusBarColor.setTextColor(window, 0);
                }

            }

            if (windowBgDrawable != null && Build.VERSION.SDK_INT >= 26) { // >= AndroidO
                window.getDecorView().setBackground(windowBgDrawable);
            }

        }

        /**
         * Set action bar animation is not started effect.
         * @param ab
         */
        private void disableShowHideAnimationEnabled(ActionBar ab) {
            try {
                // Turning off the animation uses reflection. If it fails, the action bar still
                // hides, with its animation.
                Method setShowHideAnimationEnabled = ab.getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class);
                setShowHideAnimationEnabled.invoke(ab, false);
            } catch (Exception e) {
                AGWebViewLog.LOG.w(TAG, "setShowHideAnimationEnabled error: " + e.toString());
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if ((null != chooseFile)) {
                chooseFile.onShowFileChooser(getContext(), webView, filePathCallback, fileChooserParams);
            }
            // Returns true even without a registered chooser, so the WebView treats the request as
            // taken.
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (null != chooseFile) {
                chooseFile.openFileChooser(getContext(), uploadMsg, acceptType, capture);
            }
        }
    }

    /**
     * WebviewClient
     *
     *
     */
    public class MarketWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Network images are allowed again once the page has finished loading.
            webview.getSettings().setBlockNetworkImage(false);
            String webViewTitle = view.getTitle();
            String reportTitle = "";

            //For carrying out web page load, title is blank, or the title is URL address, title to take the value of application name
            if (StringUtils.isBlank(webViewTitle) || (url.equals(webViewTitle)) || isURL(webViewTitle)) {
                webViewTitle = DynamicResConfig.getInstance().getAppName();
            }
            reportTitle = webViewTitle;
            setTitle(reportTitle);
            setCurrUrl(url);

            if (HiAppLog.isDebug()) {
                AGWebViewLog.LOG.i(TAG, "onPageFinished, currUrl:" + WebViewUtil.getUrlPrefix(currUrl));
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (HiAppLog.isDebug()) {
                AGWebViewLog.LOG.i(TAG, "onPageStarted, url:" + WebViewUtil.getUrlPrefix(url) + ", currUrl:" + WebViewUtil.getUrlPrefix(currUrl));
            }
            
            // Each new page clears loadFinish, so its own progress can mark it finished.
            loadFinish = false;
            setCurrUrl(url);
            
            setControlMore(url);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String errorUrl = WebViewUtil.getUrlPrefix(failingUrl);
            AGWebViewLog.LOG.w(TAG, "onReceivedError, failingUrl:" + errorUrl + ", errorCode:" + errorCode + ", description:" + description);

            // Show the error page for the load error
            status = STATUS_ERROR;
            showErrorViewPage(errorCode);
            WebviewReportHandler.logWebviewStatus(errorUrl, String.valueOf(errorCode));
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (HiAppLog.isDebug() && request.getUrl() != null) {
                AGWebViewLog.LOG.w(TAG, "onReceivedError, errorUrl: " + WebViewUtil.getUrlPrefix(request.getUrl().toString())
                        + ", errorCode:" + error.getErrorCode() + ", description:" + error.getDescription());
            }

            // The base class passes main-frame errors on to the four-argument overload above,
            // which sets STATUS_ERROR and shows the error page. Sub-resource errors are only
            // logged here.
            super.onReceivedError(view, request, error);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            String errorUrl = request.getUrl().toString();
            String errorUrlPrefix = WebViewUtil.getUrlPrefix(errorUrl);
            int statusCode = errorResponse.getStatusCode();
            String description = errorResponse.getReasonPhrase();
            AGWebViewLog.LOG.w(TAG, "onReceivedHttpError, errorUrl: " + errorUrlPrefix + ", statusCode:" + statusCode + ", description:" + description);

            // HTTP error on the current page displays the error page
            if (errorUrl.equals(currUrl)) {
                status = STATUS_ERROR;
                showErrorViewPage(-1);
                WebviewReportHandler.logWebviewStatus(WebViewUtil.getUrlPrefix(errorUrl), String.valueOf(errorResponse.getStatusCode()));
            } else {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Do not continue loading on SSL errors, leave the handling to the platform
            super.onReceivedSslError(view, handler, error);
            AGWebViewLog.LOG.w(TAG, "onReceivedSslError stop loading");
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            URL uri;
            try {
                // A URL that java.net.URL cannot parse is not intercepted; returning null lets the
                // WebView load it normally.
                uri = new URL(url);
            } catch (Exception ex) {
                AGWebViewLog.LOG.w(TAG, "exception");
                return null;
            }
            return getWebResourceResponse(url, uri.getPath());
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // A request without a URL is not intercepted.
            if ((null == request) || (null == request.getUrl())) {
                return null;
            }

            Uri uri = request.getUrl();
            return getWebResourceResponse(uri.toString(), uri.getPath());
        }

        /**
         * Build a response from the cached content of html, css and js resources
         */
        private WebResourceResponse getWebResourceResponse(String url, String path) {
            WebResourceResponse resourceResponse = null;
            String contentType = "";

            if (TextUtils.isEmpty(path) || path.endsWith(".html")) {
                contentType = "text/html";
            } else if (path.endsWith(".css")) {
                contentType = "text/css";
            } else if (path.endsWith(".js")) {
                contentType = "application/x-javascript";
            }

            if (!contentType.isEmpty()) {
                if (HiAppLog.isDebug()) {
                    AGWebViewLog.LOG.d(TAG, "getwebResourceResponse: contentType=" + contentType + "  url=" + url);
                    AGWebViewLog.LOG.d(TAG, "getwebResourceResponse: CacheItemNum=" + CacheManager.getInstance().getCacheItemNum() + "  CacheSize=" + CacheManager.getInstance().getCacheSize());
                }

                try {
                    Cache cache = CacheManager.getInstance().getUrlCache(url);
                    if (cache != null) {
                        if (HiAppLog.isDebug()) {
                            AGWebViewLog.LOG.d(TAG, "cache != null, url=" + url);
                        }
                        Object cacheValue = cache.getValue();
                        // Only String cache values are served, encoded back to UTF-8 to match the
                        // declared charset. Any other value, a cache miss or an exception returns
                        // null, and the WebView then loads the resource itself.
                        if (cacheValue instanceof String) {
                            resourceResponse = new WebResourceResponse(contentType, "UTF-8", new ByteArrayInputStream(((String) cacheValue).getBytes("UTF-8")));
                        }
                    }
                } catch (Exception e) {
                    AGWebViewLog.LOG.w(TAG, "getWebResourceResponse exception");
                }
            }
            return resourceResponse;
        }
    }

}
