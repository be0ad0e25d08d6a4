/*
 * Registers the exposure module with the module framework; initialize does nothing, and register
 * returns whatever the base class provides.
 */
package com.huawei.exposuresupport;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

/**
 * Module Define of exposure report.
 */
public class ExposureSupportDefine extends ModuleProvider {

    @Override
    protected void initialize() {

    }

    @Override
    protected ApiSet register() {
        return super.register();
    }

}
