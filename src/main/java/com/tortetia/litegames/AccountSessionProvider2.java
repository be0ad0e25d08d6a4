/*
 * Gives the process one place to obtain an account session task, and hands every call to a single
 * AccountSessionManager. The constructor configures that manager once. It builds an AppSession
 * labelled with the host app id and a toggle that defers to ProtocolManager3, initializes the
 * manager with it, and then attaches an AccountSdkReporter callback. Because the instance is
 * created eagerly, this setup has finished before getInstance can hand out the object and
 * getSession is called.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.hmf.tasks.Task;

public class AccountSessionProvider2 {
    private static final String TAG_ACCOUNT = "AccountProviderImpl";

    /**
     * Created during class initialization, so the constructor's init and callback registration run
     * before any caller can reach getInstance.
     */
    private static AccountSessionProvider2 instance = new AccountSessionProvider2();

    private AccountSessionManager sessionManager;

    private AccountSessionProvider2() {
        sessionManager = new AccountSessionManager();
        AppSession appSession = new AppSession();
        appSession.label = HostUtil.getAppId();
        // The toggle reads ProtocolManager3 again on every isEnabled call instead of capturing a
        // value, so later changes to protocol state are seen.
        appSession.config = new Toggleable() {
            @Override
            public boolean isEnabled() {
                return ProtocolManager3.INSTANCE.isProtocolRequired();
            }
        };
        initParams(appSession);
        setCallback(ApplicationWrapper.c().a(), new AccountSdkReporter());
    }

    public static AccountSessionProvider2 getInstance() {
        return instance;
    }

    /**
     * initWithParam
     */
    private void initParams(AppSession appSession) {
        FastLogUtils.iF(TAG_ACCOUNT, "initWithParam");
        sessionManager.init(appSession);
    }

    /**
     * getSession
     *
     * @param context
     * @param isForceCodeLogin 是否强制使用code登录
     * @param isForceRefresh   是否强制刷新
     * @return task
     */
    public Task<String> getSession(@NonNull Context context, boolean isForceCodeLogin, boolean isForceRefresh,
                                   String caller, boolean isNeedCheckLogin) {
        FastLogUtils.iF(TAG_ACCOUNT,
                "getSession, caller: " + caller + ", isForceCodeLogin: " + isForceCodeLogin + ", isForceRefresh: "
                        + isForceRefresh + ", isNeedCheckLogin: " + isNeedCheckLogin);
        // The caller is used only in the log line and is not passed to the manager.
        return sessionManager.getSession(context, isForceCodeLogin, isForceRefresh, isNeedCheckLogin);
    }

    /**
     * setCallback
     */
    public void setCallback(@NonNull Context context, @NonNull AccountCallback accountCallback) {
        // Forwards straight to the manager; the constructor also uses it to attach the default
        // reporter.
        sessionManager.setCallback(context, accountCallback);
    }

}
