/*
 * A module provider that does no setup and registers only what its base class registers.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class DefaultModuleProvider2 extends ModuleProvider {
    @Override
    protected void initialize() {
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
