/*
 * Handles a failed account sign-in, logout, and a network check that shows a prompt to the user,
 * all against the UserSession singleton. disposeHwidFailed calls logoutOperation only when a login
 * had succeeded. logoutOperation then runs module logout handling and tells account listeners.
 */
package com.huawei.appgallery.accountkit.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.appgallery.accountkit.AccountKitLog;
import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.global.GlobalizationUtil;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.account.AccountTrigger;
import com.huawei.appmarket.support.account.control.ModuleManager;
import com.huawei.appmarket.support.util.Toast;

public class AccountManagerHelper {

    private static final String TAG = "AccountManagerHelper";

    private AccountManagerHelper() {
    }

    public static void disposeHwidFailed() {
        Context context = ApplicationWrapper.getInstance().getContext();
        if (UserSession.getInstance().isLoginSuccessful()) {
            logoutOperation(context);
        } else {
            // There is no successful login to undo, so only the session status is reset to 0 and
            // no logout notifications are sent.
            UserSession.getInstance().setStatus(0);
        }
    }

    /**
     * 判断当前网络是否可用
     */
    public static boolean hasAvailableNetwork(final Context context) {
        if (NetworkUtil.hasActiveNetwork(context)) {
            return true;
        }
        // Posting to the main looper lets the prompt be shown even when this check runs on a
        // worker thread. The method still returns false at once, without waiting for the prompt.
        Handler handle = new Handler(Looper.getMainLooper());
        handle.post(
                () -> Toast.makeText(context,
                        context.getResources().getString(R.string.no_available_network_prompt_toast),
                        0).show());
        return false;
    }

    public static void logoutOperation(Context context) {
        try {
            // Records the current home country as the last one before any module logout handling
            // runs.
            UserSession.getInstance().setLastHomeCountry(
                    GlobalizationUtil.getHomeCountry());
            AccountKitLog.LOG.i(TAG,"enter logoutOperation");
            if (context != null) {
                ModuleManager.excuteStateOfLogout(context);
            }
            // 退出登录状态码
            AccountResultBean res = new AccountResultBean(103);
            AccountTrigger.getInstance().refreshAccountResult(res);
        } catch (Exception e) {
            AccountKitLog.LOG.w(TAG,"logoutOperation Exception");
        }
    }
}
