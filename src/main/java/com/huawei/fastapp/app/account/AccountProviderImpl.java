/*
 * Wraps one account SDK AccountProvider in a process-wide singleton that logs each call and
 * forwards it to the SDK. The private constructor sets the client id to the host app id, installs
 * an agreement checker and attaches a DFX BI reporter before any public method can be reached.
 * Most methods return the SDK's Task unchanged, so callers attach their own listeners. The caller
 * arguments appear only in log lines.
 */
package com.huawei.fastapp.app.account;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.accountsdk.api.AccountProvider;
import com.huawei.fastapp.accountsdk.api.ClientParam;
import com.huawei.fastapp.accountsdk.api.IAgreementChecker;
import com.huawei.fastapp.accountsdk.bi.IAccountBiReporter;
import com.huawei.fastapp.agreement.ProtocolUtils;
import com.huawei.fastapp.api.utils.CheckUtils;
import com.huawei.fastapp.app.dfx.DFXAccountSDK;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.ArrayList;

/**
 * 账号统一接口集中管理体
 *
 */
public class AccountProviderImpl {
    private static final String logTag = "AccountProviderImpl";

    /**
     * Built when the class initializes, so ApplicationWrapper must already have a context at that
     * point for the constructor's setBiReporter call.
     */
    private static AccountProviderImpl instance = new AccountProviderImpl();

    private AccountProvider accountProvider;

    private AccountProviderImpl() {
        accountProvider = new AccountProvider();
        ClientParam clientParam = new ClientParam();
        clientParam.clientId = HostUtil.getAppId();
        // The SDK asks this checker whenever it needs to know agreement status. Each call
        // re-evaluates ProtocolUtils rather than caching a result.
        clientParam.agreementChecker = new IAgreementChecker() {
            @Override
            public boolean isAgreed() {
                return ProtocolUtils.INSTANCE.checkProtocolWithFastCenter();
            }
        };
        // init runs before the BI reporter is attached, so the provider is configured with the
        // client id and checker first.
        initWithParam(clientParam);
        setBiReporter(ApplicationWrapper.getInstance().getContext(), new DFXAccountSDK());
    }

    public static AccountProviderImpl getInstance() {
        return instance;
    }

    private void initWithParam(ClientParam clientParam) {
        FastLogUtils.iF(logTag, "initWithParam");
        accountProvider.init(clientParam);
    }

    /**
     * Differs from getSessionBasic only by forwarding isNeedCheckLogin through
     * getSessionWithOptions.
     */
    public Task<String> getSession(@NonNull Context context, boolean isForceCodeLogin, boolean isForceRefresh,
            String caller, boolean isNeedCheckLogin) {
        FastLogUtils.iF(logTag, "getSession, caller: " + caller
            + ", isForceCodeLogin: " + isForceCodeLogin
            + ", isForceRefresh: " + isForceRefresh
            + ", isNeedCheckLogin: " + isNeedCheckLogin);
        return accountProvider.getSessionWithOptions(context, isForceCodeLogin, isForceRefresh, isNeedCheckLogin);
    }

    /**
     * 检查用户的登录状态
     *
     * @param context 上下文对象
     * @return loginStatus
     */
    public int checkLogin(@NonNull Context context) {
        // If the content provider fails the trust check, the SDK is not consulted and callers get
        // -1.
        if (!CheckUtils.isContentProviderTrust(context, "com.huawei.hwid.api.provider")) {
            FastLogUtils.eF(logTag, "checkLogin fail: hwid provider is untrusted!");
            return -1;
        }
        return accountProvider.checkLogin(context);
    }

    /**
     * 跳转账号信息页面
     *
     * @param context 上下文
     */
    public void refreshAccount(@NonNull Context context) {
        accountProvider.jumpToAccountInfo(context);
    }

    /**
     * 获取设备登录态信息。
     *
     * @param context 上下文
     * @param isForceCodeLogin 是否强制拉起华为统一登录态页面
     * @param isForceRefresh 是否强制刷新华为统一登录信息
     * @param caller 调起来源
     * @return sessionId
     */
    public Task<String> getSessionBasic(@NonNull Context context, boolean isForceCodeLogin, boolean isForceRefresh,
            String caller) {
        FastLogUtils.iF(logTag, "getSession, caller: " + caller
            + ", isForceCodeLogin: " + isForceCodeLogin
            + ", isForceRefresh: " + isForceRefresh);

        return accountProvider.getSession(context, isForceCodeLogin, isForceRefresh);
    }

    /**
     * 根据国家码登录华为账号。
     *
     * @param context 上下文
     * @param countries 国家码
     * @param isForceLogin 是否强制登录
     * @return sessionId
     */
    public Task<String> loginByCountries(@NonNull Context context, @NonNull ArrayList<String> countries,
            boolean isForceLogin) {
        // Unlike the other entry points, this one logs nothing and forwards the country list and
        // force flag directly.
        return accountProvider.changeServiceCountry(context, countries, isForceLogin);
    }

    /**
     * log out
     *
     * @param context context
     * @return void
     */
    public Task<Void> logOut(@NonNull Context context) {
        FastLogUtils.iF(logTag, "logOut");
        return accountProvider.logOut(context);
    }

    /**
     * 拉起华为统一登录态页面获取登录态信息。
     *
     * @param context 上下文
     * @param caller 调起来源
     * @return AuthAccount
     */
    public Task<AuthAccount> manualLogin(@NonNull Context context, String caller) {
        FastLogUtils.iF(logTag, "manualLogin, caller: " + caller);
        return accountProvider.signIn(context);
    }

    /**
     * 设置DFX上报类
     *
     * @param context 上下文
     * @param report 上报类
     */
    public void setBiReporter(@NonNull Context context, @NonNull IAccountBiReporter report) {
        accountProvider.setBiReporter(context, report);
    }

    /**
     * 静默登录获取登录态信息。
     *
     * @param context 上下文
     * @param loginType 登录类型
     * @param caller 调起来源
     * @return AuthAccount
     */
    public Task<AuthAccount> silentLogin(@NonNull Context context, int loginType, String caller) {
        FastLogUtils.iF(logTag, "silentLogin, loginType: " + loginType + ", caller: " + caller);
        // loginType goes to silentSignIn unchanged. caller is only written to the log.
        return accountProvider.silentSignIn(context, loginType);
    }
}
