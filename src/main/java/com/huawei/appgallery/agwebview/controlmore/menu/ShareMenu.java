/*
 * Provides the share entry of the web view menu. A click is accepted only if at least a second has
 * passed since the last accepted one. It asks the loaded page, through a javascript: URL, to pass
 * its full HTML and its Base64-encoded URL to window.HiSpaceObject.onPageLoaded, then reports an
 * analytics event.
 */
package com.huawei.appgallery.agwebview.controlmore.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.R;
import com.huawei.appgallery.agwebview.api.menu.WebViewMenuItem;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.util.Base64;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.webview.util.WebViewUtil;

public class ShareMenu extends WebViewMenuItem {
    private static final String TAG = "ShareMenu";
    private static final int MIN_CLICK_DELAY_TIME = 1000;// 点击最小间隔时间
    /**
     * Time of the last accepted click in milliseconds; ignored clicks leave it unchanged.
     */
    private long lastClickTime = 0;

    @Override
    public int getId() {
        return R.id.wap_menu_share;
    }

    @Override
    public int getTextId() {
        return R.string.agwebview_menu_share;
    }

    @Override
    public Drawable getImageDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.wisedist_button_share);
    }

    @Override
    public void onClick() {
        long currentTime = System.currentTimeMillis();
        // Math.abs also blocks clicks when the clock has moved back. Example: a click accepted at
        // 5000 and a tap at 5600 give 600 < 1000, so the method returns with no share and no
        // event; a tap at 6100 gives 1100 and goes through.
        if (Math.abs(currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentTime;
        loadHtmlContent(webView, url);

        // 实时事件上报
        AnalyticsUtils.onEvent(ApplicationWrapper.getInstance().getContext(), context.getString(
                R.string.bikey_webview_share), WebViewUtil.getUrlPrefix(url));
    }

    private void loadHtmlContent(WebView view, String url) {
        try {
            // Any failure while building or loading this script, such as a null url, is only
            // logged as a warning and the share is skipped.
            String onPageLoaded = "javascript:window.HiSpaceObject." + "onPageLoaded('" + "<html>"
                    + "' + document.getElementsByTagName('html')[0].innerHTML + '" + "</html>', \""
                    + Base64.encode(url.getBytes("UTF-8")) + "\");";
            view.loadUrl(onPageLoaded);
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "loadHtmlContent error");
        }
    }

}
