/*
 * Module provider whose initialization does nothing and whose registration returns the
 * superclass's API set unchanged.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class ApiModuleProvider3 extends ModuleProvider {

    @Override
    protected void initialize() {

    }

    @Override
    protected ApiSet register() {

        return super.register();
    }
}
