/*
 * A WebViewFragment variant with its own alias and fragment tag, which also reports whether its
 * web view is scrolled to the top.
 */
package com.huawei.appgallery.agwebview.view;

import android.webkit.WebView;

import androidx.core.view.ViewCompat;

import com.huawei.appgallery.agwebview.api.ui.IAppDetailWebViewFragmentProtocol;
import com.huawei.hmf.annotation.FragmentDefine;
import com.tortetia.litegames.ScrollTopCheckable;

@FragmentDefine(alias = "app_webview_fragment", protocol = IAppDetailWebViewFragmentProtocol.class)
public class AppDetailWebViewFragment extends WebViewFragment implements ScrollTopCheckable {
    @Override
    protected String getFragmentTag() {
        // WebViewFragment.onCreate passes this tag to WebViewProviderFactory, so this fragment
        // gets its own delegate.
        return "app_detail_webview";
    }

    @Override
    public boolean isAtTop() {
        WebView webView = this.webView;
        if (webView == null) {
            return false;
        }
        // A direction of -1 asks about upward scrolling, so true means nothing is left above; a
        // missing web view counts as not at top.
        return !ViewCompat.canScrollVertically(webView, -1);
    }
}
