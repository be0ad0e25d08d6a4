/*
 * WebView delegate restricted to the bundled open source notice page: setParams accepts only URLs
 * under that asset path, ExternalLinkClient sends clicked links to an external app, and the title
 * is replaced by a localized license title while that page is shown.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;

import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appgallery.agwebview.api.delegate.GeneralWebViewDelegate;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class ProtocolWebViewDelegate extends GeneralWebViewDelegate {

    public ProtocolWebViewDelegate() {
        // JavaScript is enabled for every page this delegate loads.
        javaScriptEnabled = true;
    }

    @Override
    public boolean setParams(Context activity, IWebViewActivityProtocol intent) {
        String startUrl = intent.getUrl();
        // A blank URL is rejected before the parent setup runs.
        if (StringUtils.isBlank(startUrl)) {
            return false;
        }
        boolean ret = super.setParams(activity, intent);
        // The parent setup always runs first; its result and the asset-path check must both pass.
        return ret && isOpenSourceNotice(startUrl);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new ExternalLinkClient(this);
    }

    @Override
    public String getLogTag() {
        return "ProtocolWebviewDelegate";
    }

    /**
     * @param url the url to check
     * @return true when the url starts with the bundled open source software notice page,
     * false when the url is empty or points elsewhere
     */
    protected boolean isOpenSourceNotice(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith(
            "file:///android_asset/about/OpenSourceSoftwareNotice.html");

    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onPageStartedHook(String url) {
    }

    @Override
    public void reload() {
        // Reloading also shows the WebView again and hides the error layout.
        webView.reload();
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void checkWebViewActivity(Activity activity) {
    }

    @Override
    protected void setTitle2(String title) {
        // currentUrl, not the passed title, decides the title: on the notice page the string
        // resource replaces it.
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.startsWith(
            "file:///android_asset/about/OpenSourceSoftwareNotice.html")) {
            title = getContext().getString(R.string.open_source_license_title);
        }

        super.setTitle2(title);
    }

}
