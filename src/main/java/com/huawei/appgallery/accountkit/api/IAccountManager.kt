/*
 * Declares the account operations callers use: login and logout, login-state and consistency
 * checks, session and account-info queries, and launching account screens. Most calls return an
 * HMF Task that completes asynchronously. Login outcomes are also published on a TaskStream, so
 * listeners can observe results beyond a single call.
 */
package com.huawei.appgallery.accountkit.api

import android.content.Context
import com.huawei.appgallery.account.userauth.api.session.ISession
import com.huawei.hmf.annotation.NamedArg
import com.huawei.hmf.annotation.NamedMethod
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.taskstream.TaskStream
import com.tortetia.litegames.MarkerInterface3

interface IAccountManager : MarkerInterface3 {
    companion object {
        const val ALIAS_TEST = "apitest"
    }
    fun initWithParam(param: ClientParam?)
    /**
     * This overload shares the name login with the two-argument version, so it is exposed under
     * its own name.
     */
    @Deprecated(message = "not recommended")
    @NamedMethod("loginWithContext")
    fun login(context: Context): Task<Void>
    /**
     * The named arguments let the parameters be matched by name; the result reports a
     * LoginResultBean code.
     */
    fun login(@NamedArg("context") context: Context, @NamedArg("loginParam") loginParam: LoginParam): Task<LoginResultBean>
    fun checkAccountLogin(context: Context): Task<Boolean>
    /**
     * This is the synchronous counterpart of checkAccountLogin, which returns its answer through a
     * Task.
     */
    fun isAccountLogin(): Boolean
    fun checkAccountConsistency(context: Context): Task<Boolean>
    fun logout(context: Context): Task<Void>
    @Deprecated(message = "not recommended")
    fun refreshLogoutResult()
    fun launchAccountCenter(context: Context): Task<Void>
    fun launchAccountDetail(context: Context): Task<Void>
    fun launchPasswordVerification(context: Context): Task<Void>
    fun launchPasswordVerificationV2(context: Context): Task<Void>
    fun launchSecurePhoneBind(context: Context): Task<Void>
    /**
     * forceRefresh asks for a new session rather than an existing one.
     */
    fun getSession(context: Context, forceRefresh: Boolean): Task<ISession>
    fun getAuthAccount(context: Context): Task<AuthAccount>
    fun launchServiceCountryChange(context: Context, countries: List<String>): Task<String>
    fun checkAccountServiceCountry(context: Context): Task<String>
    fun refreshUserAgeRange(context: Context): Task<Void>
    /**
     * This is the stream that listeners observe for LoginResultBean outcomes.
     */
    fun getLoginResult(): TaskStream<LoginResultBean>
    /**
     * The interceptor is nullable, so passing null to the setter is allowed by the signature.
     */
    fun getAccountInterceptor(): AccountInterceptor?
    fun setAccountInterceptor(interceptor: AccountInterceptor?)
}
