/*
 * Hooks WebView page-loading events for a quick-app page. Load start and finish drive the
 * ProgressView and notify the WebviewInterface, main-frame errors are reported, and navigations
 * are offered to isOpenThirdApp. Requests for one fixed SDK script address are answered from the
 * bundled asset sdk.js instead of the network. Each SSL error queues its handler in
 * sslErrorHandlers and shows one shared dialog that cannot be cancelled. Its buttons proceed with
 * or cancel every queued handler and then empty the queue.
 */
package com.huawei.fastapp.webapp.component.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.component.webview.webviewinterface.WebviewInterface;
import com.huawei.webapp.R;
import com.huawei.quickapp.framework.QASDKInstance;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The client in webview.
 */
public class WebClient extends WebViewClient {
    private static final String TAG = "WebClient";

    private QASDKInstance mInstance;

    private WebviewInterface mWebviewInterface;

    private ProgressView mProgressView;

    /**
     * Created lazily on the first SSL error and reused afterwards.
     */
    private AlertDialog continueDialog;

    /**
     * Handlers waiting for the user's SSL decision; several errors that arrive before a button is
     * pressed all receive the same answer.
     */
    private List<SslErrorHandler> sslErrorHandlers = new ArrayList<SslErrorHandler>();

    WebClient(QASDKInstance instance, ProgressView progress, WebviewInterface webviewInterface) {
        mInstance = instance;
        mProgressView = progress;
        mWebviewInterface = webviewInterface;
    }

    /**
     * Returns a JavaScript response for the SDK address only. Null leaves the request to default
     * loading, which includes the case where the asset cannot be opened.
     */
    private WebResourceResponse interceptRequest(Uri uri) {
        if (uri.toString().equals("https://quickapp/jssdk.webview.min.js")) {
            try {
                InputStream open = mInstance.getContext().getAssets().open("sdk.js");
                FastLogUtils.d(TAG, "load webView js success");
                return new WebResourceResponse("text/javascript", "", open);
            } catch (IOException e) {
                FastLogUtils.e(TAG, "cannot load web view js sdk");
            }
        }

        return null;
    }

    private void showContinueDialog(Context context, final String url) {
        // Builds the dialog once; later calls only show it again.
        if (continueDialog == null) {
            AlertDialog.Builder builder = DialogUtil.get(context);
            builder.setMessage(R.string.web_dialog_ssl_error_msg_2);
            builder.setPositiveButton(R.string.web_dialog_ssl_error_pos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Every waiting handler is allowed to proceed, then the queue is cleared so no
                    // handler is answered twice.
                    for (int i = 0; i < sslErrorHandlers.size(); i++) {
                        sslErrorHandlers.get(i).proceed();
                    }
                    sslErrorHandlers.clear();
                }
            });
            builder.setNegativeButton(R.string.web_dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Every waiting handler is cancelled, then the queue is cleared so no handler
                    // is answered twice.
                    for (int i = 0; i < sslErrorHandlers.size(); i++) {
                        sslErrorHandlers.get(i).cancel();
                    }
                    sslErrorHandlers.clear();
                }
            });
            continueDialog = builder.create();
            // Back presses and outside touches cannot dismiss the dialog, so a queued handler is
            // only released by one of the two buttons.
            continueDialog.setCancelable(false);
            continueDialog.setCanceledOnTouchOutside(false);
        }
        continueDialog.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mProgressView.hide();
        // The host is told the page finished only after the progress bar is hidden.
        mWebviewInterface.onLoad(url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        FastLogUtils.d(TAG, "on page start called");
        // Resets the bar to 0 for every new load.
        mProgressView.setWebProgress(0);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Subresource failures are ignored; only a failing main document is reported, with the
        // view's current URL.
        if (request.isForMainFrame()) {
            mWebviewInterface.onError(view.getUrl());
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        FastLogUtils.w(TAG, "onReceivedSslError error=" + error);
        // Queued before the dialog is shown so that whichever button is pressed also answers this
        // handler.
        sslErrorHandlers.add(handler);
        showContinueDialog(mInstance.getContext(), view.getUrl());
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        // reset the initial scale when the page zooms in by a large step
        if ((newScale - oldScale) > 7.0f) {
            view.setInitialScale((int) (oldScale / newScale * 100));
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = interceptRequest(Uri.parse(url));
        if (response != null) {
            return response;
        }
        // Any URL other than the SDK address loads normally.
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        FastLogUtils.d(TAG, "shouldOverrideUrlLoading:" + url);
        // Empty URLs are not overridden, so WebView loads them itself.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A true result from the host stops WebView from loading the URL; this older overload has
        // no request object, so null is passed.
        return mWebviewInterface.isOpenThirdApp(url, null);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = interceptRequest(request.getUrl());
        if (response != null) {
            return response;
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Newer overload: it takes the URL from the request and passes the request on to the host.
        String url = request.getUrl().toString();
        FastLogUtils.d(TAG, "shouldOverrideUrlLoading:" + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return mWebviewInterface.isOpenThirdApp(url, request);
    }
}
