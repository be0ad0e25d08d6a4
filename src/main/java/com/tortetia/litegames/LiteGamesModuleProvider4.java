/*
 * Module provider that does nothing on initialize and registers only what the ModuleProvider
 * default returns.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class LiteGamesModuleProvider4 extends ModuleProvider {

    @Override
    protected void initialize() {
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
