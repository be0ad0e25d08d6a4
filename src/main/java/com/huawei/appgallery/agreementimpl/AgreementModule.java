/*
 * Module entry point whose initialize hook starts monitoring display safe insets through the
 * shared DisplaySafeInsets instance.
 */
package com.huawei.appgallery.agreementimpl;

import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.hmf.services.ModuleProvider;

public class AgreementModule extends ModuleProvider {

    @Override
    public void initialize() {
        DisplaySafeInsets.getInstance().startMonitorDisplaySafeInsets();
    }
}
