/*
 * Registers the GameBoxPermission module. register pairs PermissionRequestImpl with
 * IGameBoxPermission, builds the ApiSet, and bootstraps it through an EmptyModuleProvider wrapped
 * with argument 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.EmptyModuleProvider;
import com.tortetia.litegames.PermissionRequestImpl;

public final class GameBoxPermissionModuleBootstrap {

    private static final String MODULE_NAME = "GameBoxPermission";


    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // This is the only pairing, and since it is given as a string, a moved interface is not
        // flagged at compile time.
        apiSetBuilder.add(PermissionRequestImpl.class,"com.huawei.gamecenter.gameboxpermission.api.IGameBoxPermission");

        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new EmptyModuleProvider(),5).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
