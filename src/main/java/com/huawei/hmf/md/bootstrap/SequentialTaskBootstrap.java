package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ComponentExecutorImpl;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.tortetia.litegames.SequentialTaskExecutorImpl;
import com.tortetia.litegames.SequentialTaskModule;

public final class SequentialTaskBootstrap {
    public static final String getComponentName() {
        return "SequentialTask";
    }

    /**
     * Binds the component executor and the sequential task executor under separate interface
     * names, then installs SequentialTaskModule as "SequentialTask".
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        // The compiler does not check either interface string.
        builder.add(ComponentExecutorImpl.class, "com.huawei.appgallery.sequentialtask.api.IComponentExecutor");
        builder.add(SequentialTaskExecutorImpl.class, "com.huawei.appgallery.sequentialtask.api.ISequentialTaskExecutor");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new SequentialTaskModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
