/*
 * Account hooks for login and logout. Logout clears the cached personal info, the WebView cache,
 * the cached child grade and one stored flag. Login preloads personal info.
 */
package com.huawei.gamebox.service;

import android.content.Context;

import com.huawei.appmarket.framework.provider.ContentRestrictProvider;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.ServiceStubImp;
import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;
import com.huawei.appmarket.service.webview.WiseDistWebViewConfig;
import com.huawei.appmarket.support.storage.IsFlagSP;

public final class ServiceStubTmpImpl extends ServiceStubImp {
    private static final String TAG = "ServiceStubTmpImpl";

    @Override
    public void onAccountlogout(Context mContext) {
        // Skips building the log message unless debug logging is on.
        if (HiAppLog.isDebug()) {
            HiAppLog.d(TAG, "onAccountlogout");
        }
        // 清空个人信息缓存
        PersonalModuleImpl.getInstance().doClearPersonalInfoCache();
        // 清除WebView的缓存
        WiseDistWebViewConfig.clearCache();
        ContentRestrictProvider.getInstance().removeGradeForChildCache();
        // Removes the key, so the next account does not start with this account's stored value.
        IsFlagSP.getInstance().remove("hasShowChildProtectProtocol");
    }

    @Override
    public void onAccountlogin(Context mContext) {
        PersonalModuleImpl.getInstance().preloadPersonalInfo();
    }

}
