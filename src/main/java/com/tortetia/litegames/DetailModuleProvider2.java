/*
 * Module provider that logs and runs DetailBaseModuleInit when initialised, and registers detail
 * cards while building its API set.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.detail.detailbase.DetailBaseModuleInit;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class DetailModuleProvider2 extends ModuleProvider {
    @Override // com.huawei.hmf.services.ModuleProvider
    public void initialize() {
        DetailBaseLogger.instance.i("DetailBaseDefine", "initialize success ");
        DetailBaseModuleInit.init();
    }

    @Override // com.huawei.hmf.services.ModuleProvider
    protected ApiSet register() {
        // Cards are registered before the base class builds the ApiSet that is returned.
        DetailCardRegistry.registerDetailCards();
        return super.register();
    }
}
