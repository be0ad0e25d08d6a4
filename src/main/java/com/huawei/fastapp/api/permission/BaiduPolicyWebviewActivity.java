/*
 * Shows a privacy-policy page in a web view inside an activity, with a progress bar, an error
 * panel that doubles as a retry button, and a 10-second load timeout. onCreate builds the views
 * and calls loadPolicy, which shows the error panel when offline and otherwise loads the URL read
 * from the asset config. Web view callbacks and a timer thread post message codes to a handler
 * that holds the activity weakly and routes them back to dispatchMessage on the thread that
 * created it. The fields urlLoaded, loadFailed and timer tie the page start, error and finish
 * callbacks together. Links tapped in the page are handed to other apps rather than opened in
 * place.
 */
package com.huawei.fastapp.api.permission;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.fastapp.commons.ssl.WebViewSslHandler;
import com.huawei.fastapp.utils.AssetConfigReader;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.secure.android.common.webview.SafeWebView;
import com.tortetia.litegames.LayoutIds;
import com.huawei.fastapp.app.utils.NetWorkUtil;
import com.tortetia.litegames.StringIds;
import com.tortetia.litegames.ViewIds;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class BaiduPolicyWebviewActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "BaiduPolicyWebviewActiv";

    /**
     * Message codes handled by dispatchMessage; the timer thread posts these instead of touching
     * views itself.
     */
    private static final int MSG_WHAT_END = 1001;

    private static final int MSG_WHAT_ERROR = 1002;

    private static final int MSG_WHAT_RELOAD = 1003;

    private static final int MSG_WHAT_TIMER = 1004;

    /**
     * Delay in milliseconds between a retry click and the MSG_WHAT_RELOAD that reloads.
     */
    private static final int REPLY_INTERVAL = 200;

    /**
     * Milliseconds after the policy page starts loading before the first timeout check fires.
     */
    private static final int DELAY_INTERVAL = 10 * 1000;

    /**
     * fraction of the screen height used for the top margin of the error image
     */
    private static final float ERROR_LAYOUT_TOP_PERCENT = 0.3f;

    private SafeWebView webView;

    private String policyUrl;

    private Timer timer;

    private LinearLayout errorLayout = null;

    private TextView errorTextView = null;

    private ImageButton closeButton = null;

    /**
     * Set after the first loadUrl; from then on loadPageUrl reloads the current page instead of
     * loading policyUrl again.
     */
    private boolean urlLoaded = false;

    private ProgressBar progressBar = null;

    /**
     * Set by a main-frame error, then read and cleared in onPageFinished, so the finish callback
     * shows the error panel instead of the failed page.
     */
    private boolean loadFailed = false;

    private final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Holds the activity only weakly so queued or delayed messages do not keep a destroyed
     * activity alive; once it is collected, messages are logged and dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<BaiduPolicyWebviewActivity> activityRef;

        public ActivityHandler(BaiduPolicyWebviewActivity activity) {
            activityRef = new WeakReference<BaiduPolicyWebviewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaiduPolicyWebviewActivity activity = activityRef.get();
            if (activity == null) {
                FastLogUtils.e("activity is null");
                return;
            }
            activity.dispatchMessage(msg);
        }
    }

    /**
     * Runs on each MSG_WHAT_TIMER. It shows the error panel and stops the timer only while the
     * page is below 100 percent, so a finished page is left alone.
     */
    private void handleTimeout() {
        FastLogUtils.i("get policy overtime.");
        if (webView != null && webView.getProgress() < 100) {
            handler.sendEmptyMessage(MSG_WHAT_ERROR);
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    /**
     * MSG_WHAT_END expects a local file path in msg.obj, which replaces policyUrl before loading;
     * a missing or non-String payload is only logged.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_END:
                if (msg.obj instanceof String) {
                    setLocalFileUrl((String) msg.obj);
                    loadPageUrl();
                } else {
                    FastLogUtils.e("PolicyWebview get err msg!");
                }
                break;
            case MSG_WHAT_ERROR:
                showErrorView();
                break;
            case MSG_WHAT_RELOAD:
                loadPolicy();
                break;
            case MSG_WHAT_TIMER:
                handleTimeout();
                break;
            default:
                FastLogUtils.e("PolicyWebview get err msg!");
                break;
        }
    }

    private void hideErrorView() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires setContentView to have run first, since every view here is looked up by id in the
     * inflated layout.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        errorLayout = (LinearLayout) findViewById(ViewIds.error_layout);
        errorTextView = (TextView) findViewById(ViewIds.error_text);
        closeButton = (ImageButton) findViewById(ViewIds.close_button);
        closeButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(ViewIds.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        errorTextView.setOnClickListener(this);
        View errorImg = findViewById(ViewIds.error_image);
        // The error image's top margin is set from the error panel's on-screen position once that
        // panel has been laid out.
        setViewMarginWhenLaidOut(errorLayout, errorImg, ERROR_LAYOUT_TOP_PERCENT);

        webView = (SafeWebView) findViewById(ViewIds.policy_webview);
        webView.setWebViewClient(webViewClient, false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so a reload after a
                // finished load brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Rechecks connectivity on each call, so a retry while still offline shows the error panel
     * again without touching the page.
     */
    private void loadPolicy() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            webView.setVisibility(View.GONE);
            showErrorView();
        } else {
            hideErrorView();
            webView.setVisibility(View.VISIBLE);

            // Re-read on every online attempt; an empty value makes loadPageUrl return without
            // loading anything.
            policyUrl = AssetConfigReader.readConfigValue(this, "fast_sdk_server_config.json", "baiduMapPrivacy");
            loadPageUrl();
        }
    }

    /**
     * Loads policyUrl only the first time; later calls reload whatever page the web view holds,
     * even if policyUrl has changed since.
     */
    private void loadPageUrl() {
        if (urlLoaded) {
            webView.reload();
        } else {
            if (TextUtils.isEmpty(policyUrl)) {
                FastLogUtils.i("loadUriByWebView: uri is null!");
                return;
            }
            webView.loadUrl(policyUrl);
            urlLoaded = true;
        }
    }

    /**
     * Hands a mailto link to whatever app handles ACTION_SENDTO; with none installed it only logs.
     */
    private void sendEmail(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.i("there is no email.");
        }
    }

    /**
     * Sets the top margin to a fraction of the display height minus an offset. For example, a
     * height of 2000 px, a percent of 0.3 and an offset of 150 give 600 - 150 = 450 px. Nothing is
     * set when checkedCast returns null for the layout params.
     */
    private void setViewMargin(View view, float percent, int minusValue) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;

        ViewGroup.MarginLayoutParams params = CommonUtils.checkedCast(view.getLayoutParams(),
                ViewGroup.MarginLayoutParams.class, true);
        int topMargin = (int) ((float) height * percent - minusValue);
        if (params != null) {
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }

    /**
     * Passes the anchor's global top as the offset, so the margin is counted from the anchor's
     * position rather than from the screen top.
     */
    private void setViewMarginWhenLaidOut(final View anchorView, final View targetView, final float percent) {
        if (null == anchorView || null == targetView) {
            return;
        }

        final Rect rect = new Rect();
        // Fast path: if the anchor already has a height and a positive top, the margin is applied
        // now and no listener is added.
        if ((anchorView.getHeight() > 0)) {
            anchorView.getGlobalVisibleRect(rect);
            FastLogUtils.i("setViewMargin rect top=" + rect.top);
            if (rect.top > 0) {
                setViewMargin(targetView, percent, rect.top);
                return;
            }
        }

        // Otherwise the listener runs on every layout pass until it sees a positive top, then
        // applies the margin and removes itself; it shares rect with the fast path.
        final ViewTreeObserver observer = anchorView.getViewTreeObserver();
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if ((anchorView.getHeight() > 0)) {
                    anchorView.getGlobalVisibleRect(rect);
                    if (rect.top > 0) {
                        setViewMargin(targetView, percent, rect.top);
                        if (observer.isAlive()) {
                            observer.removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            }
        };
        observer.addOnGlobalLayoutListener(listener);
    }

    private void setLocalFileUrl(String fileUrl) {
        if (!TextUtils.isEmpty(fileUrl)) {
            policyUrl = Uri.fromFile(new File(fileUrl)).toString();
        }
    }

    /**
     * A field initializer, so it exists before onCreate calls initViews, which installs it on the
     * web view.
     */
    WebViewClient webViewClient = new WebViewClient() {
        private void openUrl(String targetUrl) {
            Uri uri = Uri.parse(targetUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                FastLogUtils.i("there is no Browser.");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            FastLogUtils.i("WEBVIEW onPageFinished");
            // Any finish stops the timeout timer, whether the page loaded or failed.
            progressBar.setProgress(0);
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            // The flag is cleared here so the next load starts without a stale failure.
            if (loadFailed) {
                loadFailed = false;
                showErrorView();
            } else {
                FastLogUtils.i("WEBVIEW onPageFinished showWebView");
                showWebView();
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only a load of exactly policyUrl starts the timeout; any other URL starts no timer.
            boolean comparategUrl = url != null && url.equals(policyUrl);
            if (!comparategUrl) {
                return;
            }

            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    FastLogUtils.i("Timer Task run");
                    handler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            };
            // The first run comes after 10 s, then it repeats every 1 ms until onPageFinished,
            // handleTimeout or onDestroy cancels it.
            timer.schedule(timerTask, DELAY_INTERVAL, 1);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view,
                                    WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            FastLogUtils.i("WEBVIEW onReceivedError");
            // Failures of subresources are ignored; only a main-frame failure marks the load as
            // failed.
            if (request != null && request.isForMainFrame()) {
                loadFailed = true;
                showErrorView();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            FastLogUtils.i("WEBVIEW onReceivedSslError error=" + error);
            // Whether to proceed or cancel on a certificate error is left to the shared SSL
            // handler.
            WebViewSslHandler.handleSslError(view, handler, error);
        }

        // Always returns true, so the web view never navigates by itself and every tapped link
        // leaves the activity; a null url is simply swallowed.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return true;
            }

            // The schemes are matched with contains anywhere in the URL, not as a prefix.
            if (url.contains("mailto")) {
                sendEmail(url);
            } else if (url.contains("callto")) {
                if (!TextUtils.isEmpty(url)) {
                    // Only the part after the first colon becomes the number, so callto:12345 is
                    // dialled as tel:12345 and any further colon-separated parts are dropped.
                    String[] tmp = url.split(":");
                    if (tmp.length > 1) {
                        Uri uri = Uri.parse("tel:" + tmp[1]);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException exception) {
                            FastLogUtils.e("Policy Activity go to dial:", exception);
                        }
                    }
                }
            } else {
                // Any other link goes to an external viewer through ACTION_VIEW.
                openUrl(url);
            }
            return true;
        }
    };

    /**
     * Requires initViews to have run; the error text is set again each time the panel is shown.
     */
    private void showErrorView() {
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorTextView.setText(StringIds.policy_load_error);
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Both the error text and the close button act as retry: the panel is hidden, then the handler
     * reloads after REPLY_INTERVAL. Any other view opens system settings in a new task.
     */
    @Override
    public void onClick(View v) {
        if ((ViewIds.error_text == v.getId())
                || (ViewIds.close_button == v.getId())) {
            hideErrorView();
            handler.sendEmptyMessageDelayed(MSG_WHAT_RELOAD, REPLY_INTERVAL);
        } else {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                FastLogUtils.e(TAG, "start activity throw");
            }
        }
    }

    /**
     * Order matters here. The theme is applied before setContentView, and initViews must run
     * before loadPolicy because loading uses the views it finds. If inflation fails, the activity
     * finishes and none of the later steps run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 when the theme resource is absent, and in that case the default
        // theme stays.
        int emuiTheme = Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (emuiTheme != 0) {
            setTheme(emuiTheme);
        }
        Window window = getWindow();
        // Removes the window's background drawable.
        window.setBackgroundDrawable(null);
        try {
            setContentView(LayoutIds.activity_policy_webview);
        } catch (InflateException e) {
            FastLogUtils.e(TAG, "Inflate webview throw Exception");
            CommonUtils.finishActivity(this);
            return;
        }

        setupActionBar();
        initViews();
        loadPolicy();
    }

    /**
     * Cancels the timer so its thread stops posting timeout messages once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        super.onDestroy();
    }

    /**
     * The action bar's up arrow arrives as android.R.id.home and closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the up arrow and the policy title only when the window has an action bar.
     */
    public void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(StringIds.policy_title);
            actionBar.show();
        }
    }
}
