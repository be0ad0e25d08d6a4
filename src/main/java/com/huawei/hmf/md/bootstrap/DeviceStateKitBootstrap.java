/*
 * Installs the DeviceStateKit component with a new DeviceStateKitModule, the number 1 and an empty
 * spec, since no classes are bound and no activities are added.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.DeviceStateKitModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class DeviceStateKitBootstrap {
    public static final String getComponentName() {
        return "DeviceStateKit";
    }

    public static final void register(ModuleRepository repository) {
        new ModuleInstaller(new DeviceStateKitModule(), 1).install(repository, getComponentName(), ModuleSpec.builder().build());
    }
}
