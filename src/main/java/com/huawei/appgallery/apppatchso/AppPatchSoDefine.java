/*
 * Module provider for AppPatchSo that adds no APIs of its own: register defers to the base class
 * and initialize does nothing.
 */
package com.huawei.appgallery.apppatchso;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

/**
 * AppPatchSo api定义
 *
 */
public class AppPatchSoDefine extends ModuleProvider {

    public AppPatchSoDefine() {

    }

    @Override
    protected ApiSet register() {
        return super.register();
    }

    @Override
    protected void initialize() {
    }
}
