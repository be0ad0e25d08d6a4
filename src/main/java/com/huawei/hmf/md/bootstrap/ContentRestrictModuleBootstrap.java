/*
 * Registers the ContentRestrict module. register pairs ContentRestrictionAgentImpl with
 * IContentRestrictionAgent, builds the ApiSet, and bootstraps it through an AppModuleProvider2
 * wrapped with argument 5. name() returns the module string.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.AppModuleProvider2;
import com.tortetia.litegames.ContentRestrictionAgentImpl;

public final class ContentRestrictModuleBootstrap {

    private static final String MODULE_NAME = "ContentRestrict";

    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // This is the module's only API pairing, and it is made by a string the compiler does not
        // check.
        apiSetBuilder.add(ContentRestrictionAgentImpl.class,"com.huawei.appgallery.contentrestrict.api.IContentRestrictionAgent");
        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new AppModuleProvider2(),5).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
