/*
 * Module provider with no setup work; register adds nothing and returns whatever the superclass
 * register returns.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

/**
 * LiteGamesModuleProvider implementation.
 */
public class LiteGamesModuleProvider5 extends ModuleProvider {

    @Override
    protected void initialize() {
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
