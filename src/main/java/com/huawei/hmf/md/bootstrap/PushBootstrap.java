/*
 * Registers the Push component. PushImpl is bound to the IPush interface name, and the built spec
 * is installed into the repository under "Push" through a new PushModule with the number 1, with
 * all bindings made before build().
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.push.PushModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;
import com.tortetia.litegames.PushImpl;

public final class PushBootstrap {
    public static final String getComponentName() {
        return "Push";
    }

    /**
     * PushModule is imported from com.huawei.appgallery.push, while PushImpl comes from
     * com.tortetia.litegames.
     */
    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(PushImpl.class, "com.huawei.appgallery.push.api.IPush");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new PushModule(), 1).install(repository, getComponentName(), spec);
    }
}
