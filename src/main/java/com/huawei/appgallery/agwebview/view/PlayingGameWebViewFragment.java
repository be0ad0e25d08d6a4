/*
 * Web view fragment registered under the alias play_webview_fragment for IWebViewFragmentProtocol.
 * It clears isVisible when its column is deselected, reports "playing_webview" as its tag, and
 * stops the web view from taking focus by touch or otherwise.
 */
package com.huawei.appgallery.agwebview.view;

import com.huawei.appgallery.agwebview.api.ui.IWebViewFragmentProtocol;
import com.huawei.hmf.annotation.FragmentDefine;

@FragmentDefine(alias = "play_webview_fragment", protocol = IWebViewFragmentProtocol.class)
public class PlayingGameWebViewFragment extends WebViewFragment {
    public static final String TAG = "PlayingGameWebViewFragment";

    @Override
    public void onColumnUnselected() {
        isVisible = false;
        super.onColumnUnselected();
    }

    @Override
    protected String getFragmentTag() {
        return "playing_webview";
    }

    @Override
    protected void initWebViewFocus() {
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
    }
}
