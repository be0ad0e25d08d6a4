package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.LiteGamesModuleProvider;
import com.huawei.appgallery.agreement.cloud.impl.AgreementCloudImpl;
import com.huawei.appgallery.agreement.cloud.impl.InternalAgreementCloudImpl;

/**
 * Module entry interface.
 */
public final class AgreementCloudModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // Register hands this string to bootstrap as the module name.
        return "AgreementCloud";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // One entry is keyed by an interface in the api package and one by an interface in the
        // internalapi package. The two package paths differ and must be matched exactly.
        ApiSet apiSet = ApiSet.builder()
            .add(AgreementCloudImpl.class, "com.huawei.appgallery.agreement.cloud.api.IAgreementCloud")
            .add(InternalAgreementCloudImpl.class, "com.huawei.appgallery.agreement.cloud.internalapi.IInternalAgreementCloud")
            .build();
        // then register it
        LiteGamesModuleProvider liteGamesModuleProvider = new LiteGamesModuleProvider();
        // The wrapper gets 1 here.
        new ModuleProviderWrapper(liteGamesModuleProvider, 1).bootstrap(repository, name(), apiSet);
    }
}
