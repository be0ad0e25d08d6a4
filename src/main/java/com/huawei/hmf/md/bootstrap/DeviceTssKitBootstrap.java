/*
 * Registers the DeviceTssKit component. DeviceTssImpl is bound to the IDeviceTss interface name,
 * and the spec is installed under the name from getComponentName with a new DeviceTssKitModule and
 * the number 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.base.devicetsskit.impl.DeviceTssImpl;
import com.tortetia.litegames.DeviceTssKitModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class DeviceTssKitBootstrap {
    public static final String getComponentName() {
        return "DeviceTssKit";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(DeviceTssImpl.class, "com.huawei.appgallery.base.devicetsskit.api.IDeviceTss");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new DeviceTssKitModule(), 5).install(repository, getComponentName(), spec);
    }
}
