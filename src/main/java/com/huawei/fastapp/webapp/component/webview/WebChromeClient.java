/*
 * Relays WebView browser-chrome events to the hosting page. Page console output goes to the IDE
 * log at a mapped level, and load progress drives the ProgressView. Geolocation prompts and file
 * choosers are delegated to the WebviewInterface. A full-screen custom view is tracked in
 * mXCustomView together with its callback: onShowCustomView switches to landscape and swaps the
 * web view out, and onHideCustomView restores portrait and the web view.
 */
package com.huawei.fastapp.webapp.component.webview;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.component.webview.webviewinterface.OnPermissionCallback;
import com.huawei.fastapp.webapp.component.webview.webviewinterface.WebviewInterface;

import java.util.Locale;

/**
 * Provide Web Chrome Client configure to do some extension for webview, such as handle console message.
 */

public class WebChromeClient extends android.webkit.WebChromeClient {

    private static final String TAG = "Webview_WebChromeClient";

    /**
     * Host-page service; when it is null, geolocation requests are denied and file choosing falls
     * back to the default WebChromeClient behaviour.
     */
    private WebviewInterface mIWebPageView;

    private ProgressView mProgressView;

    /**
     * Non-null exactly while a custom full-screen view is shown; set by onShowCustomView and
     * cleared by onHideCustomView.
     */
    private View mXCustomView;
    private CustomViewCallback mXCustomViewCallback;

    WebChromeClient(ProgressView progressView, WebviewInterface webViewService) {
        mProgressView = progressView;
        mIWebPageView = webViewService;
    }

    /**
     * Maps the console level to an Android Log priority (ERROR to ERROR, WARNING to WARN, LOG to
     * INFO, DEBUG and TIP to DEBUG, anything else to VERBOSE) and prints a line such as
     * "[H5]boom(app.js:12)".
     */
    private void sendConsoleMsg(ConsoleMessage consoleMessage) {
        int logLevel = Log.INFO;
        switch (consoleMessage.messageLevel()) {
            case ERROR:
                logLevel = Log.ERROR;
                break;
            case WARNING:
                logLevel = Log.WARN;
                break;
            case LOG:
                logLevel = Log.INFO;
                break;
            case DEBUG:
            case TIP:
                logLevel = Log.DEBUG;
                break;
            default:
                logLevel = Log.VERBOSE;
                break;
        }
        FastLogUtils
            .print2Ide(logLevel, String.format(Locale.ROOT, "[H5]%s(%s:%d)",
                consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber()));
    }

    /**
     * True between an accepted onShowCustomView and the matching onHideCustomView.
     */
    boolean inCustomView() {
        return (mXCustomView != null);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        sendConsoleMsg(consoleMessage);
        // Logging does not consume the message; the superclass result is passed through unchanged.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        FastLogUtils.d(TAG, "onCreate window called");
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
        final GeolocationPermissions.Callback callback) {
        if (mIWebPageView == null) {
            // With no host service, location is denied at once and the answer is not retained.
            callback.invoke(origin, false, false);
            return;
        }
        FastLogUtils.d(TAG, "Receive onGeolocationPermissionsShowPrompt event");
        mIWebPageView.requestGeoLocationPermission(new OnPermissionCallback() {
            @Override
            public void onResult(boolean isAccept) {
                // The user's answer applies only to this origin, and retain is false, so the page
                // can be prompted again later.
                callback.invoke(origin, isAccept, false);
            }
        });
    }

    @Override
    public void onHideCustomView() {
        // Hide requests with no active custom view are ignored.
        if (mXCustomView == null) {
            return;
        }
        mIWebPageView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mXCustomView.setVisibility(View.GONE);
        if (mIWebPageView.getVideoFullView() != null) {
            mIWebPageView.getVideoFullView().removeView(mXCustomView);
        }
        mXCustomView = null;
        mIWebPageView.hindVideoFullView();
        if (mXCustomViewCallback != null) {
            // Notifies WebView that its custom view has been dismissed.
            mXCustomViewCallback.onCustomViewHidden();
        }
        mIWebPageView.showWebView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Forwards the 0 to 100 load progress to the progress bar.
        mProgressView.setWebProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        mIWebPageView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mIWebPageView.hindWebView();
        // A second show request while one is active is refused by dismissing the new view
        // immediately; the orientation change and web view hiding above have already run.
        if (mXCustomView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        mIWebPageView.fullViewAddView(view);
        mXCustomView = view;
        mXCustomViewCallback = customViewCallback;
        mIWebPageView.showVideoFullView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
        FileChooserParams fileChooserParams) {
        // The host shows the chooser; its return value tells WebView whether filePathCallback will
        // be called.
        if (mIWebPageView != null) {
            return mIWebPageView.requestShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
