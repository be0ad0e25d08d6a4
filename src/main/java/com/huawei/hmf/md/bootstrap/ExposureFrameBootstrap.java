package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ExposureFrameModule;
import com.tortetia.litegames.ExposureManagerImpl;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class ExposureFrameBootstrap {
    public static final String getComponentName() {
        return "ExposureFrame";
    }

    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        // The interface string repeats "exposureframe" in its package path. The compiler does not
        // check it, so copy it exactly.
        builder.add(ExposureManagerImpl.class, "com.huawei.appgallery.exposureframe.exposureframe.api.IExposureManager");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new ExposureFrameModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
