package com.huawei.appgallery.accountkit;

import com.huawei.hmf.services.ModuleProvider;

/**
 * Module provider for the account kit. It registers nothing at initialization.
 */
public class AccountKitDefine extends ModuleProvider {

    @Override
    public void initialize() {
        // Do nothing for this method.
    }
}
