/*
 * Keeps one shared account helper, built eagerly when the class loads, that wraps an
 * AccountService. The private constructor prepares the init parameters with the host and a
 * readiness check, initialises the service, and only then attaches an AccountEventReporter bound
 * to the application context. Callers reach it through getInstance and ask for sessions, which are
 * forwarded to the service as an asynchronous Task.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.hmf.tasks.Task;

public class AccountSession {
    private static AccountSession instance = new AccountSession();
    private AccountService accountProvider = new AccountService();

    private AccountSession() {
        AccountInitParam param = new AccountInitParam();
        param.host = HostUtil.getHost();
        // The readiness check is not a stored flag: it asks ProtocolManager2 again each time
        // isReady is called.
        param.readiness = new Readiness() {
            @Override
            public boolean isReady() {
                return ProtocolManager2.instance.checkProtocol();
            }
        };
        initWithParam(param);
        setReport(ApplicationWrapper.getInstance().getContext(), new AccountEventReporter());
    }

    public static AccountSession getInstance() {
        return instance;
    }

    private void initWithParam(AccountInitParam param) {
        FastLogUtils.iF("AccountProviderImpl", "initWithParam");
        accountProvider.init(param);
    }

    public Task<String> getSession(@NonNull Context context, boolean isForceCodeLogin, boolean isForceRefresh, String caller, boolean isNeedCheckLogin) {
        FastLogUtils.iF("AccountProviderImpl", "getSession, caller: " + caller +
                ", isForceCodeLogin: " + isForceCodeLogin +
                ", isForceRefresh: " + isForceRefresh +
                ", isNeedCheckLogin: " + isNeedCheckLogin);
        // The caller string is only logged and is not forwarded, while the three boolean flags
        // pass through unchanged.
        return accountProvider.getSession(context, isForceCodeLogin, isForceRefresh, isNeedCheckLogin);
    }

    public void setReport(@NonNull Context context, @NonNull AccountReporter report) {
        accountProvider.setReport(context, report);
    }
}
