/*
 * Implements IAccountManager and registers it with hmf as a singleton under the alias "apitest".
 * Each task-returning method builds its Task from a TaskCompletionSource created inside that call.
 * Five launch methods (secure phone bind, account detail, service country change and both password
 * verifications) first ask LoginUiHelper whether a given hwid URI resolves on the device. When it
 * does not, they throw UnsupportedApiException to the caller before any task is created.
 */
package com.tortetia.litegames

import android.content.Context
import android.net.Uri
import com.huawei.appgallery.account.base.impl.UnsupportedApiException
import com.huawei.appgallery.account.userauth.api.session.ISession
import com.huawei.appgallery.accountkit.api.AuthAccount
import com.huawei.appgallery.accountkit.api.IAccountManager
import com.huawei.appgallery.accountkit.api.LoginParam
import com.huawei.appgallery.accountkit.api.LoginResultBean
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskCompletionSource
import com.huawei.hmf.taskstream.TaskStream
import com.huawei.hmf.taskstream.TaskStreamSource

/**
 * 账号鉴权的实现
 */
@Singleton//表明了这是一个单例
@ApiDefine(uri = IAccountManager::class, alias = "apitest")//表示该类将实现IAccountManager接口
class AccountManagerImpl2: IAccountManager {
    override fun initWithParam(param: com.huawei.appgallery.accountkit.api.ClientParam?) {
    }

    override fun getAuthAccount(context: Context): com.huawei.hmf.tasks.Task<AuthAccount> {
        val taskCompletionSource = TaskCompletionSource<AuthAccount>()

        return taskCompletionSource.task
    }

    override fun setAccountInterceptor(interceptor: com.huawei.appgallery.accountkit.api.AccountInterceptor?) {

    }

    override fun getAccountInterceptor(): com.huawei.appgallery.accountkit.api.AccountInterceptor? {
        return null
    }

    /**
     * A new TaskStreamSource is created on every call, so each caller receives a separate stream
     * and this class holds no shared source.
     */
    override fun getLoginResult(): TaskStream<LoginResultBean> {
        val taskStream: TaskStream<LoginResultBean> = TaskStreamSource<LoginResultBean>().taskStream
        return taskStream
    }

    override fun refreshLogoutResult() {

    }

    override fun isAccountLogin(): Boolean {
        return true
    }

    override fun launchAccountCenter(context: Context): Task<Void> {
        val taskCompletionSource = TaskCompletionSource<Void>()
        return taskCompletionSource.task
    }

    override fun refreshUserAgeRange(context: Context): Task<Void> {
        val taskCompletionSource = TaskCompletionSource<Void>()
        return taskCompletionSource.task
    }

    override fun login(context: Context, loginParam: LoginParam): Task<LoginResultBean> {
        val taskCompletionSource = TaskCompletionSource<LoginResultBean>()
        return taskCompletionSource.task
    }

    override fun login(context: Context): Task<Void> {
        val taskCompletionSource = TaskCompletionSource<Void>()
        return taskCompletionSource.task
    }

    override fun logout(context: Context): Task<Void> {
        val taskCompletionSource = TaskCompletionSource<Void>()
        return taskCompletionSource.task
    }

    override fun getSession(context: Context, refresh: Boolean): Task<ISession> {
        val taskCompletionSource = TaskCompletionSource<ISession>()
        return taskCompletionSource.task
    }

    override fun checkAccountConsistency(context: Context): Task<Boolean> {
        val taskCompletionSource = TaskCompletionSource<Boolean>()
        return taskCompletionSource.task
    }

    /**
     * A fresh LoginUiHelper checks the bindSecurityMobile route on every call. If the route is not
     * resolvable, UnsupportedApiException is thrown from this call rather than delivered through
     * the Task, so callers need a try/catch as well as a task listener.
     */
    override fun launchSecurePhoneBind(context: Context): Task<Void> {
        if (!LoginUiHelper.create(context)
                .canResolveUri(context, Uri.parse("hwid://com.huawei.hwid/bindSecurityMobile"))) {
            throw UnsupportedApiException()
        }
        val taskCompletionSource = TaskCompletionSource<Void>()
        return taskCompletionSource.task
    }

    override fun checkAccountLogin(context: Context): Task<Boolean> {
        val taskCompletionSource = TaskCompletionSource<Boolean>()
        return taskCompletionSource.task
    }

    /**
     * Gated the same way as launchSecurePhoneBind, using the AccountDetail route.
     */
    override fun launchAccountDetail(context: Context): Task<Void> {
        if (!LoginUiHelper.create(context)
                .canResolveUri(context, Uri.parse("hwid://com.huawei.hwid/AccountDetail"))) {
            throw UnsupportedApiException()
        }
        val taskCompletionSource = TaskCompletionSource<Void>()
        return taskCompletionSource.task
    }

    /**
     * Gated on the Private/ServiceCountryChange route; the route check alone decides between
     * throwing and returning a task.
     */
    override fun launchServiceCountryChange(context: Context, countries: List<String>): Task<String> {
        if (!LoginUiHelper.create(context)
                .canResolveUri(context, Uri.parse("hwid://com.huawei.hwid/Private/ServiceCountryChange"))) {
            throw UnsupportedApiException()
        }
        val taskCompletionSource = TaskCompletionSource<String>()
        return taskCompletionSource.task
    }

    /**
     * Gated on the VerifyPassword route.
     */
    override fun launchPasswordVerification(context: Context): Task<Void> {
        if (!LoginUiHelper.create(context)
                .canResolveUri(context, Uri.parse("hwid://com.huawei.hwid/VerifyPassword"))) {
            throw UnsupportedApiException()
        }
        val taskCompletionSource = TaskCompletionSource<Void>()
        return taskCompletionSource.task
    }

    /**
     * Checks its own VerifyPasswordV2 route, separate from launchPasswordVerification. A device
     * can therefore pass one check and fail the other, and each method must be tried on its own.
     */
    override fun launchPasswordVerificationV2(context: Context): Task<Void> {
        if (!LoginUiHelper.create(context)
                .canResolveUri(context, Uri.parse("hwid://com.huawei.hwid/VerifyPasswordV2"))) {
            throw UnsupportedApiException()
        }
        val taskCompletionSource = TaskCompletionSource<Void>()
        return taskCompletionSource.task
    }

    override fun checkAccountServiceCountry(context: Context): Task<String> {
        val taskCompletionSource = TaskCompletionSource<String>()
        return taskCompletionSource.task
    }


}
