/*
 * Hosts one web page for a quick app in a FastWebView, configured from intent extras read in
 * onCreate before the title bar and the WebView are set up, since both read those fields. Page
 * events drive the title and a centered spinner, and downloads go through a WebDownloader that is
 * replaced on each new download. File-chooser requests store a pending ValueCallback and an accept
 * type, then show a dialog whose items start camera, recorder, album or system-picker flows. Every
 * one of those flows ends in deliverFileChooserResult, which answers the pending callback and
 * clears the shared chooser state. Capture flows wait for a per-app dynamic permission and
 * remember the blocked step in pendingPermissionAction, while system permission results come back
 * to onRequestPermissionsResult and are dispatched by request code.
 */
package com.huawei.fastapp.api.module.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.fastapp.TitleBarProvider;
import com.huawei.fastapp.album.Album;
import com.huawei.fastapp.album.AlbumConsumer;
import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.album.AlbumFilter;
import com.huawei.fastapp.album.AudioFile;
import com.huawei.fastapp.album.api.widget.Widget;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.DynamicPermissionCallback;
import com.huawei.fastapp.api.permission.PermissionUtils;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.api.view.webview.BaseWebViewClient;
import com.huawei.fastapp.api.view.webview.FastWebView;
import com.huawei.fastapp.api.view.webview.WebPermissionCallback;
import com.huawei.fastapp.api.view.webview.WebDownloader;
import com.huawei.fastapp.api.view.webview.WebViewErrorType;
import com.huawei.fastapp.api.view.webview.WindowResizeHelper;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastAppBaseActivity;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CloudTestReporter;
import com.huawei.fastapp.utils.ColorUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.FullScreenHelper;
import com.huawei.fastapp.utils.ImageFilterUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.ThemeUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickgame.quickmodule.api.module.devices.DeviceModule;
import com.huawei.quickgame.quickmodule.api.permission.GamePermissionRequest;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.quickmodule.utils.ToastHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AlbumActivityRegistry;
import com.tortetia.litegames.BaseBuilder;
import com.tortetia.litegames.DeeplinkRouter;
import com.huawei.appgallery.datastorage.provider.CommonFileProvider;
import com.tortetia.litegames.LocationGuideHelper;
import com.tortetia.litegames.MediaPlayerHolder;
import com.tortetia.litegames.R;
import com.tortetia.litegames.TitleBarFactory;
import com.tortetia.litegames.UserAgentProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Shows a web page for a quick app, with file choosing, download and location support.
 */
public class WebViewActivity extends FastAppBaseActivity implements DynamicPermissionCallback {
    /**
     * Two palettes for the toolbar and status bar: the default pair is used when the intent gives
     * no colors and when applyToolbarTheme leaves night mode, and the light-title and
     * dark-background pair is used in night mode.
     */
    private static final int COLOR_DEFAULT_TITLE = QAResourceUtils.getColor("#E6000000");
    private static final int COLOR_DEFAULT_BACKGROUND = QAResourceUtils.getColor("#F2FFFFFF");
    private static final int COLOR_LIGHT_TITLE = QAResourceUtils.getColor("#A9FFFFFF");
    private static final int COLOR_DARK_BACKGROUND = QAResourceUtils.getColor("#181818");
    private static final String TAG = WebViewActivity.class.getSimpleName();
    /**
     * Page address from the intent; it is also compared with a download URL so the activity closes
     * when the page itself was the downloaded file.
     */
    private String url;
    private boolean hasTitleBar;
    private String titleBarTextColor;
    private String titleBarBackgroundColor;
    private boolean allThirdPartyCookies;
    /**
     * Extra that lets onProgressChanged3 show the spinner; when it is false the spinner stays
     * hidden for the whole load.
     */
    private boolean showLoadingDialog;
    private FastWebView webView;
    private Toolbar toolbar;
    /**
     * These empty defaults last only when the intent has no extras bundle; a bundle that lacks a
     * key sets the field to null through Bundle.getString.
     */
    private String appName = "";
    private String appVersionName = "";
    private String appSource = "";
    private String appPackageName = "";
    private ProgressBar progressBar;
    private WebDownloader downloader;
    /**
     * Stays 1 only without an extras bundle, because Bundle.getInt returns 0 for a missing key,
     * and 0 sends onCreate down the starter path.
     */
    private int enhancedMode = 1;
    /**
     * Count of system location requests still waiting for a result: it goes up when one is sent
     * and down when its result arrives, and the denial guide is shown only when it is back at
     * zero.
     */
    private int pendingPermissionCount = 0;
    private String instanceId;
    /**
     * Records which palette the toolbar shows now, so applyToolbarTheme does nothing when asked
     * for the same one again; while it is false, a first call with false leaves the colors from
     * configureHeaderColors in place.
     */
    private boolean darkToolbarApplied = false;
    /**
     * Both stay at -1 until onCreate stores the starting configuration; onConfigurationChanged
     * compares new values against them.
     */
    private int lastScreenLayout = -1;
    private int lastSmallestScreenWidthDp = -1;

    private BaseBuilder customTitleBar;
    private DynamicPermission dynamicPermission;
    private LocationGuideHelper permissionGuideHelper;

    private PermissionsGuideDialog locationPermissionGuide;

    /**
     * Each callback is held only while its system request is outstanding: location uses request
     * code 10 and the multi-permission request uses code 40, and onRequestPermissionsResult
     * answers and clears each one.
     */
    private WebPermissionCallback locationCallback;
    private WebPermissionCallback multiPermissionCallback;
    private PermissionsGuideDialog permissionGuide;

    /**
     * Result code for the system content picker, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 12;

    /**
     * Codes 1 to 3 never reach the OS; they are stored in pendingPermissionAction to name the
     * capture that resumes after the dynamic permission is granted.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private static final int REQUEST_VIDEO_CAPTURE = 2;

    private static final int REQUEST_AUDIO_CAPTURE = 3;

    /**
     * System permission request codes for location and for write storage. The read-storage request
     * uses the literal 13 and the multi-permission request uses 40.
     */
    private static final int REQUEST_SYS_LOCATION = 10;

    private static final int REQUEST_STORAGE = 27;

    // 单选
    private ValueCallback<Uri> singleFilePathCallback;

    // 多选
    private ValueCallback<Uri[]> multiFilePathCallback;

    private String acceptType;

    /**
     * Set by configureImageChooser; when true, the album picker gets a filter built by
     * ImageFilterUtils.getFilter from acceptType.
     */
    private boolean imageFilterNeeded = false;

    /**
     * Set to true when acceptType is exactly ".mp4"; VideoChoiceListener then limits the album to
     * paths ending in mp4.
     */
    private boolean mp4Only = false;

    /**
     * A value of -1 means no capture is waiting. takePhoto, recordVideo and recordAudio set it
     * after asking for a permission, and deliverFileChooserResult puts it back to -1.
     */
    private int pendingPermissionAction = -1;

    /**
     * Retry action given to the download dialog: with write access it starts the download and
     * closes the dialog, otherwise it sends a write-storage request whose result goes to
     * onDownloadPermissionResult.
     */
    View.OnClickListener downloadRetryListener = v -> {
        if (hasStorageWriteAccess()) {
            if (downloader != null) {
                downloader.startDownload();
                downloader.dismissDialog();
            }
        } else {
            requestWriteStoragePermission();
        }
    };

    /**
     * Called with +1 when a location request is sent and -1 when its result arrives.
     */
    private void adjustPendingPermissionCount(int delta) {
        pendingPermissionCount += delta;
    }

    @Override
    public Intent getIntent() {
        // Wraps the launching intent on each call, so every extras read in onCreate goes through
        // SafeIntent.
        return new SafeIntent(super.getIntent());
    }

    /**
     * Fixed identity of this system page, the same whatever URL is loaded.
     */
    public String getPageName() {
        return "System.Web";
    }

    @Override
    public String getPagePath() {
        return "/system.web";
    }

    /**
     * Used only when no TitleBarFactory is registered. Without a title bar the action bar is
     * hidden. When configureHeaderColors rejects the background color, the up arrow stays but no
     * title is set here, so the title comes later from the page events.
     */
    private void setupActionBar() {
        toolbar = findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null || toolbar == null) {
            return;
        }
        if (hasTitleBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (!configureHeaderColors()) {
                return;
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A null appName from the extras becomes an empty title rather than null.
            actionBar.setTitle(TextUtils.isEmpty(appName) ? "" : appName);
            return;
        }
        actionBar.hide();
    }

    /**
     * Applies the title bar colors; returns false when the background color is invalid.
     */
    private boolean configureHeaderColors() {
        int titleTextColor;
        int headerBackgroundColor;
        // A bad text color is only logged; the toolbar keeps its previous text color and the
        // background step still runs.
        try {
            titleTextColor = TextUtils.isEmpty(titleBarTextColor) ? COLOR_DEFAULT_TITLE : QAResourceUtils.getColor(titleBarTextColor);
            toolbar.setTitleTextColor(titleTextColor);
            Drawable navIcon = toolbar.getNavigationIcon();
            if (navIcon != null) {
                // mutate() gives this toolbar its own copy of the icon state, so the tint does not
                // change other views that share the same drawable.
                navIcon.mutate().setColorFilter(titleTextColor, PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "title bar text color is invalid exception");
        }
        try {
            headerBackgroundColor = TextUtils.isEmpty(titleBarBackgroundColor) ? COLOR_DEFAULT_BACKGROUND : QAResourceUtils.getColor(titleBarBackgroundColor);
            toolbar.setBackgroundColor(headerBackgroundColor);
            // The status bar takes the same color as the toolbar, so the two read as one header.
            setStatusBarColor(headerBackgroundColor, this);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "title bar background color is invalid exception");
            return false;
        }
        return true;
    }

    /**
     * Builds the WebView for the SDK instance named by instanceId, with a WebViewBridge as its
     * client. If construction throws AndroidRuntimeException, the activity finishes and no
     * listener, setting or load happens. The listeners and settings are all applied before
     * loadPage, so the first load already has every hook in place.
     */
    private void initWebView() {
        try {
            QASDKInstance sdkInstance = QASDKManager.getInstance().getSDKInstance(instanceId);
            webView = new FastWebView(this, sdkInstance, new WebViewBridge());
            webView.setBackgroundColor(ContextCompat.getColor(this, R.color.fastapp_web_view_bg_color));
        } catch (AndroidRuntimeException exception) {
            FastLogUtils.e(TAG, "create webview throw Exception");
            SystemUtils.finishSafely(this);
            return;
        }
        ViewGroup webContainer = findViewById(R.id.webview_layout);
        webContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The spinner is overlaid on the WebView in the same container and starts hidden;
        // onProgressChanged3 shows and hides it.
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(params);
        // gravity is set on the same params object that was already attached, so it still applies
        // when the bar is added just below.
        params.gravity = Gravity.CENTER;
        webContainer.addView(progressBar);

        webView.setOnPageListener(new PageEventListener());
        webView.setDownloadListener(new DownloadStartListener());
        // API 21 and up use the Uri[] chooser callback and older versions use the single-Uri one;
        // deliverFileChooserResult answers whichever of the two was stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setOnFileChooserListenerUp(new LollipopFileChooserHandler());
        } else {
            webView.setOnFileChooserListenerDown(new LegacyFileChooserHandler());
        }

        webView.initWebSettings();
        // Script window.open calls and popups are turned off, so the page stays in this one
        // WebView.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setSupportMultipleWindows(false);

        // On API 29 and up, forced dark rendering of page content is turned off unless the system
        // theme is dark; in a dark theme the WebView default is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !ThemeUtils.isDarkTheme()) {
            webView.setForceDarkAllowed(false);
            webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
        }
        webView.setAcceptThirdPartyCookies(allThirdPartyCookies);

        webView.loadPage(url);
    }

    /**
     * Switches the toolbar between the two palettes. For example, if the dark flag is true and
     * darkToolbarApplied is false, the toolbar, the icon tint and the status bar all turn dark and
     * the flag becomes true; the next call with true returns at once.
     */
    private void applyToolbarTheme(boolean nightModeEnabled) {
        if (darkToolbarApplied == nightModeEnabled || toolbar == null) {
            return;
        }
        int titleColor;
        int backgroundColor;
        if (nightModeEnabled) {
            FastLogUtils.d(TAG, "turn to dark toolbar");
            titleColor = COLOR_LIGHT_TITLE;
            backgroundColor = COLOR_DARK_BACKGROUND;
        } else {
            FastLogUtils.d(TAG, "turn to default toolbar");
            titleColor = COLOR_DEFAULT_TITLE;
            backgroundColor = COLOR_DEFAULT_BACKGROUND;
        }
        toolbar.setTitleTextColor(titleColor);
        toolbar.setBackgroundColor(backgroundColor);
        Drawable navIcon = toolbar.getNavigationIcon();
        if (navIcon != null) {
            navIcon.mutate().setColorFilter(titleColor, PorterDuff.Mode.SRC_IN);
        }
        setStatusBarColor(backgroundColor, this);
        darkToolbarApplied = nightModeEnabled;
    }

    /**
     * Checks the quick app's own permission, given by a short name such as "CAMERA", against the
     * package of the current instance. The package stays null when the instance is not a
     * FastSDKInstance. The DynamicPermission object is created once and shared with
     * requestDynamicPermission.
     */
    private boolean hasDynamicPermission(String permission) {
        QASDKInstance sdkInstance = QASDKManager.getInstance().getSDKInstance(instanceId);
        String pkgName = null;
        if (sdkInstance instanceof FastSDKInstance) {
            pkgName = ((FastSDKInstance)sdkInstance).getPlatformConfig().getPackageName();
        }
        if (dynamicPermission == null) {
            dynamicPermission = new DynamicPermission(this);
        }
        return dynamicPermission.checkDynamicPermission(pkgName, permission);
    }

    /**
     * The outcome comes back to this activity through onRequestDynamicPermissionResult.
     */
    private void requestDynamicPermission(String permission) {
        QASDKInstance sdkInstance = QASDKManager.getInstance().getSDKInstance(instanceId);
        if (dynamicPermission == null) {
            dynamicPermission = new DynamicPermission(this);
        }
        dynamicPermission.requestPermissionWithContext(this, sdkInstance,  this, permission);
    }


    @Override
    public void onRequestDynamicPermissionResult(boolean result) {
        FastLogUtils.d(TAG, "requestDynamicPerResult");
        if (result) {
            if (pendingPermissionAction == REQUEST_IMAGE_CAPTURE) {
                takePhoto();
            } else if (pendingPermissionAction == REQUEST_VIDEO_CAPTURE) {
                recordVideo();
            } else if (pendingPermissionAction == REQUEST_AUDIO_CAPTURE) {
                recordAudio();
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        } else {
            deliverFileChooserResult(null);
        }
    }

    /**
     * The device location service comes first: if it is off, the caller gets false and a guide to
     * turn it on may appear. Next both fine and coarse permissions are needed. If they are already
     * held the caller gets true at once; otherwise the callback is stored, counted, and request
     * code 10 goes out, with its result passed on to onRequestPermissionsResult.
     */
    private void requestLocation(final WebPermissionCallback callback) {
        if (!getPermissionGuideHelper().isLocationEnabled(this)) {
            if (callback != null) {
                callback.onResult(false);
            }
            showPermissionGuide();
            return;
        }
        if (hasLocationPermissions()) {
            callback.onResult(true);
        } else {
            locationCallback = callback;
            adjustPendingPermissionCount(1);
            SystemDynamicPermission.requestPermissions(this,
                new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                10, new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                        WebViewActivity.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
        }
    }

    /**
     * 权限提示弹窗
     */
    private void showPermissionGuide() {
        // The enable-location dialog is built on first need and reused; the helper decides each
        // time whether it should be shown.
        if (getPermissionGuideHelper().shouldShowLocationGuide(this)) {
            if (permissionGuide == null) {
                permissionGuide = getPermissionGuideHelper().createLocationEnableDialog(this);
            }
            if (permissionGuide != null) {
                permissionGuide.show();
            }
        }
    }

    /**
     * Runs after a location denial. It returns while other location requests are still
     * outstanding, so at most one guide follows a group of requests.
     */
    private void showLocationPermissionGuide() {
        FastLogUtils.i(TAG, "checkNoPermissionNeedGuide------->" + pendingPermissionCount);
        if (pendingPermissionCount > 0) {
            return;
        }
        List<String> deniedPermissions = Arrays.asList(new String[] {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        });
        if (getPermissionGuideHelper().shouldShowPermissionGuide(this, deniedPermissions)) {
            if (locationPermissionGuide == null) {
                locationPermissionGuide = getPermissionGuideHelper().createLocationPermissionDialog(this);
            }
            if (locationPermissionGuide != null) {
                locationPermissionGuide.show();
            }
        }
    }

    @NonNull
    private LocationGuideHelper getPermissionGuideHelper() {
        if (permissionGuideHelper == null) {
            permissionGuideHelper = new LocationGuideHelper();
        }
        return permissionGuideHelper;
    }

    /**
     * Both permissions must be granted; either one alone counts as no access.
     */
    private boolean hasLocationPermissions() {
        return PermissionUtils.isPermissionGranted(this, "android.permission.ACCESS_FINE_LOCATION")
            && PermissionUtils.isPermissionGranted(this, "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * Receives page events from FastWebView and uses them to update the title and the loading
     * spinner.
     */
    class PageEventListener implements FastWebView.PageListener {
        @Override
        public void onPageStarted2(String url, boolean isReload, boolean isSafeBrowsingHit) {
        }

        @Override
        public void onPageError(String url, String description, boolean isFrameError, boolean isMainFrameError,
                WebViewErrorType errorType, int subHttpCode, String errorMessage, boolean isMismatchError) {
            // The values are joined with no separators, so the log line is one run of text.
            FastLogUtils.wF(TAG, url + description + isFrameError
                + isMainFrameError + errorType.getCode() + subHttpCode + errorMessage + isMismatchError);
        }

        @Override
        public void onReceivedIcon2(WebView view, Bitmap bitmap) {
        }

        /**
         * When there is no custom title bar, the page title replaces the app name set by
         * setupActionBar.
         */
        @Override
        public void onReceivedTitle2(String title) {
            if (customTitleBar != null) {
                // customTitleBar is never assigned, so this path always fails
                throw new NullPointerException();
            } else {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(title);
                }
            }
        }

        @Override
        public void onPageFinished2(WebView view, String url, boolean isHttpError, boolean isMismatchError) {
            // At finish the progress is reset and the view's title is applied again, in case no
            // separate title event came.
            progressBar.setProgress(0);
            String title = view.getTitle();

            if (customTitleBar != null) {
                // customTitleBar is never assigned, so this path always fails
                throw new NullPointerException();
            } else {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(title);
                }
            }
        }

        @Override
        public void onProgressChanged3(int progress) {
            // At 100 the spinner hides. Below 100 it shows only when the loading-dialog extra is
            // set and the page has no load error. For example, progress 40 with showLoadingDialog
            // false leaves it hidden.
            if (100 == progress) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            } else if (progressBar != null && showLoadingDialog && !webView.hasLoadError()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Client hooks that FastWebView calls for this page: bridge configuration, user agent, blob
     * downloads, system.go navigation, and location and multi-permission requests.
     */
    class WebViewBridge extends BaseWebViewClient {
        @Override
        protected boolean isJavascriptEnabled() {
            return false;
        }

        @Override
        public AppInfo2 createBridge() {
            // Uses the platform config of the current instance, or an empty AppInfo2 when the
            // instance is missing or of another type.
            QASDKInstance instance = QASDKManager.getInstance().getSDKInstance(instanceId);
            return (instance instanceof FastSDKInstance)
                    ? ((FastSDKInstance)instance).getPlatformConfig() : new AppInfo2();
        }

        @Override
        protected String getCustomUserAgent() {
            // Starts from the platform default user agent and adds the package, version and source
            // taken from the intent extras.
            return UserAgentProvider.buildUserAgent(WebSettings.getDefaultUserAgent(WebViewActivity.this),
                appPackageName, appVersionName, appSource);
        }

        @Override
        public WindowResizeHelper createViewportAdjuster() {
            return null;
        }

        @Override
        @JavascriptInterface
        public void getBase64InfoFromBlobURL(boolean success, String base64) {
            if (!success) {
                FastLogUtils.e(TAG, "getBase64 from blob url failed.");
                ToastHelper.showSdkToast(WebViewActivity.this,
                    R.string.blob_download_failed, Toast.LENGTH_LONG, true).show();
            } else {
                if (downloader != null) {
                    downloader.downloadBase64Url(base64);
                }
            }
        }

        @Override
        public void handleGo(String url) {
            openSystemPage(url);
        }

        @Override
        public void handlePostMessage(String data) {
        }

        @Override
        public void configureSettings(final WebPermissionCallback callback) {
            QASDKInstance sdkInstance = QASDKManager.getInstance().getSDKInstance(instanceId);
            if (sdkInstance instanceof FastSDKInstance) {
                String pkgName = ((FastSDKInstance)sdkInstance).getPlatformConfig().getPackageName();
                DynamicPermission permission = new DynamicPermission(WebViewActivity.this);
                if (permission.checkDynamicPermission(pkgName, "ACCESS_FINE_LOCATION")) {
                    requestLocation(callback);
                } else {
                    permission.requestPermissionWithoutTip(sdkInstance, new DynamicPermissionCallback() {
                        @Override
                        public void onRequestDynamicPermissionResult(boolean result) {
                            if (result) {
                                requestLocation(callback);
                            } else {
                                callback.onResult(false);
                            }
                        }
                    }, "ACCESS_FINE_LOCATION");
                }
            } else {
                callback.onResult(false);
            }
        }

        @Override
        public void onPermissionsRequested(List<String> permissions, final WebPermissionCallback callback) {
            if (multiPermissionCallback != null) {
                multiPermissionCallback.onResult(false);
                multiPermissionCallback = null;
            }
            multiPermissionCallback = callback;
            ActivityCompat.requestPermissions(WebViewActivity.this, permissions.toArray(new String[0]), 40);
            GamePermissionRequest.showPermissionReasonDialog(WebViewActivity.this, permissions.toArray(new String[0]));
        }
    }

    /**
     * Handles system.go by routing the given path within the current instance.
     *
     * @param path target path
     */
    public void openSystemPage(String path) {
        if (TextUtils.isEmpty(path)) {
            FastLogUtils.e(TAG, "system.go: the path is null!");
            return;
        }

        FastLogUtils.d(TAG, "system.go: path=" + path);
        DeeplinkRouter.openDeeplink(instanceId, path);

    }

    @Override
    public void finishActivityNow() {
        // The soft keyboard is hidden before finishing, so it does not stay on screen over the
        // next window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        super.finishActivityNow();
    }

    /**
     * Write-storage check used by the "choose file" item of the general chooser dialog.
     */
    private boolean hasExternalStorageAccess() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Write-storage check used for downloads and the download retry button.
     */
    private boolean hasStorageWriteAccess() {
        return SystemDynamicPermission.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Read-storage request with code 13, handled by onFileChooserPermissionResult; the reason
     * dialog is shown next to the system prompt.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(WebViewActivity.this,
            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 13);
        GamePermissionRequest.showPermissionReasonDialog(WebViewActivity.this,
            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * Code 27 is passed on to onRequestPermissionsResult, which starts or refuses the pending
     * download.
     */
    private void requestWriteStoragePermission() {
        SystemDynamicPermission.requestPermissions(WebViewActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE,
                new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                        WebViewActivity.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }

    /**
     * Opens the system content picker for any type, with the result under code 12. If starting it
     * throws, for example because no app handles ACTION_GET_CONTENT, the page gets null so its
     * callback is not left waiting.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
        } catch (Exception e) {
            deliverFileChooserResult(null);
            FastLogUtils.e(TAG, "showFileChooser start activity failed.");
            FastLogUtils.print2Ide(Log.ERROR, "showFileChooser start activity failed.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // A cancelled picker gives a null intent, and an intent whose extras fail to parse is
            // treated the same way; both answer null.
            Uri result = intent == null || SystemUtils.hasParseException(intent) ? null : intent.getData();
            deliverFileChooserResult(result);
        }
    }

    /**
     * Without the quick app's CAMERA permission, it asks for it and records the video action so
     * the grant can start this method again. With the permission, it records to an mp4 whose
     * external and cache paths come from the current instance, at quality 1, and the result goes
     * through photoCaptureCallback.
     */
    private void recordVideo() {
        if (!hasDynamicPermission("CAMERA")) {
            requestDynamicPermission("CAMERA");
            pendingPermissionAction = REQUEST_VIDEO_CAPTURE;
            return;
        }
        AlbumActivityRegistry.setProcessName(ImageFilterUtils.getStoragePath(this));
        String fileName = ImageFilterUtils.getExternalImagePath(QASDKManager.getInstance().getSDKInstance(instanceId), "Video", ".mp4");
        String outputFilePath = ImageFilterUtils.getCacheImagePath(QASDKManager.getInstance().getSDKInstance(instanceId), "Video", ".mp4");

        Album.createCamera(this).video()
            .filePath(fileName)
            .savefilePath(outputFilePath)
            .quality(1)
            .setResultAction(photoCaptureCallback)
            .setCancelAction(captureCancelCallback).start();
    }

    /**
     * Same permission gate as recordVideo, but for a jpg still image; the captured file also goes
     * through photoCaptureCallback.
     */
    private void takePhoto() {
        if (!hasDynamicPermission("CAMERA")) {
            requestDynamicPermission("CAMERA");
            pendingPermissionAction = REQUEST_IMAGE_CAPTURE;
            return;
        }
        AlbumActivityRegistry.setProcessName(ImageFilterUtils.getStoragePath(this));
        String fileName = ImageFilterUtils.getExternalImagePath(QASDKManager.getInstance().getSDKInstance(instanceId), "Image", ".jpg");
        String outputFilePath = ImageFilterUtils.getCacheImagePath(QASDKManager.getInstance().getSDKInstance(instanceId), "Image", ".jpg");
        Album.createCamera(this).image()
            .filePath(fileName)
            .savefilePath(outputFilePath)
            .setResultAction(photoCaptureCallback)
            .setCancelAction(captureCancelCallback).start();
    }

    /**
     * Shared by photo and video capture: the captured file path becomes a content URI through
     * CommonFileProvider before it reaches the page.
     */
    private AlbumConsumer<String> photoCaptureCallback = new AlbumConsumer<String>() {
        @Override
        public void accept(@NonNull String imagePath) { // image file after capture
            deliverFileChooserResult(CommonFileProvider.getUriForFile(WebViewActivity.this, new File(imagePath)));
        }
    };

    /**
     * Shared cancel path for all three capture flows; it answers the page with null.
     */
    private AlbumConsumer<String> captureCancelCallback = new AlbumConsumer<String>() {
        @Override
        public void accept(@NonNull String message) {
            deliverFileChooserResult(null);
        }
    };

    /**
     * Gated on the quick app's RECORD_AUDIO permission. It records an amr file into the instance
     * cache, and the recorder returns a Uri that uriCallback passes on unchanged.
     */
    private void recordAudio() {
        if (!hasDynamicPermission("RECORD_AUDIO")) {
            requestDynamicPermission("RECORD_AUDIO");
            pendingPermissionAction = REQUEST_AUDIO_CAPTURE;
            return;
        }
        AlbumActivityRegistry.setProcessName(ImageFilterUtils.getStoragePath(this));
        String outputFilePath = ImageFilterUtils.getCacheImagePath(QASDKManager.getInstance().getSDKInstance(instanceId),
            "Audio", ".amr");
        Album.createAudioRecorder(WebViewActivity.this).setFilePath(outputFilePath)
            .setResultCallback(uriCallback)
            .setCancelCallback(captureCancelCallback)
            .start();
    }

    private AlbumConsumer<Uri> uriCallback = new AlbumConsumer<Uri>() {
        @Override
        public void accept(@NonNull Uri uri) {
            deliverFileChooserResult(uri);
        }
    };

    /**
     * Single-choice image album in two columns. A null filter means no type limit, and needCamera
     * controls the camera tile. Only the first selected file is returned.
     */
    private void pickImage(AlbumFilter<String> albumFilter, boolean needCamera) {
        AlbumActivityRegistry.setProcessName(ImageFilterUtils.getStoragePath(this));
        Album.createImageChoice(this).singleChoice()
            .setCameraEnabled(needCamera)
            .setMimeTypeFilter(albumFilter)
            .setColumnCount(2)
            .setWidget(Widget.newBuilder(WebViewActivity.this).title(R.string.file_chooser_title)
                .build())
            .setResultAction(new AlbumConsumer<ArrayList<AlbumFile>>() {
                @Override
                public void accept(@NonNull ArrayList<AlbumFile> imageFileList) {
                    onAlbumFileSelected(imageFileList);
                }
            })
            .setCancelAction(new AlbumConsumer<String>() {
                @Override
                public void accept(@NonNull String errorMsg) {
                    deliverFileChooserResult(null);
                }
            })
            .start();
    }

    /**
     * Same as pickImage but for videos; VideoChoiceListener passes mp4Filter without a camera tile
     * for mp4-only requests.
     */
    private void pickVideo(AlbumFilter<String> albumFilter, boolean needCamera) {
        AlbumActivityRegistry.setProcessName(ImageFilterUtils.getStoragePath(this));
        Album.createVideoChoice(this).singleChoice()
            .setCameraEnabled(needCamera)
            .setMimeTypeFilter(albumFilter)
            .setColumnCount(2)
            .setWidget(Widget.newBuilder(WebViewActivity.this).title(R.string.file_chooser_title)
                .build())
            .setResultAction(new AlbumConsumer<ArrayList<AlbumFile>>() {
                @Override
                public void accept(@NonNull ArrayList<AlbumFile> videoFileList) {
                    onAlbumFileSelected(videoFileList);
                }
            })
            .setCancelAction(new AlbumConsumer<String>() {
                @Override
                public void accept(@NonNull String errorMsg) {
                    deliverFileChooserResult(null);
                }
            })
            .start();
    }

    /**
     * Single audio pick with no type filter; the result goes through onAlbumImageSelected, which
     * uses the first entry.
     */
    private void pickAudio() {
        AlbumActivityRegistry.setProcessName(ImageFilterUtils.getStoragePath(this));
        Album.createAudioSingle(this).setMimeTypeFilter(null)
            .setColumnCount(2)
            .setWidget(Widget.newBuilder(WebViewActivity.this).title(R.string.file_chooser_title)
                .build())
            .setResultAction(new AlbumConsumer<ArrayList<AudioFile>>() {
                @Override
                public void accept(@NonNull ArrayList<AudioFile> result) {
                    onAlbumImageSelected(result);
                }
            })
            .setCancelAction(new AlbumConsumer<String>() {
                @Override
                public void accept(@NonNull String responseCode) {
                    deliverFileChooserResult(null);
                }
            })
            .start();
    }

    /**
     * For audio, the first entry's path is used. An empty list answers
     * the page with null.
     */
    private void onAlbumImageSelected(@NonNull ArrayList<AudioFile> imageFileList) {
        Uri resultUri = null;
        if (imageFileList.size() > 0) {
            AudioFile albumFile = imageFileList.get(0);
            resultUri = CommonFileProvider.getUriForFile(WebViewActivity.this, new File(albumFile.getPath()));
        }
        deliverFileChooserResult(resultUri);
    }

    /**
     * Image and video picks go through here: the first file becomes a content URI, any others are
     * ignored, and an empty list answers null.
     */
    private void onAlbumFileSelected(@NonNull ArrayList<AlbumFile> imageFileList) {
        Uri resultUri = null;
        if (imageFileList.size() > 0) {
            AlbumFile albumFile = imageFileList.get(0);
            resultUri = CommonFileProvider.getUriForFile(WebViewActivity.this, new File(albumFile.getPath()));
        }
        deliverFileChooserResult(resultUri);
    }

    /**
     * End point of every chooser flow: result, cancel, denial and failure all come here. Each
     * callback is wrapped in its own try block, so an exception in one still lets the other run
     * and the reset below happen.
     */
    private void deliverFileChooserResult(Uri result) {
        try {
            if (singleFilePathCallback != null) {
                singleFilePathCallback.onReceiveValue(result);
            }
        } catch (Exception exception) {
            FastLogUtils.w(TAG, "handle webview file choose callback exception.");
        }
        try {
            if (multiFilePathCallback != null) {
                // From API 21 up, one result becomes a one-element array, and null stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    multiFilePathCallback.onReceiveValue((result == null) ? null : new Uri[]{result});
                } else {
                    // Below API 21 the Uri[] callback is answered with null.
                    multiFilePathCallback.onReceiveValue(null);
                }
            }
        } catch (Exception exception) {
            FastLogUtils.w(TAG, "handle webview file choose callback exception2.");
        }
        // Clearing the callbacks makes any later delivery, such as a cancel after a result, reach
        // no callback, so each page request is answered once. The accept type and pending action
        // are reset with them.
        multiFilePathCallback = null;
        singleFilePathCallback = null;
        acceptType = null;
        pendingPermissionAction = -1;
    }

    /**
     * Reacts only to code 13. A grant opens the system picker; a denial, or an empty result array
     * from an interrupted request, answers the page with null.
     */
    private void onFileChooserPermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == 13) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFileChooser();
            } else {
                deliverFileChooserResult(null);
            }
        }
    }

    /**
     * Handles code 27. A grant starts the prepared download and a denial shows a short toast; in
     * both cases the download dialog is then closed.
     */
    private void onDownloadPermissionResult(@NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (downloader != null) {
                downloader.startDownload();
            }
        } else {
            ToastHelper.showSdkToast(WebViewActivity.this,
                R.string.download_permission_denied, Toast.LENGTH_SHORT, true).show();
        }
        if (downloader != null) {
            downloader.dismissDialog();
        }
    }

    /**
     * A new download replaces any earlier downloader, closing its dialog first. Empty URLs and URL
     * types that WebDownloader cannot handle (BUTT) are ignored.
     */
    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(final String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
            if (TextUtils.isEmpty(url)) {
                FastLogUtils.w(TAG, "download url invalid:" + url);
                return;
            }
            WebDownloader.UrlType urlType = WebDownloader.getUrlType(url);
            if (urlType == WebDownloader.UrlType.BUTT) {
                FastLogUtils.e(TAG, "Current download url format not support");
                return;
            }

            if (downloader != null) {
                downloader.dismissDialog();
            }
            downloader = new WebDownloader(WebViewActivity.this);
            downloader.prepareDownload(url, userAgent, contentDisposition,
                mimetype, contentLength, WebViewActivity.this.downloadRetryListener, urlType);
            downloader.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // When the download is the page URL itself, nothing is left to show, so
                    // closing the dialog also closes the activity.
                    if (url.equals(WebViewActivity.this.url)) {
                        WebViewActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * Pre-API-21 chooser: stores the single-Uri callback and the raw accept type, then shows the
     * dialog. The capture argument is not used.
     */
    private class LegacyFileChooserHandler implements FastWebView.FileChooserDownListener {
        @Override
        public void openFileChooser2(ValueCallback<Uri> uploadFilePathCallback, String acceptType, String capture) {
            FastLogUtils.i(TAG, "requestShowFileChooser has been called in android " +
                    "< 5.0 with acceptType of " +  acceptType);
            singleFilePathCallback = uploadFilePathCallback;
            WebViewActivity.this.acceptType = acceptType;
            showFileChooserDialog();
        }
    }

    private class LollipopFileChooserHandler implements FastWebView.FileChooserUpListener {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            FastLogUtils.i(TAG, "requestShowFileChooser has been called with callVersion of > Android 5.0 ");
            multiFilePathCallback = filePathCallback;
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                    && fileChooserParams.getAcceptTypes().length > 0) {
                String acceptTypesText = Arrays.toString(fileChooserParams.getAcceptTypes());
                int beginIndex = 1;
                int endIndex = acceptTypesText.length() - 1;
                if (endIndex > 0 && acceptTypesText.length() > endIndex - 1) {
                    acceptType = acceptTypesText.substring(beginIndex, endIndex);
                } else {
                    FastLogUtils.wF(TAG, " requestShowFileChooser acceptType substring exception");
                }
            }
            showFileChooserDialog();
            return true;
        }
    }

    /**
     * The indices match the four items of the general dialog: photo, video, audio, file. dismiss()
     * does not fire the dialog's cancel listener, so picking an item does not also send a null
     * result.
     */
    private class MediaChoiceListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    takePhoto();
                    break;
                case 1:
                    recordVideo();
                    break;
                case 2:
                    recordAudio();
                    break;
                case 3:
                    // The file item opens the picker at once when write access is held; otherwise
                    // it asks for read storage first.
                    if (hasExternalStorageAccess()) {
                        openFileChooser();
                    } else {
                        requestStoragePermission();
                    }
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    }

    /**
     * The indices match the audio dialog: 0 records and 1 picks from the album.
     */
    private class AudioChoiceListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    recordAudio();
                    break;
                case 1:
                    pickAudio();
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    }

    /**
     * The indices match the image dialog: 0 takes a photo and 1 opens the album.
     */
    private class ImageChoiceListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    takePhoto();
                    break;
                case 1:
                    if (imageFilterNeeded) {
                        // With a filter, the camera tile appears only when acceptType names none
                        // of the four extensions. For example, ".png,.jpg" gives needCamera false
                        // and a filtered album with no camera.
                        AlbumFilter<String> albumFilter = ImageFilterUtils.getFilter(acceptType);

                        // png, gif, jpg, jpeg不需要展示相机，image/*需要展示相机
                        boolean needCamera = !(acceptType.contains(".png") || acceptType.contains(".gif")
                            || acceptType.contains(".jpg") || acceptType.contains(".jpeg"));

                        pickImage(albumFilter, needCamera);
                    } else {
                        pickImage(null, true);
                    }
                default:
                    break;
            }
            dialog.dismiss();
        }
    }

    /**
     * The indices match the video dialog: 0 records and 1 picks. mp4-only requests whose accept
     * type contains "mp4" get mp4Filter and no camera tile; other requests see all videos with the
     * camera tile.
     */
    private class VideoChoiceListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    recordVideo();
                    break;
                case 1:
                    if (mp4Only) {
                        if (acceptType.contains("mp4")) {
                            pickVideo(mp4Filter, false);
                        } else {
                            FastLogUtils.i(TAG, "识别不了需要选择的格式，显示全部视频文件");
                            pickVideo(null, true);
                        }
                    } else {
                        pickVideo(null, true);
                    }
                default:
                    break;
            }
            dialog.dismiss();
        }

    }

    /**
     * Tests only the end of the path, with no dot and no case folding, so "clip.MP4" does not
     * match.
     */
    private AlbumFilter<String> mp4Filter = new AlbumFilter<String>() {
        @Override
        public boolean test(String path) {
            return path.endsWith("mp4");
        }
    };

    @Override
    public void onBackPressed() {
        // Back first moves through the page's own history and leaves the activity only when no
        // earlier page is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void showFileChooserDialog() {
        AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(this);
        builder.setTitle(R.string.file_chooser_title);
        boolean hasActions = false;
        if (!TextUtils.isEmpty(acceptType)) {
            switch (acceptType) {
                case "audio/*":
                    hasActions = true;
                    builder.setItems(
                        new String[]{getString(R.string.record_audio),
                            getString(R.string.choose_audio)},
                        audioChoiceListener);
                    break;
                case ".mp4":
                    mp4Only = true;
                    // intentional fallthrough: same handling as video/*
                case "video/*":
                    addVideoItems(builder);
                    hasActions = true;
                    break;
                default:
                    break;
            }
            if (!hasActions) {
                // image/*类型
                hasActions = configureImageChooser(builder);
            }
        }
        if (!hasActions) {
            builder.setItems(
                new String[]{getString(R.string.take_photo), getString(R.string.record_video),
                    getString(R.string.record_audio), getString(R.string.choose_file)},
                mediaChoiceListener);
        }
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deliverFileChooserResult(null);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                deliverFileChooserResult(null);
            }
        });
        dialog.show();
    }

    /**
     * The two items line up with the VideoChoiceListener indices.
     */
    private void addVideoItems(AlertDialog.Builder builder) {
        builder.setItems(
            new String[]{getString(R.string.record_video),
                getString(R.string.choose_video)},
            videoChoiceListener);
    }

    private boolean configureImageChooser(AlertDialog.Builder builder) {
        boolean result = false;
        String lowerType = acceptType.toLowerCase(Locale.getDefault());
        String [] exts = lowerType.split(",");
        boolean singleType = lowerType.contains("image/");
        boolean multiType = lowerType.contains(".png") || lowerType.contains(".jpg")
            || lowerType.contains(".jpeg") || lowerType.contains(".gif");
        boolean exclusive = false;
        if (singleType || multiType) {
            if (singleType && multiType) {
                exclusive = true;
            }
            result = !exclusive;
        }
        if (result) {
            if (exts.length == 1) {
                imageFilterNeeded = !exts[0].trim().equals("image/*");
            } else {
                imageFilterNeeded = true;
            }
            builder.setItems(
                new String[]{getString(R.string.take_photo),
                    getString(R.string.choose_image)},
                imageChoiceListener);
        }
        return result;
    }

    /**
     * Each listener is created once per activity and reused by every dialog it shows.
     */
    private ImageChoiceListener imageChoiceListener = new ImageChoiceListener();

    private VideoChoiceListener videoChoiceListener = new VideoChoiceListener();

    private AudioChoiceListener audioChoiceListener = new AudioChoiceListener();

    private MediaChoiceListener mediaChoiceListener = new MediaChoiceListener();

    /**
     * Does nothing in full-screen mode or below API 21. Otherwise it clears the translucent flags,
     * lets content lay out behind the system bars, and sets the color. The light-status flag is
     * removed when ColorUtils.isLightForegroundColor reports false for the color, and is left as
     * it was otherwise.
     */
    private void setStatusBarColor(int statusColor, Activity activity) {
        if (FullScreenHelper.isFullScreen()) {
            return;
        }
        // 5.0 以前的版本没有修改状态栏的接口
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && activity != null) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int flag = window.getDecorView().getSystemUiVisibility();
            if (!ColorUtils.isLightForegroundColor(statusColor)) {
                flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and setContentView, so the views are built
        // with it. getIdentifier returns 0 when the system theme is absent, and the default theme
        // is then kept. Devices other than auto devices are locked to portrait.
        if (!DeviceInfoUtil.isAutoDevice(this)) {
            boolean nightMode = ThemeUtils.isDarkTheme();
            Resources resource = Resources.getSystem();
            int themeId = resource.getIdentifier(nightMode
                ? "androidhwext:style/Theme.Emui.Dark.NoActionBar"
                : "androidhwext:style/Theme.Emui.NoTitleBar", null, null);
            if (themeId != 0) {
                setTheme(themeId);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (FullScreenHelper.isFullScreen()) {
                FullScreenHelper.setWindowFullScreen(getWindow());
            } else {
                MediaPlayerHolder.getPlayer().applyWindowMode(this, false);
            }
        }
        super.onCreate(savedInstanceState);
        // Stores the starting layout and smallest width as the baseline for
        // onConfigurationChanged.
        Configuration initialConfiguration = getResources().getConfiguration();
        if (initialConfiguration != null) {
            lastScreenLayout = initialConfiguration.screenLayout;
            lastSmallestScreenWidthDp = initialConfiguration.smallestScreenWidthDp;
        }
        setContentView(R.layout.activity_webview_view);

        // 沉浸式视频全屏模式
        if (FullScreenHelper.isFullScreen()) {
            View contentView = findViewById(R.id.webview_root);
            if (contentView != null) {
                // 取消系统栏的避让
                contentView.setFitsSystemWindows(false);
            }
        }

        Intent intent = getIntent();
        // Extras are read only when the intent parses; an empty URL from the extras logs an error
        // and finishes before any view setup.
        if (intent != null && !SystemUtils.hasParseException(intent)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                url = bundle.getString("intent_bundle_url");
                // The title bar defaults to shown when the extra is missing.
                hasTitleBar = bundle.getBoolean("intent_bundle_is_had_title_bar", true);
                titleBarBackgroundColor = bundle.getString("intent_bundle_title_bar_background_color");
                titleBarTextColor = bundle.getString("intent_bundle_title_bar_txt_color");
                appName = bundle.getString("intent_bundle_app_name");
                appVersionName = bundle.getString("intent_bundle_app_version_name");
                appSource = bundle.getString("intent_bundle_app_source");
                instanceId = bundle.getString("intent_bundle_instance_id");
                appPackageName = bundle.getString("intent_bundle_app_package_name");
                allThirdPartyCookies = bundle.getBoolean("intent_bundle_all_third_party_cookies");
                showLoadingDialog = bundle.getBoolean("intent_bundle_show_loading_dialog");
                enhancedMode = bundle.getInt("intent_bundle_enhanced_mode");
            }
            if (TextUtils.isEmpty(url)) {
                FastLogUtils.e(TAG, "webView activity load url is null.");
                finish();
                return;
            }
        }
        // With a registered TitleBarFactory, a disabled title bar hides the action bar; otherwise
        // the toolbar is hidden and the factory builds its own bar in the container. Without a
        // factory, setupActionBar runs and the dark palette is applied if the dark flag is set.
        TitleBarFactory titleBarFactory = TitleBarProvider.getInstance().getTitleBarFactory();
        if (titleBarFactory != null) {
            toolbar = findViewById(R.id.actionbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && toolbar != null && !hasTitleBar) {
                actionBar.hide();
            } else {
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                }
                if (customTitleBar == null) {
                    ViewGroup titleBarContainer = findViewById(R.id.ability_title_bar_container);
                    titleBarFactory.createTitleBar(WebViewActivity.this, titleBarContainer);
                    View.OnClickListener optionLeftListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FastLogUtils.i(TAG, "toolbar back");
                            finish();
                        }
                    };
                }
            }
        } else {
            setupActionBar();
            applyToolbarTheme(DeviceModule.getDarkThemeFlag(this));
        }

        // An enhanced mode of 0, which is also what a bundle without the key gives, hands the
        // activity to the registered starter.
        if (enhancedMode == 0) {
            ActivityStarter starter = ActivityStarterRegistry.getStarter();
            if (starter != null) {
                starter.start(this, enhancedMode);
            }
        }
        // The WebView is created last because it reads instanceId, url and the cookie flag from
        // the extras read above.
        initWebView();
        lastStartTime = System.currentTimeMillis();
        CloudTestReporter.reportPageClose(lastStartTime);
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy, and the field is cleared so later callbacks see
        // no WebView; both guide dialogs are released too.
        super.onDestroy();
        if (webView != null) {
            WebView webView1 = webView;
            webView1.removeAllViews();
            webView1.destroy();
            webView = null;
        }

        if (permissionGuide != null) {
            permissionGuide.destroy();
            permissionGuide = null;
        }

        if (locationPermissionGuide != null) {
            locationPermissionGuide.destroy();
            locationPermissionGuide = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the page instead of moving back in its history.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Every system permission result comes through this single method, and the reason dialog
        // is dismissed first whatever the code. The file-chooser handler checks for code 13
        // itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GamePermissionRequest.dismissPermissionReasonDialog(this, permissions);
        onFileChooserPermissionResult(requestCode, grantResults);
        if (REQUEST_STORAGE == requestCode) {
            onDownloadPermissionResult(grantResults);
            SystemDynamicPermission.onRequestPermissionsResult(this, permissions, grantResults);
        }

        // A location result counts only while a callback is waiting. The count is lowered before
        // the callback runs, so showLocationPermissionGuide sees zero for a single request. Only
        // the first grant entry decides the answer.
        if (requestCode == REQUEST_SYS_LOCATION && locationCallback != null) {
            adjustPendingPermissionCount(-1);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationCallback.onResult(true);
            } else {
                locationCallback.onResult(false);
                showLocationPermissionGuide();
            }
            SystemDynamicPermission.onRequestPermissionsResult(this, permissions, grantResults);
            // The location callback is dropped after its own result.
            locationCallback = null;
        }

        // All entries must be granted. For example, [GRANTED, DENIED] answers false, and an empty
        // array from an interrupted request also answers false.
        if (requestCode == 40 && multiPermissionCallback != null) {
            boolean isGranted = false;
            if (grantResults.length > 0) {
                isGranted = true;
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
            }
            multiPermissionCallback.onResult(isGranted);
            multiPermissionCallback = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the palette again on each resume, so a dark-mode change made while the page was
        // in the background takes effect.
        applyToolbarTheme(DeviceModule.getDarkThemeFlag(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only changes to screenLayout or smallestScreenWidthDp count, and the stored values are
        // updated even when no recreate follows, so the same change seen again is ignored.
        int newScreenLayout = newConfig.screenLayout;
        int newSmallestWidth = newConfig.smallestScreenWidthDp;

        // 如果布局和最小宽度没有任何变化，直接返回，避免不必要的刷新
        if (newScreenLayout == lastScreenLayout && newSmallestWidth == lastSmallestScreenWidthDp) {
            return;
        }
        // 更新记录状态
        lastScreenLayout = newScreenLayout;
        lastSmallestScreenWidthDp = newSmallestWidth;

        // 检查页面是否需要重新创建, shouldRecreateOnFolding返回true代表页面需要重新创建
        if (ActivityTracker.INSTANCE.shouldRecreateOnFolding()) {
            // 重新创建页面
            recreate();
        }
    }
}
