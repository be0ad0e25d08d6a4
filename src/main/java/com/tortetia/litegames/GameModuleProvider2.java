/*
 * Module provider that returns the superclass ApiSet unchanged and does nothing in initialize.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class GameModuleProvider2 extends ModuleProvider {
    @Override protected ApiSet register() {
        return super.register();
    }

    @Override protected void initialize() {
    }
}
