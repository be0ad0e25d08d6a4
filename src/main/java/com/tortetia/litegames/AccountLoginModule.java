/*
 * Registers the response classes for two anonymization-switch server methods and subscribes this
 * module to the account login result stream. Each login result with code 103 then resets the
 * anonymization dialog status for the module's context. register adds nothing beyond the
 * superclass.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.gamebox.anonymizationconfig.api.GetAnonymizationStatusResp;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;
import com.huawei.hmf.taskstream.Consumer;

public class AccountLoginModule extends ModuleProvider implements Consumer<LoginResultBean> {
    private void subscribeLoginResult() {
        // Passes this module as the consumer, so accept runs for each login result the stream
        // emits.
        ModuleLoader3.loadModule("Account", IAccountManager.class).getLoginResult().subscribe(this);
    }

    @Override
    public void accept(LoginResultBean loginResultBean) throws Exception {
        // A null result and any code other than 103 are ignored.
        if (loginResultBean != null && loginResultBean.getResultCode() == 103) {
            AnonymizationDialogManager.getInstance().resetDialogStatus(getContext());
        }
    }

    @Override
    protected void initialize() {
        // Binds each method name to the response class used for it; the set method needs only the
        // fields of BaseResponseBean.
        ServerReqRegister.registerResponse("client.jfas.forum.anon.switch.set", BaseResponseBean.class);
        ServerReqRegister.registerResponse("client.jfas.forum.anon.switch.get", GetAnonymizationStatusResp.class);
        subscribeLoginResult();
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
