package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public final class GameModuleProvider6 extends ModuleProvider {
    @Override
    public void initialize() {
        // Defers to the base ModuleProvider initialization and adds no setup of its own.
        super.initialize();
    }
}
