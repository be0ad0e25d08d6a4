/*
 * Module entry point: on initialize it logs and pre-registers the update manager's cards through
 * CardPreRegister.
 */
package com.huawei.appgallery.updatemanager;

import com.huawei.appgallery.updatemanager.ui.cardkit.CardPreRegister;
import com.huawei.hmf.services.ModuleProvider;

public class UpdateManagerDefine extends ModuleProvider {
    @Override
    public void initialize() {
        UpdateManagerLog.LOG.i("UpdateManagerDefine","initialize");
        CardPreRegister.preRegisterCard();
    }
}
