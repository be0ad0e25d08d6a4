/*
 * Module provider that keeps the base initialize and register behaviour unchanged, adding no
 * services of its own.
 */
package com.huawei.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class LiteGamesModuleProvider extends ModuleProvider {

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
