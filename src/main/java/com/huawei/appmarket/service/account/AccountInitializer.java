/*
 * Sets up the account kit. It reads the client id from a string resource, looks up the "Account"
 * module in the component repository, and initializes that module's IAccountManager with the id.
 */
package com.huawei.appmarket.service.account;

import android.content.Context;

import com.huawei.appgallery.accountkit.api.ClientParam;
import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.R;

public class AccountInitializer {
    public static void initAccountKit(Context context) {
        ClientParam initParam = new ClientParam();
        initParam.clientId = context.getString(R.string.hms_client_appid);
        ComponentRepository.getRepository().lookup("Account")
            .create(IAccountManager.class).initWithParam(initParam);
    }
}
