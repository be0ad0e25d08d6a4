/*
 * A web-view menu item for the coupon rules page, supplying its id, icon and title from resource
 * ids. When selected, it opens the page in the internal web view if a local game wap url is
 * configured, then logs an analytics event.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class CouponRuleCard extends WebViewMenuItem {
    @Override
    public int getItemId() {
        return TitleResIds.couponRuleMenuId;
    }

    @Override
    public Drawable getIcon(Context context) {
        return context.getResources().getDrawable(IconRes.couponRuleIcon);
    }

    @Override
    public int getTitleResId() {
        return TextResIds.couponRuleTitle;
    }

    @Override
    public void onMenuSelected() {
        // An empty server url skips opening the page. Because "couponRule" is appended directly,
        // the base must already end with its own separator.
        String serverUrl = FeedbackUrls.getGameWapLocalUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            String url = serverUrl + "couponRule";
            WebViewLauncherImpl webViewLauncher = new WebViewLauncherImpl();
            webViewLauncher.startWebViewActivity(context, "internal_webview", url);
        }
        // Logged on every selection, whether or not a page opened. The page url passes through
        // WebViewUtil.stripQuery first.
        AnalyticsApi.logEventWithContext(ApplicationWrapper.getInstance().getContext(), context.getString(TextResIds.couponRuleEvent), WebViewUtil.stripQuery(url));
    }
}
