/*
 * Signs the user out, then clears local state in sequence: the in-memory session, cached user
 * data, WebView cookies and service-stub data. Last, it dispatches session event code 18 with a
 * null payload.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.support.account.AccountManager2;

public class LogoutHelper {

    public static void logout3(Context context) {
        InterfaceBusManager.callMethod(AccountManager2.class).logout(context);

        // 执行账号相关登出信息清除动作
        UserSession.getInstance().clear();
        UserSessionCacheUtil.clearUserCache();

        WebViewUtil.clearCookies(context);

        ServiceStubWrapper.getServiceStub().clearData(context);

        SessionEventDispatcher.getInstance().dispatchEvent(null, 18);

    }
}
