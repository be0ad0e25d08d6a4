package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.Ok3HttpModuleProvider;

/**
 * Registers "flrequest" with no APIs; its provider hands the OkHttp service to the flexible
 * layout's requests when the module loads.
 */
public final class flrequestModuleBootstrap {
    public static final String name() {
        return "flrequest";
    }

    public static final void register(Repository repository) {
        ApiSet apiSet = ApiSet.builder().build();
        new ModuleProviderWrapper(new Ok3HttpModuleProvider(), 1).bootstrap(repository, name(), apiSet);
    }
}
