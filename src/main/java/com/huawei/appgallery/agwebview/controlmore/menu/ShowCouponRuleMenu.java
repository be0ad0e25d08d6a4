/*
 * Adds a coupon rule entry to the web view menu. A click opens an internal web view at the local
 * game page base with couponRule appended. It reports an analytics event whether or not a base was
 * available.
 */
package com.huawei.appgallery.agwebview.controlmore.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.appgallery.agwebview.R;
import com.huawei.appgallery.agwebview.api.menu.WebViewMenuItem;
import com.tortetia.litegames.WebViewLauncherImpl;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.webview.util.WebViewUtil;
import com.tortetia.litegames.FeedbackUrls;

public class ShowCouponRuleMenu extends WebViewMenuItem {

    private static final String COUPONRULE = "couponRule";

    @Override
    public int getId() {
        return R.id.wap_menu_show_coupon;
    }

    @Override
    public int getTextId() {
        return R.string.agwebview_menu_coupon_rule;
    }

    @Override
    public Drawable getImageDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.appcommon_appbar_description);
    }

    @Override
    public void onClick() {
        // The rule page opens only when this base is non-empty; otherwise the click just reports
        // the event.
        String gameUrl = FeedbackUrls.getGameWapLocalUrl();
        if (!StringUtils.isEmpty(gameUrl)) {
            // Plain concatenation with no separator: a base ending in a slash gets couponRule as
            // its last path segment, while a base without one has it glued onto its last segment.
            String couponrulelUrl = gameUrl + COUPONRULE;
            // 调用WebViewActivity
            new WebViewLauncherImpl().startWebViewActivity(context,
                    "internal_webview", couponrulelUrl);
        }

        // 实时事件上报
        AnalyticsUtils.onEvent(ApplicationWrapper.getInstance().getContext(), context.getString(
                R.string.bikey_webview_coupon), WebViewUtil.getUrlPrefix(url));
    }
}
