/*
 * A module provider for the horizontal card module whose initialize hook does no work.
 */
package com.huawei.appgallery.horizontalcard;

import com.huawei.hmf.services.ModuleProvider;

public class HorizontalCardDefine extends ModuleProvider {

    @Override
    public void initialize() {
    }

}
