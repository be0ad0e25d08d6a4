/*
 * ModuleProvider subclass whose initialize step has an empty body.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public class EmptyModuleProvider2 extends ModuleProvider {

    @Override
    public void initialize() {

    }
}
