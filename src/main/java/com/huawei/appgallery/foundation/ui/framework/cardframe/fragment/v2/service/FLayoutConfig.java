/*
 * Registers card click handling with the flexible layout engine and then starts custom exposure
 * reporting, both using the application context. init is the only public entry point.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.service;

import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.service.click.ClickActionHandler;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.service.exposure.ExposureService;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.services.action.CardActionService;

public class FLayoutConfig {

    public static void init() {
        initService();
    }

    private static void initService() {
        FLEngine flEngine = FLEngine
                .getInstance(ApplicationWrapper.getInstance().getContext());
        CardActionService actionService = flEngine.getService(CardActionService.class);
        // Card actions that the engine routes to this service reach ClickActionHandler, which
        // passes each one to a new ClickEventManager.
        actionService.registerActionHandler(new ClickActionHandler());

        ExposureService.initExposureService(ApplicationWrapper.getInstance().getContext());
    }
}
