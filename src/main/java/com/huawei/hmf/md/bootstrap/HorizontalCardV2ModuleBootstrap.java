/*
 * Registers the HorizontalCardV2 module. register pairs SNodeCardRegistrar with the init API name
 * and HorizontalCardApi with the refresh API name, builds the ApiSet, and bootstraps it through a
 * GameModuleProvider3 wrapped with argument 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.horizontalcardv2.impl.HorizontalCardApi;
import com.huawei.appgallery.horizontalcardv2.impl.SNodeCardRegistrar;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.GameModuleProvider3;

public final class HorizontalCardV2ModuleBootstrap {

    private static final String MODULE_NAME = "HorizontalCardV2";


    public static final void register(Repository repository) {


        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // The init and refresh names are bound to two separate classes, so each can be replaced
        // without touching the other.
        apiSetBuilder.add(SNodeCardRegistrar.class,"com.huawei.appgallery.horizontalcardv2.api.IHorizontalCardV2Init");
        apiSetBuilder.add(HorizontalCardApi.class,"com.huawei.appgallery.horizontalcardv2.api.IHorizontalCardV2Refresh");

        ApiSet apiSet =apiSetBuilder.build();

        // Bootstrap receives the set only after both pairs have been added and build() has run.
        new ModuleProviderWrapper(new GameModuleProvider3(),5).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
