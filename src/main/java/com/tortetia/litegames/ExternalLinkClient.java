/*
 * WebView client that hands each navigation URL to the system as a view intent instead of loading
 * it in the WebView.
 */
package com.tortetia.litegames;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import com.huawei.appgallery.agwebview.api.delegate.GeneralWebViewDelegate;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

class ExternalLinkClient extends GeneralWebViewDelegate.GeneralWebViewClient {
    final ProtocolWebViewDelegate delegate;

    ExternalLinkClient(ProtocolWebViewDelegate delegate) {
        // The qualified super call binds this inner client to the given delegate instance.
        delegate.super();
        this.delegate = delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (StringUtils.isEmpty(url)) {
            AppLogger2.logWarning("ProtocolWebviewDelegate", "url is empty");
            // An empty URL is logged and still consumed, so the WebView loads nothing.
            return true;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!delegate.isActivityContext()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            delegate.getContext().startActivity(intent);
        } catch (Exception e) {
            AppLogger2.logWarning("ProtocolWebviewDelegate", "There is no browser");
        }

        // 无论是否有浏览器，接管所有交给android处理
        return true;
    }
}
