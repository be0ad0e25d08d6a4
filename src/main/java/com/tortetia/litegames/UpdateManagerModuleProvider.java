/*
 * Module initialization hook that logs the call and then registers the module's cards through
 * CardRegistry7.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public class UpdateManagerModuleProvider extends ModuleProvider {
    @Override
    public void initialize() {
        UpdateManagerSingleton.INSTANCE.i("UpdateManagerDefine", "initialize");
        CardRegistry7.registerCards();
    }
}
