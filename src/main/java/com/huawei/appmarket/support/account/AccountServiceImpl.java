package com.huawei.appmarket.support.account;

import android.content.Context;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.tortetia.litegames.AccountCheckListener;
import com.tortetia.litegames.AccountService;
import com.tortetia.litegames.ServiceManager;

/**
 * Each call forwards to the AccountHelper singleton, except login, which goes through the service
 * registered under "Account" in ServiceManager.
 */
public class AccountServiceImpl implements AccountService {
    @Override
    public void checkLogin(Context context, AccountCheckListener listener, boolean z) {
        AccountHelper.getInstance().checkLogin(context, listener, z);
    }

    @Override
    public void refreshAccountInfo(Context context, boolean z, boolean z2) {
        AccountHelper.getInstance().refreshAccountInfo(context, z, z2);
    }

    @Override
    public void syncAccount(Context context) {
        AccountHelper.getInstance().syncAccount(context);
    }

    @Override
    public void login(Context context) {
        // The service name must match the key the account module registers; a different string
        // finds no IAccountManager.
        ServiceManager.getService("Account", IAccountManager.class).login(context);
    }

    @Override
    public void logout(Context context) {
        AccountHelper.getInstance().logout(context);
    }

    @Override
    public void openAccountCenter(Context context) {
        AccountHelper.getInstance().openAccountCenter(context);
    }
}
