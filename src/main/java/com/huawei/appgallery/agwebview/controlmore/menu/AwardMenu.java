/*
 * Supplies a web view menu entry with a fixed id, label text and prize icon. Clicking it starts
 * the page registered as myaward_activity through Launcher2, then reports an analytics event
 * tagged with the current page's URL prefix.
 */
package com.huawei.appgallery.agwebview.controlmore.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.appgallery.agwebview.R;
import com.huawei.appgallery.agwebview.api.menu.WebViewMenuItem;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.webview.util.WebViewUtil;

public class AwardMenu extends WebViewMenuItem {

    private static final String USERCENTER_AWARD = "myaward_activity";

    @Override
    public int getId() {
        return R.id.wap_menu_award;
    }

    @Override
    public int getTextId() {
        return R.string.agwebview_menu_prize;
    }

    @Override
    public Drawable getImageDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.ic_prize_nor);
    }

    @Override
    public void onClick() {
        // The null second argument means no protocol object travels with the launch.
        LaunchRequest offer = new LaunchRequest(USERCENTER_AWARD, null);
        // The launch goes out before the event is reported, and both steps use the context and url
        // fields inherited from WebViewMenuItem.
        Launcher2.getInstance().start(context, offer);

        // 实时事件上报
        AnalyticsUtils.onEvent(ApplicationWrapper.getInstance().getContext(), context.getString(
                R.string.bikey_webview_prize), WebViewUtil.getUrlPrefix(url));
    }
}
