/*
 * Implements IAccountManager mostly by creating a helper from LoginUiHelper.factory for the given
 * Context on each call and returning that helper's task. checkAccountLogin,
 * checkAccountServiceCountry and getAuthAccount first check the interceptor kept in
 * AccountSessionHolder, which setAccountInterceptor replaces and getAccountInterceptor reads. Both
 * login overloads run LoginHelper with the AutoLogin type. The Void overload turns the
 * LoginResultBean task into a plain success or failure through LoginCompleteListener. getSession
 * either returns the current session or forces a SilentRefreshSession login whose outcome
 * SessionRefreshListener turns into an ISession.
 */
package com.tortetia.litegames

import android.app.Activity
import android.content.Context
import com.huawei.appgallery.account.base.api.AccountException
import com.huawei.appgallery.account.userauth.api.session.ISession
import com.huawei.appgallery.accountkit.api.IAccountManager
import com.huawei.appgallery.accountkit.api.LoginParam
import com.huawei.appgallery.accountkit.api.LoginResultBean
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskCompletionSource
import com.huawei.hmf.tasks.Tasks
import com.huawei.hmf.taskstream.TaskStream
import com.huawei.secure.android.common.intent.SafeIntent

/**
 * 账号Api实现
 */
@ApiDefine(uri = IAccountManager::class)
@Singleton
class AccountManagerImpl : IAccountManager {
    override fun getLoginResult(): TaskStream<LoginResultBean> {
        // Each call gets its own stream from LoginStreamProvider, and later bus events such as
        // refreshLogoutResult's 103 reach every stream that has been created.
        return LoginStreamProvider.invoke()
    }


    override fun checkAccountConsistency(context: Context): Task<Boolean> {
        // Unlike the three gated checks below, this one does not consult the interceptor and
        // always reaches the helper.
        return LoginUiHelper.factory.create(context).checkAccountConsistency()
    }

    override fun checkAccountLogin(context: Context): Task<Boolean> {
        // When an interceptor is set and its needInterrupt() returns true, the call fails at once with an
        // AccountException and no helper is created. A null interceptor lets the call through.
        return getAccountInterceptor().run {
            if (this != null && needInterrupt()) {
                AccountKitModule.INSTANCE.i("AccountManagerImpl", "Sorry, need interrupt checkAccountLogin.")
                return@run Tasks.fromException(
                    AccountException(
                        null,
                        "Sorry, need interrupt checkAccountLogin."
                    )
                )
            }
            LoginUiHelper.factory.create(context).hasAccount()
        }
    }

    override fun checkAccountServiceCountry(context: Context): Task<String> {

        // Same interceptor gate as checkAccountLogin: a set interceptor whose needInterrupt() is true fails
        // the task before the helper is created.
        return getAccountInterceptor().run {
            if (this != null && needInterrupt()) {
                AccountKitModule.INSTANCE.i(
                    "AccountManagerImpl",
                    "Sorry, need interrupt checkAccountServiceCountry."
                )

                return@run Tasks.fromException(
                    AccountException(
                        null,
                        "Sorry, need interrupt checkAccountServiceCountry."
                    )
                )
            }
            LoginUiHelper.factory.create(context).getServiceCountry()
        }
    }

    /**
     * The interceptor is read again on each call, so a change made through setAccountInterceptor
     * applies to the next gated call; a null result means no gate.
     */
    override fun getAccountInterceptor(): com.huawei.appgallery.accountkit.api.AccountInterceptor? = AccountSessionHolder.INSTANCE.getAccountApi()

    override fun getAuthAccount(context: Context): Task<com.huawei.appgallery.accountkit.api.AuthAccount> {
        // Same interceptor gate as checkAccountLogin; the helper is only reached when there is no
        // interceptor or needInterrupt() is false.
        return getAccountInterceptor().run {
            if (this != null && needInterrupt()) {

                AccountKitModule.INSTANCE.i("AccountManagerImpl", "Sorry, need interrupt getAuthAccount.")
                return@run Tasks.fromException(
                    AccountException(
                        null,
                        "Sorry, need interrupt getAuthAccount."
                    )
                )
            }
            LoginUiHelper.factory.create(context).getAuthAccount()
        }
    }

    override fun isAccountLogin(): Boolean {
        // Synchronous and helper-free: it reads the login flag straight from UserSession and
        // ignores the interceptor.
        return UserSession.getInstance().isLoginSuccessful

    }

    /**
     * 设置初始化参数
     *
     * @param param 参数
     */
    override fun initWithParam(param: com.huawei.appgallery.accountkit.api.ClientParam?) {
        AccountKitModule.INSTANCE.i("AccountManagerImpl", "initWithParam")
        // The parameter is passed to ClientParam.setParam as given, including null.
        com.huawei.appgallery.accountkit.api.ClientParam.setParam(param)
    }

    /**
     * 退出登录
     * @see IAccountManager.logout
     */
    override fun logout(context: Context): Task<Void> {
        // The store session ends too (hmslite.logout), which clears UserSession.
        AccountHub.authProvider.signOut()
        // signOut runs first, and the caller only sees the task returned by the helper's logout.
        return LoginUiHelper.factory.create(context).logout()
    }

    override fun refreshUserAgeRange(context: Context): Task<Void> {
        return LoginUiHelper.factory.create(context).refreshUserAgeRange()
    }

    /**
     * 更新logout结果
     */
    override fun refreshLogoutResult() {
        // Pushes a LoginResultBean with code 103 through LoginEventBus, the same bus that
        // backs the streams returned by getLoginResult().
        LoginEventBus.refresh(LoginResultBean(103))
    }

    override fun launchServiceCountryChange(
        context: Context,
        countries: List<String>,
    ): Task<String> {
        // The country list is handed to the helper unchanged, and the chosen value comes back
        // through the returned task.
        return LoginUiHelper.factory.create(context).launchServiceCountryChange(countries)
    }

    override fun launchSecurePhoneBind(context: Context): Task<Void> {
        return LoginUiHelper.factory.create(context).launchSecurePhoneBind()
    }

    override fun launchPasswordVerification(context: Context): Task<Void> {
        return LoginUiHelper.factory.create(context).launchPasswordVerification()
    }

    override fun launchPasswordVerificationV2(context: Context): Task<Void> {
        return LoginUiHelper.factory.create(context).launchPasswordVerificationV2()
    }

    override fun launchAccountDetail(context: Context): Task<Void> {
        return LoginUiHelper.factory.create(context).launchAccountDetail()
    }

    override fun launchAccountCenter(context: Context): Task<Void> {
        return LoginUiHelper.factory.create(context).launchAccountCenter()
    }

    override fun setAccountInterceptor(accountInterceptor: com.huawei.appgallery.accountkit.api.AccountInterceptor?) {
        // Replaces any earlier interceptor; passing null removes the gate from the three gated
        // checks.
        AccountSessionHolder.INSTANCE.setAccountApi(accountInterceptor)
    }

    override fun login(context: Context): Task<Void> {
        // LoginParam keeps its defaults unless the context is an Activity.
        val param = LoginParam()
        val getDrequest = TaskCompletionSource<Void>()

        // Only an Activity has a launching intent to read; for any other Context the upgrade flag
        // keeps LoginParam's default.
        if (context is Activity) {
            val intent = context.intent
            // A missing extra reads as false, so upgrade UI is allowed only when the launcher set
            // isForeground to true.
            val isForeground = SafeIntent(intent).getBooleanExtra("isForeground", false)
            param.setCanShowUpgrade(isForeground)
        }

        // LoginCompleteListener fails getDrequest on result code 101 or on a missing result, and
        // completes it with null otherwise.
        login(context, param).addOnCompleteListener(LoginCompleteListener(getDrequest))

        // This task stays pending until the listener completes getDrequest.
        return getDrequest.task
    }

    override fun login(context: Context, loginParam: LoginParam): Task<LoginResultBean> {
        // A new LoginHelper is built on each call, so no login state is kept between calls here.
        return LoginHelper(LoginHelper.LoginType.AutoLogin, loginParam).loginInner(context)
    }

    override fun getSession(context: Context, force: Boolean): Task<ISession> {
        // Without force, no login is attempted and the session manager's current session is
        // returned directly.
        if (!force) return AccountHub.sessionManager.getSession(false)
        val source = TaskCompletionSource<ISession>()
        // A forced refresh runs a silent login, and SessionRefreshListener then fetches the
        // session only if the result code is 300.
        LoginHelper(LoginHelper.LoginType.SilentRefreshSession, LoginParam())
            .loginInner(context)
            .addOnCompleteListener(SessionRefreshListener(source))
        // Completes only after SessionRefreshListener sets a session or an exception on source.
        return source.task
    }

    companion object
}
