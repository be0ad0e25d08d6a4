/*
 * Answers two login questions asynchronously through the wrapper from
 * HmsAccountWrapper.getWrapper: whether a silent sign-in gives the same account as the cached
 * UserSession, and whether any account is signed in. On a mismatch the session and user cache are
 * wiped before the caller's callback runs.
 */
package com.huawei.appgallery.accountkit.impl

import android.content.Context

import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.tortetia.litegames.UserSessionCacheUtil
import com.huawei.hms.support.feature.result.AbstractAuthAccount

object AccountChecker {
    private val TAG = "AccountChecker"

    /**
     * Passed to callbacks; authAccount is null when the result comes from checkAccountLogin.
     */
    class CheckAccountResult(val result: Boolean, val authAccount: AbstractAuthAccount?)

    //检查登录状态和登录ID是否一致
    fun checkAccountConsistency(context: Context, callback: (CheckAccountResult) -> Unit) {
        AccountKitLog.LOG.i(TAG, "checkAccountConsistency")
        val wrapper = HmsAccountWrapper.getWrapper(context)
        //hwid返回的登录ID和当前登录ID一致
        wrapper.silentLogIn { authAccount ->
            val result = !authAccount?.authorizationCode.isNullOrEmpty() && UserSession.getInstance().openId == authAccount?.openId
            AccountKitLog.LOG.i(TAG, "checkAccountConsistency result = $result")
            if (!result) {
                //清理缓存，清理SessionId
                UserSession.getInstance().clear()
                UserSessionCacheUtil.clearUserCache()
            }
            // The callback runs after any clearing.
            callback.invoke(CheckAccountResult(result, authAccount))
        }
    }

    fun checkAccountLogin(context: Context, callback: (CheckAccountResult) -> Unit){
        AccountKitLog.LOG.i(TAG, "async checkAccountLogin")
        val wrapper = HmsAccountWrapper.getWrapper(context)
        wrapper.checkLogin { isLogin ->
            callback.invoke(CheckAccountResult(isLogin, null))
        }
    }
}
