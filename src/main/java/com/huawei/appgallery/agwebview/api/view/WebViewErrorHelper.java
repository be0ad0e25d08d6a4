/*
 * Wires the buttons of an inflated error layout. One view opens the system wireless settings. The
 * other opens a network configuration dialog and is hidden when the LiteGamesApi service reports
 * that it is unavailable.
 */
package com.huawei.appgallery.agwebview.api.view;

import android.content.Context;
import android.view.View;

import com.tortetia.litegames.AgWebViewSingleton;
import com.tortetia.litegames.LiteGamesApi;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.NetConfigUtils;
import com.tortetia.litegames.TitleResIds;

public class WebViewErrorHelper {
    public static void bindErrorView(View layout, final Context context) {
        // The layout must contain the errorSettingsId view, because this lookup is used without a
        // null check, unlike the second one.
        layout.findViewById(TitleResIds.errorSettingsId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is captured at bind time; when it is null, a click only logs and
                // opens nothing.
                if (context == null) {
                    AgWebViewSingleton.INSTANCE.e("WebViewErrorUtil", "webErrorGlobalView onSetting, context is null");
                } else {
                    NetConfigUtils.openWirelessSettings(context);
                }
            }
        });
        View netSettings = layout.findViewById(TitleResIds.netSettingsId);
        if (netSettings != null) {
            // The second view is optional. When present it is hidden if the bus service is
            // unavailable, but its click listener is attached either way.
            if (!InterfaceBusManager.callMethod(LiteGamesApi.class).isAvailable()) {
                netSettings.setVisibility(View.GONE);
            }
            netSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetConfigUtils.showNetConfigDialog(context);
                }
            });
        }
    }
}
