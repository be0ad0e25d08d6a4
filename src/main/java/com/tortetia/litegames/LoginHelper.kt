/*
 * Runs one account login attempt of a chosen kind and reports the outcome through a
 * LoginResultBean task. loginInner picks a path by LoginType. Silent login checks account
 * consistency and refreshes the session, while manual login opens the login page. Both end in code
 * sign-in or a session fetch that leads to homeCountryCallback, which builds AccountInfo, updates
 * the shared UserSession singleton and completes the task. Failures go through
 * loginFailedCallback, which completes the task with result code 101. A class-wide weak reference
 * lets concurrent non-refresh calls share one running task.
 */
package com.tortetia.litegames

import com.huawei.hmf.tasks.TaskCompletionSource
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.huawei.appgallery.account.base.api.AccountException
import com.huawei.appgallery.account.userauth.api.session.ISession
import com.huawei.appgallery.account.userauth.api.userinfo.IUserInfo
import com.huawei.appgallery.accountkit.api.ClientParam
import com.huawei.appgallery.accountkit.api.LoginParam
import com.huawei.appgallery.accountkit.api.LoginResultBean
import com.huawei.appgallery.base.os.HwDeviceIdEx
import com.huawei.appgallery.foundation.account.bean.AccountInfo
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appmarket.hiappbase.R
import com.huawei.appmarket.sdk.foundation.utils.StringUtils
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.hmf.tasks.Task

import java.lang.ref.WeakReference
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager

class LoginHelper {

    companion object {
        private const val TAG = "LogInHelper"

        /**
         * Shared by all instances and guarded by the class lock in loginInner. It holds only the
         * most recent task that loginInner created, and holds it weakly, so keeping it here does
         * not keep the task reachable.
         */
        private var loginTaskRef: WeakReference<Task<LoginResultBean>>? = null
    }

    enum class LoginType {
        AutoLogin, SilentLogin, ManualLogin, SilentRefreshSession
    }

    private val loginType: LoginType
    private val loginParam: LoginParam
    private var cachedDeviceIdEx: HwDeviceIdEx.UniqueId? = null
    private var cachedFallbackDeviceIdEx: HwDeviceIdEx.UniqueId? = null
    /**
     * Read once when the helper is constructed. homeCountryCallback uses it as the earlier home
     * country, so a long-lived helper compares against this constructor-time value rather than a
     * fresh one.
     */
    private var homeCountry: String? = UserSession.getInstance().getHomeCountry()

    constructor(loginType: LoginType, loginParam: LoginParam) {
        this.loginType = loginType
        this.loginParam = loginParam
    }

    /**
     * Copies the account and user profile into the UserSession singleton, then caches that
     * session.
     */
    private fun updateSession(
        accountBean: AccountInfo?,
        userInfo: IUserInfo?
    ) {
        UserSession.getInstance().refreshAccount(accountBean)
        UserSession.getInstance().setUserName(userInfo?.getAuthAccount())
        UserSession.getInstance().setNickname(userInfo?.getNickName())
        val getHeadPicture = StringUtils.filterNull(userInfo?.getPortraitIcon())
        // A blank picture URL is only logged; it is still written to the session.
        if (StringUtils.isBlank(getHeadPicture)) {
            AccountKitModule.INSTANCE.i(TAG, "getHeadPicture is blank")
        }
        UserSession.getInstance().setHeadUrl(getHeadPicture)
        val getAgeRange = userInfo?.getAgeRange()
        // A null age range leaves whatever age range the session already held.
        if (getAgeRange != null) {
            UserSession.getInstance().setAgeRange(getAgeRange)
        } else {
            AccountKitModule.INSTANCE.i(TAG, "getAgeRange is null")
        }
        // Runs after every field is set, so the cache stores the fully updated session.
        UserSessionCacheUtil.cacheUserSession(UserSession.getInstance())
    }

    /**
     * Builds an AccountInfo from the signed-in user and the session string, and any null userInfo
     * field becomes a null property. The device id comes from getDeviceIdEx and the scopes hash
     * from a fresh SDK wrapper.
     */
    private fun createAccountData(
        context: Context,
        userInfo: IUserInfo?,
        sessionStr: String?
    ): AccountInfo {
        val deviceIdEx = getDeviceIdEx()
        val accountBean = AccountInfo()
        accountBean.setUserId(userInfo?.getUid())
        accountBean.setServiceToken(sessionStr)
        accountBean.setLoginUserName(userInfo?.getNickName())
        accountBean.setDeviceType(deviceIdEx.type.toString())
        accountBean.setDeviceId(deviceIdEx.id)
        accountBean.setServiceCountryCode(userInfo?.getServiceCountryCode())
        accountBean.setSessionSiteId(AccountHub.authProvider.siteId)
        accountBean.setOpenId(userInfo?.getOpenId())
        accountBean.setPseudoId(userInfo?.getPseudoId())
        val createInstance =
            HmsAccountSdkWrapper.factory.createInstance(
                context,
                loginParam.canShowUpgrade
            )
        accountBean.setScopesHashCode(
            createInstance.getCurrentScopesHashCode()
        )
        return accountBean
    }

    /**
     * True only for an AccountException with code 2001 or 2002 while this helper runs AutoLogin,
     * and callers then switch to the manual login page instead of failing. Any other exception
     * type, or a null one, gives false.
     */
    private fun isAutoLoginError(exception: Exception?): Boolean {
        val accountException = exception as? AccountException
        val statusCode = accountException?.code
        return (statusCode == 2001 || statusCode == 2002)
                && this.loginType == LoginType.AutoLogin
    }

    /**
     * Without a logged-in session it goes straight to code login. Otherwise it checks account
     * consistency. A true result refreshes the session with getSession(true) and continues to
     * homeCountryCallback on success or to code login on failure. The auto-login error codes open
     * the manual page, and every other outcome falls through to code login.
     */
    private fun doSilentLogin(context: Context, task: TaskCompletionSource<LoginResultBean>) {
        AccountKitModule.INSTANCE.i(
            TAG,
            "silentLogIn, has user session = ${UserSession.getInstance().isLoginSuccessful}"
        )
        if (!UserSession.getInstance().isLoginSuccessful) {
            doCodeLogin(context, null, HomeCountryUtils.getHomeCountryCode(), task)
            return
        }
        val createInstance =
            HmsAccountSdkWrapper.factory.createInstance(
                context,
                loginParam.canShowUpgrade
            )
        createInstance.checkAccountConsistency().addOnCompleteListener { task2 ->
            if (task2.isSuccessful()) {
                AccountKitModule.INSTANCE.i(
                    TAG,
                    "silentLogIn, checkAccountConsistency result = ${task2.result}"
                )
                if (task2.result == true) {
                    AccountHub.sessionManager.getSession(true)
                        .addOnCompleteListener { sessionLoginResult ->
                            val isSuccessful = sessionLoginResult.isSuccessful()
                            AccountKitModule.INSTANCE.i(
                                TAG,
                                "silentLogIn, sessionLoginResult = $isSuccessful"
                            )
                            if (!isSuccessful) {
                                doCodeLogin(context, null, HomeCountryUtils.getHomeCountryCode(), task)
                            } else {
                                homeCountryCallback(context, task)
                            }
                        }
                    // Returning here skips the fallback doCodeLogin at the end of the listener,
                    // because the session callback decides the next step.
                    return@addOnCompleteListener
                } else if (isAutoLoginError(task2.exception)) {
                    doManualLogin(context, task)
                    return@addOnCompleteListener
                }
            } else {
                AccountKitModule.INSTANCE.e(TAG, "silentLogIn, checkAccountConsistency exception")
                if (isAutoLoginError(task2.exception)) {
                    doManualLogin(context, task)
                    return@addOnCompleteListener
                }
            }
            // Reached when the consistency check returned false, or failed with an error other
            // than the auto-login codes.
            doCodeLogin(context, null, HomeCountryUtils.getHomeCountryCode(), task)
        }
    }

    /**
     * Fetches the current session with getSession(false). On success it rebuilds the account data,
     * updates UserSession and chooses the result; on failure the task fails with reason 10101.
     */
    private fun homeCountryCallback(
        context: Context,
        task: TaskCompletionSource<LoginResultBean>
    ) {
        AccountHub.sessionManager.getSession(false).addOnCompleteListener { sessionResult ->
            if (sessionResult.isSuccessful) {
                val currentUser = AccountHub.authProvider.currentUser
                val accountData = createAccountData(
                    context, currentUser, (sessionResult.result as ISession?)?.sessionString
                )
                // The earlier country is taken before updateSession so that it reflects the state
                // before this login, and a null or blank field falls back to the current code.
                // Example: the field is blank, the code is A before the update and B after it, so
                // isCountryChanged is true.
                val savedHomeCountry = homeCountry
                val previousHomeCountry =
                    if (savedHomeCountry != null && !StringUtils.isBlank(savedHomeCountry)) homeCountry
                    else HomeCountryUtils.getHomeCountryCode()
                updateSession(accountData, currentUser)
                val currentHomeCountry = HomeCountryUtils.getHomeCountryCode()
                // An empty current country never counts as a change.
                val isCountryChanged =
                    !TextUtils.isEmpty(currentHomeCountry) && currentHomeCountry != previousHomeCountry
                AccountKitModule.INSTANCE.i(TAG, "homeCountryChanged = $isCountryChanged")
                var resultBean: LoginResultBean? = null
                // A country change is broadcast with code 201 straight away, whatever the login
                // type.
                if (isCountryChanged) {
                    resultBean = LoginResultBean(201)
                    LoginEventBus.refresh(resultBean)
                }
                when (this.loginType) {
                    LoginType.SilentRefreshSession -> {
                        // SilentRefreshSession always completes with 300, even when 201 was just
                        // broadcast.
                        resultBean = LoginResultBean(300)
                        task.setResult(resultBean)
                    }

                    else -> {
                        // With a country change, the 201 bean becomes the task result. Without
                        // one, the result is mapped from the current user, or the task fails if
                        // the session is no longer logged in.
                        if (!isCountryChanged) {
                            if (UserSession.getInstance().isLoginSuccessful) {
                                resultBean = ResultMapper.fromUser(
                                    AccountHub.authProvider.currentUser
                                )
                            } else {
                                val exception = AccountException(
                                    null,
                                    "Account has been logout"
                                )
                                loginFailedCallback(task, 10101, exception)
                                return@addOnCompleteListener
                            }
                        }
                        val createInstance = HmsAccountSdkWrapper.factory.createInstance(
                            context, loginParam.canShowUpgrade
                        )
                        // Registered only on the non-refresh paths.
                        createInstance.registerAccountReceiver()
                        task.setResult(resultBean)
                    }
                }
            } else {
                val exception2 = AccountException(
                    null,
                    "dealLoginResult failed, accountInfo is null"
                )
                loginFailedCallback(task, 10101, exception2)
            }
        }
    }

    /**
     * A null authCode means no code is at hand yet, so one is first fetched from the SDK. A code
     * from the manual login page is signed in directly with its service country. A successful
     * sign-in continues to homeCountryCallback.
     */
    private fun doCodeLogin(
        context: Context,
        authCode: String?,
        serviceCountryCode: String?,
        task: TaskCompletionSource<LoginResultBean>
    ) {
        // Local so that it captures context; it sends the code, the shared client id and the
        // country to signInWithCode.
        fun performAccountKitSignIn(code: String?, country: String?, taskSource: TaskCompletionSource<LoginResultBean>) {
            AccountHub.authProvider
                .signInWithCode(code, ClientParam.getSharedParam()?.clientId, country)
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        homeCountryCallback(context, taskSource)
                    } else {
                        loginFailedCallback(taskSource, 10101, AccountException(it.exception))
                    }
                }
        }

        if (authCode == null) {
            val loginApiSdkWrapper = HmsAccountSdkWrapper.factory.createInstance(context, loginParam.canShowUpgrade)
            loginApiSdkWrapper.getAuthCode().addOnCompleteListener {
                if (it.isSuccessful) {
                    val authCodeVal = it.result as LoginUi.SignInResult
                    // Logs only the code length, never the code itself.
                    AccountKitModule.INSTANCE.i(TAG, "doCodeLogin, authCode length = ${authCodeVal.getAuthCode()?.length}, serviceCountry = ${authCodeVal.getServiceCountry()}")
                    performAccountKitSignIn(authCodeVal.getAuthCode(), authCodeVal.getServiceCountry(), task)
                } else if (isAutoLoginError(it.exception)) {
                    doManualLogin(context, task)
                } else {
                    loginFailedCallback(task, 10101,
                        AccountException(null, "doCodeLogin silentLogIn failed"))
                }
            }
        } else {
            performAccountKitSignIn(authCode, serviceCountryCode, task)
        }
    }

    /**
     * The isShowing result chooses between getUniqueId and getUuidDeviceIdInfo. Each result is
     * cached in its own field on this helper, so later calls reuse it, and a change of the flag
     * does not return the other kind of id.
     */
    private fun getDeviceIdEx(): HwDeviceIdEx.UniqueId {
        val service = InterfaceBusManager.callMethod(AppDetailDialog::class.java).isShowing()
        val appContext = ApplicationWrapper.getInstance().getContext()
        val deviceIdEx = if (service) {
            cachedDeviceIdEx ?: HwDeviceIdEx(appContext).getUniqueId().also { cachedDeviceIdEx = it }
        } else {
            cachedFallbackDeviceIdEx ?: HwDeviceIdEx(appContext).getUuidDeviceIdInfo().also { cachedFallbackDeviceIdEx = it }
        }
        return deviceIdEx!!
    }

    /**
     * Opens the login page. A successful page result carries an auth code and service country,
     * which are passed to doCodeLogin.
     */
    private fun doManualLogin(context: Context, task: TaskCompletionSource<LoginResultBean>) {
        val loginApiSdkWrapper = HmsAccountSdkWrapper.factory.createInstance(context, loginParam.canShowUpgrade)
        loginApiSdkWrapper.launchLoginPage().addOnCompleteListener { launchPageResult ->
            if (launchPageResult.isSuccessful) {
                val authResult = launchPageResult.result as LoginUi.SignInResult
                var authCode = authResult.getAuthCode()
                var sercives = authResult.getServiceCountry()
                // Logs only whether the code and country are missing, not their values.
                AccountKitModule.INSTANCE.i(TAG, "manualLogin, launch login page result = ${authResult.isSuccess()}, " +
                        "authCode = ${authCode == null || StringUtils.isBlank(authCode)}, " +
                        "serviceCountry = ${sercives == null || StringUtils.isBlank(sercives)}, loginReturnCode = ${authResult.getLoginReturnCode()}")
                if (authResult.isSuccess()) {
                    doCodeLogin(context, authResult.getAuthCode(), authResult.getServiceCountry(), task)
                } else {
                    when (authResult.getLoginReturnCode()) {
                        // Return code 2012 is reported with reason 10102; any other unsuccessful
                        // return code uses 10101.
                        2012 -> {
                            loginFailedCallback(task, 10102,
                                AccountException(null, "manualLogin failed, loginReturnCode = ${authResult.getLoginReturnCode()}"))
                        }
                        else -> {
                            loginFailedCallback(task, 10101,
                                AccountException(null, "manualLogin failed, loginReturnCode = ${authResult.getLoginReturnCode()}"))
                        }
                    }
                }
            } else {
                loginFailedCallback(task, 10101,
                    AccountException(null, "manualLogin failed"))
            }
        }
    }

    /**
     * Logs, then completes the task with result code 101 plus the reason code and the exception's
     * code and message. loginInner's listener treats 101 as a failure.
     */
    private fun loginFailedCallback(
        task: TaskCompletionSource<LoginResultBean>,
        reasonCode: Int,
        exception: AccountException
    ) {
        AccountKitModule.INSTANCE.e(
            TAG,
            "notifyLoginFailed, reasonCode = $reasonCode, exception = $exception"
        )
        task.setResult(
            LoginResultBean(
                101, reasonCode,
                exception.code, exception.message
            )
        )
    }

    /**
     * Returns the running task instead of starting another when a non-refresh login is already in
     * progress. SilentRefreshSession always starts a new task and replaces the shared reference.
     * Interception and a missing network fail the task at once.
     */
    fun loginInner(context: Context): Task<LoginResultBean> {
        AccountKitModule.INSTANCE.i(TAG, "enter login, loginType = $loginType, loginParam = $loginParam")
        // The check and the replacement share one lock, so two non-refresh callers cannot both
        // start a login.
        val task = synchronized(LoginHelper::class.java) {
            val getTask: Task<LoginResultBean>? = loginTaskRef?.get()
            // A cleared weak reference or a completed task lets a new login start.
            if (getTask != null && !getTask.isComplete) {
                if (loginType != LoginType.SilentRefreshSession) {
                    AccountKitModule.INSTANCE.i(TAG, "login task is running")
                    return getTask
                }
            }
            val newTask = TaskCompletionSource<LoginResultBean>()
            loginTaskRef = WeakReference(newTask.task)
            newTask
        }
        // Status 3 and the failure listener apply only to non-refresh logins. The listener is
        // attached before any login step starts, so it also sees failures reported during this
        // call.
        if (loginType != LoginType.SilentRefreshSession) {
            UserSession.getInstance().setStatus(3)
            task.task.addOnCompleteListener { loginResultTask ->
                AccountKitModule.INSTANCE.i(TAG, "process the login result")
                var loginResultBean: LoginResultBean? = if (loginResultTask.isSuccessful) {
                    loginResultTask.result as LoginResultBean?
                } else {
                    // A failed task is handled as result code 101.
                    LoginResultBean(101)
                }
                if (loginResultBean != null && loginResultBean.resultCode == 101) {
                    AccountKitModule.INSTANCE.i(TAG, "the login result is login failure")
                    // On failure, an existing logged-in session is logged out and 103 is
                    // broadcast. Exceptions there are only logged, so the status is still reset to
                    // 0 and the failure is still broadcast.
                    if (UserSession.getInstance().isLoginSuccessful) {
                        AccountKitModule.INSTANCE.i(TAG, "enter logoutOperation")
                        try {
                            UserSession.getInstance().setLastHomeCountry(HomeCountryUtils.getHomeCountryCode())
                            LogoutHelper.logout3(context)
                            LoginEventBus.refresh(LoginResultBean(103))
                        } catch (e: Exception) {
                            AccountKitModule.INSTANCE.e(TAG, "logoutOperation Exception")
                        }
                    }
                    UserSession.getInstance().setStatus(0)
                    LoginEventBus.refresh(loginResultBean)
                }
            }
        }

        val interceptor = AccountSessionHolder.INSTANCE.getAccountApi()
        // onIntercept runs before the task fails with reason 10101.
        if (interceptor != null && interceptor.needInterrupt()) {
            AccountSessionHolder.INSTANCE.getAccountApi()?.onIntercept(context)
            loginFailedCallback(task, 10101, AccountException(null, "login is intercepted"))
        } else if (NetworkUtil.hasActiveNetwork(context)) {
            val createInstance = HmsAccountSdkWrapper.factory.createInstance(
                context, loginParam.canShowUpgrade
            )
            // Applied once before any login type starts.
            createInstance.applyServiceZone()
            when (this.loginType) {
                LoginType.SilentRefreshSession -> {
                    doSilentLogin(context, task)
                    return task.task
                }

                LoginType.ManualLogin -> {
                    doManualLogin(context, task)
                    return task.task
                }

                // Silent login runs when the SDK reports an account, and the login page opens
                // otherwise, including when the reported value is null. A failed hasAccount check
                // fails the task.
                LoginType.AutoLogin -> {
                    HmsAccountSdkWrapper.factory.createInstance(
                        context, loginParam.canShowUpgrade
                    ).hasAccount()
                        .addOnSuccessListener { hasAccount ->
                            if (hasAccount == true) {
                                AccountKitModule.INSTANCE.i(TAG, "silent Login")
                                doSilentLogin(context, task)
                            } else {
                                AccountKitModule.INSTANCE.i(TAG, "manual Login")
                                doManualLogin(context, task)
                            }
                        }
                        .addOnFailureListener { e ->
                            loginFailedCallback(
                                task,
                                10101, AccountException(e)
                            )
                        }
                    return task.task
                }

                // SilentLogin falls through to the shared return at the end.
                LoginType.SilentLogin -> doSilentLogin(context, task)
            }
        } else {
            // The toast is posted to the main looper so that it shows on the main thread whatever
            // thread calls loginInner. The task fails right away without waiting for the toast.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                ToastManager.makeText(
                    context,
                    context.resources.getString(R.string.no_network_toast),
                    0
                ).show()
            }
            loginFailedCallback(
                task, 10101,
                AccountException(
                    null,
                    "no network"
                )
            )
        }
        return task.task
    }
}
