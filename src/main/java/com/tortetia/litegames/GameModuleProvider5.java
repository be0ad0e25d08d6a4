/*
 * Registers a module provider whose initialize step does nothing.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public class GameModuleProvider5 extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
