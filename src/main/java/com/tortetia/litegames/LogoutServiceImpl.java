/*
 * On account logout, clears cached personal info, content grade data, the child-protection dialog
 * flag and user config, and runs WebViewPreloader.preload().
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;
import com.huawei.appmarket.service.webview.WebViewPreloader;
import com.huawei.appmarket.support.storage.FlagSharedPref;

public final class LogoutServiceImpl extends SearchServiceStub {
    @Override
    public void clearData(Context context) {
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose("ServiceStubTmpImpl", "onAccountlogout");
        }

        PersonalModuleImpl.getInstance().doClearPersonalInfoCache();

        WebViewPreloader.preload();

        ContentRestrictProvider.getInstance().clearGradeCache();

        // 重置未成年人保护协议弹框标志位
        FlagSharedPref.getInstance().remove2("hasShowChildProtectProtocol");

        UserConfigStore.getInstance().clear();
    }
}
