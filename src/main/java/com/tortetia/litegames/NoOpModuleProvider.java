/*
 * Module provider with an empty initialize step, so loading it runs no setup.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public class NoOpModuleProvider extends ModuleProvider {

    @Override
    public void initialize() {
        // do nothing
    }

}
