/*
 * Registers the SequentialTask component. It binds two executor implementations, a component
 * executor and a sequential task executor, to their own interface names, then installs the spec
 * with a new SequentialTaskModule and the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ComponentExecutorImpl;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;
import com.tortetia.litegames.SequentialTaskExecutorImpl;
import com.tortetia.litegames.SequentialTaskModule;

public final class SequentialTaskBootstrap {
    public static final String getComponentName() {
        return "SequentialTask";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        // Each of the two executor interface names gets exactly one class here.
        builder.bind(ComponentExecutorImpl.class, "com.huawei.appgallery.sequentialtask.api.IComponentExecutor");
        builder.bind(SequentialTaskExecutorImpl.class, "com.huawei.appgallery.sequentialtask.api.ISequentialTaskExecutor");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new SequentialTaskModule(), 1).install(repository, getComponentName(), spec);
    }
}
