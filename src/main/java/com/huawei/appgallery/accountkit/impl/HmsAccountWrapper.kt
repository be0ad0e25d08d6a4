/*
 * Wraps HMS account sign-in behind callback-style methods, and a subclass chosen by the shared
 * client account type supplies the auth services and tasks. The public checkLogin and silentLogIn
 * methods take the subclass's task and attach success and failure listeners to it. They turn the
 * outcome into a Boolean or an account for the caller. When the task fails with an ApiException,
 * its status code is logged.
 */
package com.huawei.appgallery.accountkit.impl

import android.content.Context
import android.content.Intent

import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.accountkit.api.ClientParam
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.feature.result.AbstractAuthAccount
import com.huawei.hms.support.feature.service.AuthService

abstract class HmsAccountWrapper protected constructor(val context: Context) {

    companion object {
        private const val TAG = "HmsAccountWrapper"

        /**
         * A new instance is built on each call, and a null shared param or account type falls
         * through to the else branch.
         */
        fun getWrapper(context: Context): HmsAccountWrapper {
            // Account type 1 selects the AppTouch wrapper, anything else the AppGallery one
            return when (ClientParam.getSharedParam()?.accountType) {
                1 -> AppTouchAccountWrapper(context)
                else -> AppGalleryAccountWrapper(context)
            }
        }
    }

    protected abstract val mAccountAuthManager: AuthService
    protected abstract val mAccountWithoutAuthCodeManager: AuthService

    /**
     * A null task makes checkLogin(callback) report false at once, with no listener attached.
     */
    protected abstract fun checkLogin(): Task<out AbstractAuthAccount>?

    protected abstract fun silentSignIn(): Task<out AbstractAuthAccount>?

    fun checkLogin(callback: (Boolean) -> Unit) {
        AccountKitLog.LOG.i(TAG, "checkLogin async silentLogIn")
        val task: Task<out AbstractAuthAccount>? = checkLogin()
        if (task == null) {
            AccountKitLog.LOG.w(TAG, "checkLogin async silentLogIn failed, task is null")
            callback.invoke(false)
        } else {
            task.addOnSuccessListener { account ->
                AccountKitLog.LOG.d(TAG, "checkLogin async silentLogIn succeeded")
                callback.invoke(account != null)
            }
            task.addOnFailureListener { exception ->
                val apiException = exception as? ApiException
                val statusCode = apiException?.statusCode
                AccountKitLog.LOG.w(TAG, "checkLogin async silentLogIn failed, statusCode = $statusCode")
                callback.invoke(false)
            }
        }
    }

    abstract fun parseAuthResultFromIntent(data: Intent?): Task<out AbstractAuthAccount>?

    fun getSignInIntent(): Intent {
        AccountKitLog.LOG.i(TAG, "getSignInIntent")
        // Comes from the auth-code manager, never from mAccountWithoutAuthCodeManager.
        return mAccountAuthManager.signInIntent
    }

    abstract val accountCenterIntent: Intent

    /**
     * Unlike checkLogin, the account is passed through, and a null task or a failure yields null.
     */
    fun silentLogIn(callback: (AbstractAuthAccount?) -> Unit) {
        AccountKitLog.LOG.i(TAG, "async silentLogIn")
        val task = silentSignIn()
        if (task == null) {
            AccountKitLog.LOG.w(TAG, "async silentLogIn failed, task is null")
            callback.invoke(null)
        } else {
            task.addOnSuccessListener { account ->
                AccountKitLog.LOG.d(TAG, "async silentLogIn succeeded")
                callback.invoke(account)
            }
            task.addOnFailureListener { exception ->
                val apiException = exception as? ApiException
                val statusCode = apiException?.statusCode
                AccountKitLog.LOG.w(TAG, "async silentLogIn failed, statusCode = $statusCode")
                callback.invoke(null)
            }
        }
    }
}
