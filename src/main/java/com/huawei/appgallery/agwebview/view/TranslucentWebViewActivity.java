/*
 * A WebViewActivity that uses a WebViewOverlayPanel as its delegate whatever the protocol says,
 * and loads a new URL into that same delegate when the activity gets a fresh intent.
 */
package com.huawei.appgallery.agwebview.view;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityResult;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AgWebViewSingleton;
import com.tortetia.litegames.WebViewOverlayPanel;
import com.tortetia.litegames.WebViewDelegate;

@ActivityDefine(alias = "translucent_webview_activity", protocol = IWebViewActivityProtocol.class, result = IWebViewActivityResult.class)
public class TranslucentWebViewActivity extends WebViewActivity {
    @Override
    protected WebViewDelegate createDelegate(IWebViewActivityProtocol iWebViewActivityProtocol) {
        // Skips the base checks of protocol and uri, so the uri field keeps its default empty
        // value.
        return new WebViewOverlayPanel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The url extra is read through SafeIntent; an empty or missing value only logs a warning
        // and leaves the current page loaded.
        String url = new SafeIntent(intent).getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            AgWebViewSingleton.INSTANCE.w("TranslucentWebViewActivity", "onNewIntent url null");
        } else {
            this.delegate.loadUrl(url);
        }
    }
}
