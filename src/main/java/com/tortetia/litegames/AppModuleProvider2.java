/*
 * Module provider that defers both initialization and API registration to the ModuleProvider base
 * class and adds no behavior of its own.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class AppModuleProvider2 extends ModuleProvider {
    @Override // com.huawei.hmf.services.ModuleProvider
    protected void initialize() {
        super.initialize();
    }

    @Override // com.huawei.hmf.services.ModuleProvider
    protected ApiSet register() {
        return super.register();
    }
}
