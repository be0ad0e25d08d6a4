/*
 * Supplies the about-page row that opens the developer site. Its card is an anonymous
 * SettingLinkCard whose open reads the developer domain from the server address table at tap time
 * and hands it to the web view component looked up by name. An empty address, or any exception
 * from the lookup or the launch, ends with a log entry and nothing opens.
 */
package com.huawei.appmarket.service.settings.node;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;
import com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig;
import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.card.SettingLinkCard;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.AppLogger2;

/**
 * Node of the about row that opens the developer site, at the developer domain the server
 * addresses give, in the app's web view.
 */
public class AboutDeveloperCenterNode extends BaseSettingNode {
    private static final String TAG = "AboutDeveloperCenterNode";

    public AboutDeveloperCenterNode(Context context) {
        super(context);
    }

    @Override
    public BaseSettingCard getCard() {
        return new SettingLinkCard(context) {
            @Override
            protected void open() {
                // Read on each tap, not when the card is built, so the address in force at that
                // moment is used.
                String url = AddressManager.getAddress(ServerAddrConfig.DEV_DOMAIN);
                if (TextUtils.isEmpty(url)) {
                    AppLogger2.logWarning(TAG, "developer domain is empty");
                    return;
                }
                // Lookup, create and launch all sit inside the try, so an exception from any of
                // them is logged instead of escaping the click handler.
                try {
                    ComponentRepository.getRepository().lookup("AGWebView").create(IWebViewLauncher.class)
                            .startWebViewActivity(context, "internal_webview", url);
                } catch (Exception e) {
                    AppLogger2.logError(TAG, "open developer center error: " + e.toString());
                }
            }
        };
    }
}
