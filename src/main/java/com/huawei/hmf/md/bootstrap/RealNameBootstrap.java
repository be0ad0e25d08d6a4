/*
 * Registers the RealName component. It binds RealNameImpl to the IRealName interface name, then
 * installs the built spec into the given repository under "RealName" through a new RealNameModule
 * with the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.realname.impl.RealNameImpl;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;
import com.tortetia.litegames.RealNameModule;

public final class RealNameBootstrap {
    public static final String getComponentName() {
        return "RealName";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(RealNameImpl.class, "com.huawei.appgallery.realname.api.IRealName");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new RealNameModule(), 1).install(repository, getComponentName(), spec);
    }
}
