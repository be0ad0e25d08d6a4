/*
 * Module provider with no setup work; its API set is simply whatever the superclass register
 * returns.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class QuickAppModuleProvider extends ModuleProvider {
    @Override
    protected void initialize() {

    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
