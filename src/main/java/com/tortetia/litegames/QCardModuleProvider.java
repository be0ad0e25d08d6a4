/*
 * Module provider that initializes the QCard manager singleton when the module registers its API
 * set, then falls back to the default registration.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class QCardModuleProvider extends ModuleProvider {

    @Override
    protected void initialize() {
    }

    @Override
    protected ApiSet register() {
        com.huawei.qcardsupport.qcard.QCardManager.getInstance(getContext()).init();
        return super.register();
    }
}
