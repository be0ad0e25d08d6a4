/*
 * Registers the GameBoxPermission component. It binds GameBoxPermissionImpl to the gamecenter
 * IGameBoxPermission interface name, then installs the built spec into the given repository under
 * "GameBoxPermission" through a new GameBoxPermissionModule with the number 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.GameBoxPermissionImpl;
import com.tortetia.litegames.GameBoxPermissionModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class GameBoxPermissionBootstrap {
    public static final String getComponentName() {
        return "GameBoxPermission";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(GameBoxPermissionImpl.class, "com.huawei.gamecenter.gameboxpermission.api.IGameBoxPermission");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new GameBoxPermissionModule(), 5).install(repository, getComponentName(), spec);
    }
}
