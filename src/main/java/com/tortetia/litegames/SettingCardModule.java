/*
 * Module provider that runs the personal module's initialization and, during registration, binds
 * the grid card type settingcardv1 to its node, bean and card classes before returning the
 * superclass ApiSet.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.usercenter.personal.base.bean.BaseGridCardBean;
import com.huawei.appgallery.usercenter.personal.base.card.NormalGridItemCardV1;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalGridNodeV1;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class SettingCardModule extends ModuleProvider {
    public void initialize() {
        PersonalModuleInitializer.initPersonalModule();
    }

    protected ApiSet register() {
        PersonalModuleInitializer.registerGridCard("settingcardv1", PersonalGridNodeV1.class, BaseGridCardBean.class, NormalGridItemCardV1.class);
        return super.register();
    }
}
