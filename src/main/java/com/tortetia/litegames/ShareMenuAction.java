/*
 * A share entry for a WebView menu: selecting it injects JavaScript that passes the page's HTML
 * and the Base64 form of the page URL to window.HiSpaceObject.onPageLoaded, then logs an analytics
 * event with the URL stripped of its query. The webView, url and context it uses come from
 * WebViewMenuItem.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import com.huawei.appgallery.foundation.algorithm.Base64Utils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ShareMenuAction extends WebViewMenuItem {
    private long lastClickTime = 0;

    private void loadHtmlContent(WebView webView, String url) {
        try {
            // The URL is Base64-encoded from its UTF-8 bytes so it can travel as a quoted
            // JavaScript string; any failure is only logged.
            String htmlCode = "javascript:window.HiSpaceObject.onPageLoaded('<html>' + " + "document.getElementsByTagName('html')[0].innerHTML + '</html>', \"" +
                    Base64Utils.encode(url.getBytes("UTF-8")) + "\");";
            webView.loadUrl(htmlCode);
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w("ShareMenu", "loadHtmlContent error");
        }
    }

    @Override
    public int getItemId() {
        return TitleResIds.share_item;
    }

    @Override
    public Drawable getIcon(Context context) {
        return context.getResources().getDrawable(IconRes.share_icon);
    }

    @Override
    public int getTitleResId() {
        return TextResIds.share_title;
    }

    @Override
    public void onMenuSelected() {
        long now = System.currentTimeMillis();
        // 1秒内的重复点击忽略
        if (Math.abs(now - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = now;
        loadHtmlContent(webView, url);
        AnalyticsApi.logEventWithContext(ApplicationWrapper.getInstance().getContext(), context.getString(TextResIds.share_event), WebViewUtil.stripQuery(url));
    }

}
