package com.huawei.appmarket.service.flexible;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.gamebox.service.configs.flexcard.FlexCardDefine;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardRegistry4;

/**
 * Registers the app's flexible-layout card types with the engine of the application context,
 * before the first flexible page is built.
 */
public final class FlexibleCardInitializer {

    private FlexibleCardInitializer() {
    }

    public static void init() {
        AppLogger2.logInfo("FlexibleCardInitializer", "register flexible cards");
        FlexCardDefine.init(ApplicationWrapper.getInstance().getContext());
        CardRegistry4.registerCards();
    }
}
