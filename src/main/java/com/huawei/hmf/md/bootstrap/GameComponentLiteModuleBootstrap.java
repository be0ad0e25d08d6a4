/*
 * Registers GameComponentLite through a different API from the ModuleSpec-based bootstraps. An
 * ApiSet builder adds GameComponentLiteImpl under the IGameComponentLite interface name, and a
 * ModuleProviderWrapper around a new EmptyModuleProvider, with the number 5, bootstraps that set
 * into a Repository under name().
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.GameComponentLiteImpl;
import com.tortetia.litegames.EmptyModuleProvider;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class GameComponentLiteModuleBootstrap {
    public static final String name() {
        return "GameComponentLite";
    }

    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(GameComponentLiteImpl.class, "com.huawei.gamecenter.gepsdk.gamecomponentlite.api.IGameComponentLite");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new EmptyModuleProvider(), 5).bootstrap(repository, name(), spec);
    }
}
