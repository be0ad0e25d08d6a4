/*
 * Implements LoginUi's account operations on top of the HMS account SDK, turning each SDK or page
 * callback into a task from a TaskCompletionSource. Read-only queries run silent sign-in through
 * getManager with one of six parameter sets built in init. UI flows go through
 * BridgeActivityLauncher with a per-page protocol whose response is read when the bridge callback
 * fires. Most silent sign-in paths report duration and errors to AccountReporterHolder's reporter
 * before completing their task, and most failures reach callers wrapped in AccountException.
 * Subclasses supply getAccountAuthService, and the companion holds the account-match check that
 * checkAccountConsistency uses.
 */
package com.tortetia.litegames

import com.huawei.appgallery.accountkit.AccountKitLog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.huawei.appgallery.account.base.api.AccountException
import com.huawei.appgallery.account.base.impl.AccountReporterHolder
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityLauncher
import com.huawei.appgallery.accountkit.impl.bridge.AccountDetailActivityProtocol
import com.huawei.appgallery.accountkit.impl.bridge.BindSecurePhoneActivityProtocol
import com.huawei.appgallery.accountkit.impl.bridge.IndependentPageActivityProtocol
import com.huawei.appgallery.accountkit.impl.bridge.LoginActivityProtocol
import com.huawei.appgallery.accountkit.impl.bridge.ServiceCountryChangeActivityProtocol
import com.huawei.appgallery.accountkit.impl.bridge.VerifyPasswordActivityProtocol
import com.huawei.appgallery.accountkit.impl.bridge.VerifyPasswordV2ActivityProtocol
import com.huawei.appgallery.accountkit.receiver.DynamicLogoutReceiver
import com.huawei.appgallery.accountkit.receiver.HeadInfoReceiver
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskCompletionSource
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.huawei.hms.support.feature.result.AbstractAuthAccount
import com.huawei.updatesdk.UpdateSdkAPI

/**
 * Wraps the account SDK for one zone. Each operation runs silent sign-in with its own parameter
 * set from init, so each call requests only the scopes that operation reads. The flavor builds
 * the SDK service for each parameter set.
 */
abstract class HmsAccountSdkWrapper(context: Context) :
    LoginUi(context) {
    /**
     * Full authorization set: the default auth request, the scope list, an authorization code and
     * an access token. getSignInIntent and the private silentSignIn behind getAuthCode use it, and
     * it is the only set here that calls setAuthorizationCode.
     */
    private val accountAuthParam: AccountAuthParams
    /**
     * Same default request, scope list and access token as accountAuthParam, but with no
     * authorization code. checkAccountConsistency signs in with it, because isSameAccount reads
     * only openId and serviceCountryCode from the result.
     */
    private val accountWithoutAuthCodeParam: AccountAuthParams
    /**
     * Built from an empty helper with no scopes or flags. Only signOut uses it.
     */
    private val accountAuthWithoutParam: AccountAuthParams
    /**
     * Profile-only set, read by getCurrentAccount, accountInfo and getIndependentSignInIntent. It
     * is declared var, but nothing here reassigns it after init.
     */
    private var profileParams: AccountAuthParams
    /**
     * ID token plus the access-token scope list. Only getServiceCountry uses it.
     */
    private val accountAuthServiceCountryParam: AccountAuthParams
    /**
     * Profile scope list only. It is shared by getAuthAccount, which reads country and age range,
     * and by refreshUserAgeRange, which reads only the age range.
     */
    private val accountAgeRangeAndCountryParam: AccountAuthParams
    /**
     * Sets the update SDK's zone from the region flag: "CN" when
     * HomeCountryUtils.isRegionFlagSet() is true, otherwise "IE". The flag is read on each call,
     * so calling this again after the flag changes moves the zone.
     */
    override fun applyServiceZone() {
        UpdateSdkAPI.setServiceZone(if (HomeCountryUtils.isRegionFlagSet()) "CN" else "IE")
    }

    /**
     * logout calls unregisterAccountReceiver before signing out, so a later session has to call
     * this again to have both receivers registered.
     */
    override fun registerAccountReceiver() {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "registerAccountReceiver")
        HeadInfoReceiver.register()
        DynamicLogoutReceiver.register()
    }

    /**
     * Counterpart of registerAccountReceiver and also called from logout. It unregisters in the
     * same order the receivers were registered.
     */
    override fun unregisterAccountReceiver() {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "unregisterAccountReceiver")
        HeadInfoReceiver.unregister()
        DynamicLogoutReceiver.unregister()
    }

    /**
     * Ends this wrapper's own SDK session; the shared service is left signed in.
     */
    override fun clearSession(): Task<Void> {
        // Returns the task of a sign-out through the parameterless accountAuthWithoutParam
        // service. logout runs this same signOut after the shared service has signed out.
        return signOut()
    }

    /**
     * The profile of the silently signed-in account: display name and avatar only.
     */
    override fun getCurrentAccount(): Task<AccountInfo?> {
        // The returned task completes inside the SDK listener. A successful sign-in maps to a
        // two-field AccountInfo, and any failure becomes an AccountException wrapping the SDK
        // exception. A null result leaves both fields null rather than failing.
        val taskCompletionSource = TaskCompletionSource<AccountInfo?>()
        // Unlike getServiceCountry and the other silent sign-in paths, this one reports no
        // duration or error.
        getManager(profileParams).silentSignIn().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                taskCompletionSource.setResult(AccountInfo(task.result?.displayName, task.result?.avatarUriString))
            } else {
                taskCompletionSource.setException(AccountException(task.exception))
            }
        }
        return taskCompletionSource.task
    }

    /**
     * Like getCurrentAccount, with the session's child flag and the account's age range added.
     */
    override val accountInfo: Task<AccountInfo?>
        get() {
            // isChildAccount comes from the cached UserSession, while name, avatar and age range
            // come from the sign-in result. ageRange is parsed with toIntOrNull, so "16" becomes
            // 16, and a missing or non-numeric string becomes null without failing the task.
            val taskCompletionSource = TaskCompletionSource<AccountInfo?>()
            getManager(profileParams).silentSignIn().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    taskCompletionSource.setResult(
                        AccountInfo(
                            UserSession.getInstance().isChildAccount(),
                            task.result?.displayName,
                            task.result?.avatarUriString,
                            task.result?.ageRange?.toIntOrNull()
                        )
                    )
                } else {
                    taskCompletionSource.setException(AccountException(task.exception))
                }
            }
            return taskCompletionSource.task
        }

    /**
     * Runs the fully authorized silentSignIn, which already logs and reports duration and errors,
     * then maps the result to a SignInResult holding authorizationCode and serviceCountryCode. A
     * failure reaches the caller as AccountException. A successful sign-in with a null account
     * gives a SignInResult with both values null.
     */
    override fun getAuthCode(): Task<LoginUi.SignInResult> {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "getAuthCode")
        val taskCompletionSource = TaskCompletionSource<LoginUi.SignInResult>()
        var silentSignInTask = silentSignIn()
        val callback = OnCompleteListener<AuthAccount> { task ->
            if (task.isSuccessful) {
                taskCompletionSource.setResult(
                    LoginUi.SignInResult(
                        task.result?.authorizationCode,
                        task.result?.serviceCountryCode
                    )
                )
            } else {
                taskCompletionSource.setException(AccountException(task.exception))
            }
        }
        // This listener is added after silentSignIn has attached its own reporting listeners to
        // the same task, so all of them run when the task completes.
        silentSignInTask.addOnCompleteListener(callback)
        return taskCompletionSource.task
    }

    /**
     * Returns only the service country, signing in with the ID-token and access-token scope
     * parameters. Unlike getAuthCode, it attaches its own success and failure listeners and its
     * own reporting instead of going through the private silentSignIn.
     */
    override fun getServiceCountry(): Task<String> {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "getServiceCountry")
        val taskCompletionSource = TaskCompletionSource<String>()
        val startTime = System.currentTimeMillis()
        val silentSignInTask = getManager(accountAuthServiceCountryParam).silentSignIn()
        // The SDK call is a Java method, so its task can be null. In that case the returned task
        // fails at once with a fixed message, and an error is reported with no status code.
        if (silentSignInTask == null) {
            AccountReporterHolder.getReporter().reportApiError("063", "silentSignIn", null, "[HmsAccountSdkWrapper, getServiceCountry][message = reason is that the task is null]")
            AccountKitLog.LOG.w("HmsAccountSdkWrapper", "getServiceCountry async silentLogIn failed, task is null")
            taskCompletionSource.setException(AccountException(null, "getServiceCountry async silentLogIn failed"))
        } else {
            // A null account still counts as success and completes the task with a null country.
            silentSignInTask.addOnSuccessListener { authAccount: AuthAccount? ->
                AccountReporterHolder.getReporter().reportApiDuration("signIn", startTime)
                AccountKitLog.LOG.d("HmsAccountSdkWrapper", "checkAccountServiceCountry async silentLogIn succeeded")
                taskCompletionSource.setResult(
                    authAccount?.serviceCountryCode
                )
            }
            silentSignInTask.addOnFailureListener { e: Exception ->
                AccountReporterHolder.getReporter().reportApiDuration("signIn", startTime)
                // Only an ApiException carries a status code. Any other exception reports and logs
                // null here.
                val statusCode = (e as? ApiException)?.statusCode
                // This path also calls reportFailure with fixed numeric arguments.
                // checkAccountConsistency does not make that call for the same SDK failure.
                AccountReporterHolder.getReporter().reportFailure(300, "[HmsAccountSdkWrapper, getServiceCountry][message = " + e.message + "]", 50)
                AccountReporterHolder.getReporter().reportApiError(
                    "063",
                    "silentSignIn",
                    statusCode,
                    "[HmsAccountSdkWrapper, getServiceCountry][message = " + e.message + "]"
                )
                AccountKitLog.LOG.w(
                    "HmsAccountSdkWrapper",
                    "getServiceCountry async silentLogIn failed, statusCode = " + statusCode + ", message = " + e.message
                )
                taskCompletionSource.setException(AccountException(e))
            }
        }
        return taskCompletionSource.task
    }

    /**
     * Decides whether the SDK's current account and scopes still match what UserSession has
     * cached. When sign-in itself fails, the task fails with AccountException instead of
     * completing with false, so callers see an exception rather than a mismatch result.
     */
    override fun checkAccountConsistency(): Task<Boolean> {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "checkAccountConsistency async silentLogIn")
        val taskCompletionSource = TaskCompletionSource<Boolean>()
        val startTime = System.currentTimeMillis()
        val silentSignInTask = getManager(accountWithoutAuthCodeParam).silentSignIn()
        if (silentSignInTask == null) {
            AccountReporterHolder.getReporter()
                .reportApiError("063", "silentSignIn", null, "[HmsAccountSdkWrapper, checkAccountConsistency][message = reason is that the task is null]")
            AccountKitLog.LOG.w("HmsAccountSdkWrapper", "checkAccountConsistency async silentLogIn failed, task is null")
            taskCompletionSource.setException(
                AccountException(
                    null,
                    "checkAccountConsistency async silentLogIn failed"
                )
            )
        } else {
            silentSignInTask.addOnSuccessListener { authAccount: AuthAccount? ->
                AccountReporterHolder.getReporter().reportApiDuration("signIn", startTime)
                // The companion check rejects an account with a blank openId or service country.
                // It lets blank cached values pass.
                val isSameAccount =
                    isSameAccount(authAccount)
                AccountKitLog.LOG.d(
                    "HmsAccountSdkWrapper",
                    "checkAccountConsistency async silentLogIn succeeded, isSameAccount = $isSameAccount"
                )
                // Both checks are evaluated, and isSameAccount is logged, before they are
                // combined. For example, isSameAccount true with differing scope hashes yields
                // false, and the log still shows isSameAccount = true.
                val scopeConsistent =
                    isScopeConsistent
                taskCompletionSource.setResult(
                    java.lang.Boolean.valueOf(
                        isSameAccount && scopeConsistent
                    )
                )
            }
            silentSignInTask.addOnFailureListener { e: Exception ->
                AccountReporterHolder.getReporter().reportApiDuration("signIn", startTime)
                val statusCode = (e as? ApiException)?.statusCode
                AccountReporterHolder.getReporter().reportApiError(
                    "063",
                    "silentSignIn",
                    statusCode,
                    "[HmsAccountSdkWrapper, checkAccountConsistency][message = " + e.message + "]"
                )
                AccountKitLog.LOG.w(
                    "HmsAccountSdkWrapper",
                    "checkAccountConsistency async silentLogIn failed, statusCode = " + statusCode + ", message = " + e.message
                )
                taskCompletionSource.setException(AccountException(e))
            }
        }
        return taskCompletionSource.task
    }

    /**
     * Returns the API AuthAccount built from the signed-in account's serviceCountryCode and its
     * raw ageRange string. Unlike accountInfo and refreshUserAgeRange, it does not parse the age
     * range into a number.
     */
    override fun getAuthAccount(): Task<com.huawei.appgallery.accountkit.api.AuthAccount> {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "getAuthAccount")
        val taskCompletionSource = TaskCompletionSource<com.huawei.appgallery.accountkit.api.AuthAccount>()
        val startTime = System.currentTimeMillis()
        val silentSignInTask = getManager(accountAgeRangeAndCountryParam).silentSignIn()
        if (silentSignInTask == null) {
            AccountReporterHolder.getReporter()
                .reportApiError("063", "silentSignIn", null, "[HmsAccountSdkWrapper, getAuthAccount][message = reason is that the task is null]")
            AccountKitLog.LOG.w("HmsAccountSdkWrapper", "getAuthAccount async silentLogIn failed, task is null")
            taskCompletionSource.setException(
                AccountException(
                    null,
                    "getAuthAccount async silentLogIn failed"
                )
            )
        } else {
            silentSignInTask.addOnSuccessListener { authAccount: AuthAccount? ->
                AccountReporterHolder.getReporter().reportApiDuration("signIn", startTime)
                AccountKitLog.LOG.d("HmsAccountSdkWrapper", "getAuthAccount async silentLogIn succeeded")
                // Both values pass through unchanged, so a null account yields an AuthAccount
                // holding two nulls.
                taskCompletionSource.setResult(
                    com.huawei.appgallery.accountkit.api.AuthAccount(authAccount?.serviceCountryCode, authAccount?.ageRange)
                )
            }
            silentSignInTask.addOnFailureListener { e: Exception ->
                AccountReporterHolder.getReporter().reportApiDuration("signIn", startTime)
                val statusCode = (e as? ApiException)?.statusCode
                AccountReporterHolder.getReporter().reportFailure(300, "[HmsAccountSdkWrapper, getAuthAccount][message = " + e.message + "]", 50)
                AccountReporterHolder.getReporter().reportApiError(
                    "063",
                    "silentSignIn",
                    statusCode,
                    "[HmsAccountSdkWrapper, getAuthAccount][message = " + e.message + "]"
                )
                AccountKitLog.LOG.w(
                    "HmsAccountSdkWrapper",
                    "getAuthAccount async silentLogIn failed, statusCode = " + statusCode + ", message = " + e.message
                )
                taskCompletionSource.setException(AccountException(e))
            }
        }
        return taskCompletionSource.task
    }

    /**
     * On success a numeric age range is written into the UserSession singleton and persisted before the
     * task completes, so a listener on the returned task sees the saved value.
     */
    override fun refreshUserAgeRange(): Task<Void> {
        // Uses the same profile-scope parameters as getAuthAccount, and its null-task and failure
        // messages are tagged as getAuthAccount for refreshUserAgeRange.
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "refreshUserAgeRange")
        val taskCompletionSource = TaskCompletionSource<Void>()
        val startTime = System.currentTimeMillis()
        val silentSignInTask = getManager(accountAgeRangeAndCountryParam).silentSignIn()
        if (silentSignInTask == null) {
            AccountReporterHolder.getReporter()
                .reportApiError("063", "silentSignIn", null, "[HmsAccountSdkWrapper, getAuthAccount for refreshUserAgeRange][message = reason is that the task is null]")
            AccountKitLog.LOG.w("HmsAccountSdkWrapper", "getAuthAccount for refreshUserAgeRange,async silentLogIn failed, task is null")
            taskCompletionSource.setException(
                AccountException(
                    null,
                    "getAuthAccount async silentLogIn failed"
                )
            )
        } else {
            silentSignInTask.addOnSuccessListener { authAccount: AuthAccount? ->
                AccountReporterHolder.getReporter().reportApiDuration("signIn", startTime)
                AccountKitLog.LOG.i("HmsAccountSdkWrapper", "getAuthAccount for refreshUserAgeRange,async silentLogIn succeeded")
                val userSession = UserSession.getInstance()
                val ageRange = authAccount?.ageRange
                // A missing or non-numeric ageRange leaves the stored value untouched. For
                // example, "12" calls setAgeRange(12), while null or "abc" skips the call.
                ageRange?.toIntOrNull()?.let { userSession.setAgeRange(it) }
                // The session is cached on every successful sign-in, even when setAgeRange was
                // skipped.
                UserSessionCacheUtil.cacheUserSession(UserSession.getInstance())
                AccountKitLog.LOG.i("HmsAccountSdkWrapper", "cached ageRange succeeded")
                taskCompletionSource.setResult(null)
            }
            silentSignInTask.addOnFailureListener { e: Exception ->
                AccountReporterHolder.getReporter().reportApiDuration("signIn", startTime)
                val statusCode = (e as? ApiException)?.statusCode
                AccountReporterHolder.getReporter().reportFailure(300, "[HmsAccountSdkWrapper, getAuthAccount for refreshUserAgeRange][message = " + e.message + "]", 50)
                AccountReporterHolder.getReporter().reportApiError(
                    "063",
                    "silentSignIn",
                    statusCode,
                    "[HmsAccountSdkWrapper, getAuthAccount for refreshUserAgeRange][message = " + e.message + "]"
                )
                AccountKitLog.LOG.w(
                    "HmsAccountSdkWrapper",
                    "getAuthAccount for refreshUserAgeRange,async silentLogIn failed, statusCode = " + statusCode + ", message = " + e.message
                )
                taskCompletionSource.setException(AccountException(e))
            }
        }
        return taskCompletionSource.task
    }

    /**
     * A static SDK call, so it goes through neither getManager nor any of the parameter sets.
     */
    override fun parseAuthResultFromIntent(intent: Intent?): Task<out AbstractAuthAccount>? {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "parseAuthResultFromIntent")
        return AccountAuthManager.parseAuthResultFromIntent(intent)
    }

    /**
     * Builds a profile-params service, sets the sub-app ID only when one is given, and asks that
     * service for an independent sign-in intent for scope. An ApiException thrown anywhere in the
     * try yields null and an error log, so callers receive a nullable intent.
     */
    override fun getIndependentSignInIntent(scope: String?, subAppId: String?): Intent? {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "getIndependentSignInIntent")
        val hmsAccountAuthService: AccountAuthService = getManager(profileParams)
        return try {
            // TextUtils.isEmpty treats null and "" alike, so either one leaves the sub-app ID
            // unset.
            if (!TextUtils.isEmpty(subAppId)) {
                hmsAccountAuthService.setSubAppId(subAppId)
            }
            hmsAccountAuthService.getIndependentSignInIntent(scope)
        } catch (e: ApiException) {
            AccountKitLog.LOG.e("HmsAccountSdkWrapper", "getIndependentSignInIntent, setSubAppId error")
            null
        }
    }

    override fun getAccountCenterIntent(): Intent {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "getAccountCenterIntent by action")
        // The VIEW action given to the constructor is replaced on the next line, so the intent
        // carries only the settings action and is aimed at the package name that HmsPackageUtil
        // returns.
        val intent = Intent("android.intent.action.VIEW")
        intent.action = "com.huawei.hwid.ACTION_MAIN_SETTINGS"
        intent.setPackage(HmsPackageUtil.getHmsPackageName())
        return intent
    }

    /**
     * Opens the login bridge page and completes the task when the bridge callback fires with the
     * filled protocol. An exception thrown while launching fails the task with AccountException.
     */
    override fun launchLoginPage(): Task<LoginUi.SignInResult> {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "launchLoginPage")
        val taskCompletionSource = TaskCompletionSource<LoginUi.SignInResult>()
        val protocol = LoginActivityProtocol()
        try {
            BridgeActivityLauncher.launch(getHostContext(), "account.login", protocol) { _: BridgeActivity, loginProtocol: LoginActivityProtocol ->
                var response = loginProtocol.response
                // A missing response is replaced by a default Response, so the task still gets a
                // result instead of staying pending. The four-argument SignInResult carries
                // result, authCode, serviceCountry and loginReturnCode.
                if (null == response) {
                    response = LoginActivityProtocol.Response()
                }
                taskCompletionSource.setResult(
                    LoginUi.SignInResult(
                        response.result,
                        response.authCode,
                        response.serviceCountry,
                        response.loginReturnCode
                    )
                )
            }
        } catch (e: Exception) {
            AccountKitLog.LOG.e("HmsAccountSdkWrapper", "launch login page failed")
            taskCompletionSource.setException(AccountException(e))
        }
        return taskCompletionSource.task
    }

    override fun getSignInIntent(): Intent {
        // 獲取授權登錄界面intent
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "getSignInIntent")
        // Uses the full authorization parameters, the same set that the silent sign-in behind
        // getAuthCode requests, so both ask for an authorization code and an access token.
        return getManager(accountAuthParam).signInIntent
    }

    /**
     * Receivers are unregistered synchronously on the calling thread, before either sign-out
     * starts.
     */
    override fun logout(): Task<Void> {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "logout")
        unregisterAccountReceiver()
        val taskCompletionSource = TaskCompletionSource<Void>()
        // Sign out of the shared service first, then of this wrapper's own service
        HmsAccountServiceProvider.getAuthService().signOut().addOnCompleteListener {
            // Completion listeners fire on success and on failure alike. A failed sign-out at
            // either step still completes the returned task with a null result, so this task is
            // never given an exception.
            signOut().addOnCompleteListener { taskCompletionSource.setResult(null) }
        }
        return taskCompletionSource.task
    }

    /**
     * Opens the account-detail page. The task succeeds once the bridge callback fires, without
     * reading any response, and fails only if launching throws.
     */
    override fun launchAccountDetail(): Task<Void> {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "launchAccountDetail")
        val taskCompletionSource = TaskCompletionSource<Void>()
        val protocol = AccountDetailActivityProtocol()
        try {
            BridgeActivityLauncher.launch(
                getHostContext(),
                "ACCOUNT_ACCOUNT_DETAIL",
                protocol
            ) { _: BridgeActivity, _: AccountDetailActivityProtocol ->
                taskCompletionSource.setResult(
                    null
                )
            }
        } catch (e: Exception) {
            AccountKitLog.LOG.e("HmsAccountSdkWrapper", "launch account detail failed")
            taskCompletionSource.setException(AccountException(e))
        }
        return taskCompletionSource.task
    }

    /**
     * Succeeds only when response.result is true and response.serviceCountry is non-blank. Otherwise the task
     * fails with both values in the message.
     */
    override fun launchServiceCountryChange(countries: List<String>): Task<String> {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "launchServiceCountryChange")
        val taskCompletionSource = TaskCompletionSource<String>()
        val protocol = ServiceCountryChangeActivityProtocol()
        try {
            // The request is set inside the try, so an exception while building it also fails the
            // task through the catch.
            protocol.request = ServiceCountryChangeActivityProtocol.Request(countries)
            BridgeActivityLauncher.launch(
                getHostContext(),
                "ACCOUNT_SERVICE_COUNTRY_CHANGE",
                protocol
            ) { _: BridgeActivity, serviceCountryChangeActivityProtocol: ServiceCountryChangeActivityProtocol ->
                var response = serviceCountryChangeActivityProtocol.response
                if (null == response) {
                    response = ServiceCountryChangeActivityProtocol.Response()
                }
                // For example, result true with serviceCountry " " fails, because isBlank rejects
                // whitespace. result false with "DE" also fails, and the message shows both
                // values.
                if (response.result) {
                    val serviceCountry = response.serviceCountry
                    if (null != serviceCountry && !serviceCountry.isBlank()) {
                        taskCompletionSource.setResult(response.serviceCountry)
                        // Returning from the launch lambda skips the setException below, so the
                        // task is completed only once.
                        return@launch
                    }
                }
                taskCompletionSource.setException(
                    AccountException(
                        null,
                        "result = " + response.result + ", " + "serviceCountry = " + response.serviceCountry
                    )
                )
            }
        } catch (e: Exception) {
            AccountKitLog.LOG.e("HmsAccountSdkWrapper", "launch service country change failed")
            taskCompletionSource.setException(AccountException(e))
        }
        return taskCompletionSource.task
    }

    /**
     * Succeeds only when response.result is true and response.authCode is non-blank. The authCode is
     * checked but not returned, because the task carries Void.
     */
    override fun launchIndependentAuthPage(accessToken: String, subAppId: String?): Task<Void> {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "launchIndependentAuthPage")
        val taskCompletionSource = TaskCompletionSource<Void>()
        val protocol = IndependentPageActivityProtocol()
        try {
            // accessToken and subAppId reach the page through the request, and subAppId may be
            // null.
            protocol.request = IndependentPageActivityProtocol.Request(accessToken, subAppId)
            BridgeActivityLauncher.launch(
                getHostContext(),
                "independent.authorization",
                protocol
            ) { _: BridgeActivity, independentPageActivityProtocol: IndependentPageActivityProtocol ->
                var response = independentPageActivityProtocol.response
                if (null == response) {
                    response = IndependentPageActivityProtocol.Response()
                }
                // A page that returns no response still completes the task, because a default
                // Response is used. Whether that counts as success depends on the default's result
                // flag.
                if (response.result) {
                    val authCode = response.authCode
                    if (null != authCode && !authCode.isBlank()) {
                        taskCompletionSource.setResult(null)
                        return@launch
                    }
                }
                // Every rejected case, whether result is false or authCode is blank, gets the same
                // fixed message, so the two cases cannot be told apart from the exception.
                taskCompletionSource.setException(
                    AccountException(
                        null,
                        "independent auth failed"
                    )
                )
            }
        } catch (e: Exception) {
            AccountKitLog.LOG.e("HmsAccountSdkWrapper", "launch independent auth failed")
            taskCompletionSource.setException(AccountException(e))
        }
        return taskCompletionSource.task
    }

    /**
     * Opens the password page. The task succeeds only when the response's result is true, and a
     * missing response falls back to a default Response before that check.
     */
    override fun launchPasswordVerification(): Task<Void> {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "launchPasswordVerification")
        val taskCompletionSource = TaskCompletionSource<Void>()
        val protocol = VerifyPasswordActivityProtocol()
        try {
            BridgeActivityLauncher.launch(
                getHostContext(),
                "ACCOUNT_VERIFY_PASSWORD",
                protocol
            ) { _: BridgeActivity, verifyPasswordActivityProtocol: VerifyPasswordActivityProtocol ->
                var response = verifyPasswordActivityProtocol.response
                if (null == response) {
                    response = VerifyPasswordActivityProtocol.Response()
                }
                if (response.result) {
                    taskCompletionSource.setResult(null)
                } else {
                    taskCompletionSource.setException(
                        AccountException(
                            null,
                            "verify password failed "
                        )
                    )
                }
            }
        } catch (e: Exception) {
            AccountKitLog.LOG.e("HmsAccountSdkWrapper", "launch password verification failed")
            taskCompletionSource.setException(AccountException(e))
        }
        return taskCompletionSource.task
    }

    /**
     * Same flow as launchPasswordVerification, with the V2 protocol, its own page key and its own
     * failure message.
     */
    override fun launchPasswordVerificationV2(): Task<Void> {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "launchPasswordVerificationV2")
        val taskCompletionSource = TaskCompletionSource<Void>()
        val protocol = VerifyPasswordV2ActivityProtocol()
        try {
            BridgeActivityLauncher.launch(
                getHostContext(),
                "ACCOUNT_VERIFY_PASSWORD_V2",
                protocol
            ) { _: BridgeActivity, verifyPasswordActivityProtocol: VerifyPasswordV2ActivityProtocol ->
                var response = verifyPasswordActivityProtocol.response
                if (null == response) {
                    response = VerifyPasswordV2ActivityProtocol.Response()
                }
                if (response.result) {
                    taskCompletionSource.setResult(null)
                } else {
                    taskCompletionSource.setException(
                        AccountException(
                            null,
                            "verify passwordV2 failed "
                        )
                    )
                }
            }
        } catch (e: Exception) {
            AccountKitLog.LOG.e("HmsAccountSdkWrapper", "launch password verificationV2 failed")
            taskCompletionSource.setException(AccountException(e))
        }
        return taskCompletionSource.task
    }

    /**
     * On failure response.exception is set directly, without being wrapped in
     * AccountException, unlike the launch-failure path below.
     */
    override fun launchSecurePhoneBind(): Task<Void> {
        // Opens the secure-phone binding page. A missing response falls back to a default
        // Response, so the callback has a result flag to test.
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "launchSecurePhoneBind")
        val taskCompletionSource = TaskCompletionSource<Void>()
        val protocol = BindSecurePhoneActivityProtocol()
        try {
            BridgeActivityLauncher.launch(
                getHostContext(),
                "ACCOUNT_BIND_SECURE_PHONE",
                protocol
            ) { _: BridgeActivity, bindSecurePhoneActivityProtocol: BindSecurePhoneActivityProtocol ->
                var response = bindSecurePhoneActivityProtocol.response
                if (null == response) {
                    response = BindSecurePhoneActivityProtocol.Response()
                }
                if (response.result) {
                    taskCompletionSource.setResult(null)
                } else {
                    taskCompletionSource.setException(response.exception)
                }
            }
        } catch (e: Exception) {
            AccountKitLog.LOG.e("HmsAccountSdkWrapper", "launch secure phone bind failed")
            taskCompletionSource.setException(AccountException(e))
        }
        return taskCompletionSource.task
    }

    /**
     * Compares getCurrentScopesHashCode with the hash cached in UserSession through
     * TextUtils.equals, which treats two nulls as equal. A session with no cached hash therefore
     * matches a null current hash but not a non-null one. Each check is logged at warn level.
     */
    private val isScopeConsistent: Boolean
        private get() {
            val currScopesHashCode = getCurrentScopesHashCode()
            val cacheScopesHashCode = UserSession.getInstance().scopesHashCode
            AccountKitLog.LOG.w(
                "HmsAccountSdkWrapper",
                "checkAccountConsistency scope compare, currScopesHashCode = " + currScopesHashCode + ", cacheScopesHashCode = " + cacheScopesHashCode
            )
            return TextUtils.equals(currScopesHashCode, cacheScopesHashCode)
        }

    /**
     * Silent sign-in with the full authorization parameters, used by getAuthCode. It only attaches
     * logging and reporting listeners and returns the same task, so callers add their own
     * listeners to learn the outcome.
     */
    private fun silentSignIn(): Task<AuthAccount> {
        // 静默登录
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "async silentLogIn")
        val startTime = System.currentTimeMillis()
        val task: Task<AuthAccount> = getManager(accountAuthParam).silentSignIn()
        task.addOnSuccessListener {
            AccountReporterHolder.getReporter().reportApiDuration("signIn", startTime)
            AccountKitLog.LOG.d("HmsAccountSdkWrapper", "async silentLogIn succeeded")
        }
        task.addOnFailureListener { e: Exception ->
            AccountReporterHolder.getReporter().reportApiDuration("signIn", startTime)
            val statusCode = (e as? ApiException)?.statusCode
            AccountReporterHolder.getReporter().reportApiError("063", "silentSignIn", statusCode, "[HmsAccountSdkWrapper, silentLogIn][message = " + e.message + "]")
            AccountKitLog.LOG.w("HmsAccountSdkWrapper", "async silentLogIn failed, statusCode = " + statusCode + ", message = " + e.message)
        }
        return task
    }

    private fun signOut(): Task<Void> {
        AccountKitLog.LOG.i("HmsAccountSdkWrapper", "signOut")
        // clearSession returns this task directly, and logout chains onto it after the shared
        // service's sign-out.
        return getManager(accountAuthWithoutParam).signOut()
    }

    /**
     * A new service is built on every call. The params passed in decide what the returned
     * service requests.
     */
    private fun getManager(params: AccountAuthParams): AccountAuthService {
        return getAccountAuthService(params)
    }

    /**
     * The SDK service for [params]; the flavor decides whether it may show the HMS upgrade prompt.
     */
    abstract fun getAccountAuthService(params: AccountAuthParams): AccountAuthService

    companion object factory {
        /**
         * canShowUpgrade defaults to false when omitted. The account-center flavor is the wrapper
         * built.
         */
        fun createInstance(context: Context, canShowUpgrade: Boolean = false): AbstractAccountSdkFlavor {
            // canShowUpgrade is passed to AccountCenterFlavor unchanged.
            return AccountCenterFlavor(context, canShowUpgrade)
        }

        /**
         * Returns false when the SDK account has a blank openId or service country, and a null
         * account counts as blank. A cached session value only takes part when it is non-blank.
         * For example, SDK openId "a1" and country "DE" against a session with a blank openId and
         * home country "DE" returns true; with home country "FR" it returns false.
         */
        fun isSameAccount(authAccount: AbstractAuthAccount?): Boolean {
            (authAccount?.openId.isNullOrBlank()).let {
                if (it) {
                    return false
                }
            }
            (authAccount?.serviceCountryCode.isNullOrBlank()).let {
                if (it) {
                    return false
                }
            }
            // A differing openId rejects the account only when the cached openId is set. A session
            // with no openId yet accepts any account here.
            if (UserSession.getInstance().openId != authAccount?.openId) {
                (UserSession.getInstance().openId.isNullOrBlank()).let {
                    if (!it) {
                        return false
                    }
                }
            }
            // The home country is checked against serviceCountryCode under the same rule: only a
            // non-blank cached value can reject the account.
            if (UserSession.getInstance().homeCountry != authAccount?.serviceCountryCode) {
                (UserSession.getInstance().homeCountry.isNullOrBlank()).let {
                    if (!it) {
                        return false
                    }
                }
            }
            return true
        }
    }

    /**
     * Builds all six parameter sets once, at construction. Each operation then picks one by field
     * instead of building params per call. The scope-list getters are called here, so the values
     * they return at this moment are what every later sign-in requests.
     */
    init {
        accountAuthParam = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setScopeList(getScopeList())
            .setAuthorizationCode()
            .setAccessToken()
            .createParams()
        accountWithoutAuthCodeParam =
            AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setScopeList(getScopeList())
                .setAccessToken()
                .createParams()
        accountAuthWithoutParam = AccountAuthParamsHelper().createParams()
        profileParams = AccountAuthParamsHelper().setProfile().createParams()
        // Only this set requests an ID token, and it uses the access-token scope list instead of
        // getScopeList.
        accountAuthServiceCountryParam = AccountAuthParamsHelper().setIdToken().setScopeList(getAccessTokenScopeList()).createParams()
        // Sets only a scope list, without the profile flag. profileParams does the opposite: it
        // calls setProfile with no scope list.
        accountAgeRangeAndCountryParam = AccountAuthParamsHelper().setScopeList(getProfileScopeList()).createParams()
    }
}
