package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.DeviceStateKitModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class DeviceStateKitBootstrap {
    public static final String getComponentName() {
        return "DeviceStateKit";
    }

    public static final void register(Repository repository) {
        // The spec has no bindings or activities, so only the module object itself is installed.
        new ModuleProviderWrapper(new DeviceStateKitModule(), 1).bootstrap(repository, getComponentName(), ApiSet.builder().build());
    }
}
