/*
 * Declares a module provider whose initialize does nothing and whose register returns the base
 * class's API set.
 */
package com.huawei.xcardsupport;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class XCardSupportDefine extends ModuleProvider {
    @Override
    protected void initialize() {
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
