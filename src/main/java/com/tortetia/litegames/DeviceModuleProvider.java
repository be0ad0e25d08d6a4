/*
 * A module provider whose initialize step only initializes the shared device-environment
 * singleton.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.aguikit.device.DeviceEnvironment;
import com.huawei.hmf.services.ModuleProvider;

public class DeviceModuleProvider extends ModuleProvider {
    @Override
    public void initialize() {
        DeviceEnvironment.getInstance().init();
    }
}
