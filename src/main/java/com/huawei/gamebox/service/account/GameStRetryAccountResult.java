/*
 * Retry request for a login error: it reuses the base channel, with retry and auth on and AIDL
 * off.
 */
package com.huawei.gamebox.service.account;

import com.huawei.appgallery.accountkit.api.HwIDBundleBuilder;

public class GameStRetryAccountResult extends GameAppLoginAccountResult {
    @Override
    public HwIDBundleBuilder makeBuilder() {
        HwIDBundleBuilder builder = super.makeBuilder();
        builder.setStErrorRetryLogin(true);
        builder.setNeedAuth(true);
        builder.setAidl(false);
        return builder;
    }
}
