/*
 * Logs a user in, either silently or through a proxy login activity, and turns a valid server
 * response into an AccountInfo stored in the shared UserSession. login is the only public entry:
 * it checks the network, sets the update service zone, then branches to silentLogIn or
 * manualLogin. Silent login reuses the existing session through loginWithSessionId when the
 * account check passes, and otherwise falls back to doCodeLogin, which exchanges an authorization
 * code. Once past the network check, each path ends either in dealLoginResult or in
 * loginFailedWithReason, and both of those report to loginCallback.
 */
package com.huawei.appgallery.accountkit.impl

import android.content.Context
import android.text.TextUtils
import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.accountkit.api.ClientParam
import com.huawei.appgallery.accountkit.api.IUserInfoGetter
import com.huawei.appgallery.accountkit.impl.activity.LoginProxyActivityProtocol
import com.huawei.appgallery.accountkit.impl.activity.proxy.ProxyLauncher
import com.huawei.appgallery.accountkit.impl.bean.LoginWithSessionIdRsp
import com.huawei.appgallery.base.os.HwDeviceIdEx
import com.huawei.appgallery.foundation.account.bean.AccountInfo
import com.huawei.appgallery.foundation.account.bean.AccountResultBean
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appgallery.foundation.global.GlobalizationUtil
import com.huawei.appmarket.support.account.AccountTrigger
import com.huawei.appmarket.support.account.LoginStatusRecorder
import com.tortetia.litegames.UserSessionCacheUtil
import com.huawei.appmarket.support.account.control.ModuleManager
import com.huawei.appmarket.support.global.homecountry.LoginFlowTrigger
import com.huawei.hmf.repository.ComponentRepository
import com.huawei.hms.support.feature.result.AbstractAuthAccount
import com.huawei.updatesdk.UpdateSdkAPI

private const val TAG = "LogInHelper"

object LoginHelper {

    /**
     * Uses the given authAccount when present; otherwise it asks HmsAccountWrapper for a silent
     * sign-in. If that also yields no account, the login fails with no error code, which maps to
     * result 10101.
     */
    private fun doCodeLogin(context: Context, isFromStartUp: Boolean, needGetUserInfo: Boolean, authAccount: AbstractAuthAccount?,
                    loginCallback: (Boolean, AccountInfo?, Int?) -> Unit) {
        authAccount?.run {
            doCodeLoginWithAuthAccount(context, isFromStartUp, needGetUserInfo, this, loginCallback)
        } ?: HmsAccountWrapper.getWrapper(context).silentLogIn { account ->
            account?.run {
                doCodeLoginWithAuthAccount(context, isFromStartUp, needGetUserInfo, this, loginCallback)
            } ?: loginFailedWithReason(loginCallback)
        }
    }

    private fun doCodeLoginWithAuthAccount(context: Context, isFromStartUp: Boolean, needGetUserInfo: Boolean, authAccount: AbstractAuthAccount,
                                           loginCallback: (Boolean, AccountInfo?, Int?) -> Unit) {
        // clientId is null when no shared ClientParam exists. Success needs a non-null response
        // whose rtnCode_ and responseCode are both 0; anything else counts as failure.
        AuthServiceWrapper.loginWithAuthCode(ClientParam.getSharedParam()?.clientId, authAccount.authorizationCode) { _, response ->
            if (response != null && 0 == response.rtnCode_ && 0 == response.responseCode) {
                dealLoginResult(context, isFromStartUp, needGetUserInfo, response, loginCallback)
            } else {
                loginFailedWithReason(loginCallback)
            }
        }
    }

    /**
     * Publishes a failed AccountResultBean and then reports failure. The callback receives the raw
     * errorCode and not the mapped value, so manual-login callers still see the code from the
     * login activity.
     */
    private fun loginFailedWithReason(loginCallback: (Boolean, AccountInfo?, Int?) -> Unit, errorCode: Int? = null) {
        val error: Int = when (errorCode) {
            // Only 2012 gets its own result; null and every other code map to 10101.
            2012 -> 10102
            else -> 10101
        }
        AccountTrigger.getInstance().refreshAccountResult(AccountResultBean(101, error))
        loginCallback(false, null, errorCode)
    }

    /**
     * Starts the login proxy activity and handles its returned protocol. A non-null
     * loginWithAuthCodeRsp is passed straight to dealLoginResult. Any other outcome fails,
     * carrying the activity's loginReturnCode when there is one.
     */
    private fun manualLogin(context: Context, isFromStartUp: Boolean, needGetUserInfo: Boolean, loginCallback: (Boolean, AccountInfo?, Int?) -> Unit) {
        ProxyLauncher.startActivity(context, "account.login", LoginProxyActivityProtocol()) { _, outProtocol ->
            if (outProtocol is LoginProxyActivityProtocol) {
                outProtocol.response?.loginWithAuthCodeRsp?.run {
                    dealLoginResult(context, isFromStartUp, needGetUserInfo, this, loginCallback)
                    // Leaves the lambda so the failure call below runs only when the response was
                    // missing.
                    return@startActivity
                } ?: AccountKitLog.LOG.w(TAG, "manualLogin failed, loginReturnCode = ${outProtocol.response?.loginReturnCode}"
                )
                loginFailedWithReason(loginCallback, outProtocol.response?.loginReturnCode)
            } else {
                AccountKitLog.LOG.w(TAG, "invalid outProtocol")
                loginFailedWithReason(loginCallback)
            }
        }
    }

    /**
     * Without a successful session it goes straight to code login. With a session, it first checks
     * account consistency, and only a consistent account tries the cheaper session-id login.
     */
    private fun silentLogIn(context: Context, isFromStartUp: Boolean, needGetUserInfo: Boolean, loginCallback: (Boolean, AccountInfo?, Int?) -> Unit) {
        AccountKitLog.LOG.i(TAG, "silentLogIn, has user session = ${UserSession.getInstance().isLoginSuccessful}")
        if (!UserSession.getInstance().isLoginSuccessful) {
            doCodeLogin(context, isFromStartUp, needGetUserInfo, null, loginCallback)
            return
        }

        AccountChecker.checkAccountConsistency(context) { checkResult: AccountChecker.CheckAccountResult ->
            AccountKitLog.LOG.i(TAG, "silentLogIn, checkAccountConsistency = ${checkResult.result}")
            if (checkResult.result) {
                // A session-id response counts only when it is non-null and both rtnCode_ and
                // responseCode are 0.
                AuthServiceWrapper.loginWithSessionId { _, rsp ->
                    val sessionLoginResult =
                            rsp != null && 0 == rsp.rtnCode_ && 0 == rsp.responseCode
                    AccountKitLog.LOG.i(TAG, "silentLogIn, sessionLoginResult = $sessionLoginResult")
                    if (!sessionLoginResult) {
                        // The stale session and its cached user data are dropped before code
                        // login, so the new login does not start from the old session. The
                        // authAccount found by the consistency check is reused, which skips a
                        // second silent sign-in.
                        UserSession.getInstance().clear()
                        UserSessionCacheUtil.clearUserCache()
                        doCodeLogin(context, isFromStartUp, needGetUserInfo, checkResult.authAccount, loginCallback)
                        return@loginWithSessionId
                    }
                    dealLoginResult(context, isFromStartUp, needGetUserInfo, rsp, loginCallback)
                }
            } else {
                // An inconsistent account skips the session login and goes to code login, passing
                // along whatever authAccount the check returned.
                doCodeLogin(context, isFromStartUp, needGetUserInfo, checkResult.authAccount, loginCallback)
            }
        }
    }

    /**
     * 处理登录
     *
     * @param needGetUserInfo 是否请求用户信息
     */
    fun login(context: Context, isSilentLogin: Boolean, isFromStartUp: Boolean, needGetUserInfo: Boolean, loginCallback: (Boolean, AccountInfo?, Int?) -> Unit) {
        // Without a network it returns without calling loginCallback or publishing any account
        // result.
        if (!AccountManagerHelper.hasAvailableNetwork(context)) {
            AccountKitLog.LOG.i(TAG, "login hasAvailableNetwork = false")
            return
        }
        // The service zone is set from the home country known before login; dealLoginResult may
        // change the home country afterwards.
        UpdateSdkAPI.setServiceZone(GlobalizationUtil.getHomeCountry())
        AccountKitLog.LOG.i(TAG, "enter login")
        if (isSilentLogin) {
            silentLogIn(context, isFromStartUp, needGetUserInfo, loginCallback)
        } else {
            manualLogin(context, isFromStartUp, needGetUserInfo, loginCallback)
        }
    }

    /**
     * Shared end point for manual, code and session logins. A valid response refreshes
     * UserSession, runs the follow-up step and reports success; an invalid one records the failure
     * and reports false.
     */
    private fun dealLoginResult(
            context: Context, isFromStartUp: Boolean, needGetUserInfo: Boolean,
            response: LoginWithSessionIdRsp?, loginCallback: (Boolean, AccountInfo?, Int?) -> Unit
    ) {
        val accountInfo: AccountInfo? = resolveResponse(context, response)
        accountInfo?.run {
            // Read before refreshAccount so the value can be compared with the home country
            // afterwards.
            val preLoginCountry = GlobalizationUtil.getHomeCountry()
            UserSession.getInstance().refreshAccount(this)
            val currentLoginCountry = GlobalizationUtil.getHomeCountry()
            // 登录后服务地变化时通知
            if (!TextUtils.isEmpty(currentLoginCountry)
                    && currentLoginCountry != preLoginCountry && !isFromStartUp) {
                LoginFlowTrigger.getInstance().refreshResult(201)
            }
            AccountKitLog.LOG.i(TAG, "isFromStartUp=$isFromStartUp$currentLoginCountry, needGetUserInfo: $needGetUserInfo")
            // Exactly one follow-up runs: either the AccountKit user-info getter, or the module
            // login-state handling when user info is not wanted.
            if (needGetUserInfo) {
                val userInfoGetter = ComponentRepository.getRepository().lookup("AccountKit")
                        .create(IUserInfoGetter::class.java)
                userInfoGetter.getUserInfo(context, isFromStartUp)
            } else {
                ModuleManager.excuteStateOfLogin(context, isFromStartUp)
            }
            // The head-info receiver is registered only when accountType is 0; a missing
            // ClientParam skips it.
            if (ClientParam.getSharedParam()?.accountType == 0) {
                HeadInfoReceiver.registerReceiver()
            }
            loginCallback(true, this, null)
        } ?: run {
            // This branch runs when resolveResponse returned null, meaning userId or sessionId was
            // empty.
            LoginStatusRecorder.getInstance().record(12, 0, "onLogin 'accountInfo' is null.")
            AccountKitLog.LOG.i(TAG, "AccountLoginHandler onLogin  accountInfo is null")
            AccountTrigger.getInstance().refreshAccountResult(AccountResultBean(101, 10101))
            AccountManagerHelper.disposeHwidFailed()
            loginCallback(false, null, null)
        }
    }

    /**
     * Builds an AccountInfo from a login response, combining it with the device's unique id.
     * Returns null when userId or sessionId is empty, and callers treat that null as a failed
     * login.
     */
    internal fun resolveResponse(context: Context, response: LoginWithSessionIdRsp?): AccountInfo? {
        if (TextUtils.isEmpty(response?.userInfo_?.userId) || TextUtils.isEmpty(response?.sessionId_)) {
            AccountKitLog.LOG.e(TAG, "resolveResponse, response is invalid because userId or sessionId is null.")
            return null
        }
        // The device id is looked up only after the response is known to be valid.
        val ids = HwDeviceIdEx(context).getUniqueId()
        return AccountInfo().apply {
            userId = response?.userInfo_?.userId
            serviceToken = response?.sessionId_
            loginUserName = response?.userInfo_?.userName
            authAccount = response?.userInfo_?.authAccount
            deviceType = ids.realType.toString()
            deviceId = ids.id
            serviceCountryCode = AuthServiceWrapper.parseHomeCountry(response?.userInfo_)
            sessionSiteId = response?.siteID_
            openId = response?.openId_
            pseudoId = response?.pseudoId_
            // A null validity becomes 0, so the session counts as expiring immediately.
            val curValidity = response?.validity_ ?: 0
            var validityDelta = curValidity
            // The margin applies only above 300 seconds. For example, 3600 becomes 3300, while 300
            // or less is kept as it is, so it never goes negative.
            if (curValidity > 300) {
                validityDelta -= 300 //提前5分钟过期
            }
            // Stored as epoch seconds: the current time in milliseconds divided by 1000, plus the
            // delta. With a validity of 3600, that is now plus 3300 seconds.
            sessionIdExpirationTime = System.currentTimeMillis() / 1000 + validityDelta
        }
    }

}
