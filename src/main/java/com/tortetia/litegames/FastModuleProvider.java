/*
 * Module provider that registers only what its base class registers and does nothing on
 * initialize.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class FastModuleProvider extends ModuleProvider {
    @Override
    protected ApiSet register() {
        return super.register();
    }

    @Override
    protected void initialize() {
    }
}
