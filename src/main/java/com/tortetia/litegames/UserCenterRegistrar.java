package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import com.huawei.appmarket.service.usercenter.personal.PersonalPresenter;

/**
 * 用户中心注册器。
 */
public class UserCenterRegistrar {
    /**
     * 注册用户中心相关组件。
     */
    public static void register() {
        // 注册个人中心表示层api实现类。
        InterfaceBusManager.registerMethod(PersonalPresenter.class, new PersonalCenterDelegate());
    }
}
