package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.GameBoxPermissionImpl;
import com.tortetia.litegames.GameBoxPermissionModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class GameBoxPermissionBootstrap {
    public static final String getComponentName() {
        return "GameBoxPermission";
    }

    /**
     * Binds GameBoxPermissionImpl under IGameBoxPermission from the gamecenter package and
     * installs GameBoxPermissionModule as "GameBoxPermission"; the interface string is unchecked.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(GameBoxPermissionImpl.class, "com.huawei.gamecenter.gameboxpermission.api.IGameBoxPermission");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new GameBoxPermissionModule(), 5).bootstrap(repository, getComponentName(), spec);
    }
}
