package com.huawei.hmf.md.bootstrap;

import com.huawei.gamecenter.gepsdk.promotion.GamePromotionModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class gep_game_promotionModuleBootstrap {
    public static final String name() {
        return "gep_game_promotion";
    }

    public static final void register(ModuleRepository repository) {
        // Installed under name() with an empty spec, so no interface or activity is bound.
        new ModuleInstaller(new GamePromotionModule(), 5).install(repository, name(), ModuleSpec.builder().build());
    }
}
