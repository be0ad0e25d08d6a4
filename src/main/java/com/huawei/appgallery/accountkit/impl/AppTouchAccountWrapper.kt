/*
 * Offers the same sign-in calls as the app gallery wrapper but through the AccountAuthManager API,
 * passing APP_TOUCH_ACCOUNT to getService for both services. One service requests an authorization
 * code and an access token, and the other requests only an access token, each over the same three
 * scopes. checkLogin uses the no-code service, while silentSignIn uses the code service.
 * accountCenterIntent views the account center web address, pinned to the package from ClientParam
 * when one is set, and tagged with a link_kit_name extra.
 */
package com.huawei.appgallery.accountkit.impl

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.accountkit.api.ClientParam
import com.huawei.hmf.tasks.Task
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.service.AccountAuthService
import com.huawei.hms.support.api.entity.auth.Scope
import com.huawei.hms.support.feature.result.AbstractAuthAccount

class AppTouchAccountWrapper(context: Context) : HmsAccountWrapper(context) {

    /**
     * 应用触点帐号中心支持的账号参数。
     */
    private val mAccountAuthParam: AccountAuthParams = AccountAuthParamsHelper(
        AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
        .setProfile()
        .setScopeList(listOf(
            Scope("https://www.huawei.com/auth/account/base.profile"),
            Scope("https://www.huawei.com/auth/account/country"),
            Scope("https://www.huawei.com/auth/account/mobile.number")))
        .setAuthorizationCode()
        .setAccessToken()
        .createParams()

    /**
     * 应用触点帐号中心支持的账号参数。
     * 不携带authorizatonCode
     */
    private val mAccountWithoutAuthCodeParam: AccountAuthParams = AccountAuthParamsHelper(
        AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
        .setProfile()
        .setScopeList(listOf(
            Scope("https://www.huawei.com/auth/account/base.profile"),
            Scope("https://www.huawei.com/auth/account/country"),
            Scope("https://www.huawei.com/auth/account/mobile.number")))
        .setAccessToken()
        .createParams()

    /**
     * 应用触点帐号中心登录授权客户端实例。
     */
    override val mAccountAuthManager: AccountAuthService = AccountAuthManager.getService(context, mAccountAuthParam, APP_TOUCH_ACCOUNT)

    /**
     *  不携带authorizationCode
     */
    override val mAccountWithoutAuthCodeManager: AccountAuthService =
        AccountAuthManager.getService(context, mAccountWithoutAuthCodeParam, APP_TOUCH_ACCOUNT)

    /**
     * Unlike the app gallery wrapper, ACTION_VIEW is kept and the target comes from the data URI.
     * A null shared param or package name leaves the intent unpinned, so any app that views that
     * address may handle it.
     */
    override val accountCenterIntent: Intent
        get() {
            AccountKitLog.LOG.i(TAG, "getAccountCenterIntent")
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://account.link.cloud.huawei.com/AccountCenter")
                val sharedParam = ClientParam.getSharedParam()
                `package` = sharedParam?.hmsPackageName
                putExtra("link_kit_name", "AppTouchAccount")
            }

            return intent
        }

    companion object {

        private const val TAG = "AppTouchAccountWrapper"

        /**
         * 应用触点Id常量值。
         */
        private const val APP_TOUCH_ACCOUNT = 2
    }

    override fun checkLogin(): Task<out AbstractAuthAccount>? {
        return mAccountWithoutAuthCodeManager.silentSignIn()
    }

    /**
     * This is a static call, so it parses a result whether the code or no-code service started
     * sign-in.
     */
    override fun parseAuthResultFromIntent(data: Intent?): Task<out AbstractAuthAccount>? {
        return AccountAuthManager.parseAuthResultFromIntent(data)
    }

    override fun silentSignIn(): Task<out AbstractAuthAccount>? {
        return mAccountAuthManager.silentSignIn()
    }
}
