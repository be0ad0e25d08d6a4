/*
 * Builds a "default" ModuleRequest from the spec registered for a class, then creates module
 * instances through it.
 */
package com.huawei.hmf.services.ui;

import com.tortetia.litegames.ApiSpec;
import com.tortetia.litegames.ApiSpecRegistry;

public class ModuleProxy {
    private final ModuleRequest request;

    private ModuleProxy(ModuleRequest moduleRequest) {
        this.request = moduleRequest;
    }

    public static ModuleProxy create(Class<?> cls) {
        ApiSpec spec = ApiSpecRegistry.getInstance().getSpec(cls);
        ModuleRequest moduleRequest = new ModuleRequest("default", spec);
        return new ModuleProxy(moduleRequest);
    }

    public ModuleInstance createInstance() {
        // Each call makes a fresh instance, which the request also keeps as the data for later
        // intents and arguments.
        return new ModuleInstance(this.request.getSpec().Hwcs, this.request.getInstance());
    }
}
