/*
 * Module provider whose initialize does nothing and whose register returns the superclass's ApiSet
 * unchanged.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class AppModuleProvider extends ModuleProvider {
    @Override
    protected void initialize() {

    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
