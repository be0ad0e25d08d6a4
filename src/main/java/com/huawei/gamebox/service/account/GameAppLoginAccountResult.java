/*
 * The base account request that subclasses extend. It builds a login bundle with a fixed channel
 * code and AIDL off, and it only logs the success flag of the result.
 */
package com.huawei.gamebox.service.account;

import androidx.annotation.Nullable;

import com.huawei.appgallery.accountkit.api.HwIDBundleBuilder;
import com.huawei.appgallery.accountkit.api.IAccountResult;
import com.huawei.appgallery.foundation.account.bean.AccountInfo;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

public class GameAppLoginAccountResult implements IAccountResult {

    private static final int LOGIN_CHANNEL_GAME = 19000001;

    @Override
    public HwIDBundleBuilder makeBuilder() {
        HwIDBundleBuilder builder = new HwIDBundleBuilder();
        builder.setLoginChannel(LOGIN_CHANNEL_GAME);
        // Subclasses start from this builder and change the flags after it: auto-login turns AIDL
        // back on, and the retry variant keeps it off.
        builder.setAidl(false);
        return builder;
    }

    @Override
    public void onHwIDResult(boolean isSuccess, @Nullable AccountInfo accountResultBean) {
        HiAppLog.i("AccountManagerHelper", "hwid login result : " + isSuccess);
    }
}
