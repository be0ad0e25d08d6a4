package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

/**
 * Module Service Provider: It is mainly used to provide the registration of API and
 * the initialization of modules.
 *
 */
public class AppModuleProvider3 extends ModuleProvider {

    /**
     * Register the API class and return it in the form of a set.
     */
    @Override
    protected ApiSet register() {
        return super.register();
    }

    /**
     * init
     */
    @Override
    protected void initialize() {

    }

}
