package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AnonymizationConfigImpl;
import com.tortetia.litegames.AnonymizationConfigModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class AnonymizationConfigBootstrap {
    public static final String getComponentName() {
        return "AnonymizationConfig";
    }

    /**
     * Binds AnonymizationConfigImpl under IAnonymizationConfig, whose package is
     * com.huawei.gamebox, and installs the module as "AnonymizationConfig"; the string is
     * unchecked.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(AnonymizationConfigImpl.class, "com.huawei.gamebox.anonymizationconfig.api.IAnonymizationConfig");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new AnonymizationConfigModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
