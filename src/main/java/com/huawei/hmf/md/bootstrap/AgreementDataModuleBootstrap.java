package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.QuickAppModuleProvider;
import com.huawei.appgallery.agreement.data.impl.AgreementDataImpl;
import com.huawei.appgallery.agreement.data.impl.InternalAgreementDataImpl;

/**
 * Module entry interface.
 */
public final class AgreementDataModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // Register hands this string to bootstrap as the module name.
        return "AgreementData";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // The AgreementDataCompat module uses the same two interface strings, in the same order,
        // with other classes. A rename has to reach both files.
        ApiSet apiSet = ApiSet.builder()
            .add(InternalAgreementDataImpl.class, "com.huawei.appgallery.agreement.data.internalapi.IInternalAgreementData")
            .add(AgreementDataImpl.class, "com.huawei.appgallery.agreement.data.api.IAgreementData")
            .build();
        // then register it
        QuickAppModuleProvider quickAppModuleProvider = new QuickAppModuleProvider();
        // The wrapper gets 1 here.
        new ModuleProviderWrapper(quickAppModuleProvider, 1).bootstrap(repository, name(), apiSet);
    }
}
