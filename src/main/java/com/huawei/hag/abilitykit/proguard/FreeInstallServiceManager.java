/*
 * Concrete BaseServiceManager for the IFreeInstall interface on a fixed package and ability name.
 * It connects and disconnects through ServiceHelper with the application context from
 * AbilityThreadUtil, so the base class's getService and unbind logic work through it.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Intent;
import android.content.ServiceConnection;

import com.huawei.hag.abilitykit.support.IFreeInstall;
import com.huawei.ohos.localability.ServiceHelper;

/**
 * 免安装管理类
 */
public class FreeInstallServiceManager extends BaseServiceManager<IFreeInstall> {
    private static final String SERVICE_ABILITY_NAME = "com.huawei.hag.abilitykit.freeinstall.service.KitFreeInstallServiceAbility";

    private static final String SERVICE_ABILITY_PACKAGE = "com.huawei.ohos.famanager";

    public static volatile FreeInstallServiceManager instance;

    @Override
    public void bindService(Intent intent, ServiceConnection connection) {
        // The same application context is used here and in unbindService, so the connect and
        // disconnect calls use one context.
        ServiceHelper.connectAbility(AbilityThreadUtil.getAppContext(), intent, connection);
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        ServiceHelper.disconnectAbility(AbilityThreadUtil.getAppContext(), connection);
    }

    @Override
    public String getInterfaceName() {
        // The fully qualified name lets the base class find the nested $Stub class by reflection.
        return IFreeInstall.class.getName();
    }

    @Override
    public String getPackageName() {
        return SERVICE_ABILITY_PACKAGE;
    }

    @Override
    public String getAbilityName() {
        return SERVICE_ABILITY_NAME;
    }
}
