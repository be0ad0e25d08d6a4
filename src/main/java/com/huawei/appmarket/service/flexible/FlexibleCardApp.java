/*
 * Initializes the flexible card layer in a fixed order within init: it sets up the card
 * initializer, registers the common API on the interface bus, runs the Task3 component of the
 * PageFrameV2 module, and then requests startup data.
 */
package com.huawei.appmarket.service.flexible;

import android.content.Context;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardLoader2;
import com.tortetia.litegames.ServerUrlLoader;
import com.tortetia.litegames.Task3;

public final class FlexibleCardApp {

    public static void init(Context context) {
        AppLogger2.logInfo("FlexibleCardApp", "init");
        FlexibleCardInitializer.init();

        FlexibleCardCommonApi.register();

        // Looks up the PageFrameV2 module in the component repository, creates its Task3
        // implementation and runs it.
        ComponentRepository.getRepository()
                .lookup("PageFrameV2")
                .create(Task3.class)
                .run();

        requestStartup(context);
    }

    private static void requestStartup(Context context) {
        // The lambda builds a StartupRequest and resolves it with loadUrlSync; CardLoader2 decides
        // when the lambda runs.
        CardLoader2.with(ServiceRegistry.getInstance(context))
                .load(() -> {
                    StartupRequest request = StartupRequest.newInstance();
                    ServerUrlLoader loader = new ServerUrlLoader();
                    return loader.loadUrlSync(request);
                });
    }
}
