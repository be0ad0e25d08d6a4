/*
 * Installs the DynamicLayoutData component from a new DynamicLayoutDataModule with the number 5
 * and an empty spec, since no classes or activities are registered for it.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.DynamicLayoutDataModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class DynamicLayoutDataBootstrap {
    public static final String getComponentName() {
        return "DynamicLayoutData";
    }

    public static final void register(ModuleRepository repository) {
        new ModuleInstaller(new DynamicLayoutDataModule(), 5).install(repository, getComponentName(), ModuleSpec.builder().build());
    }
}
