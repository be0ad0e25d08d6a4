package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.base.devicetsskit.impl.DeviceTssImpl;
import com.tortetia.litegames.DeviceTssKitModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class DeviceTssKitBootstrap {
    public static final String getComponentName() {
        return "DeviceTssKit";
    }

    /**
     * Binds the single IDeviceTss implementation and installs DeviceTssKitModule as
     * "DeviceTssKit".
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        // The interface is named by a string the compiler does not check.
        builder.add(DeviceTssImpl.class, "com.huawei.appgallery.base.devicetsskit.api.IDeviceTss");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new DeviceTssKitModule(), 5).bootstrap(repository, getComponentName(), spec);
    }
}
