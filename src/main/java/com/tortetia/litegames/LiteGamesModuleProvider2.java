/*
 * A module provider whose initialize does nothing and whose register returns the parent's ApiSet
 * unchanged.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class LiteGamesModuleProvider2 extends ModuleProvider {

    @Override
    protected void initialize() {
        // Nothing to initialize.
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
