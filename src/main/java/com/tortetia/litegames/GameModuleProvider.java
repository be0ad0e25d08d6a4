/*
 * Module provider with no setup work; registration returns whatever the base ModuleProvider
 * builds.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class GameModuleProvider extends ModuleProvider {

    @Override
    protected void initialize() {
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
