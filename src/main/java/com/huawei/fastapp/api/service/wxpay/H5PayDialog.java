/*
 * Shows a dialog that the user can't cancel, holding a WebView that loads an H5 pay URL,
 * optionally with a Referer header. show copies the url, referer and listener into a new fragment,
 * and onCreateDialog loads the page and posts a 5000 ms timeout on the main looper. The flow ends
 * either when the page navigates to a non-web scheme, which is handed off as an intent to the
 * WXPay.WX_PACKAGE_NAME package, or when the timeout fires. Both paths go through notifyPayResult,
 * which dismisses the dialog and calls, then drops, the listener; onDismiss removes any pending
 * timeout.
 */
package com.huawei.fastapp.api.service.wxpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.huawei.fastapp.commons.ssl.WebViewSslChecker;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.IdRes3;
import com.tortetia.litegames.LayoutRes4;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class H5PayDialog {

    public static final Pattern URL_SCHEME_PATTERN =
            Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    public static void show(Activity activity, String url, String referer, PayResultListener resultListener) {
        // A finishing activity can't host a new fragment, so the request is dropped here and the
        // listener is never called.
        if (activity.isFinishing()) {
            FastLogUtils.w("H5PayDialog", "H5 pay request received, but activity finished or distoryed. ");
            return;
        }
        H5PayDialogFragmentImp dialog = new H5PayDialogFragmentImp();
        dialog.url = url;
        dialog.referer = referer;
        dialog.resultListener = resultListener;

        // Only an AppCompatActivity supplies the support FragmentManager that the DialogFragment
        // needs; for any other activity the dialog isn't shown and the listener is not called from
        // here.
        if (activity instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "mCheckableAlertDialog");
        } else {
            FastLogUtils.e("H5PayDialog", "activity can not cast to AppCompatActivity");
        }
    }

    public static class H5PayDialogFragmentImp extends DialogFragment {
        private PayResultListener resultListener;
        private String url;
        private String referer ;
        private Runnable timeoutTask;
        private Handler mainHandler;
        private AlertDialog alertDialog;

        public H5PayDialogFragmentImp() {
            referer = null;
            mainHandler = new Handler(Looper.getMainLooper());
        }

        private void configureWebView(WebView webView) {
            com.huawei.secure.android.common.webview.SafeWebSettings.initWebviewAndSettings(webView);
            webView.getSettings().setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webView.setWebViewClient(new PayWebViewClient());
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(LayoutRes4.h5_pay_dialog, null);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            // Back presses and outside touches don't close the dialog; together with
            // setCancelable(false) on the fragment below, the dialog is closed through
            // notifyPayResult rather than by the user.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            WebView webView = view.findViewById(IdRes3.h5_pay_webview);
            configureWebView(webView);
            // A non-empty referer is sent as a Referer request header on the first load; with a
            // null or empty referer the URL loads without extra headers.
            if(!TextUtils.isEmpty(referer)) {
                Map<String, String> header = new HashMap<>(1);
                header.put("Referer", referer);
                webView.loadUrl(url, header);
            } else {
                webView.loadUrl(url);
            }
            setCancelable(false);
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // url is null only if show was given a null url; in that case the timeout
                    // neither dismisses the dialog nor notifies the listener.
                    if(url != null) {
                        notifyPayResult();
                        FastLogUtils.w("H5PayDialog", "Process h5 pay timeout, url " );
                    }
                }
            };
            // After 5000 ms the flow is ended as finished even if the page never navigated away;
            // onDismiss cancels this task if the dialog closes first.
            mainHandler.postDelayed(timeoutTask, 5000);
            alertDialog = dialog;
            return dialog;
        }

        /**
         * Both the intent hand-off and the timeout reach this method. Because alertDialog and
         * resultListener are set to null after use, any repeated call is a no-op, and
         * onPayFinished fires at most once per fragment.
         */
        public void notifyPayResult() {
            FastLogUtils.i("H5PayDialog","notifyPayResult");
            if(alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            if(resultListener != null) {
                resultListener.onPayFinished();
                resultListener = null;
            }
        }


        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if(timeoutTask != null) {
                // Without removing the callback, the delayed task could fire after the dialog is
                // gone and call notifyPayResult on a stale fragment.
                mainHandler.removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
        }

        private class PayWebViewClient extends WebViewClient {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                WebViewSslChecker.checkSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(URL_SCHEME_PATTERN.matcher(url).matches()) {
                    FastLogUtils.w("H5PayDialog","shouldOverrideUrlLoading: url match system,open by own IE ");
                    return false;
                }
                try {
                    Intent intent = Intent.parseUri(url , Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector and removing the URI grant flags means
                    // the parsed intent can't name a specific activity or pass on URI permissions.
                    // It resolves only by the package set below and the BROWSABLE category.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    intent.setPackage(WXPay.WX_PACKAGE_NAME);
                    view.getContext().startActivity(intent);

                    notifyPayResult();
                    FastLogUtils.i("H5PayDialog", "WX h5 pay request sended");
                    return true;
                } catch (Exception e) {
                    // If parsing fails or no activity handles the intent, returning false leaves
                    // the URL to the WebView and the listener isn't notified here; the timeout
                    // still ends the flow.
                    FastLogUtils.e("H5PayDialog", "h5 pay failed.");
                    return false;
                }
            }
        }
    }
}
