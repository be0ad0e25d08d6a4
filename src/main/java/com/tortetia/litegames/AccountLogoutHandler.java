/*
 * Clears per-account state on logout: resets the personal module, preloads the web view helper,
 * drops the cached content grade, removes the stored child-protection flag and clears the account
 * state registry, logging first only when debug is on.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;
import com.huawei.appmarket.service.webview.AGWebViewHelper;
import com.huawei.appmarket.support.storage.SharedStorage;

/**
* Account logout handler
*/
public final class AccountLogoutHandler extends SearchServiceStub {
    
    @Override
    public void onAccountLogout(Context context) {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("ServiceStubTmpImpl", "onAccountlogout");
        }
        PersonalModuleImpl.getInstance().reset();
        AGWebViewHelper.preload();
        ContentRestrictProvider.getInstance().clearGradeCache();
        SharedStorage.getInstance().remove("hasShowChildProtectProtocol");
        AccountStateRegistry.getInstance().clear();
    }

}
