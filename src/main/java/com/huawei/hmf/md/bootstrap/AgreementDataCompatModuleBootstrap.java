package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.AppModuleProvider;
import com.huawei.appgallery.agreement.datacompat.impl.AgreementDataCompatImpl;
import com.huawei.appgallery.agreement.datacompat.impl.InternalAgreementDataCompatImpl;

/**
 * Module entry interface.
 */
public final class AgreementDataCompatModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // Register hands this string to bootstrap as the module name.
        return "AgreementDataCompat";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // The two interface strings here are the same as in the AgreementData module, but they are
        // paired with different classes. The internalapi entry is added first.
        ApiSet apiSet = ApiSet.builder()
            .add(InternalAgreementDataCompatImpl.class, "com.huawei.appgallery.agreement.data.internalapi.IInternalAgreementData")
            .add(AgreementDataCompatImpl.class, "com.huawei.appgallery.agreement.data.api.IAgreementData")
            .build();
        // then register it
        AppModuleProvider appModuleProvider = new AppModuleProvider();
        // The wrapper gets 1 here.
        new ModuleProviderWrapper(appModuleProvider, 1).bootstrap(repository, name(), apiSet);
    }
}
