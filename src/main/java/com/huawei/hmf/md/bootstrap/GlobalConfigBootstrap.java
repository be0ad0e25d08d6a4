package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.GlobalConfigImpl;
import com.tortetia.litegames.GlobalConfigModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class GlobalConfigBootstrap {
    public static final String getComponentName() {
        return "GlobalConfig";
    }

    /**
     * Binds GlobalConfigImpl under IGlobalConfig before build(), then installs GlobalConfigModule
     * as "GlobalConfig"; the compiler does not check the interface string.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(GlobalConfigImpl.class, "com.huawei.appgallery.globalconfig.api.IGlobalConfig");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new GlobalConfigModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
