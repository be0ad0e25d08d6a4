/*
 * Lazily created singleton that looks up the "Push" module once, in its constructor, and keeps the
 * IPush it creates. requestToken forwards to getTokenAsync, or only logs when the lookup failed.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.push.api.IPush;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public class PushModule {
    private static PushModule instance;

    private IPush pushService;

    protected PushModule() {
        IPush iPush;
        Module module = ComponentRepository.getRepository().lookup("Push");
        if (module != null) {
            iPush = module.create(IPush.class);
        } else {
            iPush = null;
            AppLogger2.logError("PushModuleImpl", "Push module create failed");
        }

        pushService = iPush;
    }

    /**
     * Synchronized, so concurrent first calls create a single instance. A failed lookup is not
     * retried, because pushService stays null for the instance's lifetime.
     */
    public static synchronized PushModule getInstance() {
        if (instance == null) {
            instance = new PushModule();
        }
        return instance;
    }

    public void requestToken() {
        if (pushService == null) {
            AppLogger2.logError("PushModuleImpl", "getTokenAsync failed, iPush is null");
            return;
        }
        pushService.getTokenAsync();
    }
}
