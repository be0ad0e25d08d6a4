/*
 * Module provider with an empty initialize step, whose register returns the ModuleProvider default
 * API set unchanged.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class UpdateRecordModuleProvider extends ModuleProvider {
    @Override
    protected void initialize() {

    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
