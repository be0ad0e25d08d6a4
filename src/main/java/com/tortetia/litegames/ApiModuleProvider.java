/*
 * Module provider whose initialize step does nothing and whose API registration returns exactly
 * what the base ModuleProvider registers.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

/**
 * Default API implementation.
 */
public class ApiModuleProvider extends ModuleProvider {
    @Override
    protected void initialize() {
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
