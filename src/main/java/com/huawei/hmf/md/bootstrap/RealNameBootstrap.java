package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.realname.impl.RealName;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.appgallery.realname.RealNameDefine;

public final class RealNameBootstrap {
    public static final String getComponentName() {
        return "RealName";
    }

    /**
     * Binds RealName under the IRealName interface name. All bindings go in before build(),
     * because install receives only the built spec.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(RealName.class, "com.huawei.appgallery.realname.api.IRealName");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new RealNameDefine(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
