/*
 * Runs the one-time setup of the flexible card feature, in a fixed order. It registers the card
 * types and the common card service, then creates and initialises the page frame service from the
 * "PageFrameV2" component. Last, it gives the flexible engine a supplier that fetches startup data
 * from the server.
 */
package com.huawei.appmarket.service.flexible;

import android.content.Context;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.flexiblelayout.FlexibleEngine;
import com.tortetia.litegames.AppLog;
import com.tortetia.litegames.ComponentRegistry;
import com.tortetia.litegames.EngineStartupConfig;
import com.tortetia.litegames.PageFrameService;
import com.tortetia.litegames.ServerRequestInvoker;

public final class FlexibleCardInit {
    public static void init(Context application) {
        AppLog.info("FlexibleCardApp", "init");
        FlexibleCardRegistrar.register();
        CardCommonApi.register();
        ComponentRegistry.getInstance()
                .lookup("PageFrameV2")
                .create(PageFrameService.class)
                .init();
        initStartup(application);
    }

    /**
     * The lambda does not run here. It runs whenever the engine asks for startup data, and each
     * run builds a fresh StartupRequest and invokes it synchronously on the calling thread.
     */
    private static void initStartup(Context application) {
        EngineStartupConfig.of(FlexibleEngine.getInstance(application)).setStartupSupplier(() -> {
            StartupRequest request = StartupRequest.newInstance();
            return new ServerRequestInvoker().invoke(request);
        });
    }
}
