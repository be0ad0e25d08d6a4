/*
 * Auto-login request: it reuses the base channel, then turns AIDL and auto-login on and turns auth
 * off.
 */
package com.huawei.gamebox.service.account;

import com.huawei.appgallery.accountkit.api.HwIDBundleBuilder;

public class GameAutoLoginAccountResult extends GameAppLoginAccountResult {
    @Override
    public HwIDBundleBuilder makeBuilder() {
        HwIDBundleBuilder builder = super.makeBuilder();
        builder.setAidl(true);
        builder.setNeedAuth(false);
        builder.setAutoLogin(true);
        return builder;
    }
}
