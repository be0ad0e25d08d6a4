/*
 * Implements IAccountLogin as one shared instance. Login, login checks, token and user-id queries
 * go to LoginHelper, AccountChecker and the wrapper from HmsAccountWrapper, and results come back
 * through the caller's callbacks. Many interface members do nothing or return fixed values. Logout
 * goes through AuthServiceWrapper, and local state is cleared only after the server confirms. The
 * companion's init registers the server response beans and the proxy activities, including the
 * account.center name that launchAccountCenter passes to ProxyLauncher.
 */
package com.huawei.appgallery.accountkit.impl

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.accountkit.api.BinderCallback
import com.huawei.appgallery.accountkit.api.ClientParam
import com.huawei.appgallery.accountkit.api.GetAccessTokenCallback
import com.huawei.appgallery.accountkit.api.GetUserIdCallback
import com.huawei.appgallery.accountkit.api.IAccountLogin
import com.huawei.appgallery.accountkit.api.IAccountResult
import com.huawei.appgallery.accountkit.api.LaunchAccountCenterCallback
import com.huawei.appgallery.accountkit.api.PhoneBindCallback
import com.huawei.appgallery.accountkit.impl.activity.AccountCenterProxyActivity
import com.huawei.appgallery.accountkit.impl.activity.AccountCenterProxyActivityProtocol
import com.huawei.appgallery.accountkit.impl.activity.LoginProxyActivity
import com.huawei.appgallery.accountkit.impl.activity.proxy.ProxyLauncher
import com.huawei.appgallery.accountkit.impl.bean.LoginWithAuthCodeRsp
import com.huawei.appgallery.accountkit.impl.bean.LoginWithSessionIdRsp
import com.huawei.appgallery.accountkit.impl.bean.LogoutRsp
import com.huawei.appgallery.accountkit.impl.bean.UserInfoBySessionIdRsp
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appgallery.foundation.global.GlobalizationUtil
import com.huawei.appgallery.foundation.store.ServerAgent
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry
import com.huawei.appmarket.support.account.LoginResultCallback
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton

@Singleton
@ApiDefine(uri = IAccountLogin::class)
class AccountLoginImpl : IAccountLogin {
    override fun getHomeCountryFromAccountCache(): String {
        return GlobalizationUtil.getHomeCountry()
    }

    override fun bindPhone(context: Context, callBack: BinderCallback) {
        // Always reports FAILED at once; no binding is attempted.
        callBack.onBindPhoneResult(BinderCallback.BindPhoneResult.FAILED)
    }

    override fun resetAutoLoginTimes() {
        // Ignore.
    }

    override fun bindPhone(context: Context, callBack: PhoneBindCallback) {
        // Ignore.
    }

    override fun needVerifyPassword(): Boolean {
        return false
    }

    override fun canHwidLoginUseAidl(context: Context): Boolean {
        return false
    }

    override fun canLaunchHwidAccountCenter(context: Context): Boolean {
        return false
    }

    override fun clearHwidAccountData(context: Context) {
        // Ignore.
    }

    override fun checkAccountLogin(
        context: Context,
        callback: LoginResultCallback,
        isCallbackOnMainThread: Boolean
    ) {
        // The callback is wrapped in CheckLoginCallbackOnMainThread only when the caller asks for
        // it; otherwise the caller's own callback is used.
        val checkLoginCallback =
            if (isCallbackOnMainThread) CheckLoginCallbackOnMainThread(callback) else callback
        // Converts the Boolean check to an int for the callback: 1 when logged in, 0 otherwise.
        AccountChecker.checkAccountLogin(context) { result ->
            checkLoginCallback.onResult(if (result.result) 1 else 0)
        }
    }

    override fun getAccessToken(context: Context, callback: GetAccessTokenCallback) {
        val wrapper = HmsAccountWrapper.getWrapper(context)
        // A null account gives a null token and false.
        wrapper.silentLogIn { account ->
            //onGetAccessToken 通过 AccessToken 不为空判定登录状态
            callback.onGetAccessToken(
                account?.accessToken,
                !account?.accessToken.isNullOrEmpty()
            )
        }
    }

    override fun getUserId(context: Context, callback: GetUserIdCallback) {
        AccountChecker.checkAccountLogin(context) {
            // Logs in silently only when the login check passed, because it.result is used as
            // isSilentLogin. fromStartUp is false and needUserInfo is true, so a user id can be
            // read from accountInfo.
            LoginHelper.login(context, it.result, false, true) { result, accountInfo, resultCode ->
                AccountKitLog.LOG.i(
                    TAG,
                    "login result = $result, statusCode = $resultCode, isSilentLogin = ${it.result}"
                )
                if (result) {
                    // The userId may still be null if accountInfo is null.
                    callback.onGetUserId(accountInfo?.userId, false)
                } else if (!result) {
                    // No id is given on failure, and the flag is true only when resultCode is
                    // exactly 2012.
                    callback.onGetUserId(null, resultCode == 2012)
                }
            }
        }
    }

    override fun hasValidSessionId(): Boolean {
        return Cacheable.hasSessionIdValidity()
    }

    override fun initWithParam(param: ClientParam?) {
        AccountKitLog.LOG.i(TAG, "initWithParam")
        // Stores the parameters that launchAccountCenter and launchAccountDetail later read
        // through ClientParam.getSharedParam.
        ClientParam.setParam(param)
    }

    override fun launchAccountCenter(context: Context, callback: LaunchAccountCenterCallback) {
        try {
            // The callback reports true once startActivity returns without throwing, not when the
            // account center closes. It reports false only if the launch throws.
            ProxyLauncher.startActivity(
                context,
                "account.center",
                AccountCenterProxyActivityProtocol()
            ) { _, protocol ->
                //返回LOGOUT_RESULT_CODE表示账号中心已退出登录
                if (protocol is AccountCenterProxyActivityProtocol
                    && protocol.response?.logoutReturnCode == LOGOUT_RESULT_CODE
                ) {
                    // After a logout in the account center, a server logout runs only when the
                    // shared param exists and accountType is 1. A null param or any other type
                    // leaves local state untouched.
                    val sharedParam = ClientParam.getSharedParam()
                    if (sharedParam?.accountType == 1) {
                        logout(context)
                    }
                }
            }
            callback.onLaunchAccountCenter(true)
        } catch (e: Exception) {
            callback.onLaunchAccountCenter(false)
        }
    }

    override fun launchAccountDetail(context: Context) {
        // Opens the account detail page through a custom URI scheme.
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("hwid://com.huawei.hwid/AccountDetail")
        )
        // A null package name leaves the intent unpinned, so any app that handles the URI may
        // receive it.
        intent.setPackage(ClientParam.getSharedParam()?.hmsPackageName)
        try {
            // If no activity can handle the intent, the failure is only logged and the caller is
            // not told.
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            AccountKitLog.LOG.i(TAG, "launchAccountDetail failed, ex = $e")
        }
    }

    override fun login(
        context: Context,
        isSilentLogin: Boolean,
        fromStartUp: Boolean,
        needUserInfo: Boolean,
        accountResult: IAccountResult
    ) {
        // resultCode is only logged; accountResult gets just the success flag and the account
        // info.
        LoginHelper.login(context, isSilentLogin, fromStartUp, needUserInfo) { result, accountInfo, resultCode ->
            AccountKitLog.LOG.i(
                TAG,
                "login result = $result, statusCode = $resultCode, isSilentLogin = $isSilentLogin"
            )
            accountResult.onHwIDResult(result, accountInfo)
        }

    }

    override fun logout(context: Context) {
        // Uses the serviceToken of the current session.
        AuthServiceWrapper.logout(UserSession.getInstance().serviceToken) { _, logoutRsp ->
            //服务端确认退出成功后再清理本地登录状态
            if (logoutRsp != null && logoutRsp.rtnCode_ == 0 && logoutRsp.responseCode == 0) {
                // If the reply is null or either code is non-zero, the local login state stays as
                // it is.
                AccountManagerHelper.logoutOperation(context)
            }
        }
    }

    override fun onActivityResult(requestCode: Int) {
        // Ignore.
    }

    companion object {
        private val TAG = "ATAccountManagerImpl"
        //账号中心退出登录时返回
        private val LOGOUT_RESULT_CODE = 2001

        /**
         * Runs when AccountLoginImpl is first initialized, before any of its methods run. It ties
         * each hmslite method name to its response bean class and maps both proxy activities to
         * their protocol names.
         */
        init {
            ServerAgent.registerResponse("hmslite.loginWithAuthCode", LoginWithAuthCodeRsp::class.java)
            ServerAgent.registerResponse("hmslite.loginWithSessionId", LoginWithSessionIdRsp::class.java)
            ServerAgent.registerResponse("hmslite.logout", LogoutRsp::class.java)
            ServerAgent.registerResponse("hmslite.getUserInfo", UserInfoBySessionIdRsp::class.java)
            //注册登录Activity
            ProtocolRegistry.registerActivity("account.login", LoginProxyActivity::class.java)
            //注册账号中心Activity
            ProtocolRegistry.registerActivity(
                "account.center",
                AccountCenterProxyActivity::class.java
            )
        }
    }
}
