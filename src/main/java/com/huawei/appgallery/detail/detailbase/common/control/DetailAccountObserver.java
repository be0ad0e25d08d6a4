/*
 * Tracks the signed-in user id and announces login changes to the detail page by local broadcast:
 * type 1 when a login is accepted, type 2 when a logout follows one. One shared instance keeps the
 * last account id and an isLogin flag. getInstance clears that flag on every call, so the next 102
 * result broadcasts again.
 */
package com.huawei.appgallery.detail.detailbase.common.control;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * 账号监听
 *
 */
public final class DetailAccountObserver implements AccountObserver {

    /**
     * Set only when a login broadcast is sent; a 103 result broadcasts only while this is true.
     */
    private boolean isLogin = false;

    /**
     * 用户标识
     */
    private String account;

    private static DetailAccountObserver instance = new DetailAccountObserver();


    /**
     * 构造函数
     */
    private DetailAccountObserver() {
        account = UserSession.getInstance().getUserId();
    }

    public static DetailAccountObserver getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DetailAccountObserver();
            }
        }
        // Runs outside the lock on every call, so just fetching the instance clears isLogin.
        instance.init();
        return instance;
    }

    private synchronized void init() {
        isLogin = false;
    }

    private static final byte[] lock = new byte[0];

    /**
     * 账号识别监听
     */
    @Override
    public void onAccountBusinessResult(AccountResultBean accountResultBean) {
        int resultCode = accountResultBean.resultCode;
        if (102 == resultCode) {
            // 登录成功
            String newAccount = UserSession.getInstance().getUserId();
            boolean isLoginSuccess = UserSession.getInstance().isLoginSuccessful();
            // After a reset, any 102 result broadcasts. While logged in, only a non-null,
            // different id with a successful login does. Example: stored A, new A gives nothing;
            // new B with success gives a broadcast and stores B.
            if (!isLogin || (newAccount != null && !newAccount.equals(account)
                    && isLoginSuccess)) {
                account = newAccount;
                isLogin = true;
                Intent intent = new Intent("com.huawei.appmarket.service.broadcast.LoginForDetail");
                intent.putExtra("ACTION_LOGIN_DETAIL_PARAM_TYPE", 1);
                LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
            }
        } else if (103 == resultCode && isLogin) {
            // 退出登录
            isLogin = false;
            Intent intent = new Intent("com.huawei.appmarket.service.broadcast.LoginForDetail");
            intent.putExtra("ACTION_LOGIN_DETAIL_PARAM_TYPE", 2);
            LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
        }
    }

}
