/*
 * Registers the BiReport module. register pairs BiEventReporter and ShareApi with two bireport API
 * names, builds the ApiSet, and bootstraps it on the repository through a LiteGamesModuleProvider4
 * wrapped with argument 5. name() returns the module string.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.BiEventReporter;
import com.tortetia.litegames.LiteGamesModuleProvider4;
import com.tortetia.litegames.ShareApi;

public final class BiReportModuleBootstrap {

    private static final String MODULE_NAME = "BiReport";

    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        apiSetBuilder.add(BiEventReporter.class,"com.huawei.appgallery.bireport.api.IBiReport");
        // ShareApi is the class given for the IBiReportConfig name, and this pairing is made only
        // by string.
        apiSetBuilder.add(ShareApi.class,"com.huawei.appgallery.bireport.api.IBiReportConfig");
        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new LiteGamesModuleProvider4(),5).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
