package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.tortetia.litegames.ResourcesKitModule;

public final class ResourcesKitBootstrap {
    public static final String getComponentName() {
        return "ResourcesKit";
    }

    public static final void register(Repository repository) {
        // No bindings or activities are added, so the spec passed to install comes straight from
        // an empty builder.
        new ModuleProviderWrapper(new ResourcesKitModule(), 1).bootstrap(repository, getComponentName(), ApiSet.builder().build());
    }
}
