package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.GameComponentLiteImpl;
import com.tortetia.litegames.GameComponentLiteModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class GameComponentLiteModuleBootstrap {
    /**
     * Component name comes from name() here, not getComponentName(), and register reuses it for
     * install.
     */
    public static final String name() {
        return "GameComponentLite";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        // The interface name is a plain string that the compiler never checks.
        builder.bind(GameComponentLiteImpl.class, "com.huawei.gamecenter.gepsdk.gamecomponentlite.api.IGameComponentLite");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new GameComponentLiteModule(), 5).install(repository, name(), spec);
    }
}
