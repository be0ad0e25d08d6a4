/*
 * Module entry for the jmessage component; it registers the default API set and needs no
 * initialization work.
 */
package com.huawei.jmessage;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class JMessageDefine extends ModuleProvider {
    @Override
    protected ApiSet register() {
        return super.register();
    }

    @Override
    protected void initialize() {
    }
}
