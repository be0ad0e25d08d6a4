// Stand-in for the captcha SDK's CaptchaDialog: a dialog with a WebView that runs the captcha
// script (the config's script URLs, given the config's parameters as window.captchaConfig) and
// hands its calls to CaptchaJsCallback (onReady, onVerify, onError). A script or page that cannot
// be loaded is reported through onError.
package com.huawei.csc.captcha;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CaptchaDialog extends Dialog {
    static final String JS_INTERFACE = "captchaJsCallback";

    private final WebView webView;
    private final HuaweiCaptchaConfig config;

    @SuppressLint("SetJavaScriptEnabled")
    public CaptchaDialog(HuaweiCaptchaConfig config) {
        super(config.getContext());
        this.config = config;
        setCancelable(config.isCloseable());
        setCanceledOnTouchOutside(config.isCaptOutClose());
        webView = new WebView(config.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.INVISIBLE);
        setContentView(webView);
    }

    /** Joins the page to a CaptchaJsCallback and loads it; the captcha must already hold this dialog. */
    @SuppressLint("AddJavascriptInterface")
    void start() {
        final CaptchaJsCallback callback = new CaptchaJsCallback(config.getContext());
        webView.addJavascriptInterface(callback, JS_INTERFACE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    callback.onError("{\"errorCode\":" + error.getErrorCode() + ",\"errorMsg\":\""
                        + String.valueOf(error.getDescription()).replace("\"", "'") + "\"}");
                }
            }
        });
        reload();
    }

    /** The view that shows the captcha. */
    public View getVerifyView() {
        return webView;
    }

    /** Loads the captcha page again. */
    public void reload() {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\">")
            .append("<script>window.captchaConfig=").append(config.toScriptParams()).append(";")
            .append("function captchaLoadFailed(src){").append(JS_INTERFACE)
            .append(".onError(JSON.stringify({errorCode:1001,errorMsg:'cannot load '+src}));}</script>");
        for (String url : config.getJsUrl()) {
            if (!TextUtils.isEmpty(url)) {
                html.append("<script src=\"").append(TextUtils.htmlEncode(url))
                    .append("\" onerror=\"captchaLoadFailed(this.src)\"></script>");
            }
        }
        html.append("</head><body></body></html>");
        webView.loadDataWithBaseURL("https://localhost/", html.toString(), "text/html", "utf-8", null);
    }

    /** Runs action on the captcha view's thread after delayMillis. */
    public boolean postDelayed(Runnable action, long delayMillis) {
        return webView.postDelayed(action, delayMillis);
    }
}
