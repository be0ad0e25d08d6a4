/*
 * Registers the PresetConfig component. It binds a builder implementation and a provider
 * implementation to their two interface names, then installs the spec through a new
 * PresetConfigModule with the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;
import com.tortetia.litegames.PresetConfigBuilderImpl;
import com.tortetia.litegames.PresetConfigModule;
import com.tortetia.litegames.PresetConfigProviderImpl;

public final class PresetConfigBootstrap {
    public static final String getComponentName() {
        return "PresetConfig";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        // The builder and the provider are separate interfaces, each bound to its own class.
        builder.bind(PresetConfigBuilderImpl.class, "com.huawei.appgallery.presetconfig.api.IPresetConfigBuilder");
        builder.bind(PresetConfigProviderImpl.class, "com.huawei.appgallery.presetconfig.api.IPresetConfigProvider");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new PresetConfigModule(), 1).install(repository, getComponentName(), spec);
    }
}
