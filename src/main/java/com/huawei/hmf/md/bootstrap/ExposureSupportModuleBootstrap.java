/*
 * Registers the ExposureSupport module. It builds an API set binding ExposureSupportImpl to an
 * interface name, wraps an ExposureSupportDefine provider, and bootstraps both into the given
 * repository under name().
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.exposuresupport.ExposureSupportDefine;
import com.huawei.exposuresupport.impl.ExposureSupportImpl;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;

public final class ExposureSupportModuleBootstrap {
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        // The interface is named by a string, so renaming it is not caught at compile time.
        builder.add(ExposureSupportImpl.class, "com.huawei.exposuresupport.api.IExposureSupport");
        ApiSet set = builder.build();
        ExposureSupportDefine define = new ExposureSupportDefine();
        ModuleProviderWrapper wrapper = new ModuleProviderWrapper(define,5);
        wrapper.bootstrap(repository, name(), set);
    }

    public static final String name() {
        return "ExposureSupport";
    }
}
