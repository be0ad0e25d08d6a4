/*
 * Builds two Huawei ID sign-in services from one shared scope list. One requests an authorization
 * code plus an access token, and the other requests only an access token. checkLogin runs a silent
 * sign-in on the no-code service and silentSignIn runs one on the code service, each returning
 * that service's Task. accountCenterIntent builds a new settings-screen intent on every read.
 */
package com.huawei.appgallery.accountkit.impl

import android.content.Context
import android.content.Intent

import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.accountkit.api.ClientParam
import com.huawei.hmf.tasks.Task
import com.huawei.hms.support.api.entity.auth.Scope
import com.huawei.hms.support.feature.result.AbstractAuthAccount
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService

class AppGalleryAccountWrapper(context: Context) : HmsAccountWrapper(context) {

    /**
     * Both param sets use this list, so both services request the same data. It must stay above
     * them because Kotlin initializes properties in declaration order.
     */
    private val scopes: List<Scope> = listOf(
        Scope("https://www.huawei.com/auth/account/base.profile"),
        Scope("https://www.huawei.com/auth/account/country"),
        Scope("https://www.huawei.com/auth/account/mobile.number"),
        Scope("https://www.huawei.com/auth/account/birthday"),
        Scope("https://www.huawei.com/auth/account/age.range"),
        Scope("https://www.huawei.com/auth/account/accountlist.anonymous")
    )

    /**
     * 华为应用商店通用帐号中心支持的账号参数。
     */
    private val mAccountAuthParam: HuaweiIdAuthParams = HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
        .setProfile()
        .setScopeList(scopes)
        .setAuthorizationCode()
        .setAccessToken()
        .createParams()

    /**
     * 华为应用商店通用帐号中心支持的账号参数。
     * 不携带authorizationCode
     */
    private val mAccountWithoutAuthCodeParam: HuaweiIdAuthParams = HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
        .setProfile()
        .setScopeList(scopes)
        .setAccessToken()
        .createParams()

    /**
     * 账号帐号中心登录授权客户端实例。
     */
    override val mAccountAuthManager: HuaweiIdAuthService = HuaweiIdAuthManager.getService(context, mAccountAuthParam)

    /**
     * 不携带authorizationCode
     */
    override val mAccountWithoutAuthCodeManager: HuaweiIdAuthService = HuaweiIdAuthManager.getService(context, mAccountWithoutAuthCodeParam)

    /**
     * The action set inside apply replaces the ACTION_VIEW passed to the constructor, so the
     * intent resolves by the settings action. If the shared param or its package name is null, no
     * package is set and any app handling that action can match.
     */
    override val accountCenterIntent: Intent
        get() {
            AccountKitLog.LOG.i(TAG, "getAccountCenterIntent")
            val intent = Intent(Intent.ACTION_VIEW).apply {
                action = "com.huawei.hwid.ACTION_MAIN_SETTINGS"
                val sharedParam = ClientParam.getSharedParam()
                `package` = sharedParam?.hmsPackageName
            }

            return intent
        }

    companion object {

        private const val TAG = "AppGalleryAccountWrapper"
    }

    /**
     * Uses the service that omits setAuthorizationCode, so this check never asks for an
     * authorization code.
     */
    override fun checkLogin(): Task<out AbstractAuthAccount>? {
        return mAccountWithoutAuthCodeManager.silentSignIn()
    }

    /**
     * This is a static manager call, so the result is parsed the same way whichever service
     * started the interactive sign-in.
     */
    override fun parseAuthResultFromIntent(data: Intent?): Task<out AbstractAuthAccount>? {
        return HuaweiIdAuthManager.parseAuthResultFromIntent(data)
    }

    override fun silentSignIn(): Task<out AbstractAuthAccount>? {
        return mAccountAuthManager.silentSignIn()
    }
}
