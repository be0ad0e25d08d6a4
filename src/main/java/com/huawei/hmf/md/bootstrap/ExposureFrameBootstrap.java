/*
 * Registers the ExposureFrame component. ExposureManagerImpl is bound to the exposureframe
 * IExposureManager interface name, and the built spec is installed into the given repository
 * through a new ExposureFrameModule with the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ExposureFrameModule;
import com.tortetia.litegames.ExposureManagerImpl;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class ExposureFrameBootstrap {
    public static final String getComponentName() {
        return "ExposureFrame";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(ExposureManagerImpl.class, "com.huawei.appgallery.exposureframe.exposureframe.api.IExposureManager");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new ExposureFrameModule(), 1).install(repository, getComponentName(), spec);
    }
}
