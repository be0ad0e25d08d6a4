/*
 * Bootstraps the gep_game_promotion module through a ModuleProviderWrapper around a new
 * PromotionModuleProvider with the number 5, passing an empty ApiSet because no interfaces are
 * added.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.gamecenter.gepsdk.promotion.PromotionModuleProvider;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class gep_game_promotionModuleBootstrap {
    public static final String name() {
        return "gep_game_promotion";
    }

    public static final void register(Repository repository) {
        new ModuleProviderWrapper(new PromotionModuleProvider(), 5).bootstrap(repository, name(), ApiSet.builder().build());
    }
}
