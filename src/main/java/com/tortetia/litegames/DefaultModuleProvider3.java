/*
 * Module provider for the service framework whose initialization does nothing.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public class DefaultModuleProvider3 extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
