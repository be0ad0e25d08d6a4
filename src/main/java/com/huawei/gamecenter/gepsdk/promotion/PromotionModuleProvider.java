/*
 * Module provider for the promotion module. Its initialize does nothing and register returns the
 * base class's ApiSet unchanged.
 */
package com.huawei.gamecenter.gepsdk.promotion;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

/**
 * 推广模块的ModuleProvider
 */
public class PromotionModuleProvider extends ModuleProvider {

    @Override
    protected void initialize() {
    }

    /**
     * 注册模块.
     *
     * @return 注册的service集合
     */
    @Override
    protected ApiSet register() {
        return super.register();
    }
}
