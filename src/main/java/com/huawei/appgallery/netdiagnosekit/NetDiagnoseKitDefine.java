/*
 * Module provider for the diagnose kit; its initialize hook does no setup.
 */
package com.huawei.appgallery.netdiagnosekit;

import com.huawei.hmf.services.ModuleProvider;

public class NetDiagnoseKitDefine extends ModuleProvider {

    @Override
    public void initialize() {
        // nothing to do here.
    }
}
