package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.realname.impl.RealNameImpl;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.tortetia.litegames.RealNameModule;

public final class RealNameBootstrap {
    public static final String getComponentName() {
        return "RealName";
    }

    /**
     * Binds RealNameImpl under the IRealName interface name. All bindings go in before build(),
     * because install receives only the built spec.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(RealNameImpl.class, "com.huawei.appgallery.realname.api.IRealName");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new RealNameModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
