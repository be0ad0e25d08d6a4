/*
 * Implements the web component for quick app pages: a FastWebView host that loads the src
 * attribute and relays page events, messages, new windows and downloads to the app's script.
 * Attributes come in through setAttribute, and a few come earlier through WebComponentCreator
 * before construction; most are pushed straight into the host view. The inner WebClient links the
 * host back to this component for headers, user agent, window creation, geolocation and
 * page-to-app messages. Trust is decided by exact URL match or by running trustedurl regex
 * literals in the separate view mWebView. File inputs open a chooser dialog whose picks pass
 * through camera, recorder, album or system picker and are answered through
 * handleShowFileChooserCallbackValue. Permission and purchase results return through
 * onRequestPermissionsResult and onActivityResult, dispatched by request code.
 */
package com.huawei.fastapp.api.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.api.view.webview.BaseWebViewClient;
import com.huawei.fastapp.api.view.webview.FastWebView;
import com.huawei.fastapp.api.view.webview.WebPermissionCallback;
import com.huawei.fastapp.api.view.webview.WebDownloader;
import com.huawei.fastapp.api.view.webview.WebViewErrorType;
import com.huawei.fastapp.api.view.webview.WindowResizeHelper;
import com.huawei.fastapp.commons.bi.BiInstanceInfo;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.ImageLoadListener;
import com.huawei.fastapp.utils.CloudTestReporter;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ImageFilterUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.huawei.hms.support.api.paytask.PayClient;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.Component;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.ComponentCreator;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickgame.quickmodule.api.module.webview.client.H5GameManager;
import com.huawei.quickgame.quickmodule.api.permission.GamePermissionRequest;
import com.huawei.quickgame.quickmodule.api.service.hmspay.HwPayUtils;
import com.huawei.quickgame.quickmodule.utils.ToastHelper;
import com.tortetia.litegames.AlbumActivityRegistry;
import com.tortetia.litegames.DeeplinkRouter;
import com.huawei.appgallery.datastorage.provider.CommonFileProvider;
import com.tortetia.litegames.LocationGuideHelper;
import com.tortetia.litegames.StringResIds7;
import com.tortetia.litegames.UserAgentProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * This component is used to display webpage.
 */
@Component(lazyload = false)
public class Web extends QAComponent<FastWebView> implements DynamicPermissionCallback {
    private static final String TAG = "Web";
    /**
     * Fallback for initialscale when the attribute has no usable value; it is also the floor that
     * negative scales are clamped to.
     */
    private static final int DEFAULT_INITIAL_SCALE = 0;
    /**
     * Header name that WebClient.processParams sets to an empty value when mXHeaderPolicy is 0.
     */
    private static final String HEADER_X_REQUESTED_WITH = "X-Requested-With";
    /**
     * Progress value at which onProgressChanged3 hides the loading spinner instead of showing it.
     */
    private static final int FULL_PROGRESS = 100;
    // min icon size 16
    private static final int MIN_H5_APP_ICON_SIZE = 16;
    // max icon size 224
    private static final int MAX_H5_APP_ICON_SIZE = 224;
    /**
     * Static, so it is shared by every Web in the process. The creator sets it from the type of
     * each new web just before building it, and each web keeps its own copy in mIsTypeGame. This
     * changes the supportzoom default, the second argument of loadUrlSafely, and whether a
     * WindowResizeHelper is created.
     */
    private static boolean mTypeGame = false;
    private final boolean mIsTypeGame = mTypeGame;
    /**
     * Reporting adapter read once at construction; reportToBI does nothing when it is null.
     */
    private IBiNormAdapter adapter = QASDKManager.getInstance().getmBiNormAdapter();
    /**
     * Pending file-chooser callback from the pre-Lollipop path; mFilePathCallback is the
     * Lollipop-and-later counterpart. handleShowFileChooserCallbackValue answers whichever one is
     * set and then clears both.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mFilePathCallback;
    private QASDKInstance mQASDKInstance = null;
    /**
     * One listener shared by the titlereceive, pagestart, pagefinish, error and progress events;
     * created when the first of them is added and reused for the rest.
     */
    private FastWebView.PageListener mPageListener;
    /**
     * Pushed to the host only when it changes and a host exists; the creator seeds it before any
     * attribute arrives.
     */
    private boolean mSupportZoom;

    /**
     * When false, onCreateWindow refuses every window.open request from the page.
     */
    private boolean mMultiWindow;
    private FastWebView.UrlListener onMessageListener;
    /**
     * Entries are either exact URLs or JavaScript regex literals held as text. The current src is
     * added so the loaded page itself is trusted. Read by postMessageToWebBelow19 and
     * postMessageToTrustedUrl.
     */
    private ArrayList<String> mTrustedUrl = new ArrayList<>();
    /**
     * Set from the first src while it is still empty; onReceivedIcon2 only accepts icons from this
     * page.
     */
    private String mHomepageUrl = "";
    /**
     * Makes one postMessage call reach the page at most once, even when several trust checks
     * answer true.
     */
    private boolean mPostMessageFinish = false;
    /**
     * Geolocation permission requests still awaiting a result; the no-permission guide is held
     * back while this is above 0.
     */
    private int mLocationPermissionRequestCount = 0;
    /**
     * Patterns deciding, under the browser jump policy, which new-window URLs go to the system
     * browser; each openinbrowserurl value replaces the whole set.
     */
    private Set<String> mOpenInBrowserUrls = new HashSet<>();
    /**
     * Best homepage icon seen so far and its width in px; a later icon must be strictly wider to
     * replace it.
     */
    private Bitmap mH5APPIconBitmap = null;
    private int mH5APPIconSize = 0;

    /** X-Requested-With request header policy */
    private int mXHeaderPolicy = 1;
    /**
     * Windows opened by window.open in multiwindow mode, topmost last; back presses, window close
     * and destroy remove them from here.
     */
    private Stack<FastWebView> mNewWindowStack = new Stack<>();

    /**
     * Separate view used only to evaluate the trust regex scripts, so those checks never run
     * inside the loaded page. JavaScript is enabled on it by each WebClient; destroy releases it.
     */
    private FastWebView mWebView = new FastWebView(mContext);
    private String mSrc;
    private String mUserAgent;
    /**
     * The value "browser" sends window.open through openNewWindowInBrowser; any other value opens
     * an in-app window.
     */
    private String mJumppolicy;

    /**
     * Created lazily by checkDynamicPermission; requestDynamicPermission does nothing until that
     * has happened.
     */
    private DynamicPermission mDynamicPermission;

    /**
     * Downloader behind the current download prompt; a new download dismisses and replaces it.
     */
    private WebDownloader mDownloader;
    /**
     * Loading spinner over the page; onProgressChanged3 skips it when this is null.
     */
    private ProgressBar mProgressBar;

    /**
     * Set while the chooser dialog is built; true makes the picker restrict by format instead of
     * listing everything.
     */
    private boolean mIsImageFilter = false;
    private boolean mIsVideoFilter = false;
    private String mAcceptType;

    private boolean mAllowThirdPartyCookies;

    /**
     * Capture waiting for a camera or recorder permission grant, one of the *_ACTION values or -1;
     * onRequestDynamicPermissionResult resumes it.
     */
    private int mRequestAction = -1;

    private static final int IMAGE_ACTION = 1;
    private static final int VIDEO_ACTION = 2;
    private static final int AUDIO_ACTION = 3;

    /** geo permission callback */
    private WebPermissionCallback mGeoCallback;

    /**
     * Pending callback for a page's own permission request (code 40); a new request answers any
     * earlier one with false first.
     */
    private WebPermissionCallback mWebPermissionCallback;

    private LocationGuideHelper mLocationGuideHelper;

    /**
     * Guide dialogs cached after first creation and destroyed when no longer needed or when the
     * component is destroyed.
     */
    private PermissionsGuideDialog mLocationNoPermissionGuideDialog;

    private PermissionsGuideDialog mLocationUnableGuideDialog;

    // 音频选择对话框监听（拍摄，或者选择）
    private AudioChooserListener mAudioListener = new AudioChooserListener();

    // 视频对话框监听（拍摄，或者选择）
    private VideoChooserListener mVideoListener = new VideoChooserListener();

    // 视频格式过滤
    private AlbumFilter<String> mMp4Filter = new AlbumFilter<String>() {
        @Override
        public boolean test(String attributes) {
            // Accepts values ending in mp4, such as video/mp4 or a file name with that extension.
            return attributes.endsWith("mp4");
        }
    };

    // 结果回调。
    private AlbumConsumer<String> mResultAction = new AlbumConsumer<String>() {
        @Override
        public void accept(@NonNull String path) {
            // A captured file path is turned into a content Uri through CommonFileProvider before
            // it reaches the page; with no context the request is answered with null so the page
            // is not left waiting.
            if (mContext != null) {
                File file = new File(path);
                Uri fileUri = CommonFileProvider.getUriForFile(mContext, file);
                handleShowFileChooserCallbackValue(fileUri);
            } else {
                handleShowFileChooserCallbackValue(null);
            }
        }
    };

    private AlbumConsumer<Uri> mAudioResultAction = new AlbumConsumer<Uri>() {
        @Override
        public void accept(@NonNull Uri uri) {
            // The recorder already delivers a Uri, so no provider conversion is needed here.
            if (mContext != null) {
                handleShowFileChooserCallbackValue(uri);
            } else {
                handleShowFileChooserCallbackValue(null);
            }
        }
    };

    // 取消回调
    private AlbumConsumer<String> mCancelAction = new AlbumConsumer<String>() {
        @Override
        public void accept(@NonNull String path) {
            // A cancelled capture answers the pending input with null, which also resets the
            // chooser state.
            handleShowFileChooserCallbackValue(null);
        }
    };

    // 图片对话框监听（拍摄，或者选择）
    private ImageChooserListener mImageListener = new ImageChooserListener();

    private ChooseAllFilesListener mChooseAllFilesListener = new ChooseAllFilesListener();

    /**
     * click listener confirming a download
     */
    View.OnClickListener confirmOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Runs when the user confirms the download prompt. Without write storage permission it
            // asks for it with code 27 and leaves the prompt open; dealWritePermissionResult
            // finishes the job after the answer.
            if (checkWriteStoragePermission()) {
                if (mDownloader != null) {
                    // Blob URLs are not fetched by the downloader directly; the page is asked to
                    // read the blob as base64 first.
                    if (mDownloader.getType() == WebDownloader.UrlType.BLOB) {
                        getBase64FromBlob(mDownloader.getUrl());
                        mDownloader.dismissDialog();
                    } else {
                        mDownloader.startDownload();
                        mDownloader.dismissDialog();
                    }
                }
            } else {
                requestWriteStoragePermission();
            }
        }
    };

    /**
     * Construction method
     *
     * @param sdkInstance Instance of Quick App
     * @param componentId Id of [web] ,specify by js file
     * @param container Parent container of Web
     */
    public Web(QASDKInstance sdkInstance, String componentId, QAVContainer container) {
        super(sdkInstance, componentId, container);
        // Seeds the style data with a flex entry whose normal value is "1", so the component has a
        // flex style from the start.
        Map<String, Object> transData = new HashMap<String, Object>(1);
        transData.put("normal", "1");
        mStyleDomData.put("flex", transData);
        mQASDKInstance = sdkInstance;
        mNeedActivePseudo = false;
    }

    @Override
    protected boolean setAttribute(String key, Object value) {
        // Returns true for every key handled here, even when no host exists and the value could
        // not be applied; unknown keys go to the superclass.
        boolean result = true;
        if (TextUtils.isEmpty(key)) {
            // Empty keys are ignored but still reported as handled.
            return true;
        }
        switch (key) {
            case "jumppolicy":
                mJumppolicy = Attributes.getString(value, "default");
                break;
            case "src":
                String src = Attributes.getString(value);
                // Only the first src becomes the homepage used for icon matching; later src values
                // do not move it.
                if (TextUtils.isEmpty(mHomepageUrl)) {
                    mHomepageUrl = src;
                }
                // Setting the same src again does not reload. A new src is loaded and added to the
                // trusted list, so postMessage keeps reaching the page it shows.
                if (!TextUtils.isEmpty(src) && !src.equals(mSrc)) {
                    mSrc = src;
                    loadUrl(src, mIsTypeGame);
                    if (mTrustedUrl != null && !mTrustedUrl.contains(mSrc)) {
                        mTrustedUrl.add(mSrc);
                    }
                }
                break;
            case "type":
                String type = Attributes.getString(value, "");
                // Only the type game initialises the host for games; other types change nothing
                // here. The game flag itself was already read at creation by WebComponentCreator.
                if (type.equals("game") && mHost != null) {
                    QASDKInstance instance = getInstance();
                    mHost.initH5Game(instance);
                }
                break;
            case "useragent":
                String userAgent = Attributes.getString(value, "default");
                // The host user agent is recomputed only when the value changes; a null previous
                // value counts as a change.
                boolean isDifferent = mUserAgent == null || !mUserAgent.equals(userAgent);
                mUserAgent = userAgent;
                if (isDifferent && mHost != null) {
                    mHost.setUserAgent(getWebViewUserAgentString());
                }
                break;
            case "algorithmsforlayout":
                // Unknown layout names fall back to narrow columns inside setLayoutAlgorithm.
                setLayoutAlgorithm(Attributes.getString(value, "narrowcolumn"));
                break;
            case "overviewmodeinload":
                boolean mOverviewModeInLoad = Attributes.getBoolean(value, false);
                if (mHost != null) {
                    mHost.setLoadWithOverviewMode(mOverviewModeInLoad);
                }
                break;
            case "wideviewport":
                boolean mWideviewport = Attributes.getBoolean(value, true);
                if (mHost != null) {
                    mHost.setUseWideViewPort(mWideviewport);
                }
                break;
            case "trustedurl":
                // A value that is not an array yields an empty list, which setTrustedUrl still
                // extends with the current src.
                ArrayList<String> arrayUrl = getList(value);
                setTrustedUrl(arrayUrl);
                break;
            case "supportzoom":
                // Defaults to zoom on for game webs and off otherwise. Applied only when a host
                // exists; without one mSupportZoom is left as it was, so a later set can still
                // apply it.
                boolean supportzoom = Attributes.getBoolean(value, mIsTypeGame);
                FastLogUtils.i(TAG, "supportZoom : " + supportzoom);
                if (supportzoom != mSupportZoom) {
                    if (mHost != null) {
                        mSupportZoom = supportzoom;
                        mHost.setSupportZoom(mSupportZoom);
                    }
                }
                break;
            case "initialscale":
                int initialScale = Attributes.getInt(getInstance(), value, DEFAULT_INITIAL_SCALE);
                // Negative scales are clamped, for example -50 becomes 0.
                if (initialScale < 0) {
                    initialScale = 0;
                }
                if (mHost != null) {
                    mHost.setInitialScale(initialScale);
                }
                break;
            case "openinbrowserurl":
                // Each value replaces the earlier set rather than adding to it.
                if (!mOpenInBrowserUrls.isEmpty()) {
                    mOpenInBrowserUrls.clear();
                }
                mOpenInBrowserUrls.addAll(getList(value));
                break;
            case "multiwindow":
                mMultiWindow = Attributes.getBoolean(value, false);
                break;
            case "renamejsinterface":
                String jsInterface = Attributes.getString(value, "system");
                if (mHost != null) {
                    mHost.setJsInterfaceName(jsInterface);
                }
                break;
            case "showloadingdialog":
                // Only false has an effect here; true keeps the current spinner.
                if (!Attributes.getBoolean(value, true)) {
                    mProgressBar = null;
                }
                break;
            case "xrequestedwithpolicy":
                // A missing or unusable value falls back to 1; -1 leaves the policy unchanged.
                setXHeaderPolicy(Attributes.getInt(getInstance(), value, 1));
                break;
            case "forcedark":
                // Only the strings "true" and "false" on Android 10 (Q) and later are applied; any
                // other value, or an older system, just logs a warning.
                if ("false".equals(value) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mHost.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
                    break;
                }
                if ("true".equals(value) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mHost.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
                    break;
                }
                FastLogUtils.w(TAG, "invalid forcedark attr, ignore");
                break;
            case "allowthirdpartycookies":
                mAllowThirdPartyCookies = Attributes.getBoolean(value, false);
                if (mHost != null) {
                    mHost.setAcceptThirdPartyCookies(mAllowThirdPartyCookies);
                }
                break;
            case "fullscreendirection":
                String direction = Attributes.getString(value, "landscape");
                if (mHost != null) {
                    mHost.setFullScreenDirection(direction);
                }
                break;
            default:
                result = super.setAttribute(key, value);
                break;
        }
        return result;
    }

    /**
     * use x-requested-with request header
     *
     * @param policy request header x-requested-with policy, 0 sends the header empty, -1 keeps the current one
     */
    private void setXHeaderPolicy(int policy) {
        // Any value besides -1 is stored as given. The creator passes -1 when the attribute is
        // absent, so the field keeps its initial 1.
        if (policy != -1) {
            mXHeaderPolicy = policy;
        }
    }

    private void setTrustedUrl(ArrayList<String> arrayUrl) {
        // The old list is emptied before being replaced, then the current src is appended so the
        // loaded page stays trusted.
        if (mTrustedUrl != null) {
            mTrustedUrl.clear();
        }
        mTrustedUrl = arrayUrl;
        if (mTrustedUrl != null && !mTrustedUrl.contains(mSrc)) {
            mTrustedUrl.add(mSrc);
        }
    }

    private void setLayoutAlgorithm(String layout) {
        WebSettings.LayoutAlgorithm layoutAlgorithm;
        // Maps attribute names to layout algorithms: normal, textautosize and onecolumn have their
        // own values, anything else gives narrow columns.
        switch (layout) {
            case "normal":
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
                break;
            case "textautosize":
                layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING;
                break;
            case "onecolumn":
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
                break;
            default:
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
                break;
        }
        mHost.setLayoutAlgorithm(layoutAlgorithm);
    }

    public void setUserAgent(String useragent) {
        this.mUserAgent = useragent;
    }

    /**
     * Does nothing before the host view exists; setAttribute passes the game flag as the second
     * argument.
     */
    private void loadUrl(String url, boolean prefetchOnly) {
        if (mHost != null) {
            FastLogUtils.d(TAG, "web loadWebUrl: " + url);
            mHost.loadUrlSafely(url, prefetchOnly);
        }
    }

    public void setJumppolicy(String jumppolicy) {
        this.mJumppolicy = jumppolicy;
    }

    public void setSrc(String src) {
        this.mSrc = src;
    }

    public void setSupportZoom(boolean supportZoom) {
        this.mSupportZoom = supportZoom;
    }

    public void setSupportMultiWindow(boolean multiWindow) {
        mMultiWindow = multiWindow;
    }

    @Override
    public void setBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color) && mHost != null) {
            int backgroundColor = QAResourceUtils.getColor(color);
            mHost.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Post the message object into the web page through its js interface
     *
     * @param message The message object, must contain the key "message"
     */
    private void postMessageToWeb(Object message) {
        // JSONObject text reads as a JavaScript object literal, so the page receives the value
        // under message. Without that key nothing is sent.
        if (((JSONObject) message).containsKey("message")) {
            if (mHost != null) {
                // The text "javascript:" is parsed as a JavaScript statement label, so the
                // onmessage call still runs after the variable is assigned. Example:
                // {"message":"hi"} becomes var initData =
                // {"message":"hi"};javascript:<interface>.onmessage(initData.message).
                evaluateJS("var initData = " + message + ";" + "javascript:" + mHost.getCurrentJsInterfaceName()
                    + ".onmessage(initData.message)");
            }
        } else {
            FastLogUtils.eF(TAG, "postMessage not contain message");
        }
    }

    private void evaluateJS(String js) {
        if (mHost != null) {
            // No result is needed, so no callback is passed.
            mHost.evaluateJavascript(js, null);
        }
    }

    @Override
    protected FastWebView createViewImpl() {
        CloudTestReporter.reportPageCreate(getInstance());

        FastWebView webView;
        try {
            // WebView construction can throw AndroidRuntimeException; the component then has no
            // host view, which is why most methods check mHost for null.
            webView = new FastWebView(mContext, mQASDKInstance, new WebClient());
        } catch (AndroidRuntimeException androidRuntimeException) {
            FastLogUtils.eF(TAG, "create webview throw Exception");
            reportToBI("createViewImpl", androidRuntimeException.getMessage());
            return null;
        }
        webView.setComponent(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Lollipop and later deliver file inputs as Uri arrays, older versions as a single Uri;
        // the matching listener is installed so handleShowFileChooserCallbackValue can answer
        // either kind.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setOnFileChooserListenerUp(new FileChooserUp());
        } else {
            webView.setOnFileChooserListenerDown(new FileChooserDown());
        }

        webView.initWebSettings();
        webView.setDownloadListener(new DownloadHandler());

        initProgressBar(webView);
        return webView;
    }

    private void initProgressBar(WebView webView) {
        // The spinner sits centred in a full-size container laid over the page; AbsoluteLayout
        // params are used because WebView itself is an AbsoluteLayout and the container is its
        // child.
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        FrameLayout mProgressBarContainer = new FrameLayout(mContext);
        mProgressBarContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));

        mProgressBar = new ProgressBar(mContext);
        // Hidden until onProgressChanged3 reports a load below 100.
        mProgressBar.setVisibility(View.GONE);
        mProgressBarContainer.addView(mProgressBar, localLayoutParams);
        webView.addView(mProgressBarContainer);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Closes the opened windows and destroys the off-screen view, then detaches and destroys
        // the host, including the progress container added in initProgressBar, then drops the
        // guide dialogs.
        while (!mNewWindowStack.isEmpty()) {
            closeTopWindow();
        }
        mWebView.destroy();
        if (mHost != null) {
            mHost.hideFloatGame();
            ViewParent parent = mHost.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mHost);
            }
            mHost.removeAllViews();
            mHost.destroy();
            mHost = null;
        }

        if (mLocationUnableGuideDialog != null) {
            mLocationUnableGuideDialog.destroy();
            mLocationUnableGuideDialog = null;
        }
        if (mLocationNoPermissionGuideDialog != null) {
            mLocationNoPermissionGuideDialog.destroy();
            mLocationNoPermissionGuideDialog = null;
        }
    }

    @Override
    protected boolean addEvent(String event) {
        // Without a host the event is accepted but never fires.
        if (mHost == null) {
            return true;
        }
        // These five events share mPageListener; each callback checks hasEvent so only events the
        // script registered are fired.
        if ("titlereceive".equals(event) || "pagestart".equals(event) || "pagefinish".equals(event)
            || "error".equals(event) || "progress".equals(event)) {
            if (mPageListener == null) {
                mPageListener = new FastWebView.PageListener() {
                    @Override
                    public void onPageError(String errorMsg, String requestUrl, boolean isMainPage,
                                            boolean isBlock, WebViewErrorType type, int errCode, String errDesc,
                                            boolean isError) {
                        // The error event fires only when registered, while the error is reported
                        // through reportToBI in both cases.
                        if (hasEvent("error")) {
                            Map<String, Object> transData = new HashMap<>(8);
                            transData.put("errorMsg", errorMsg);
                            transData.put("url", requestUrl);
                            transData.put("canBack", isMainPage);
                            transData.put("canForward", isBlock);
                            transData.put("errorType", type.getCode());
                            transData.put("code", errCode);
                            transData.put("description", errDesc);
                            transData.put("isAuthorized", isError);
                            fireEvent("error", transData);
                        }
                        reportToBI("addEvent onError", errorMsg);
                    }

                    @Override
                    public void onPageStarted2(String url, boolean canGoBack, boolean canGoForward) {
                        if (hasEvent("pagestart")) {
                            Map<String, Object> transData = new HashMap<>(3);
                            transData.put("url", url);
                            transData.put("canBack", canGoBack);
                            transData.put("canForward", canGoForward);
                            fireEvent("pagestart", transData);
                        }
                    }

                    @Override
                    public void onPageFinished2(WebView webView, String url, boolean canGoBack, boolean canGoForward) {
                        if (hasEvent("pagefinish")) {
                            Map<String, Object> transData = new HashMap<>(3);
                            transData.put("url", url);
                            transData.put("canBack", canGoBack);
                            transData.put("canForward", canGoForward);
                            fireEvent("pagefinish", transData);
                        }
                    }

                    @Override
                    public void onReceivedTitle2(String title) {
                        if (hasEvent("titlereceive")) {
                            Map<String, Object> transData = new HashMap<>(1);
                            transData.put("title", title);
                            fireEvent("titlereceive", transData);
                        }
                    }

                    @Override
                    public void onProgressChanged3(int progress) {
                        // At 100 the spinner is hidden; any lower value shows it unless the page
                        // has already failed to load, so an error page is not covered by it.
                        if (mProgressBar != null) {
                            if (FULL_PROGRESS == progress) {
                                mProgressBar.setVisibility(View.INVISIBLE);
                            } else {
                                if (!getHostView().hasLoadError()) {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (hasEvent("progress")) {
                            Map<String, Object> transData = new HashMap<>(2);
                            transData.put("newProgress", progress);
                            fireEvent("progress", transData);
                        }
                    }

                    @Override
                    public void onReceivedIcon2(WebView view, Bitmap icon) {
                        boolean updateIcon = false;
                        FastLogUtils.d(TAG, "mHomepageUrl : " + mHomepageUrl + "  view.getUrl() :" + view.getUrl());
                        // Icons from pages other than the homepage are ignored. An icon replaces
                        // the stored one only when wider and within 16 to 224 px: with a 32 px
                        // icon stored, a 64 px one is taken, while a 24 px or a 256 px one is not.
                        if (isHomepageUrl(mHomepageUrl, view.getUrl())) {
                            int width = icon.getWidth();
                            if (width > mH5APPIconSize && width >= MIN_H5_APP_ICON_SIZE && width <= MAX_H5_APP_ICON_SIZE) {
                                mH5APPIconBitmap = icon;
                                mH5APPIconSize = width;
                                updateIcon = true;
                            }
                            FastLogUtils.d(TAG, "Title: " + view.getTitle() + " URL: " + view.getUrl() + " SIZE: "
                                + icon.getWidth());
                        }
                        // The listener gets the package name and the app id joined with the icon
                        // path as keys, or empty strings when the instance is not a
                        // FastSDKInstance; the last argument is false here and true from
                        // onActivityStop. mContext must implement ImageLoadListener or the cast
                        // throws.
                        if (mH5APPIconBitmap != null && updateIcon) {
                            ((ImageLoadListener) mContext).onImageLoaded(
                                mQASDKInstance instanceof FastSDKInstance
                                    ? ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName() : "",
                                mQASDKInstance instanceof FastSDKInstance
                                    ? ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getAppId()
                                        + ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getIcon() : "",
                                mH5APPIconBitmap, false);
                            FastLogUtils.d(TAG, "mH5APPIconSize : " + mH5APPIconSize);
                        }
                    }
                };
                mHost.setOnPageListener(mPageListener);
            }
        } else if ("message".equals(event)) {
            // Created once; handlePostMessage checks it before forwarding page messages, so page
            // messages are dropped until this event has been added.
            if (onMessageListener == null) {
                onMessageListener = new FastWebView.UrlListener() {

                    @Override
                    public void onUrlChanged(String message, String url) {
                        if (hasEvent("message")) {
                            Map<String, Object> transData = new HashMap<>(2);
                            transData.put("message", message);
                            transData.put("url", url);
                            fireEvent("message", transData);
                        }
                    }

                };
            }
        } else {
            FastLogUtils.d(TAG, "not handled event.");
            return super.addEvent(event);
        }
        return true;
    }

    private boolean hasEvent(String eventName) {
        // Empty names never match.
        if (!TextUtils.isEmpty(eventName)) {
            return mEventDomData.contains(eventName);
        } else {
            return false;
        }
    }

    public static ArrayList<String> getList(Object value) {
        ArrayList<String> acceptUrlArray = new ArrayList<String>();
        // Anything other than a JSON array gives an empty list.
        if (!(value instanceof JSONArray)) {
            return acceptUrlArray;
        }
        JSONArray trustedUrlJSONArray = (JSONArray) value;
        try {
            for (int i = 0; i < trustedUrlJSONArray.size(); i++) {
                acceptUrlArray.add(trustedUrlJSONArray.getString(i));
            }
        } catch (Exception ex) {
            // If reading any element throws, the partial list is dropped and an empty one
            // returned.
            acceptUrlArray = new ArrayList<String>(0);
            FastLogUtils.eF(TAG, "web get list exception");
        }
        return acceptUrlArray;
    }

    @JSMethod
    public void back() {
        if (mHost != null) {
            mHost.goBack();
        }
    }

    @JSMethod
    public void forward() {
        if (mHost != null) {
            mHost.goForward();
        }
    }

    @JSMethod
    public void reload() {
        if (mHost != null) {
            mHost.reload();
        }
    }

    @JSMethod
    public void canBack(JSCallback callback) {
        // Without a host the answer is false rather than an error.
        Boolean canBackFlag = (mHost == null ? Boolean.FALSE : mHost.canGoBack());
        callback.invoke(Result.builder().callback(canBackFlag));
    }

    @JSMethod
    public void canForward(JSCallback callback) {
        Boolean canForward = (mHost == null ? Boolean.FALSE : mHost.canGoForward());
        callback.invoke(Result.builder().callback(canForward));
    }

    /**
     * Post the message string into the web page
     *
     * @param msg The message content need to post into the web page
     */
    @JSMethod
    public void postMessage(Object msg, JSCallback cb) {
        // Returns without effect when there is no host or msg is not a JSON object.
        if (mHost == null) {
            return;
        }
        if (!(msg instanceof JSONObject)) {
            FastLogUtils.eF(TAG, "msg is not JsonObject");
            return;
        }
        // Reset so this call can post once; nothing is sent when the trusted list is empty.
        mPostMessageFinish = false;
        if (mTrustedUrl != null && mTrustedUrl.size() > 0) {
            postMessageToWebBelow19(msg, mHost.getUrl() == null ? "" : mHost.getUrl());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void postMessageToWebBelow19(final Object value, final String url) {
        // An exact match posts at once; otherwise each entry is tried as a regex literal against
        // the current URL.
        if (mTrustedUrl.contains(url)) {
            postMessageToWeb(value);
            mPostMessageFinish = true;
            return;
        }
        // evaluateJavascript answers asynchronously, so the loop normally issues every script
        // before any result returns; the flag check inside the loop only helps when an earlier
        // answer is already in, and the check in the callback prevents a second post.
        for (int i = 0; i < mTrustedUrl.size(); i++) {
            String tempVar = mTrustedUrl.get(i);
            if (mPostMessageFinish) {
                return;
            }
            try {
                StringBuilder builder = new StringBuilder();
                // An entry such as /^https:/ builds var res = /^https:/;function isTrust(){return
                // true;}if(res.test("<url>")){ isTrust()}. The if statement's completion value is
                // the true from isTrust(), so the callback receives "true" only on a match.
                // JSON.toJSONString escapes the URL into a quoted string literal.
                builder.append("var res = ").append(tempVar).append(";")
                    .append("function isTrust(){return true;}")
                    .append("if(res.test(").append(JSON.toJSONString(url)).append(")){")
                    .append(" isTrust()" + "}");

                // Evaluated in mWebView rather than the host, so the check does not run in the
                // loaded page.
                mWebView.evaluateJavascript(builder.toString(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                        if ("true".equals(result) && !mPostMessageFinish) {
                            postMessageToWeb(value);
                            mPostMessageFinish = true;
                        }
                    }
                });
            } catch (Exception ex) {
                FastLogUtils.i(TAG, "evaluate js failed.", ex);
                reportToBI("postMessageToWebBelow19", ex.getMessage());
            }
        }
    }

    @Override
    protected Bitmap getHostViewSnapshot() {
        if (mHost == null) {
            return null;
        }
        // The bitmap covers the whole page, and at least the visible area: content height in CSS
        // px times the scale. For example,
        // content height 2000 at scale 1.5 gives 3000 px. The result is then cropped to the
        // visible area at the current scroll offset, so with scrollY 600 and a view height of 800
        // it keeps rows 600 to 1399.
        int width = mHost.getWidth();
        int height = (int) (mHost.getContentHeight() * mHost.getScale());
        // A page with no width or no content yet gives no snapshot.
        if (width <= 0 || height <= 0) {
            return null;
        }
        height = Math.max(height, mHost.getScrollY() + mHost.getHeight());
        Bitmap webViewShot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (webViewShot == null) {
            return null;
        }
        Canvas canvas = new Canvas(webViewShot);
        mHost.draw(canvas);
        Bitmap snapshot = Bitmap.createBitmap(webViewShot, 0, mHost.getScrollY(), mHost.getWidth(), mHost.getHeight());
        // createBitmap can return its source when the crop covers the whole bitmap; recycling is
        // skipped then so the returned bitmap stays usable.
        if (snapshot != webViewShot) {
            webViewShot.recycle();
        }
        return snapshot;
    }

    @Override
    public boolean onActivityBack() {
        // With opened windows, back first walks the top window's history, then closes that window;
        // the press is consumed either way and the main page does not move.
        if (!mNewWindowStack.isEmpty()) {
            FastWebView webView = mNewWindowStack.peek();
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                closeTopWindow();
            }
            return true;
        }
        // Without opened windows the keyboard is hidden and the default back handling runs.
        hideKeyBoard();
        return super.onActivityBack();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mHost == null) {
            return;
        }
        // Opened windows are closed before the host is torn down.
        while (!mNewWindowStack.isEmpty()) {
            closeTopWindow();
        }
        // Detaching and destroying the host can fail; the error is logged and reported instead of
        // being thrown.
        try {
            ViewParent parent = mHost.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mHost);
            }
            mHost.destroy();
            mHost = null;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "fastWebView destroy error!");
            reportToBI("onActivityDestroy", e.getMessage());
        }
    }

    /**
     * factory class, create native web UI
     */
    public static class WebComponentCreator implements ComponentCreator {
        @Override
        public QAComponent createInstance(QASDKInstance instance, String src, QAVContainer container,
            Map<String, Object> data)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
            // A missing or non-string type is treated as empty, which means not a game.
            String type = "";
            Object typeVal = data.get("type");
            if (typeVal != null && typeVal instanceof String) {
                type = (String) typeVal;
            }
            FastLogUtils.i(TAG, "web type " + type);
            String useragent = null;
            // Must be assigned before the constructor runs, because each Web copies this static
            // into mIsTypeGame during field initialisation.
            mTypeGame = type.equals("game");

            if (data.containsKey("useragent")) {
                useragent = Attributes.getString(data.get("useragent"), "default");
            }

            String jumppolicy = null;
            if (data.containsKey("jumppolicy")) {
                jumppolicy = Attributes.getString(data.get("jumppolicy"), "default");
            }

            // Zoom defaults to the game flag, the same default setAttribute uses for supportzoom.
            boolean supportZoom = mTypeGame;
            if (data.containsKey("supportzoom")) {
                supportZoom = Attributes.getBoolean(data.get("supportzoom"), mTypeGame);
            }

            boolean multiWindow = false;
            if (data.containsKey("multiwindow")) {
                multiWindow = Attributes.getBoolean(data.get("multiwindow"), false);
            }

            // -1 marks the attribute as absent, which setXHeaderPolicy ignores so the default
            // policy 1 stays.
            int xHeaderPolicy = -1;
            if (data.containsKey("xrequestedwithpolicy")) {
                xHeaderPolicy = Attributes.getInt(instance, data.get("xrequestedwithpolicy"), 1);
            }

            Web web = new Web(instance, src, container);
            // Empty values leave the fields null, which getWebViewUserAgentString treats as the
            // default agent.
            if (!TextUtils.isEmpty(useragent)) {
                web.setUserAgent(useragent);
            }
            if (!TextUtils.isEmpty(jumppolicy)) {
                web.setJumppolicy(jumppolicy);
            }
            web.setXHeaderPolicy(xHeaderPolicy);
            web.setSupportZoom(supportZoom);
            web.setSupportMultiWindow(multiWindow);
            return web;
        }

        @Override
        public Class getComponentClazz(Map<String, Object> arg1) {
            return Web.class;
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mHost != null) {
            mHost.onResume();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mHost != null) {
            mHost.onPause();
        }
        hideKeyBoard();
    }

    @Override
    public void onActivityStop() {
        // Sends the stored homepage icon once more with the last argument true; nothing is sent if
        // no icon was ever accepted.
        if (mH5APPIconBitmap != null) {
            ((ImageLoadListener) mContext).onImageLoaded(
                mQASDKInstance instanceof FastSDKInstance
                    ? ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName() : "",
                mQASDKInstance instanceof FastSDKInstance
                    ? ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getAppId()
                        + ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getIcon() : "",
                mH5APPIconBitmap, true);
            FastLogUtils.d(TAG, "mH5APPIconSize : " + mH5APPIconSize);
        }
        FastLogUtils.d(TAG, "mH5APPIcon onActivityStop: ");
        super.onActivityStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 12 is the code showSystemFileChooser starts with. A missing intent, unreadable extras or
        // no data all answer the page with null.
        if (requestCode == 12) {
            Uri result;
            if (intent == null || SystemUtils.hasParseException(intent) || intent.getData() == null) {
                result = null;
            } else {
                result = intent.getData();
            }
            handleShowFileChooserCallbackValue(result);
        } else if (requestCode == 4002) {
            if (mHost == null) {
                return;
            }
            final H5GameManager h5GameManager = mHost.getH5GameManager();
            if (h5GameManager == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || intent == null || SystemUtils.hasParseException(intent)) {
                String msg = "data is null or has exception";
                FastLogUtils.eF("onActivityResult", msg);
                h5GameManager.h5GamePayCallback(resultCode, msg, "javascript:HwFastappObject.onCreatePurchaseIntentResult(%s);");
            } else {
                IapClient mIapClientIntentPay = h5GameManager.getIntentPayIapClient();
                if (mIapClientIntentPay == null) {
                    h5GameManager.h5GamePayCallback(resultCode, "iapClient is null ", "javascript:HwFastappObject.onCreatePurchaseIntentResult(%s);");
                    return;
                }
                PurchaseResultInfo purchaseResultInfo = mIapClientIntentPay.parsePurchaseResultInfoFromIntent(intent);
                if (purchaseResultInfo == null) {
                    return;
                }
                setResultCallback("javascript:HwFastappObject.onCreatePurchaseIntentResult(%s);", purchaseResultInfo, h5GameManager.getPublicKeyPay(), h5GameManager);
            }
        } else if (requestCode == 4001) {
            // 4001, 4003, and 4004 or 4005 each go to their own handler; any other code is only
            // logged.
            h5PayResult(resultCode, intent);
        } else if (requestCode == 4003) {
            h5ProductPayResult(resultCode, intent);
        } else if (requestCode == 4004 || requestCode == 4005) {
            h5CreateIntentPayWhitPrice(requestCode, resultCode, intent);
        } else {
            FastLogUtils.d(TAG, "web onActivityResult requestCode =" + requestCode);
        }
    }

    /**
     * Reads a payment result for the game page. Bad results report the fixed code 200, while a
     * missing client reports resultCode; the page callback in each case is onPayResult.
     */
    private void h5PayResult(int resultCode, final Intent intent) {
        if (mHost == null) {
            FastLogUtils.eF(TAG, "h5PayResult mHost is null");
            return;
        }
        final H5GameManager h5GameManager = mHost.getH5GameManager();
        if (h5GameManager == null) {
            FastLogUtils.eF(TAG, "h5PayResult h5GameManager is null");
            return;
        }
        if (resultCode != Activity.RESULT_OK || intent == null || SystemUtils.hasParseException(intent)) {
            String msg = "data is null or has exception";
            FastLogUtils.eF(TAG, "data is null or has exception REQ_CODE_PAY");
            h5GameManager.h5GamePayCallback(200, msg, "javascript:HwFastappObject.onPayResult(%s);");
        } else {
            PayClient mClient = h5GameManager.getPayClient();
            if (mClient == null) {
                h5GameManager.h5GamePayCallback(resultCode, "H5 game REQ_CODE_PAY mClient is null", "javascript:HwFastappObject.onPayResult(%s);");
                return;
            }
            final PayResultInfo payResultInfo = mClient.getPayResultInfoFromIntent(intent);
            if (payResultInfo == null) {
                h5GameManager.h5GamePayCallback(200, "H5 game REQ_CODE_PAY payResultInfo is null", "javascript:HwFastappObject.onPayResult(%s);");
                return;
            }
            setReqCodePay(h5GameManager, payResultInfo);
        }
    }

    /**
     * Same shape as h5PayResult but with the product pay client and the onProductPayResult
     * callback; every failure here reports 200.
     */
    private void h5ProductPayResult(int resultCode, final Intent intent) {
        if (mHost == null) {
            FastLogUtils.eF(TAG, "h5ProductPayResult mHost is null");
            return;
        }
        final H5GameManager h5GameManager = mHost.getH5GameManager();
        if (h5GameManager == null) {
            FastLogUtils.eF(TAG, "h5ProductPayResult h5GameManager is null");
            return;
        }
        if (resultCode != Activity.RESULT_OK || intent == null || SystemUtils.hasParseException(intent)) {
            String msg = "REQ_CODE_PRODUCT_PAY data is null or has exception";
            FastLogUtils.eF(TAG, "data is null or has exception REQ_CODE_PRODUCT_PAY");
            h5GameManager.h5GamePayCallback(200, msg, "javascript:HwFastappObject.onProductPayResult(%s);");
        } else {
            PayClient mClient = h5GameManager.getProductPayClient();
            if (mClient == null) {
                String msg = "REQ_CODE_PRODUCT_PAY mClient is null";
                h5GameManager.h5GamePayCallback(200, msg, "javascript:HwFastappObject.onProductPayResult(%s);");
                return;
            }
            final ProductPayResultInfo productPayResultInfo = mClient.getProductPayResultFromIntent(intent);
            if (productPayResultInfo == null) {
                String msg = "REQ_CODE_PRODUCT_PAY productPayResultInfo is null";
                h5GameManager.h5GamePayCallback(200, msg, "javascript:HwFastappObject.onProductPayResult(%s);");
                return;
            }
            setReqCodeProductPay(h5GameManager, productPayResultInfo);
        }
    }

    /**
     * Shared by 4004 and 4005, both answering the page through
     * onCreatePurchaseIntentWithPriceResult.
     */
    private void h5CreateIntentPayWhitPrice(int requestCode, int resultCode, final Intent intent) {
        if (mHost == null) {
            return;
        }
        final H5GameManager h5GameManager = mHost.getH5GameManager();
        if (h5GameManager == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || intent == null || SystemUtils.hasParseException(intent)) {
            String msg = "data is null or has exception";
            FastLogUtils.eF("onActivityResult", msg);
            h5GameManager.h5GamePayCallback(resultCode, msg, "javascript:HwFastappObject.onCreatePurchaseIntentWithPriceResult(%s);");
        } else {
            IapClient mIapClientIntentPayWhitPrice = h5GameManager.getIntentPayWhitPriceIapClient();
            if (mIapClientIntentPayWhitPrice == null) {
                String msg = "iapClient is null ";
                h5GameManager.h5GamePayCallback(200, msg, "javascript:HwFastappObject.onCreatePurchaseIntentWithPriceResult(%s);");
                return;
            }
            PurchaseResultInfo purchaseResultInfo = mIapClientIntentPayWhitPrice.parsePurchaseResultInfoFromIntent(intent);
            if (purchaseResultInfo == null) {
                String msg = "purchaseResultInfo is null ";
                h5GameManager.h5GamePayCallback(200, msg, "javascript:HwFastappObject.onCreatePurchaseIntentWithPriceResult(%s);");
                return;
            }
            // For 4005 a successful result starts createPurchaseIntentWithPrice instead of
            // answering the page; every other result, including failures under 4005, goes to
            // setResultCallback.
            if (requestCode == 4005 && purchaseResultInfo.getReturnCode() == 0) {
                h5GameManager.createPurchaseIntentWithPrice();
            } else {
                setResultCallback("javascript:HwFastappObject.onCreatePurchaseIntentWithPriceResult(%s);", purchaseResultInfo, h5GameManager.getPublicKeyPay(), h5GameManager);
            }
        }
    }

    private void setResultCallback(String resultMark, PurchaseResultInfo purchaseResultInfo, String key, H5GameManager h5GameManager) {
        // Return code 0 is success: the result is turned into JSON, the paid event is notified and
        // the JSON text fills the page callback template. Any other code passes the error message
        // with that code.
        if (purchaseResultInfo.getReturnCode() == 0) {
            JSON purchaseResultInfoFromIntent = HwPayUtils.createPurchaseResultInfo(purchaseResultInfo);
            h5GameManager.notifyGamePaidEvent();
            h5GameManager.h5GamePayCallback(purchaseResultInfo.getReturnCode(), purchaseResultInfoFromIntent.toJSONString(), resultMark);
        } else {
            FastLogUtils.eF(TAG, "setResultCallback: " + " fail code " + purchaseResultInfo.getReturnCode() + " msg =" + purchaseResultInfo.getErrMsg());
            h5GameManager.h5GamePayCallback(purchaseResultInfo.getReturnCode(), purchaseResultInfo.getErrMsg(), resultMark);
        }
    }

    /**
     * Same success rule as setResultCallback; on failure the page gets a fixed message together
     * with the original return code.
     */
    private void setReqCodePay(final H5GameManager h5GameManager, final PayResultInfo payResultInfo) {
        String msg;
        int code = payResultInfo.getReturnCode();
        if (payResultInfo.getReturnCode() == 0) {
            JSON payInfo = HwPayUtils.createPayInfo(payResultInfo);
            msg = payInfo.toJSONString();
            FastLogUtils.i(TAG, "pay: onResult: pay success");
            h5GameManager.notifyGamePaidEvent();
        } else {
            msg = "game pay fail";
        }
        h5GameManager.h5GamePayCallback(code, msg, "javascript:HwFastappObject.onPayResult(%s);");
    }

    /**
     * Product variant of setReqCodePay, answering through onProductPayResult.
     */
    private void setReqCodeProductPay(final H5GameManager h5GameManager, final ProductPayResultInfo productPayResultInfo) {
        String msg;
        int code = productPayResultInfo.getReturnCode();
        if (productPayResultInfo.getReturnCode() == 0) {
            JSON productInfo = HwPayUtils.createProductInfo(productPayResultInfo);
            msg = productInfo.toJSONString();
            FastLogUtils.i(TAG, "pay: onResult: product pay success");
            h5GameManager.notifyGamePaidEvent();
        } else {
            msg = "productPay fail!";
        }
        h5GameManager.h5GamePayCallback(code, msg, "javascript:HwFastappObject.onProductPayResult(%s);");
    }

    /**
     * Item positions follow the four-item dialog in showChooseDialog: take picture, take video,
     * take audio, choose file.
     */
    private class ChooseAllFilesListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    takePicture();
                    break;
                case 1:
                    takeVideo();
                    break;
                case 2:
                    takeAudio();
                    break;
                case 3:
                    // Choosing any file needs read storage permission; without it the request uses
                    // code 13 and doChooseAfterByRequestPermissions opens the picker on grant.
                    if (checkReadStoragePermission()) {
                        showSystemFileChooser();
                    } else {
                        requestReadStoragePermission();
                    }
                    break;
                default:
            }
            // dismiss, unlike cancel, does not fire the dialog's cancel listener, so a pick is not
            // also answered with null.
            dialog.dismiss();
        }
    }

    private class ImageChooserListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    takePicture();
                    break;
                case 1:
                    // With explicit extensions, such as ".png,.jpg", isGallery is true and the
                    // in-app picker runs with the format filter; with a filter but no extensions,
                    // such as "image/png", the system picker is used and the filter is still
                    // passed.
                    if (mIsImageFilter) {
                        AlbumFilter<String> filter = ImageFilterUtils.getFilter(mAcceptType);
                        boolean isGallery =
                            mAcceptType.contains(".png") || mAcceptType.contains(".gif") || mAcceptType.contains(".jpg")
                                || mAcceptType.contains(".jpeg");
                        selectImage(filter, !isGallery);
                    } else {
                        // 仅 image/*，不按格式过滤
                        selectImage(null, true);
                    }
                    break;
                default:
            }
            dialog.dismiss();
        }
    }

    private class VideoChooserListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    takeVideo();
                    break;
                case 1:
                    // Only an accept of ".mp4" sets mIsVideoFilter, and then the in-app picker
                    // lists only mp4 files; every other case shows all videos through the system
                    // picker.
                    if (mIsVideoFilter) {
                        if (mAcceptType.contains("mp4")) {
                            selectVideo(mMp4Filter, false);
                        } else {
                            FastLogUtils.i(TAG, "识别不了需要选择的格式，显示全部视频文件");
                            selectVideo(null, true);
                        }
                    } else {
                        selectVideo(null, true);
                    }
                    break;
                default:
            }
            dialog.dismiss();
        }
    }

    /**
     * Two items: record audio with the recorder, or pick an existing audio file.
     */
    private class AudioChooserListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    takeAudio();
                    break;
                case 1:
                    selectAudio();
                    break;
                default:
            }
            dialog.dismiss();
        }
    }

    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
            // Empty URLs and types the downloader does not support (BUTT) are dropped without a
            // prompt.
            if (TextUtils.isEmpty(url)) {
                FastLogUtils.eF(TAG, "download url invalid");
                return;
            }
            WebDownloader.UrlType type = WebDownloader.getUrlType(url);
            if (type == WebDownloader.UrlType.BUTT) {
                FastLogUtils.eF(TAG, "Current download url format not support");
                return;
            }
            // Only one prompt at a time: an earlier one is dismissed before the new downloader
            // takes over mDownloader.
            if (mDownloader != null) {
                mDownloader.dismissDialog();
            }
            mDownloader = new WebDownloader(mContext);
            mDownloader.prepareDownload(url, userAgent, contentDisposition, mimetype, contentLength,
                confirmOnClickListener, type);
        }
    }

    /**
     * WebView Client
     */
    class WebClient extends BaseWebViewClient {
        /**
         * Every WebClient, including those of opened windows, enables JavaScript on mWebView,
         * which the trust checks rely on.
         */
        public WebClient() {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

        @Override
        public AppInfo2 createBridge() {
            // Instances that are not FastSDKInstance get an empty AppInfo2.
            QASDKInstance instance = getInstance();
            AppInfo2 info;
            if (instance instanceof FastSDKInstance) {
                FastSDKInstance fastSDKInstance = (FastSDKInstance) instance;
                info = fastSDKInstance.getPlatformConfig();
            } else {
                info = new AppInfo2();
            }
            return info;
        }

        @Override
        protected void processParams(@NonNull Map<String, String> param) {
            super.processParams(param);
            // Policy 0 puts an empty X-Requested-With value into the request headers; other
            // policies keep what the base client set.
            if (mXHeaderPolicy == 0) {
                param.put(HEADER_X_REQUESTED_WITH, "");
            }
        }

        @Override
        protected boolean isLocalPage() {
            return mSupportZoom;
        }

        @Override
        protected boolean isDebugMode() {
            return mMultiWindow;
        }

        @Override
        protected String getCustomUserAgent() {
            return getWebViewUserAgentString();
        }

        @Override
        public WindowResizeHelper createViewportAdjuster() {
            Context context = getContext();
            // Game webs and non-Activity contexts get no WindowResizeHelper.
            if (!mIsTypeGame && context instanceof Activity) {
                Activity activity = (Activity) context;
                return new WindowResizeHelper(activity);
            }
            return null;
        }

        @Override
        public void onWebViewCreated(WebView view) {
            closeOpenWindow(view);
        }

        @JavascriptInterface
        @Override
        public void getBase64InfoFromBlobURL(boolean result, String data) {
            // Called from page script with the base64 result of a blob fetch; on success the
            // downloader saves the data, on failure a toast is shown.
            if (result) {
                if (mDownloader != null) {
                    mDownloader.downloadBase64Url(data);
                }
            } else {
                FastLogUtils.eF(TAG, "getBase64 from blob url failed.");
                ToastHelper.showSdkToast(mQASDKInstance.getContext(), StringResIds7.blobDownloadFailed, Toast.LENGTH_LONG, true).show();
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Returning false tells WebView no window was created. Multiwindow must be on; then
            // the browser jump policy uses a throwaway view that forwards the first URL, and any
            // other policy opens an in-app window.
            if (!mMultiWindow) {
                return false;
            }
            if ("browser".equals(mJumppolicy)) {
                return openNewWindowInBrowser(view, resultMsg);
            }
            return openNewWindow(view, resultMsg);
        }

        @Override
        public void handleGo(String uri) {
            goPath(uri);
        }

        @Override
        public void handlePostMessage(final String message) {
            // The work is posted to the host's UI thread; listener and host are checked when it
            // runs, since either may be gone by then.
            mHost.post(new Runnable() {
                @Override
                public void run() {
                    if (onMessageListener != null && mHost != null) {
                        String urlString = mHost.getUrl() == null ? "" : mHost.getUrl();
                        postMessageToTrustedUrl(message, urlString);
                    }
                }
            });
        }

        @Override
        public void configureSettings(final WebPermissionCallback callback) {
            // Page geolocation needs two grants: the app-level ACCESS_FINE_LOCATION from
            // DynamicPermission, then the system location permissions in requestLocPermission.
            // Instances that are not FastSDKInstance are refused at once.
            QASDKInstance instance = getInstance();
            if (!(instance instanceof FastSDKInstance)) {
                callback.onResult(false);
                return;
            }
            String pkgName = ((FastSDKInstance) instance).getPlatformConfig().getPackageName();
            DynamicPermission dynamicPermission = new DynamicPermission(mContext);
            if (dynamicPermission.checkDynamicPermission(pkgName, "ACCESS_FINE_LOCATION")) {
                requestLocPermission(callback);
            } else {
                DynamicPermissionCallback dynamicPermissionCallback = new DynamicPermissionCallback() {
                    @Override
                    public void onRequestDynamicPermissionResult(boolean result) {
                        if (result) {
                            requestLocPermission(callback);
                        } else {
                            callback.onResult(false);
                        }
                    }
                };
                dynamicPermission.requestDynamicPermission(instance, dynamicPermissionCallback, "ACCESS_FINE_LOCATION");
            }
        }

        @Override
        public void onPermissionsRequested(List<String> permissions, WebPermissionCallback permissionCallback) {
            // Only one page permission request is kept: an older pending callback is answered
            // false before it is replaced.
            if (mWebPermissionCallback != null) {
                mWebPermissionCallback.onResult(false);
                mWebPermissionCallback = null;
            }
            if (mContext instanceof Activity) {
                mWebPermissionCallback = permissionCallback;
                Activity activity = (Activity) mContext;
                // The result returns through onRequestPermissionsResult with code 40 and counts as
                // granted only if every permission is.
                ActivityCompat.requestPermissions(activity,
                    permissions.toArray(new String[0]),
                    40);
                GamePermissionRequest.showPermissionReasonDialog(activity, permissions.toArray(new String[0]));
            } else {
                permissionCallback.onResult(false);
            }
        }

        /**
         * New-window URLs not matched for the browser go through the same deeplink routing as
         * handleGo.
         */
        private void openPath(String uri) {
            goPath(uri);
        }

        /**
         * Needs an instance and its container view. The new window is a full FastWebView with its
         * own WebClient, chooser and download handling, added to the container and pushed on
         * mNewWindowStack before WebView receives it through the transport.
         */
        private boolean openNewWindow(WebView view, Message resultMsg) {
            if (getInstance() == null) {
                return false;
            }
            ViewGroup contentView = getInstance().getContainerView();
            if (contentView == null) {
                return false;
            }
            FastWebView newFastWebView;
            try {
                newFastWebView = new FastWebView(view.getContext(), mQASDKInstance, new WebClient());
            } catch (AndroidRuntimeException androidRuntimeException) {
                FastLogUtils.eF(TAG, "create webview throw Exception");
                reportToBI("openNewWindow", androidRuntimeException.getMessage());
                return false;
            }
            newFastWebView.initWebSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                newFastWebView.setOnFileChooserListenerUp(new FileChooserUp());
            } else {
                newFastWebView.setOnFileChooserListenerDown(new FileChooserDown());
            }
            newFastWebView.setDownloadListener(new DownloadHandler());
            contentView.addView(newFastWebView);

            mNewWindowStack.add(newFastWebView);
            if (resultMsg.obj instanceof WebView.WebViewTransport) {
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newFastWebView);
                // sendToTarget hands the new view back to WebView, which then loads the requested
                // page into it.
                resultMsg.sendToTarget();
            }
            return true;
        }

        /**
         * The throwaway WebView is never attached; it copies the opener's user agent and exists
         * only to learn which URL the page opens.
         */
        private boolean openNewWindowInBrowser(final WebView webView, Message resultMsg) {
            WebView newWebView;
            try {
                newWebView = new WebView(webView.getContext());
            } catch (AndroidRuntimeException androidRuntimeException) {
                FastLogUtils.eF(TAG, "create webview throw Exception.");
                reportToBI("openNewWindowInBrowser", androidRuntimeException.getMessage());
                return false;
            }
            com.huawei.secure.android.common.webview.SafeWebSettings.initWebviewAndSettings(newWebView);
            WebSettings webSettings = newWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUserAgentString(webView.getSettings().getUserAgentString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The first navigation is routed by openNewWindowByPolicy, then the throwaway
                    // view is destroyed on a later main-loop pass rather than inside its own
                    // callback. Returning true stops it from loading the URL itself.
                    openNewWindowByPolicy(url);
                    final WebView routedView = view;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            routedView.destroy();
                        }
                    });
                    return true;
                }
            });

            if (resultMsg.obj instanceof WebView.WebViewTransport) {
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
            }
            return true;
        }

        private void openNewWindowByPolicy(String url) {
            FastLogUtils.i(TAG, "open new window, policy:" + mJumppolicy);
            // With no openinbrowserurl patterns every URL goes to the system browser. Otherwise
            // the set is written as a JavaScript array: entries starting with http are quoted,
            // others are inserted raw as regex literals, so "http:a" and "/^b/" give
            // ["http:a",/^b/], in set order.
            if (mOpenInBrowserUrls.isEmpty()) {
                openInSysBrowser(url);
            } else {
                StringBuilder builder = new StringBuilder(mOpenInBrowserUrls.size());
                builder.append('[');
                int index = 0;
                for (String item : mOpenInBrowserUrls) {
                    if (index > 0) {
                        builder.append(',');
                    }
                    if (item.startsWith("http")) {
                        builder.append('"').append(item).append('"');
                    } else {
                        builder.append(item);
                    }
                    index++;
                }
                builder.append(']');
                checkOpenWindowUrl2(url, builder.toString());
            }
        }

        private void checkOpenWindowUrl2(final String url, String patternArray) {
            StringBuilder builder = new StringBuilder();
            // The generated function returns true when any string entry equals the URL exactly or
            // any regex entry matches it.
            builder.append("function checkOpenWindowUrl(url, patternArray) {\n")
                .append("    return patternArray.some(function (item) {\n")
                .append("        if (typeof item === 'string') {\n")
                .append("            return url === item\n")
                .append("        } else {\n")
                .append("\t\t\treturn item.test(url)\n")
                .append("        }\n")
                .append("        return false\n")
                .append("    })\n")
                .append("}")
                // the url is passed as an escaped js string literal
                .append("checkOpenWindowUrl(").append(JSON.toJSONString(url)).append(",").append(patternArray).append(")");

            // evaluate js
            mHost.evaluateJavascript(builder.toString(), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    FastLogUtils.i(TAG, "checkOpenWindowUrl:" + value);
                    // A match opens the system browser; anything else, including a script error,
                    // goes to openPath and the deeplink router.
                    if ("true".equals(value)) {
                        openInSysBrowser(url);
                    } else {
                        openPath(url);
                    }
                }
            });
        }

        private void postMessageToTrustedUrl(String value, String messageUrl) {
            // Mirrors postMessageToWebBelow19 for page-to-app messages: an exact or decoded match
            // forwards at once, otherwise each entry is tested as a regex literal in mWebView.
            // state is a one-element array so the asynchronous callbacks can set the shared flag,
            // which keeps the message from being forwarded twice.
            if (mTrustedUrl == null || mTrustedUrl.size() <= 0) {
                return;
            }
            final boolean[] state = { false };
            if (isTrustedUrl(messageUrl)) {
                onMessageListener.onUrlChanged(value, mHost.getUrl());
                return;
            }
            for (int i = 0; i < mTrustedUrl.size() && !state[0]; i++) {
                String tempVar = mTrustedUrl.get(i);
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append("var res = ").append(tempVar).append(";").append("function isTrust(){return true;}")
                        .append("if(res.test(").append(JSON.toJSONString(messageUrl)).append(")){")
                        .append(" isTrust()").append("}");

                    // evaluate js
                    mWebView.evaluateJavascript(builder.toString(), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String resultVal) {
                            FastLogUtils.d(TAG, "url is  trusted." + resultVal);
                            if ("true".equals(resultVal) && !state[0]) {
                                if (mHost != null) {
                                    onMessageListener.onUrlChanged(value, mHost.getUrl());
                                }
                                state[0] = true;
                            }
                        }
                    });
                } catch (Exception ex) {
                    FastLogUtils.w(TAG, "evaluate js failed.", ex);
                    reportToBI("post", ex.getMessage());
                }
            }
        }

        private boolean isTrustedUrl(String url) {
            // Exact match first, then the URL-decoded form: a page URL holding "a%2Fb" also
            // matches the list entry "a/b". A decode failure yields an empty string and false.
            if (mTrustedUrl.contains(url)) {
                return true;
            }
            String temp = decodeUrl(url);
            if (!TextUtils.isEmpty(temp)) {
                return mTrustedUrl.contains(temp);
            }
            return false;
        }

        private void openInSysBrowser(String url) {
            // Only a missing handler activity is caught; the VIEW intent is started from the
            // component's context.
            try {
                Uri uri = Uri.parse(url);
                Intent sysIntent = new Intent("android.intent.action.VIEW", uri);
                getContext().startActivity(sysIntent);
            } catch (ActivityNotFoundException exception) {
                FastLogUtils.w(TAG, "open new window failed.");
                reportToBI("openInSysBrowser", exception.getMessage());
            }
        }

        /**
         * Returns "" when decoding fails, for example on a malformed escape such as "%zz".
         */
        private String decodeUrl(String url) {
            String decodeUrl = "";
            try {
                decodeUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException | IllegalArgumentException exception) {
                reportToBI("decodeURL", exception.getMessage());
            }
            return decodeUrl;
        }

    }

    private void reportToBI(String action, String info) {
        // Reporting is skipped when the framework provides no adapter.
        if (adapter != null) {
            adapter.reportShare(mQASDKInstance.getContext(),
                BiInstanceInfo.resolvePackageName(mQASDKInstance),
                BiInstanceInfo.resolvePagePath(mQASDKInstance),
                TAG,
                action,
                info);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every handler below is tried in turn and each acts only on its own code: 13 the file
        // chooser, 27 the download, 12 geolocation and 40 page permissions; 12 and 40 also need a
        // pending callback.
        GamePermissionRequest.dismissPermissionReasonDialog(mQASDKInstance.getContext(), permissions);
        doChooseAfterByRequestPermissions(requestCode, grantResults);
        if (27 == requestCode) {
            dealWritePermissionResult(grantResults);
        }
        if (requestCode == 12 && mGeoCallback != null) {
            // The pending count drops before the outcome is checked, so checkNoPermissionNeedGuide
            // already sees this request as finished.
            updatePermissionRequestCount(-1);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mGeoCallback.onResult(true);
            } else {
                mGeoCallback.onResult(false);
                checkNoPermissionNeedGuide();
            }
            mGeoCallback = null;
        }
        if (requestCode == 40 && mWebPermissionCallback != null) {
            boolean ok = false;
            // An empty result counts as denied; otherwise every entry must be granted.
            if (grantResults.length > 0) {
                ok = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        ok = false;
                        break;
                    }
                }
            }
            mWebPermissionCallback.onResult(ok);
            mWebPermissionCallback = null;
        }
    }

    private boolean checkWriteStoragePermission() {
        return ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    private void requestWriteStoragePermission() {
        // Requires an Activity context, as the cast throws otherwise. Code 27 routes the result to
        // dealWritePermissionResult.
        ActivityCompat.requestPermissions((Activity) mContext,
            new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
            27);
        GamePermissionRequest.showPermissionReasonDialog(mContext, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" });
    }

    private void dealWritePermissionResult(@NonNull int[] grantResults) {
        // On grant the pending download resumes: blob URLs go through the page's base64 fetch and
        // return early after dismissing, others start downloading. On denial a toast is shown. In
        // each case the prompt is dismissed.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mDownloader != null) {
                if (mDownloader.getType() == WebDownloader.UrlType.BLOB) {
                    getBase64FromBlob(mDownloader.getUrl());
                    mDownloader.dismissDialog();
                    return;
                } else {
                    mDownloader.startDownload();
                }
            }
        } else {
            ToastHelper.showSdkToast(mContext, StringResIds7.writePermissionDenied, Toast.LENGTH_SHORT, true)
                .show();
        }
        if (mDownloader != null) {
            mDownloader.dismissDialog();
        }
    }

    private class FileChooserUp implements FastWebView.FileChooserUpListener {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
            FastLogUtils.i(TAG, "requestShowFileChooser has been called with callVersion of > Android 5.0 ");
            // Stored so handleShowFileChooserCallbackValue can answer it later; returning true
            // tells WebView an answer will follow.
            mFilePathCallback = filePathCallback;
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
                String acceptTypes = Arrays.toString(fileChooserParams.getAcceptTypes());
                int acceptSize = acceptTypes.length() - 1;
                if (acceptSize > 0 && acceptTypes.length() > acceptSize - 1) {
                    mAcceptType = acceptTypes.substring(1, acceptSize);
                } else {
                    FastLogUtils.wF(TAG, " requestShowFileChooser acceptType substring exception");
                }
                FastLogUtils.i(TAG,
                    " mAcceptType " + mAcceptType + " acceptTypes " + fileChooserParams.getAcceptTypes().length);
            }
            // Without an Activity no dialog can be shown; the request is answered with null and
            // false is returned.
            if (mContext instanceof Activity) {
                // 弹对话框给用户选择照片还是视频
                showChooseDialog();
            } else {
                FastLogUtils.i(TAG, "requestShowFileChooser has been failed with a wrong context ");
                handleShowFileChooserCallbackValue(null);
                return false;
            }
            return true;
        }
    }

    private class FileChooserDown implements FastWebView.FileChooserDownListener {

        @Override
        public void openFileChooser2(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            FastLogUtils.i(TAG,
                "requestShowFileChooser has been called in android < 5.0 with acceptType of " + acceptType);
            // Older systems give one accept string, stored as it comes.
            mUploadMsg = uploadFile;
            mAcceptType = acceptType;
            FastLogUtils.i(TAG, " mAcceptType " + mAcceptType);
            if (mContext instanceof Activity) {
                // 弹对话框给用户选择照片还是视频
                showChooseDialog();
            } else {
                FastLogUtils.i(TAG, "requestShowFileChooser has been failed with a wrong context ");
                handleShowFileChooserCallbackValue(null);
            }
        }
    }

    private boolean showImageDialog(AlertDialog.Builder builder) {
        // Matching runs on a lowercased copy; the comma split only counts entries for the filter
        // decision.
        String acceptType = mAcceptType.toLowerCase(Locale.getDefault());
        String[] acceptTyps = acceptType.split(",");
        // accept 参数中是否包含了 image/、.png、.jpg、 .jpeg、.gif中的任意一种
        boolean acceptFlag =
            acceptType.contains("image/") || acceptType.contains(".png") || acceptType.contains(".jpg")
                || acceptType.contains(".jpeg") || acceptType.contains(".gif");
        // No image hint: the caller falls back to the four-item dialog.
        if (!acceptFlag) {
            return false;
        }

        // accept 中同时含有 image/ 与具体格式时，不显示图片对话框
        if (acceptType.contains("image/") && (acceptType.contains(".png") || acceptType.contains(".jpg")
            || acceptType.contains(".jpeg") || acceptType.contains(".gif"))) {
            return false;
        }

        if (acceptTyps.length == 1) {
            mIsImageFilter = !acceptTyps[0].trim().equals("image/*");
        } else {
            mIsImageFilter = true;
        }
        builder.setItems(new String[] { mContext.getString(StringResIds7.takePicture), mContext
            .getString(StringResIds7.chooseImage) }, mImageListener);
        return true;
    }

    private void showSystemFileChooser() {
        // Opens the system picker for any openable type; the result arrives in onActivityResult
        // under code 12. A launch failure answers null at once, so the page is not left waiting.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        try {
            ((Activity) mContext).startActivityForResult(i, 12);
        } catch (Exception ex) {
            handleShowFileChooserCallbackValue(null);
            FastLogUtils.eF(TAG, "showFileChooser start activity failed.");
            reportToBI("showSystemFileChooser", ex.getMessage());
        }
    }

    private void showAudioDialog(AlertDialog.Builder builder) {
        // Offers take-video and choose-video items, handled by mVideoListener.
        builder.setItems(new String[] { mContext.getString(StringResIds7.takeVideo), mContext
            .getString(StringResIds7.chooseVideo) }, mVideoListener);
    }

    private void showChooseDialog() {
        if (mContext == null) {
            return;
        }
        AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(mContext);
        builder.setTitle(StringResIds7.chooseTitle);

        boolean show = false;
        if (!TextUtils.isEmpty(mAcceptType)) {
            switch (mAcceptType) {
                case "audio/*":
                    builder.setItems(new String[] {
                        mContext.getString(StringResIds7.takeAudio), mContext.getString(StringResIds7.chooseAudio)
                    }, mAudioListener);
                    show = true;
                    break;
                case ".mp4":
                    mIsVideoFilter = true;
                    showAudioDialog(builder);
                    show = true;
                    break;
                case "video/*":
                    showAudioDialog(builder);
                    show = true;
                    break;
                default:
            }
            if (!show) {
                show = showImageDialog(builder);
            }
        }
        if (!show) {
            builder
                .setItems(new String[] {
                    mContext.getString(StringResIds7.takePicture), mContext.getString(StringResIds7.takeVideo),
                    mContext.getString(StringResIds7.takeAudio), mContext.getString(StringResIds7.chooseFile)
                }, mChooseAllFilesListener);
        }

        // The cancel button and a dialog cancel both answer null; taps outside do not close the
        // dialog.
        builder.setNegativeButton(StringResIds7.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                handleShowFileChooserCallbackValue(null);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handleShowFileChooserCallbackValue(null);
            }
        });
        dialog.show();
    }

    private void uploadFileToServer(@NonNull ArrayList<AlbumFile> mAlbumFiles) {
        Uri fileUri;
        // Only the first chosen file is sent; an empty list or a missing context answers null.
        if (mContext != null && mAlbumFiles.size() > 0) {
            fileUri = CommonFileProvider.getUriForFile(mContext, new File(mAlbumFiles.get(0).getPath()));
        } else {
            fileUri = null;
        }
        handleShowFileChooserCallbackValue(fileUri);
    }

    private void uploadAudioFileToServer(@NonNull ArrayList<AudioFile> mAlbumFiles) {
        Uri fileUri;
        if (mContext != null && mAlbumFiles.size() > 0) {
            fileUri = CommonFileProvider.getUriForFile(mContext, new File(mAlbumFiles.get(0).getPath()));
        } else {
            fileUri = null;
        }
        handleShowFileChooserCallbackValue(fileUri);
    }

    /**
     * Common exit for every file chooser outcome. Each callback is answered in its own try, so a
     * failure in one still lets the other run and the reset happen.
     */
    private void handleShowFileChooserCallbackValue(Uri result) {
        try {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(result);
            }
        } catch (Exception ex) {
            FastLogUtils.w(TAG, "handle file choose callback exception.");
            reportToBI("handleShowFileChooserCallbackValue", ex.getMessage());
        }

        try {
            if (mFilePathCallback != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A null result becomes a null array, which WebView treats as a cancel, rather
                    // than an array holding null.
                    mFilePathCallback.onReceiveValue(result == null ? null : new Uri[] { result });
                } else {
                    mFilePathCallback.onReceiveValue(null);
                }
            }
        } catch (Exception ex) {
            FastLogUtils.w(TAG, "handle file choose callback exception2.");
            reportToBI("handleShowFileChooserCallbackValue", ex.getMessage());
        }

        // Clearing afterwards makes later calls harmless: with no callback stored, nothing is
        // delivered twice.
        mFilePathCallback = null;
        mUploadMsg = null;
        mAcceptType = null;
        mRequestAction = -1;
    }

    @Override
    public void onRequestDynamicPermissionResult(boolean result) {
        FastLogUtils.d(TAG, "requestDynamicPerResult");
        if (result) {
            // Resumes the capture recorded when permission was asked; a denial answers the pending
            // input with null.
            if (mRequestAction == IMAGE_ACTION) {
                takePicture();
            } else if (mRequestAction == VIDEO_ACTION) {
                takeVideo();
            } else if (mRequestAction == AUDIO_ACTION) {
                takeAudio();
            } else {
                FastLogUtils.d(TAG, "invalid request action.");
            }
        } else {
            handleShowFileChooserCallbackValue(null);
        }
    }

    private void doChooseAfterByRequestPermissions(int requestCode, int[] grantResults) {
        // Only code 13, from requestReadStoragePermission, is handled here.
        if (requestCode != 13) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showSystemFileChooser();
        } else {
            handleShowFileChooserCallbackValue(null);
        }
    }

    private void takePicture() {
        // 检查是否有拍摄照片的权限
        if (!checkDynamicPermission("CAMERA")) {
            requestDynamicPermission("CAMERA");
            mRequestAction = IMAGE_ACTION;
            return;
        }

        if (mContext == null) {
            handleShowFileChooserCallbackValue(null);
            return;
        }

        // 启动相机进行拍摄照片
        AlbumActivityRegistry.setProcessName(ImageFilterUtils.getStoragePath(mContext));
        // The camera writes to an external and a cache path, both .jpg under Image; the result
        // reaches the page through mResultAction, a cancel through mCancelAction.
        String quickAppRootPath = ImageFilterUtils.getExternalImagePath(mQASDKInstance, "Image", ".jpg");
        String quickAppCachePath = ImageFilterUtils.getCacheImagePath(mQASDKInstance, "Image", ".jpg");
        Album.createCamera(mContext)
            .image()
            .filePath(quickAppRootPath)
            .savefilePath(quickAppCachePath)
            .setResultAction(mResultAction)
            .setCancelAction(mCancelAction)
            .start();
    }

    private void takeVideo() {
        if (!checkDynamicPermission("CAMERA")) {
            requestDynamicPermission("CAMERA");
            mRequestAction = VIDEO_ACTION;
            return;
        }

        if (mContext == null) {
            handleShowFileChooserCallbackValue(null);
            return;
        }

        // 启动相机进行拍摄视频
        AlbumActivityRegistry.setProcessName(ImageFilterUtils.getStoragePath(mContext));
        // Same flow as takePicture with .mp4 paths under Video and quality 1.
        String quickAppRootPath = ImageFilterUtils.getExternalImagePath(mQASDKInstance, "Video", ".mp4");
        String quickAppCachePath = ImageFilterUtils.getCacheImagePath(mQASDKInstance, "Video", ".mp4");
        Album.createCamera(mContext)
            .video()
            .filePath(quickAppRootPath)
            .savefilePath(quickAppCachePath)
            .quality(1)
            .setResultAction(mResultAction)
            .setCancelAction(mCancelAction)
            .start();
    }

    private void takeAudio() {
        // Recording needs RECORD_AUDIO; the recorder delivers a Uri, which goes through
        // mAudioResultAction.
        if (!checkDynamicPermission("RECORD_AUDIO")) {
            requestDynamicPermission("RECORD_AUDIO");
            mRequestAction = AUDIO_ACTION;
            return;
        }

        if (mContext == null) {
            handleShowFileChooserCallbackValue(null);
            return;
        }

        AlbumActivityRegistry.setProcessName(ImageFilterUtils.getStoragePath(mContext));
        String quickAppRootPath = ImageFilterUtils.getCacheImagePath(mQASDKInstance, "Audio", ".amr");
        Album.createAudioRecorder(mContext)
            .setFilePath(quickAppRootPath)
            .setResultCallback(mAudioResultAction)
            .setCancelCallback(mCancelAction)
            .start();
    }

    /**
     * deny is passed to setSystemPicker; a null filter shows every image. Single choice, with no
     * camera tile.
     */
    private void selectImage(final AlbumFilter<String> filter, final boolean deny) {
        if (mContext == null) {
            handleShowFileChooserCallbackValue(null);
            return;
        }
        AlbumActivityRegistry.setProcessName(ImageFilterUtils.getStoragePath(mContext));
        Album.createImageChoice(mContext)
            .singleChoice()
            .setSystemPicker(deny)
            .setCameraEnabled(false)
            .setMimeTypeFilter(filter)
            .setColumnCount(2)
            .setWidget(Widget.newBuilder(mContext).title(StringResIds7.chooseTitle).build())
            .setResultAction(new AlbumConsumer<ArrayList<AlbumFile>>() {
                @Override
                public void accept(@NonNull ArrayList<AlbumFile> mAlbumFiles) {
                    uploadFileToServer(mAlbumFiles);
                }
            })
            .setCancelAction(new AlbumConsumer<String>() {
                @Override
                public void accept(@NonNull String path) {
                    handleShowFileChooserCallbackValue(null);
                }
            })
            .start();
    }

    /**
     * Same as selectImage, but for videos.
     */
    private void selectVideo(final AlbumFilter<String> filter, final boolean deny) {
        if (mContext == null) {
            handleShowFileChooserCallbackValue(null);
            return;
        }
        AlbumActivityRegistry.setProcessName(ImageFilterUtils.getStoragePath(mContext));
        Album.createVideoChoice(mContext)
            .singleChoice()
            .setSystemPicker(deny)
            .setMimeTypeFilter(filter)
            .setColumnCount(2)
            .setCameraEnabled(false)
            .setWidget(Widget.newBuilder(mContext).title(StringResIds7.chooseTitle).build())
            .setResultAction(new AlbumConsumer<ArrayList<AlbumFile>>() {
                @Override
                public void accept(@NonNull ArrayList<AlbumFile> mAlbumFiles) {
                    uploadFileToServer(mAlbumFiles);
                }
            })
            .setCancelAction(new AlbumConsumer<String>() {
                @Override
                public void accept(@NonNull String path) {
                    handleShowFileChooserCallbackValue(null);
                }
            })
            .start();
    }

    /**
     * Audio picker with no format filter and a single selection handed to uploadAudioFileToServer.
     */
    private void selectAudio() {
        if (mContext == null) {
            handleShowFileChooserCallbackValue(null);
            return;
        }

        AlbumActivityRegistry.setProcessName(ImageFilterUtils.getStoragePath(mContext));
        Album.createAudioSingle(mContext)
            .setMimeTypeFilter(null)
            .setColumnCount(2)
            .setCameraEnabled(false)
            .setWidget(Widget.newBuilder(mContext).title(StringResIds7.chooseTitle).build())
            .setResultAction(new AlbumConsumer<ArrayList<AudioFile>>() {
                @Override
                public void accept(@NonNull ArrayList<AudioFile> mAlbumFiles) {
                    uploadAudioFileToServer(mAlbumFiles);
                }
            })
            .setCancelAction(new AlbumConsumer<String>() {
                @Override
                public void accept(@NonNull String path) {
                    handleShowFileChooserCallbackValue(null);
                }
            })
            .start();
    }

    private boolean checkDynamicPermission(String permission) {
        QASDKInstance instance = mQASDKInstance;
        // Instances that are not FastSDKInstance are checked with a null package name.
        String pkgName = instance instanceof FastSDKInstance
            ? ((FastSDKInstance) instance).getPlatformConfig().getPackageName() : null;
        // Created here so requestDynamicPermission finds it; each capture method calls this check
        // before requesting.
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mQASDKInstance.getContext());
        }
        return mDynamicPermission.checkDynamicPermission(pkgName, permission);
    }

    /**
     * Does nothing if no check has created mDynamicPermission; the answer returns to this
     * component in onRequestDynamicPermissionResult.
     */
    private void requestDynamicPermission(String permission) {
        if (mDynamicPermission != null) {
            mDynamicPermission.requestDynamicPermission(mQASDKInstance, this, permission);
        }
    }

    private String getWebViewUserAgentString() {
        String defaultUserAgent;
        // Blank values also count as default, for example "  "; any value other than default or
        // system is used verbatim.
        if (mUserAgent == null || mUserAgent.trim().length() == 0 || "default".equals(mUserAgent)) {
            //The default value of useragent is "default"。
            defaultUserAgent = WebSettings.getDefaultUserAgent(mContext);
            UserAgentProvider agentProvider = new UserAgentProvider();
            return agentProvider.getUserAgentWithBase(getInstance(), defaultUserAgent);
        }
        //If the useragent attribute is "system", an empty string is returned。
        if ("system".equals(mUserAgent)) {
            return "";
        }

        return mUserAgent;
    }

    private void goPath(String path) {
        // Empty paths are logged and dropped; others go to the deeplink router with this
        // component's instance id.
        if (TextUtils.isEmpty(path)) {
            FastLogUtils.eF("web", "system.go: the path is null!");
            return;
        }

        FastLogUtils.d("web", "system.go: path=" + path);

        DeeplinkRouter.openDeeplink(getInstanceId(), path);
    }

    private void closeOpenWindow(WebView webView) {
        // Removes a window from anywhere in the stack, searching from the top, and destroys it; a
        // view not in the stack is only logged.
        if (mNewWindowStack.isEmpty()) {
            return;
        }
        int indexOfWebView = mNewWindowStack.lastIndexOf(webView);
        if (indexOfWebView != -1) {
            mNewWindowStack.remove(indexOfWebView);
            removeWindowView(webView);
        } else {
            FastLogUtils.eF(TAG, "Closed open window not in stack.");
        }
    }

    private void closeTopWindow() {
        // Pops, detaches and destroys the topmost window; does nothing when none is open.
        if (mNewWindowStack.isEmpty()) {
            return;
        }
        removeWindowView(mNewWindowStack.pop());
    }

    private void removeWindowView(WebView webView) {
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.destroy();
    }

    private boolean hasGeoPermission() {
        // Both fine and coarse location must be granted.
        return PermissionUtils.isPermissionGranted(mContext, "android.permission.ACCESS_FINE_LOCATION")
                && PermissionUtils.isPermissionGranted(mContext, "android.permission.ACCESS_COARSE_LOCATION");
    }

    private void requestLocPermission(final WebPermissionCallback callback) {
        // Location services off: refuse and possibly show the enable guide. Permissions already
        // granted: accept. Otherwise both are requested with code 12 from an Activity and the
        // request counted; a non-Activity context is refused.
        if (!getLocationGuideHelper().isLocationEnabled(mContext)) {
            if (callback != null) {
                callback.onResult(false);
            }
            checkLocationUnableNeedGuide();
        } else if (hasGeoPermission()) {
            callback.onResult(true);
        } else {
            if (mContext instanceof Activity) {
                mGeoCallback = callback;
                Activity activity = (Activity) mContext;
                updatePermissionRequestCount(1);
                ActivityCompat.requestPermissions(activity,
                    new String[] {
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
                    },
                    12);
                GamePermissionRequest.showPermissionReasonDialog(activity, new String[] {
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
                });
            } else {
                callback.onResult(false);
            }
        }
    }

    @NonNull
    private LocationGuideHelper getLocationGuideHelper() {
        if (mLocationGuideHelper == null) {
            mLocationGuideHelper = new LocationGuideHelper();
        }
        return mLocationGuideHelper;
    }

    private void checkNoPermissionNeedGuide() {
        // Skipped while geolocation requests are still pending. The guide dialog is reused once
        // created, and destroyed when the helper says no guide is needed.
        if (mLocationPermissionRequestCount > 0) {
            return;
        }
        if (mContext instanceof Activity) {
            List<String> permissions = Arrays.asList("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
            if (getLocationGuideHelper().shouldShowPermissionGuide(mContext, permissions)) {
                if (mLocationNoPermissionGuideDialog == null) {
                    Activity activity = (Activity) mContext;
                    mLocationNoPermissionGuideDialog = getLocationGuideHelper().createLocationPermissionDialog(activity);
                }
                if (mLocationNoPermissionGuideDialog != null) {
                    mLocationNoPermissionGuideDialog.show();
                }
            } else {
                if (mLocationNoPermissionGuideDialog != null) {
                    mLocationNoPermissionGuideDialog.destroy();
                    mLocationNoPermissionGuideDialog = null;
                }
            }
        }
    }

    private void checkLocationUnableNeedGuide() {
        if (mContext instanceof Activity) {
            // Same pattern for the guide shown when location services are off.
            if (getLocationGuideHelper().shouldShowLocationGuide(mContext)) {
                if (mLocationUnableGuideDialog == null) {
                    Activity activity = (Activity) mContext;
                    mLocationUnableGuideDialog = getLocationGuideHelper().createLocationEnableDialog(activity);
                }
                if (mLocationUnableGuideDialog != null) {
                    mLocationUnableGuideDialog.show();
                }
            } else {
                if (mLocationUnableGuideDialog != null) {
                    mLocationUnableGuideDialog.destroy();
                    mLocationUnableGuideDialog = null;
                }
            }
        }
    }

    private void updatePermissionRequestCount(int add) {
        mLocationPermissionRequestCount += add;
    }

    public void getBase64FromBlob(String url) {
        // Runs the blob fetch script in the host page, where the blob URL was created; no result
        // callback is passed here.
        FastWebView host = getHostView();
        String script = WebDownloader.buildBlobFetchScript(url);
        host.evaluateJavascript(script, null);
    }

    private void hideKeyBoard() {
        if (mHost != null) {
            InputMethodManager inputMethodManager = null;
            Object service = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (service instanceof InputMethodManager) {
                inputMethodManager = (InputMethodManager) service;
            }
            // The keyboard is hidden only when it is active for the host view.
            if (inputMethodManager != null && inputMethodManager.isActive(mHost)) {
                inputMethodManager.hideSoftInputFromWindow(mHost.getWindowToken(), 0);
            }
        }
    }

    private boolean checkReadStoragePermission() {
        return ContextCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    private void requestReadStoragePermission() {
        // Requires an Activity context; code 13 leads to doChooseAfterByRequestPermissions.
        ActivityCompat.requestPermissions((Activity) mContext,
            new String[] { "android.permission.READ_EXTERNAL_STORAGE" },
            13);
        GamePermissionRequest.showPermissionReasonDialog(mContext, new String[] { "android.permission.READ_EXTERNAL_STORAGE" });
    }

    private boolean isHomepageUrl(String homepage, String url) {
        // Matches the homepage exactly or with one added trailing slash; a homepage containing
        // http: also matches its https form with or without that slash. An empty homepage or URL
        // gives false.
        if (!TextUtils.isEmpty(homepage) && !TextUtils.isEmpty(url)) {
            if (homepage.equals(url)) {
                return true;
            } else if ((homepage + "/").equals(url)) {
                return true;
            } else if (homepage.contains("http:")) {
                return url.equals((homepage + "/").replaceFirst("http:", "https:")) || url.equals(
                    homepage.replaceFirst("http:", "https:"));
            }
        }
        return false;
    }
}
