/*
 * Installs the ResourcesKit component from a new ResourcesKitModule with the number 1 and a spec
 * built with no bindings or activities.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;
import com.tortetia.litegames.ResourcesKitModule;

public final class ResourcesKitBootstrap {
    public static final String getComponentName() {
        return "ResourcesKit";
    }

    public static final void register(ModuleRepository repository) {
        new ModuleInstaller(new ResourcesKitModule(), 1).install(repository, getComponentName(), ModuleSpec.builder().build());
    }
}
