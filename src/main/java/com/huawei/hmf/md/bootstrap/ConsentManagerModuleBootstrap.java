/*
 * Registers the ConsentManager module. register pairs ConsentManagerImpl3 with IConsentManager,
 * builds the ApiSet, and bootstraps it on the repository through a ConsentManagerModuleProvider
 * wrapped with argument 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ConsentManagerImpl3;
import com.tortetia.litegames.ConsentManagerModuleProvider;

public final class ConsentManagerModuleBootstrap {

    private static final String MODULE_NAME = "ConsentManager";

    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // To use a different implementation, change this class literal; the API name string stays
        // the same.
        apiSetBuilder.add(ConsentManagerImpl3.class,"com.huawei.appgallery.consentmanager.api.IConsentManager");
        ApiSet apiSet =apiSetBuilder.build();
        // Argument 5 is passed here, whereas ChannelManager, for example, passes 1.
        new ModuleProviderWrapper(new ConsentManagerModuleProvider(),5).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
