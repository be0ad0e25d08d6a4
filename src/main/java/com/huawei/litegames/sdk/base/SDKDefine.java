/*
 * Module provider whose initialization does nothing and whose registration returns the
 * superclass's default API set.
 */
package com.huawei.litegames.sdk.base;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

/**
 * <p> HMF 模块定义 </>
 *
 */
public class SDKDefine extends ModuleProvider {

    @Override
    protected void initialize() {
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }


}
