/*
 * Answers quick-game account queries by delegating to the data provider held in QuickAppManager's
 * init config. When no provider is set, it falls back to null for the user id and "CN" for both
 * country queries. Login state, trial mode and protocol state come from separate static helpers.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.quickapp.QuickAppManager;

/**
 * 快游戏帐号信息提供类
 *
 */
public class QuickGameAccountProvider implements com.huawei.quickgame.api.AccountInfoProvider {

    @Override
    public boolean isAccountLoggedIn() {
        return LoginStateUtils.isLoggedIn();
    }

    @Override
    public String getAccountUserId(@NonNull Application context) {
        // The provider is fetched again on every call rather than kept in a field, so a provider
        // set after this object is built is still used.
        HuaweiAccountProvider accountProvider = QuickAppManager.getInstance().getInitConfig().getDataProvider();
        if (accountProvider != null) {
            return accountProvider.getAccountUserId(context);
        }
        return null;
    }

    @Override
    public String getAgreedServiceCountry(@NonNull Application context) {
        HuaweiAccountProvider accountProvider = QuickAppManager.getInstance().getInitConfig().getDataProvider();
        if (accountProvider != null) {
            return accountProvider.getAgreedServiceCountry(context);
        }
        return "CN";
    }

    @Override
    public String getCountryCode(@NonNull Application context) {
        HuaweiAccountProvider accountProvider = QuickAppManager.getInstance().getInitConfig().getDataProvider();
        if (accountProvider != null) {
            return accountProvider.getCountryCode(context);
        }
        return "CN";
    }

    @Override
    public boolean isTrialMode(Context context) {
        return com.huawei.fastapp.commons.RunModeUtils.isTrialMode(context);
    }

    @Override
    public boolean protocolAgreed() {
        return ProtocolManager3.instance.isProtocolRequired();
    }
}
