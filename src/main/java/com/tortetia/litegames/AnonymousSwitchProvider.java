/*
 * Module provider that, on initialize, registers the response bean classes for the anonymous
 * switch set and get server methods and then subscribes itself to the account module's login
 * results. Each login result then arrives in accept, which hands off to AnonymizationStatusManager
 * with the provider's context only for result code 103; null results are ignored. register adds
 * nothing to the base class.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.gamebox.anonymizationconfig.api.GetAnonymizationStatusResp;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;
import com.huawei.hmf.taskstream.Consumer;

public class AnonymousSwitchProvider extends ModuleProvider implements Consumer<LoginResultBean> {
    private void subscribeLoginResult() {
        ComponentLoader.getApi("Account", IAccountManager.class).getLoginResult().subscribe(this);
    }

    @Override
    public void accept(LoginResultBean loginResultBean) throws Exception {
        // Any other result code, like a null bean, leaves anonymization status untouched.
        if (loginResultBean != null && loginResultBean.getResultCode() == 103) {
            AnonymizationStatusManager.getInstance().handleLoginResult(getContext());
        }
    }

    @Override
    protected void initialize() {
        ServerRequester.registerResponse("client.jfas.forum.anon.switch.set", BaseResponseBean.class);
        ServerRequester.registerResponse("client.jfas.forum.anon.switch.get", GetAnonymizationStatusResp.class);
        subscribeLoginResult();
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
