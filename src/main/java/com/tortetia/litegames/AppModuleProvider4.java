/*
 * Module provider whose initialization does nothing and whose API registration defers entirely to
 * the base class.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class AppModuleProvider4 extends ModuleProvider {
    @Override
    protected void initialize() {
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
