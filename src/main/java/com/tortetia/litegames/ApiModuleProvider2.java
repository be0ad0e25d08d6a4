/*
 * Module provider that does no initialization and registers whatever the base ModuleProvider
 * registers.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class ApiModuleProvider2 extends ModuleProvider {
    @Override
    protected void initialize() {
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
