/*
 * Module provider whose initialize step does nothing.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public class PetalModuleProvider extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
