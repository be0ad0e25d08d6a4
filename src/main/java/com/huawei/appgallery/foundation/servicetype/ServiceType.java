/*
 * Static facade that answers service-type questions by looking up the IServiceType implementation
 * through InterfaceBusManager on every call and delegating to it. Nothing is cached here.
 */
package com.huawei.appgallery.foundation.servicetype;

import android.app.Activity;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.internal.servicetype.IServiceType;

/**
 * facade of service type manager
 *
 */
public class ServiceType {

    /**
     * 获取内置服务类型
     *
     * @return 内置服务类型
     */
    public static int getDefaultServiceType() {
        return InterfaceBusManager.callMethod(IServiceType.class).getDefaultServiceType();
    }

    /**
     * 获取当前APP的ServiceType
     * @return 服务类型
     */
    public static int getServiceType(Activity currentActivity) {
        // currentActivity is passed through unchanged, and any handling of null is left to the
        // implementation.
        return InterfaceBusManager.callMethod(IServiceType.class).getServiceType(currentActivity);
    }

    /**
     * 是否为内置商店服务类型
     * @param type 服务类型
     * @return 是否为内置商店服务类型
     */
    public static boolean isInnerCenterServiceType( int type) {
        return InterfaceBusManager.callMethod(IServiceType.class).isInnerCenterServiceType(type);
    }
}
