package com.huawei.fastapp.api.view.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChildHelper;

import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.api.view.video.FAUtil;
import com.huawei.fastapp.commons.bi.BiInstanceInfo;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.StateListener;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastsdk.IFastAppPreferences;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.ui.component.IDrawBitmapView;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.NestedScrollingListener;
import com.huawei.quickapp.framework.ui.view.NestedScrollingView;
import com.huawei.quickgame.quickmodule.api.module.webview.client.H5GameManager;
import com.huawei.quickgame.quickmodule.api.module.webview.webview.WebviewJsNameConfig;
import com.huawei.quickgame.quickmodule.api.module.webview.webview.javascript.H5GameJsObject;
import com.huawei.secure.android.common.ssl.WebViewSSLCheck;
import com.huawei.secure.android.common.ssl.WebViewSSLCheckThread;
import com.tortetia.litegames.FastAppPreferencesHolder;
import com.huawei.fastapp.commons.bi.bean.ServiceExceptionBean;
import com.tortetia.litegames.StringResIds7;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 使用FastWebView替换系统WebView，增加灵活的系统功能控制。
 */
public class FastWebView extends WebView implements ComponentHost, NestedScrollingView, GestureHost, IDrawBitmapView {

    /**
     * Shared match-parent layout params. They are used for the custom view inside the holder and
     * for the holder inside the decor view.
     */
    private static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    private static final String TAG = "FastWebView";

    /**
     * Used for BI reporting and for permission handling. It is null when the one-argument
     * constructor is used, and reporting is then skipped.
     */
    private QASDKInstance instance;

    /**
     * Y of the previous touch event, adjusted by nested scroll offsets. onTouchEvent uses it to
     * work out each move's delta.
     */
    private int lastTouchY;

    /**
     * Total vertical shift of this view caused by the parent's nested scrolling during the current
     * gesture. It is reset on ACTION_DOWN and added to every event, so the WebView sees
     * coordinates as if the view had not moved.
     */
    private int scrollOffset;

    /**
     * Non-null only while a fullscreen custom view is shown. While it is set, canGoBack returns
     * true and goBack leaves fullscreen instead of navigating.
     */
    private View customView;

    private FrameLayout fullscreenHolder;

    /**
     * Set together with customView in enterFullscreen; exitFullscreen calls it to tell the page
     * the view was hidden.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private Context context;

    /**
     * Certificate handlers waiting for the user's answer in the SSL dialog. They all proceed or
     * all cancel together, and the list is then cleared.
     */
    private List<SslErrorHandler> pendingSslHandlers = new ArrayList<>();

    /**
     * Hosts of the waiting handlers. They move into sslAllowedHosts only if the user chooses to
     * continue; cancel drops them.
     */
    private Set<String> pendingSslHosts = new HashSet<>();

    private QAComponent component;

    private GestureListener gestureListener;

    private UrlHandler urlLoader;

    private WebViewErrorPageHelper pageHelper;

    /**
     * Built lazily on the first SSL prompt and reused after that. It is dismissed and set to null
     * on detach, so the next prompt builds it again.
     */
    private AlertDialog sslErrorDialog;

    /**
     * At most one auth dialog is kept; a new auth request dismisses the previous one before
     * showing its own.
     */
    private Dialog httpAuthDialog;

    /**
     * Orientation to restore when fullscreen ends. enterFullscreen captures it before applying the
     * fullscreen orientation.
     */
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Host of the page being loaded. It is updated on page start, on URL override and in loadPage,
     * and error callbacks look it up in sslAllowedHosts to fill isCertAllowed. It is null for
     * empty or unparsable URLs.
     */
    private String currentHost;

    /**
     * Zoom flag shared by setSupportZoom, initWebSettings (which overwrites it from
     * config.isLocalPage) and initH5Game (which reads it).
     */
    private boolean supportZoom = false;

    /**
     * Static, so one set serves every FastWebView in the process. It holds host names only, so
     * after a host such as a.com is accepted, all its ports and paths are accepted too.
     */
    private static Set<String> sslAllowedHosts = new HashSet<>();

    private PageListener pageListener;

    private FileChooserUpListener fileChooserUpListener;

    private FileChooserDownListener fileChooserDownListener;

    /**
     * Only the exact value "portrait" selects portrait in applyFullScreenOrientation; any other
     * string gives sensor landscape.
     */
    private String fullScreenDirection = "landscape";

    /**
     * Set when onShowCustomView switched on immersive mode. onHideCustomView disables immersive
     * mode only when this is true.
     */
    private boolean videoFullscreen = false;

    /**
     * Latest web permission handler. Each onPermissionRequest replaces it, and
     * onPermissionRequestCanceled and destroy dismiss its dialog.
     */
    private WebPermissionHandler permissionHandler;

    /**
     * Created by config.createViewportAdjuster(). Its layout listener is added on attach and
     * removed on detach, and both sites null-check it.
     */
    private WindowResizeHelper lifecycleHook;

    /**
     * Scratch [x, y] array reused by every move event for the parent's window offset; only index 1
     * (vertical) is read.
     */
    private final int[] nestedScrollOffset;

    /**
     * Scratch [x, y] array for the distance the parent consumed in pre-scroll; only index 1 is
     * read.
     */
    private final int[] nestedScrollConsumed;

    private final NestedScrollingChildHelper nestedScrollingHelper;

    /**
     * The requested third-party cookie setting. The value actually applied also needs the provider
     * preference not to block such cookies.
     */
    private boolean acceptThirdPartyCookies = false;

    /**
     * Per-package store for the serialized WebView state, written in onPause and read at the end
     * of initWebSettings.
     */
    private WebStateCache stateStore;

    private Activity activity;

    /**
     * Name under which config is exposed to page JavaScript. setJsInterfaceName swaps it and
     * removes the old binding.
     */
    private String jsInterfaceName = "system";

    /**
     * Never null after construction; most callbacks dereference it without a check.
     */
    private BaseWebViewClient config;

    /**
     * Created only by initH5Game, so it stays null until that is called with a non-null context.
     */
    H5GameManager h5GameManager;

    /**
     * Builds a view with no SDK instance and no client. config becomes an EmptyWebViewClient and
     * the state cache uses an empty package name.
     */
    public FastWebView(Context context) {
        this(context, null, null);
    }

    /**
     * Order matters here: config must be assigned before createViewportAdjuster and
     * isJavascriptEnabled are called on it. The web and chrome clients are not installed yet;
     * initWebSettings does that.
     */
    public FastWebView(Context context, final QASDKInstance instance, BaseWebViewClient client) {
        super(context);

        this.context = context;
        this.instance = instance;

        // The activity is only known when the context is an Activity. Without one, fullscreen
        // video, orientation changes and the hardware-acceleration flag are skipped.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        if (QAEnvironment.isApkLoader()) {
            // This switch is static on WebView, so it enables content debugging for every WebView
            // in the process, not just this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // UrlHandler receives this view and makes the final override decision in
        // handleUrlOverride.
        this.urlLoader = new UrlHandler(this);
        nestedScrollOffset = new int[2];
        nestedScrollConsumed = new int[2];
        this.setBackgroundColor(Color.WHITE);
        nestedScrollingHelper = new NestedScrollingChildHelper(this);

        // The error-page helper is attached at the end of construction and is told about every
        // received error, HTTP error and finished page.
        pageHelper = new WebViewErrorPageHelper(this, getContext());

        // 初始化 Client 对象
        if (client != null) {
            this.config = client;
        } else {
            this.config = new EmptyWebViewClient();
        }

        // 创建生命周期 Hook 对象
        this.lifecycleHook = this.config.createViewportAdjuster();

        // 初始化是否开启嵌套滚动
        setNestedScrollingEnabled(this.config.isJavascriptEnabled());

        // 初始化缓存实例
        String pkgName = "";
        if (client != null) {
            // Package name for the state cache comes from the client's bridge. With no client it
            // stays empty.
            pkgName = client.createBridge().getPackageName();
        }
        this.stateStore = new WebStateCache(context, pkgName);

        // The helper is attached only after config and stateStore exist.
        pageHelper.attach();


    }

    /**
     * Leaves fullscreen only if a custom view is showing and an activity is known. If the decor
     * view is not a FrameLayout it returns early and all fullscreen state stays as it was.
     * Otherwise it removes the holder, clears the fields, notifies the page through the callback,
     * restores the saved orientation and tells a StateListener activity that fullscreen ended.
     */
    private void exitFullscreen() {
        if (customView != null && activity != null) {
            View decorView = activity.getWindow().getDecorView();
            if (!(decorView instanceof FrameLayout)) {
                return;
            }
            ((FrameLayout) decorView).removeView(fullscreenHolder);
            fullscreenHolder = null;
            customView = null;
            // The callback field is still held here even though customView was already cleared, so
            // the page is notified last.
            customViewCallback.onCustomViewHidden();
            activity.setRequestedOrientation(savedOrientation);
            if (activity instanceof StateListener) {
                ((StateListener) activity).onStateChanged(false);
            }
        }
    }

    private static boolean isFileUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.toLowerCase(Locale.US).startsWith("file://");
    }

    private boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.toLowerCase(Locale.US).startsWith("http://");
    }

    /**
     * Replaces the view's content with a plain-text error message instead of letting the file URL
     * load.
     */
    private static void loadFileSchemeError(WebView view) {
        String errorFile = "Error:File scheme not support.";
        view.loadData(errorFile, "text/plain", "utf-8");
    }

    private static void loadHttpSchemeError(WebView view) {
        String errorFile = "Error:Http scheme not support.";
        view.loadData(errorFile, "text/plain", "utf-8");
    }

    private void logConsoleMessage(ConsoleMessage cm) {
        int level;
        switch (cm.messageLevel()) {
            case ERROR:
                level = 6;
                break;
            case TIP:
            case DEBUG:
                level = 3;
                break;
            case WARNING:
                level = 5;
                break;
            case LOG:
                level = 4;
                break;
            default:
                level = 2;
        }

        FastLogUtils.print2Ide(level, String.format(Locale.ROOT, "[H5]%s(%s:%d)",
                cm.message(), cm.sourceId(), cm.lineNumber()));
    }

    /**
     * Installs the anonymous WebViewClient that reports errors, forwards page events and routes
     * navigation. Only initWebSettings calls it.
     */
    private void setupWebViewClient() {
        // 设置Web客户端回调。
        this.setWebViewClient(new WebViewClient() {
            // Builds a suffix such as "scheme:https, host:a.com". With a null request or URL it is
            // just "scheme:". The caller joins it to the error description with no separator.
            private String buildRequestInfo(WebResourceRequest request) {
                StringBuffer sb = new StringBuffer();
                sb.append("scheme:");
                if(request != null && request.getUrl() != null){
                    sb.append(request.getUrl().getScheme());
                    sb.append(", host:");
                    sb.append(request.getUrl().getHost());
                }
                return sb.toString();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                FastLogUtils.i(TAG, "onPageFinished");

                // 转发事件。
                if (pageListener != null) {
                    // The back and forward flags are read from the view at the moment the page
                    // finishes.
                    pageListener.onPageFinished2(view, url, view.canGoBack(), view.canGoForward());
                }

                // The error-page helper learns about each finished load, after the listener has
                // been told.
                pageHelper.onReloadFinished();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                FastLogUtils.i(TAG, "onPageStarted");

                // Recorded at page start so errors during this load are checked against its host.
                // It is null when the URL is empty or cannot be parsed.
                currentHost = getHostByUrl(url);

                // 转发事件。
                if (pageListener != null) {
                    pageListener.onPageStarted2(url, view.canGoBack(), view.canGoForward());
                }
            }

            @TargetApi(VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // 通过对比error.getErrorCode()和以下代码中的变量，来判断具体的错误原因，并针对性的优化处理
                super.onReceivedError(view, request, error);
                QASDKInstance theInstance = instance;
                Context context = FastWebView.this.context;
                IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
                if (null != reporter) {
                    if (Build.VERSION.SDK_INT >= VERSION_CODES.M) {
                        int errorCode = error.getErrorCode();
                        FastLogUtils.wF(TAG, "onReceivedError, msg:" + error.getDescription()+", code:"+errorCode);
                        if (theInstance != null && context != null) {
                            if(errorCode == 404){
                                reporter.reportNotice(context,
                                        BiInstanceInfo.resolvePackageName(theInstance),"webView received error cause resource not found");
                            }else{
                                // The description joins the WebView's message with the request
                                // info, for example "...description...scheme:https, host:a.com".
                                ServiceExceptionBean event = new ServiceExceptionBean(BiInstanceInfo.resolvePackageName(theInstance), "Web",
                                        String.valueOf(errorCode),
                                        error.getDescription() + buildRequestInfo(request));
                                event.setPagePath(BiInstanceInfo.resolvePagePath(theInstance));
                                event.setExcepted(true);
                                reporter.reportServiceException(context, event);
                            }
                        }
                    } else {
                        FastLogUtils.w(TAG, "onReceivedError");
                        if (theInstance != null && context != null) {
                            reporter.reportShare(context, BiInstanceInfo.resolvePackageName(theInstance),
                                    BiInstanceInfo.resolvePagePath(theInstance),
                                    "Web", "onReceivedError",
                                    "webView received error");
                        }
                    }
                }

                // 转发事件。
                if (pageListener != null) {
                    // isAllowed is looked up by currentHost, the host of the page being loaded,
                    // not by the failing request's host.
                    boolean isAllowed = sslAllowedHosts.contains(currentHost);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        pageListener.onPageError("page error", view.getUrl(), view.canGoBack(), view.canGoForward(),
                                WebViewErrorType.GENERAL_ERROR, error.getErrorCode(),
                                "webView received error", isAllowed);
                    } else {
                        // Below API 23 the error code cannot be read from WebResourceError, so 0
                        // is sent as the code.
                        pageListener.onPageError("page error", view.getUrl(), view.canGoBack(), view.canGoForward(),
                                WebViewErrorType.GENERAL_ERROR, 0,
                                "webView received error", isAllowed);
                    }
                }
                // The helper gets every error whether or not a listener is set.
                pageHelper.onReceivedError(request, error);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                FastLogUtils.i(TAG, "onReceivedHttpAuthRequest:" + view.getUrl() + ", host:" + host);
                if (httpAuthDialog != null) {
                    httpAuthDialog.dismiss();
                }
                WebHttpAuthHandler webHttpAuthHandler = new WebHttpAuthHandler(view.getContext());
                httpAuthDialog = webHttpAuthHandler.createAuthDialog(view.getUrl(), handler);
                httpAuthDialog.show();
            }


            @TargetApi(VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                QASDKInstance theInstance = instance;
                Context context = FastWebView.this.context;
                FastLogUtils.wF(TAG, "onReceivedHttpError");
                if (theInstance != null && context != null) {
                    int returnCode = errorResponse.getStatusCode();
                    IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
                    if (null != reporter) {
                        if(returnCode == 404){
                            reporter.reportNotice(context,
                                    BiInstanceInfo.resolvePackageName(theInstance),"webView received http error cause resource not found");
                        }else{
                            ServiceExceptionBean event = new ServiceExceptionBean(BiInstanceInfo.resolvePackageName(theInstance),
                                    "Web",
                                    String.valueOf(returnCode),
                                    "webView received http error," + buildRequestInfo(request));
                            event.setPagePath(BiInstanceInfo.resolvePagePath(theInstance));
                            event.setExcepted(true);
                            reporter.reportServiceException(context, event);
                        }
                    }
                }
                // 转发事件。
                if (pageListener != null) {
                    boolean isAllowed = sslAllowedHosts.contains(currentHost);
                    pageListener.onPageError("http error", view.getUrl(), view.canGoBack(), view.canGoForward(),
                            WebViewErrorType.HTTP_ERROR, errorResponse.getStatusCode(),
                            "webView received http error", isAllowed);
                }
                // The helper gets every HTTP error response whether or not a listener is set.
                pageHelper.onReceivedHttpError(request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                FastLogUtils.wF(TAG, "WEBVIEW onReceivedSslError error");
                QASDKInstance theInstance = instance;
                Context context = FastWebView.this.context;
                if (theInstance != null && context != null) {
                    ServiceExceptionBean event = null;
                    IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
                    if (null != reporter) {
                        event = new ServiceExceptionBean(BiInstanceInfo.resolvePackageName(theInstance), "Web",
                                String.valueOf(error.getPrimaryError()),
                                "webView received ssl error");
                        event.setPagePath(BiInstanceInfo.resolvePagePath(theInstance));
                        event.setExcepted(true);
                        reporter.reportServiceException(context, event);
                    }
                }

                // The host is taken before the check runs. If the URL cannot be parsed it is null,
                // so the host is never added to the allowed set and the user is asked every time.
                final String errorHost = getHostByUrl(error.getUrl());
                WebViewSSLCheck.checkServerCertificateNew(handler, error, error.getUrl(),
                        view.getContext().getApplicationContext(),
                        new WebViewSSLCheckThread.Callback() {
                            @Override
                            public void onProceed(Context localContext, String message) {
                                FastLogUtils.i(TAG, "ssl check passed.");
                                handler.proceed();
                            }

                            @Override
                            public void onCancel(Context localContext, String message) {
                                // Posting runs the list updates and the dialog on the view's
                                // thread, the same thread on which the dialog buttons later read
                                // and clear those lists.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 用户选择忽略SSL问题后，此域名下的页面加载不再弹出警告。
                                        boolean isAllowed = errorHost != null && sslAllowedHosts.contains(errorHost);
                                        // 转发事件。
                                        if (pageListener != null) {
                                            // The listener is always told about the certificate
                                            // error, even when the host was already accepted. In
                                            // that case isAllowed is true.
                                            pageListener.onPageError("ssl error", view.getUrl(), view.canGoBack(), view.canGoForward(),
                                                    WebViewErrorType.CERTIFICATE_ERROR, 495, "webView received ssl error", isAllowed);
                                        }
                                        // A host accepted earlier, in any instance because the set
                                        // is static, proceeds without a new dialog.
                                        if (isAllowed) {
                                            handler.proceed();
                                        } else {
                                            // Otherwise the handler waits. Several errors before
                                            // the user answers share one dialog: each call adds to
                                            // the lists and shows the same dialog object again.
                                            pendingSslHandlers.add(handler);
                                            if (errorHost != null) {
                                                pendingSslHosts.add(errorHost);
                                            }
                                            showSslErrorDialog();
                                        }
                                    }
                                });
                            }
                        });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return handleUrlOverride(view, url, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrlOverride(view, url, null);
            }

            // Returns true to stop the WebView's own load. File URLs are refused and replaced by
            // the error text. For anything else currentHost is updated and UrlHandler decides,
            // given the app name: the bridge's name, or the current app's name when that is empty.
            // The name stays empty if neither is available.
            private boolean handleUrlOverride(WebView view, String url, @Nullable WebResourceRequest request) {
                FastLogUtils.d(TAG, " url :: " + url);

                // 文件协议禁止加载。
                if (isFileUrl(url)) {
                    loadFileSchemeError(view);
                    return true;
                }

                currentHost = getHostByUrl(url);

                String pkgName = config.createBridge().getName();
                if(TextUtils.isEmpty(pkgName)){
                    AppInfo2 currentAppInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
                    if(currentAppInfo != null){
                        pkgName = currentAppInfo.getName();
                    }
                }
                return urlLoader.shouldOverrideUrlLoading(url, pkgName, request);
            }
        });
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void applyFullScreenOrientation() {
        switch (fullScreenDirection) {
            case "portrait":
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case "landscape":
            default:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
        }
    }

    /**
     * The dialog is built once and cannot be dismissed by back or an outside touch, so the user
     * must pick a button. Continue moves the pending hosts into the static allowed set and
     * proceeds every waiting handler. Cancel cancels them all and drops the hosts. For example,
     * waiting handlers for a.com and b.com both proceed on Continue, and later errors from either
     * host skip the dialog.
     */
    private void showSslErrorDialog() {
        if (sslErrorDialog == null) {
            sslErrorDialog = DialogHelper.createAlertDialogBuilder(context)
                    .setMessage(StringResIds7.sslErrorMessage)
                    .setPositiveButton(StringResIds7.sslErrorContinue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sslAllowedHosts.addAll(pendingSslHosts);
                            pendingSslHosts.clear();
                            for (int i = 0; i < pendingSslHandlers.size(); i++) {
                                pendingSslHandlers.get(i).proceed();
                            }
                            pendingSslHandlers.clear();
                        }
                    })
                    .setNegativeButton(StringResIds7.sslErrorCancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            for (int i = 0; i < pendingSslHandlers.size(); i++) {
                                pendingSslHandlers.get(i).cancel();
                            }
                            pendingSslHandlers.clear();
                            pendingSslHosts.clear();
                        }
                    })
                    .create();
            sslErrorDialog.setCancelable(false);
            sslErrorDialog.setCanceledOnTouchOutside(false);
        }
        sslErrorDialog.show();
    }

    /**
     * If a custom view is already shown or there is no activity, the new view is refused and the
     * callback is told it was hidden, so the page is not left waiting. The current orientation is
     * saved before the fullscreen orientation is applied. The new view then goes into a
     * FullscreenHolder, and the holder is added on top of the decor view.
     */
    private void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null || activity == null) {
            callback.onCustomViewHidden();
            return;
        }
        savedOrientation = activity.getRequestedOrientation();
        applyFullScreenOrientation();
        customView = view;
        customViewCallback = callback;
        FrameLayout decor = SystemUtils.cast(activity.getWindow().getDecorView(), FrameLayout.class, false);
        fullscreenHolder = new FullscreenHolder(activity);
        fullscreenHolder.addView(customView, fullScreenParams);
        decor.addView(fullscreenHolder, fullScreenParams);
        if (activity instanceof StateListener) {
            ((StateListener) activity).onStateChanged(true);
        }
    }

    /**
     * Works only on API 21 and above. The applied value is requested && !blocked: for example, a
     * request of true with the preference blocking gives false. It runs on every
     * setAcceptThirdPartyCookies call and in onResume. Exceptions from CookieManager are caught
     * and only logged.
     */
    private void applyThirdPartyCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {            // 21
            boolean isThirdCookiesBlocked = false;
            if (context != null) {
                IFastAppPreferences cpPrefs = FastAppPreferencesHolder.getFastAppPreferences();
                if (cpPrefs != null) {
                    // The preference defaults to false, so when no preferences object is available
                    // only acceptThirdPartyCookies decides.
                    isThirdCookiesBlocked = cpPrefs.getBooleanByProvider("key_webview_is_third_party_cookies_blocked", false);
                }
            }
            final boolean canAccept = acceptThirdPartyCookies && !isThirdCookiesBlocked;
            FastLogUtils.d(TAG,
                    "setAcceptThirdPartyCookies:isCpAllowThirdPartyCookies=" + acceptThirdPartyCookies + "  "
                            + "isThirdCookiesBlocked=" + isThirdCookiesBlocked
            );
            try {
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, canAccept);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "setAcceptThirdPartyCookies: CookieManager.getInstance() Exception");
            }
        }
    }

    private String getHostByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            FastLogUtils.i(TAG, "url is null");
            return null;
        }
        try {
            URI uri = new URI(url);
            return uri.getHost();
        } catch (URISyntaxException e) {
            FastLogUtils.e(TAG, "getHostByURI error.");
        }
        return null;
    }


    /**
     * Does nothing until initH5Game has created the manager.
     */
    public void hideFloatGame() {
        if(h5GameManager != null){
            h5GameManager.showOrHideFloatGame(h5GameManager.getShowFloatWindowAppid(), false);
        }
    }

    /**
     * Applies the current supportZoom and overview settings, then registers an H5GameJsObject
     * under the name WebviewJsNameConfig gives for "fastgame". If context is null it returns after
     * the settings, leaving h5GameManager null. It uses the instance parameter, not the field.
     */
    public void initH5Game(QASDKInstance instance) {

        WebSettings webSetting = getSettings();
        // 这个属性能够让 JS 通过 window.open 方法打开窗口，默认值是 false。
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 是否支持缩放 默认false
        webSetting.setSupportZoom(supportZoom);
        // 是否使用内置缩放控件
        webSetting.setBuiltInZoomControls(supportZoom);
        webSetting.setLoadWithOverviewMode(true);
        // 隐藏原生的缩放控件
        if (Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
            webSetting.setDisplayZoomControls(false);
        }
        if(context == null){
            return;
        }
        h5GameManager  = new H5GameManager(context,this, instance);
        addJavascriptInterface(new H5GameJsObject(h5GameManager), WebviewJsNameConfig.getJsInterfaceName("fastgame"));

    }

    /**
     * 初始化 WebView 的默认属性。
     *
     */
    public void initWebSettings() {
        // SafeWebSettings runs first, and the explicit settings below then set their own values.
        // Zoom is turned off here and then set again from config.isLocalPage. The JS interface and
        // both clients are installed before the saved state is restored, so callbacks from the
        // restored page reach them.
        WebSettings webSetting = getSettings();
        com.huawei.secure.android.common.webview.SafeWebSettings.initWebviewAndSettings(this);

        // JavaScript
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // 视图缩放
        webSetting.setUseWideViewPort(true);
        // 存储
        webSetting.setDomStorageEnabled(true);
        // 禁止手势缩放
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        // A fixed 100 percent text zoom stops the system font scale from resizing page text.
        webSetting.setTextZoom(100);

        // Close window,create window
        if (config.isDebugMode()) {
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setSupportMultipleWindows(true);
        } else {
            webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
            webSetting.setSupportMultipleWindows(false);
        }

        // 允许视频自动播放
        webSetting.setMediaPlaybackRequiresUserGesture(false);

        // 缓存属性
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDatabaseEnabled(true);
        // getDir creates the private "database" directory if it is missing. This line needs a
        // non-null context.
        final File dataPath = context.getDir("database", Context.MODE_PRIVATE);
        webSetting.setGeolocationDatabasePath(dataPath.getPath());
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        final File appCachePath = context.getCacheDir();
        if (appCachePath != null) {
            try {
                appCachePath.getCanonicalPath();
            } catch (IOException e) {
                FastLogUtils.w(TAG, "get canonical path failed.");
            }
        } else {
            FastLogUtils.w(TAG, "appCachePath is null.");
        }
        if (VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {                      // 21
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许http和https混合模式
        }

        // 定制UA
        if (!TextUtils.isEmpty(config.getCustomUserAgent())) {
            webSetting.setUserAgentString(config.getCustomUserAgent());
        }

        // Local pages allow pinch zoom; other pages keep zoom off. This also updates the field
        // that initH5Game reads.
        supportZoom = config.isLocalPage();
        // 手势缩放
        webSetting.setSupportZoom(supportZoom);
        webSetting.setBuiltInZoomControls(supportZoom);

        // 添加 JS 接口
        addJavascriptInterface(config, jsInterfaceName);

        // 硬件加速
        if (activity != null) {
            // Turns on hardware acceleration for the whole activity window, not just this view.
            activity.getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Called here rather than in the constructor, so error reporting and URL overrides only
        // start once settings are in place.
        setupWebViewClient();
        this.setWebChromeClient(new WebChromeClient() {
            /**
             * 显示全屏视频。
             *
             * @param circleView view
             * @param callback callback
             */
            @Override
            public void onShowCustomView(View circleView, CustomViewCallback callback) {
                // enterFullscreen may refuse the view, but the immersive check below still runs.
                enterFullscreen(circleView, callback);
                if (FAUtil.isSystemUiVisible(getContext())) {
                    videoFullscreen = true;
                    FAUtil.enableImmersive(getContext());
                }
            }

            /**
             * 隐藏视频。
             */
            @Override
            public void onHideCustomView() {
                // Leaves fullscreen first, then undoes immersive mode only if showing the custom
                // view turned it on.
                exitFullscreen();
                if (videoFullscreen) {
                    FAUtil.disableImmersive(getContext());
                }
            }

            /**
             * File选择器回调响应，降级回调。
             *
             * @param valueCallback valueCallback
             */
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // These openFileChooser overloads are not overrides of the public API. Each one
                // passes null for the arguments its signature lacks to the legacy listener.
                if (fileChooserDownListener != null) {
                    fileChooserDownListener.openFileChooser2(valueCallback, null, null);
                }
            }

            /**
             * 这个回调已经被废弃。降级回调。
             *
             * @param valueCallback valueCallback
             * @param acceptType acceptType
             */
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                if (fileChooserDownListener != null) {
                    fileChooserDownListener.openFileChooser2(valueCallback, acceptType, null);
                }
            }

            /**
             * File选择器回调响应，降级回调。
             *
             * @param valueCallback valueCallback
             * @param acceptType acceptType
             * @param capture capture
             */
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (fileChooserDownListener != null) {
                    fileChooserDownListener.openFileChooser2(valueCallback, acceptType, capture);
                }
            }

            /**
             * File选择器回调响应。
             *
             * @param webView webview.
             * @param filePathCallback FilePathCallback.
             * @param fileChooserParams FileChooserParams.
             * @return FileChooserParams is available.
             */
            @Override
            public boolean onShowFileChooser(
                    WebView webView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Without a listener, the default implementation is used, which returns false, so
                // no chooser is shown.
                if (fileChooserUpListener != null) {
                    return fileChooserUpListener.showFileChooser(webView, filePathCallback, fileChooserParams);
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }

            // 创建新窗口。
            @Override
            public boolean onCreateWindow(
                    WebView webView,
                    boolean isDialog,
                    boolean isUserGesture,
                    Message resultMsg) {
                FastLogUtils.i(TAG, "onCreateWindow");
                // The client decides whether to create and attach a new window; its return value
                // goes straight back to the WebView.
                return config.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
            }

            // 用来关闭用户动态新建的WebView
            @Override
            public void onCloseWindow(WebView webView) {
                FastLogUtils.i(TAG, "onCloseWindow");
                // Hands the closing WebView to config.onWebViewCreated.
                config.onWebViewCreated(webView);
            }

            // 捕获JS错误日志。
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Logs every console message to the IDE channel, then lets the default handling
                // decide the return value.
                logConsoleMessage(consoleMessage);
                return super.onConsoleMessage(consoleMessage);
            }

            // 隐藏定位权限请求。
            @Override
            public void onGeolocationPermissionsHidePrompt() {
                FastLogUtils.w(TAG, "we should hide geolocation permission prompt.");
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(
                    final String origin,
                    final GeolocationPermissions.Callback geoPermissionCallback) {
                // The client asks for the location decision asynchronously. The origin is then
                // granted or denied with retain set to false, so the WebView does not remember the
                // choice.
                config.configureSettings(new WebPermissionCallback() {
                    @Override
                    public void onResult(boolean confirmed) {
                        geoPermissionCallback.invoke(origin, confirmed, false);
                    }
                });

            }

            // 进度变化
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 转发事件。
                if (pageListener != null) {
                    // Progress values are forwarded as they come, with no throttling.
                    pageListener.onProgressChanged3(newProgress);
                }
            }

            // 申请权限。
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // With no package name the request is denied at once. Otherwise
                // WebPermissionHandler.getHost2 derives a value from the origin; if that is empty
                // the request is denied, and if not a new handler checks the stored permission
                // record. Only the latest handler is kept, and that is the one dismissed on cancel
                // or destroy.
                String packageName = config.createBridge().getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    request.deny();
                    return;
                }
                String requestOrigin = request.getOrigin().toString();
                FastLogUtils.d(TAG, requestOrigin + " request permission.");
                String requestedPermission = WebPermissionHandler
                        .getHost2(requestOrigin);
                if (TextUtils.isEmpty(requestedPermission)) {
                    request.deny();
                } else {
                    permissionHandler = new WebPermissionHandler(instance, context,
                            packageName, requestedPermission, request, config);
                    permissionHandler.checkPermissionRecord();
                }
            }

            // 取消权限申请。
            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                if (permissionHandler != null) {
                    permissionHandler.dismissDialog();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 转发事件。
                if (pageListener != null) {
                    // Forwards the view's current title, not the title parameter.
                    pageListener.onReceivedTitle2(view.getTitle());
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                if (pageListener != null) {
                    pageListener.onReceivedIcon2(view, icon);
                }
            }

            // 视频加载时显示的视图。
            @Nullable
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame is used as the video loading view, so nothing is drawn
                // while video loads.
                FrameLayout loading = new FrameLayout(getContext());
                loading.setLayoutParams(new AbsoluteLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, 0, 0));
                return loading;
            }
        });

        // 恢复缓存中的WebView状态。
        Bundle state = stateStore.load();
        if (!state.isEmpty()) {
            this.restoreState(state);
        }
    }

    /**
     * 当前显示的WebView是否加载失败
     *
     * @return
     */
    public boolean hasLoadError() {
        // True while the error-page helper is showing its error page.
        return pageHelper.isShowing();
    }

    /**
     * 加载URL。
     *
     * @param url url
     */
    public void loadPage(final String url) {
        // Refuses file URLs. Otherwise it records the host, asks config to fill any extra headers
        // and loads with them only if some were added. Finally it sets the URL as the parent
        // view's content description, when the parent is a View.
        if (isFileUrl(url)) {
            loadFileSchemeError(this);
            return;
        }
        this.currentHost = getHostByUrl(url);
        Map<String, String> headers = new HashMap<>();
        config.processParams(headers);
        if (!headers.isEmpty()) {
            FastLogUtils.i(TAG, "loadUrl with headers");
            loadUrl(url, headers);
        } else {
            FastLogUtils.i(TAG, "loadUrl normal");
            loadUrl(url);
        }

        ViewParent p = getParent();
        if(p instanceof View){
            ((View)p).setContentDescription(url);
        }
    }

    /**
     * 加载URL。
     *
     * @param url url
     * @param httpMonitor httpMonitor
     */
    public void loadUrlSafely(final String url, boolean httpMonitor) {
        if (httpMonitor && isHttpUrl(url)) {
            loadHttpSchemeError(this);
            return;
        }
        loadPage(url);
    }

    /**
     * 修改JS接口名
     *
     * @param name name
     */
    public void setJsInterfaceName(String name) {
        // Ignores empty names and the current name. Otherwise it removes the old binding and binds
        // config under the new name. As with any JavaScript interface, page script sees the change
        // only after the next page load.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (jsInterfaceName.equals(name)) {
            // 接口没有变化。
            return;
        }
        this.removeJavascriptInterface(jsInterfaceName);
        this.addJavascriptInterface(config, name);
        jsInterfaceName = name;
    }

    @Override
    public boolean canGoBack() {
        // True while fullscreen so a back press reaches goBack, which then leaves fullscreen.
        if (customView != null) {
            return true;
        }
        return super.canGoBack();
    }

    @Override
    public void destroy() {
        // After the WebView is destroyed, the auth dialog and any permission dialog are dismissed
        // so neither outlives the view.
        super.destroy();
        if (httpAuthDialog != null) {
            httpAuthDialog.dismiss();
            httpAuthDialog = null;
        }
        if (permissionHandler != null) {
            permissionHandler.dismissDialog();
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The gesture listener sees every event before WebView handling; its result does not
        // change what is returned.
        if (gestureListener != null) {
            gestureListener.onTouch(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public QAComponent getComponent() {
        return component;
    }

    public String getCurrentJsInterfaceName() {
        return this.jsInterfaceName;
    }

    @Override
    public GestureListener getGesture() {
        return gestureListener;
    }

    public H5GameManager getH5GameManager() {
        return h5GameManager;
    }

    @Override
    public NestedScrollingListener getNestedScrollingListener() {
        // This view never hands out a nested-scrolling listener, and setNestedScrollingListener
        // ignores the one it is given.
        return null;
    }

    @Override
    public void goBack() {
        // Leaves fullscreen instead of navigating while a custom view is shown and an activity is
        // known.
        if (customView != null && activity != null) {
            exitFullscreen();
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    /**
     * 是否启用子视图滚动。
     *
     * @return boolean
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    /**
     * over scroller 的回调函数。
     *
     * @param velocityX x方向上的速度
     * @param velocityY y方向上的速度
     */
    @Override
    public void nestedFling(int velocityX, int velocityY) {
        // Turns a fling handed down from the parent into this WebView's own fling.
        flingScroll(velocityX, velocityY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only adds the viewport adjuster's listener while attached; onDetachedFromWindow removes
        // it.
        if (lifecycleHook != null) {
            lifecycleHook.addLayoutListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifecycleHook != null) {
            lifecycleHook.removeLayoutListener();
        }
        // Dismisses the SSL dialog and drops it, so a later prompt builds a new dialog tied to the
        // current context.
        if (sslErrorDialog != null) {
            sslErrorDialog.dismiss();
            sslErrorDialog = null;
        }
    }

    /**
     *  Js通信时生命周期onPause时执行的方法
     */
    @Override
    public void onPause() {
        // Flushes cookies to storage, then serializes the WebView state. The old cache entry is
        // removed before the new one is saved, so initWebSettings later restores only this
        // snapshot.
        super.onPause();
        // 手动同步触发cookie写入。
        try {
            CookieManager.getInstance().flush();
        } catch (Exception e) {
            FastLogUtils.e(TAG, "onPause: CookieManager.getInstance() Exception");
        }

        // 保存WebView到本地缓存。
        Bundle outState = new Bundle();
        saveState(outState);
        // 首先清空当前的缓存。
        stateStore.remove();
        // 保存新的WebView缓存。
        stateStore.save(outState);
    }

    /**
     *  Js通信时生命周期onResume时执行的方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // Applies the cookie setting again on resume, so a changed preference takes effect.
        applyThirdPartyCookies();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the client reports JavaScript disabled, nested scrolling is off as well, and events
        // go straight to the WebView.
        if (!config.isJavascriptEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no accumulated shift.
            this.scrollOffset = 0;
        }
        // The raw Y is taken before the event is shifted, so deltas stay in this view's own
        // coordinates.
        int y = (int) event.getY();
        // Shifts the event by the offset built up from earlier parent scrolls in this gesture.
        event.offsetLocation(0f, (float) this.scrollOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                boolean result = super.onTouchEvent(event);
                this.lastTouchY = y;
                this.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                return result;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved up and the content should scroll down.
                // For example, lastTouchY 500 and y 480 give deltaY 20.
                int deltaY = this.lastTouchY - y;
                // The parent may consume part of the move first. Its consumed share is removed
                // from deltaY, and its window shift is applied to the event and added to
                // scrollOffset.
                if (this.dispatchNestedPreScroll(0, deltaY, this.nestedScrollConsumed,
                        this.nestedScrollOffset)) {
                    deltaY -= this.nestedScrollConsumed[1];
                    event.offsetLocation(0f, (float) this.nestedScrollOffset[1]);
                    this.scrollOffset += this.nestedScrollOffset[1];
                }
                y -= this.nestedScrollOffset[1];
                this.lastTouchY = y;
                int scrollY = this.getScrollY();
                // Maximum scroll: scaled content height minus view height. For example, content
                // 2000 at scale 1.5 in a 1000-pixel view gives a range of 2000.
                final int range = (int) ((getContentHeight() * getScale()) - getHeight());
                // The part this view can scroll itself, with scrollY + deltaY clamped to 0..range.
                // With scrollY 1990, deltaY 30 and range 2000 it is min(10, 30) = 10, and 20 goes
                // to the parent as unconsumed. With scrollY 5 and deltaY -20 it is -5, and -15 is
                // unconsumed.
                int remainDeltaY = Math.min(range - scrollY, Math.max(0, scrollY + deltaY) - scrollY);
                // If the parent moved after taking the leftover, the event, the accumulated offset
                // and lastTouchY are all corrected by that shift.
                if (this.dispatchNestedScroll(0, remainDeltaY, 0, deltaY - remainDeltaY, this.nestedScrollOffset)) {
                    event.offsetLocation(0f, (float) this.nestedScrollOffset[1]);
                    this.scrollOffset += this.nestedScrollOffset[1];
                    this.lastTouchY -= this.nestedScrollOffset[1];
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The WebView handles up or cancel (and any fling) before the nested scroll ends.
                final boolean flingResult = super.onTouchEvent(event);
                this.stopNestedScroll();
                return flingResult;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void reload() {
        // Hides a showing error page before reloading, so the reloaded content is visible.
        if (pageHelper != null && pageHelper.isShowing()) {
            pageHelper.hide();
        }
        super.reload();
    }

    /**
     * 打开三方跨域cookie支持。
     *
     * @param allow allow
     */
    public final void setAcceptThirdPartyCookies(boolean allow) {
        // Stores the request and applies it at once; onResume applies it again later.
        this.acceptThirdPartyCookies = allow;
        applyThirdPartyCookies();
    }

    /**
     * 设置属于此 WebView 的 Component。
     *
     * @param component Component的实例。
     */
    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }

    /**
     * 设置全屏视频播放方向。
     *
     * @param direction "portrait"：竖屏放视频；"landscape"（默认值）：横屏放视频。
     */
    public final void setFullScreenDirection(String direction) {
        // Read at the next enterFullscreen; a fullscreen view already showing keeps its
        // orientation.
        fullScreenDirection = direction;
    }

    /**
     * 关联手势。
     *
     * @param gesture 手势
     */
    @Override
    public void setGesture(GestureListener gesture) {
        gestureListener = gesture;
    }

    public void setLayoutAlgorithm(WebSettings.LayoutAlgorithm layoutAlgorithm) {
        WebSettings settings = this.getSettings();
        // Applied straight to the WebView settings; nothing is stored on this object.
        settings.setLayoutAlgorithm(layoutAlgorithm);
    }


    public void setLoadWithOverviewMode(boolean mode) {
        WebSettings settings = getSettings();
        // Applied straight to the WebView settings; initH5Game also forces overview mode on.
        settings.setLoadWithOverviewMode(mode);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The constructor calls this with the client's isJavascriptEnabled value.
        this.nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public void setNestedScrollingListener(NestedScrollingListener listener) {
    }

    /**
     * 设置 File 选择器回调，降级回调。
     *
     * @param listener 回调的响应
     */
    public void setOnFileChooserListenerDown(FileChooserDownListener listener) {
        // Receives the legacy single-Uri chooser callbacks; acceptType and capture may be null.
        this.fileChooserDownListener = listener;
    }

    /**
     * 设置 File 选择器回调。
     *
     * @param listener 回调的响应
     */
    public void setOnFileChooserListenerUp(FileChooserUpListener listener) {
        // Takes precedence in onShowFileChooser; with no listener the default implementation runs.
        this.fileChooserUpListener = listener;
    }

    /**
     * 设置 Web 监听事件。
     *
     * @param listener 监听事件
     */
    public void setOnPageListener(PageListener listener) {
        // A single listener; setting a new one replaces the old one, and null stops forwarding.
        this.pageListener = listener;
    }

    /**
     * 支持 Web 手势缩放。
     *
     * @param zoom 传入 true - 支持触摸；传入 false - 不支持触摸
     */
    public void setSupportZoom(boolean zoom) {
        // Updates the field and the live settings. A later initWebSettings call overwrites both
        // with config.isLocalPage.
        this.supportZoom = zoom;

        WebSettings webSetting = this.getSettings();
        // 是否支持缩放 默认false
        webSetting.setSupportZoom(zoom);
        // 是否使用内置缩放控件
        webSetting.setBuiltInZoomControls(zoom);
    }

    /**
     * 是否使用 Meta Viewport。
     *
     * @param use 使用 Meta Viewport 标签；
     * false：不使用 Meta Viewport 标签,WebView 默认为此设置。
     */
    public void setUseWideViewPort(boolean use) {
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(use);
    }

    public void setUserAgent(String userAgent) {
        if (!TextUtils.isEmpty(userAgent)) {
            this.getSettings().setUserAgentString(userAgent);
        }
    }

    @Override
    public boolean shouldScrollFirst(int deltaX, int deltaY) {
        // Always lets this view scroll before its nested parent.
        return true;
    }

    /**
     * 开始嵌套滚动。
     *
     * @param axes nested scroll axes
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

    public interface UrlListener {
        void onUrlChanged(String oldUrl, String newUrl);
    }

    /**
     * Web 监听事件。
     */
    public interface PageListener {
        /**
         * 进度变化。
         *
         * @param newProgress 新进度
         */
        void onProgressChanged3(int newProgress);

        /**
         * Title监听。
         *
         * @param title title
         */
        void onReceivedTitle2(String title);

        /**
         * Icon监听。
         *
         * @param view view
         * @param icon icon
         */
        void onReceivedIcon2(WebView view, Bitmap icon);

        /**
         * Page开始监听。
         *
         * @param currentUrl url
         * @param canGoBack canGoBack
         * @param canGoForward canGoForward
         */
        void onPageStarted2(String currentUrl, boolean canGoBack, boolean canGoForward);

        /**
         * Page完成监听。
         *
         * @param view view
         * @param currentUrl url
         * @param canGoBack canGoBack
         * @param canGoForward canGoForward
         */
        void onPageFinished2(WebView view, String currentUrl, boolean canGoBack, boolean canGoForward);

        /**
         * 页面加载错误监听。
         *
         * @param errorTag 错误tag
         * @param newUrl url
         * @param canGoBack canGoBack
         * @param canGoForward canGoForward
         * @param errorType 错误类型
         * @param httpCode httpCode
         * @param description description
         * @param isCertAllowed isCertAllowed
         */
        void onPageError(
                String errorTag,
                @NonNull String newUrl,
                boolean canGoBack,
                boolean canGoForward,
                WebViewErrorType errorType,
                int httpCode,
                @NonNull String description,
                boolean isCertAllowed);
    }

    /**
     * Legacy chooser callback with a single Uri. Its acceptType and capture arguments are null
     * when the overload that triggered it lacked them.
     */
    public interface FileChooserDownListener {
        /**
         * accept回调。
         *
         * @param valueCallback valueCallback
         * @param acceptType acceptType
         * @param capture capture
         */
        void openFileChooser2(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }

    /**
     * Its return value is passed back to the WebView from onShowFileChooser.
     */
    public interface FileChooserUpListener {
        /**
         * 显示文件选择器。
         *
         * @param webView webView
         * @param filePathCallback 文件路径回调
         * @param fileChooserParams 文件选择器参数
         * @return 是否处理
         */
        boolean showFileChooser(
                WebView webView,
                ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * 全屏视频容器。
     */
    static class FullscreenHolder extends FrameLayout {
        /**
         * Black background behind the fullscreen video.
         */
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Back key events are not passed down to the video view and are reported as unhandled,
            // so back handling is left to the window or activity.
            return event.getKeyCode() != KeyEvent.KEYCODE_BACK && super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Each touch down turns on immersive mode again, so system bars that reappeared are
            // hidden once the user touches the video.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                FAUtil.enableImmersive(getContext());
            }
            return super.onInterceptTouchEvent(event);
        }
    }
}
