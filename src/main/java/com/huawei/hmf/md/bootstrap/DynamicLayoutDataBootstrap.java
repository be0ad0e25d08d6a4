package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.DynamicLayoutDataModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class DynamicLayoutDataBootstrap {
    public static final String getComponentName() {
        return "DynamicLayoutData";
    }

    public static final void register(Repository repository) {
        // Installs the module as "DynamicLayoutData" with an empty spec, so nothing is bound to an
        // interface name.
        new ModuleProviderWrapper(new DynamicLayoutDataModule(), 5).bootstrap(repository, getComponentName(), ApiSet.builder().build());
    }
}
