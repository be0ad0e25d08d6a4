/*
 * Declares the search module provider, whose initialize hook does nothing.
 */
package com.huawei.appgallery.search;

import com.huawei.hmf.services.ModuleProvider;

public class SearchDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
