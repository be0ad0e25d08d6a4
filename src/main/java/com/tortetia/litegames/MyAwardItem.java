/*
 * Menu entry that takes its id, icon and title from resource constants. When selected, it opens
 * the my-award page and logs an analytics event.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class MyAwardItem extends WebViewMenuItem {

    @Override
    public int getItemId() {
        return TitleResIds.MY_AWARD;
    }

    @Override
    public Drawable getIcon(Context context) {
        return context.getResources().getDrawable(IconRes.MY_AWARD);
    }

    @Override
    public int getTitleResId() {
        return TextResIds.MY_AWARD;
    }

    @Override
    public void onMenuSelected() {
        // Starts the page registered as myaward_activity with no extra data, using the item's
        // context.
        LaunchRequest launchRequest = new LaunchRequest(
            "myaward_activity", null);
        Launcher2.getInstance().start(context, launchRequest);

        // The event carries the page URL with its query removed, so the logged value excludes
        // parameters.
        AnalyticsApi.logEventWithContext(ApplicationWrapper.getInstance().getContext(),
            context.getString(TextResIds.MY_AWARD_EVENT_NAME), WebViewUtil.stripQuery(url));
    }
}
