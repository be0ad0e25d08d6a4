package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.tortetia.litegames.PresetConfigBuilderImpl;
import com.tortetia.litegames.PresetConfigModule;
import com.tortetia.litegames.PresetConfigProviderImpl;

public final class PresetConfigBootstrap {
    public static final String getComponentName() {
        return "PresetConfig";
    }

    /**
     * Registers the builder and provider implementations under their API interface names, then
     * installs the module as "PresetConfig".
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        // Interface names are strings, so a renamed interface is not caught at compile time.
        builder.add(PresetConfigBuilderImpl.class, "com.huawei.appgallery.presetconfig.api.IPresetConfigBuilder");
        builder.add(PresetConfigProviderImpl.class, "com.huawei.appgallery.presetconfig.api.IPresetConfigProvider");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new PresetConfigModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
