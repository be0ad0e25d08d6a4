package com.tortetia.litegames;

import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;

/**
 * 将子类提供的标志传递给个人中心模块
 */
public abstract class PersonalSettingFilter extends com.huawei.appgallery.foundation.ui.framework.filter.a_2 {
    @Override
    public boolean b() {
        updatePersonalSetting(queryFlag());
        return false;
    }

    /**
     * The Boolean is passed on unchanged, null included.
     */
    protected abstract Boolean queryFlag();

    protected void updatePersonalSetting(Boolean showSetting) {
        com.huawei.appgallery.usercenter.personal.api.a_2 info =
                new com.huawei.appgallery.usercenter.personal.api.a_2();
        info.i(showSetting);
        PersonalModuleImpl.e().h(a(), info);
    }
}
