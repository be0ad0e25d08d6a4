/*
 * Module provider whose initialize hook triggers every card and page registration in this module
 * through PersonalModuleInit.init.
 */
package com.huawei.appgallery.usercenter.personal;

import com.huawei.hmf.services.ModuleProvider;

public class PersonalDefine extends ModuleProvider {
    @Override
    public void initialize() {
        PersonalModuleInit.init();
    }
}
