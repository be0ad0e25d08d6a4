package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;
import com.huawei.appmarket.service.webview.WebViewPreloader;
import com.huawei.appmarket.support.storage.FlagSharedPref;

/**
* Account logout handler
*/
public final class AccountLogoutHandler extends SearchServiceStub {
    
    /**
     * Clears per-account state on logout: the personal module, grade cache, child-protection flag
     * and account registry. The web view is preloaded again.
     */
    @Override
    public void onAccountLogout(Context context) {
        if (Logger4.isDebugEnabled()) {
            Logger4.debug("ServiceStubTmpImpl", "onAccountlogout");
        }
        PersonalModuleImpl.getInstance().doClearPersonalInfoCache();
        WebViewPreloader.preload();
        ContentRestrictProvider.getInstance().clearGradeCache();
        FlagSharedPref.getInstance().remove2("hasShowChildProtectProtocol");
        AccountStateRegistry.getInstance().clear();
    }

}
