/*
 * Module provider whose initialize only runs the ModuleProvider base behaviour.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public final class LiteGamesModuleProvider extends ModuleProvider {
    @Override
    public void initialize() {
        super.initialize();
    }
}
