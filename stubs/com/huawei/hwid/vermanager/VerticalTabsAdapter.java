// Stand-in for the HwID SDK's version page client (VerticalTabsAdapter in this tree): a
// WebViewClient that keeps web links in the page and tells the Result how the page ended.
package com.huawei.hwid.vermanager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.cloudservice.Result;
import com.huawei.hwid.core.util.log.HwIdLog;

public class VerticalTabsAdapter extends WebViewClient {
    private static final String TAG = "VersionWebViewClient";

    private final Context context;

    private final Result result;

    public VerticalTabsAdapter(Context context, Result result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri == null ? null : uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // Other schemes (market:, intent targets) go to the app that handles them.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            HwIdLog.warn(TAG, "no app for the link", false);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (result != null) {
            result.onFinish(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame() && result != null) {
            result.onError(error.getErrorCode(), String.valueOf(error.getDescription()));
        }
    }
}
