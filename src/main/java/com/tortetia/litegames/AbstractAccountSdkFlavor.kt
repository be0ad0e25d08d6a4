/*
 * Answers whether a user is signed in and builds the intent that opens the account center, on top
 * of HmsAccountSdkWrapper. hasAccount picks between a synchronous login-state query through a
 * provider and an asynchronous silent sign-in. Both paths return a TaskCompletionSource's task at
 * once, and a small callback class completes it later. The silent sign-in listeners record
 * duration and errors with the shared reporter. canShowUpgrade is fixed at construction and steers
 * both the login UI helper and the auth service lookup.
 */
package com.tortetia.litegames

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.huawei.appgallery.account.base.impl.AccountReporterHolder
import com.huawei.appgallery.account.userauth.api.token.IToken
import com.huawei.fastapp.accountsdk.impl.AccountLoginChecker
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskCompletionSource
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.huawei.hms.utils.Util

abstract class AbstractAccountSdkFlavor protected constructor(
    context: Context,
    private val canShowUpgrade: Boolean
) : HmsAccountSdkWrapper(context) {

    /**
     * Asks for the ID and authorization code, built once per instance and reused by every silent
     * sign-in from it.
     */
    private val accountAuthParams: AccountAuthParams = AccountAuthParamsHelper()
        .setId()
        .setAuthorizationCode()
        .createParams()

    // Uses the login provider when available, otherwise falls back to a silent sign-in.
    override fun hasAccount(): Task<Boolean> {
        return if (!HmsPackageUtil.isLoginProviderSupported()) checkLoginBySilentSignIn() else checkLoginByProvider()
    }

    /**
     * Completes at once on the settings-action path, but only after the token request finishes on
     * the deep-link path, so callers must listen on the returned task rather than read it right
     * away.
     */
    fun loadAccountCenterIntent(): Task<Intent> {
        AccountKitModule.INSTANCE.i("AbstractAccountSdkFlavor", "getAccountCenterIntent")
        val source = TaskCompletionSource<Intent>()
        val loginUiHelper = LoginUiHelper.getLoginUiHelper(context, canShowUpgrade)
        // The settings action is preferred whenever some activity can resolve it; the deep link is
        // only the fallback.
        if (loginUiHelper.canResolveAction(context, ACTION_MAIN_SETTINGS)) {
            AccountKitModule.INSTANCE.i("AbstractAccountSdkFlavor", "getAccountCenterIntent by action")
            val intent = Intent(Intent.ACTION_VIEW)
                .setAction(ACTION_MAIN_SETTINGS)
                .setPackage(HmsPackageUtil.getHmsPackageName())
            source.setResult(intent)
        } else {
            val loginTask: Task<IToken> = AccountHub.tokenProvider.getToken(false)
            loginTask.addOnCompleteListener(object : OnCompleteListener<IToken> {
                override fun onComplete(task: Task<IToken>) {
                    AccountKitModule.INSTANCE.i("AbstractAccountSdkFlavor", "getAccountCenterIntent by deeplink")
                    // The listener runs on success and on failure alike, so a failed token request
                    // still yields an intent, with an empty accessToken extra in place of the
                    // token string.
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(ACCOUNT_CENTER_URL))
                        .setPackage(HmsPackageUtil.getHmsPackageName())
                        .putExtra("appId", Util.getAppId(context))
                        .putExtra("accessToken", if (task.isSuccessful) task.result.getTokenString() else "")
                        .putExtra("originalAppId", context.packageName)
                        .putExtra("callingpackage", context.packageName)
                        .putExtra("link_kit_name", "account")
                        .putExtra("show_loading", false)
                    source.setResult(intent)
                }
            })
        }
        return source.task
    }

    override fun getAccountAuthService(params: AccountAuthParams): AccountAuthService {
        AccountKitModule.INSTANCE.i("AbstractAccountSdkFlavor", "getManager, isAgLite == false")
        // Each branch calls getService with the same context and params; the branches differ only
        // in the warning logged when upgrade prompts are allowed but the context is not an
        // Activity.
        return if (canShowUpgrade) {
            if (context is Activity) {
                AccountAuthManager.getService(context, params)
            } else {
                AccountKitModule.INSTANCE.w("AbstractAccountSdkFlavor", "getManager, canShowUpgrade == true, but context = $context")
                AccountAuthManager.getService(context, params)
            }
        } else {
            AccountAuthManager.getService(context, params)
        }
    }

    private fun checkLoginByProvider(): Task<Boolean> {
        AccountKitModule.INSTANCE.i("AbstractAccountSdkFlavor", "checkLogin by provider")
        val source = TaskCompletionSource<Boolean>()
        // The provider answers 1 (logged in), 0 (not) or -1 (unknown, passed on as null).
        val state = AccountLoginChecker.checkHasLogin(context)
        // Maps the state so that 1 gives true, 0 gives false, -1 gives null, and any other value
        // also gives false.
        ProviderLoginCallback(source).onResult(if (state == -1) null else state == 1)
        return source.task
    }

    private fun checkLoginBySilentSignIn(): Task<Boolean> {
        AccountKitModule.INSTANCE.i("AbstractAccountSdkFlavor", "checkLogin by SilentSignIn")
        val source = TaskCompletionSource<Boolean>()
        val startTime = System.currentTimeMillis()
        val signInResult = getAccountAuthService(accountAuthParams).silentSignIn()
        // When silentSignIn returns no task, the error is reported and the result is completed
        // with false straight away, so the returned task never waits on a listener that cannot
        // fire.
        if (signInResult == null) {
            AccountReporterHolder.getReporter().reportApiError(
                "063",
                "silentSignIn",
                null,
                "[AbstractAccountSdkFlavor, checkLogin][message = reason is that the task is null]"
            )
            AccountKitModule.INSTANCE.w("AbstractAccountSdkFlavor", "checkLogin by SilentSignIn failed, task is null")
            source.setResult(false)
        } else {
            // Both listeners take the same startTime, so the reported signIn duration covers the
            // whole call however it ends.
            signInResult.addOnSuccessListener(SilentSignInSuccessListener(startTime, source))
            signInResult.addOnFailureListener(SilentSignInFailureListener(startTime, source))
        }
        return source.task
    }

    companion object {
        private const val ACTION_MAIN_SETTINGS = "com.huawei.hwid.ACTION_MAIN_SETTINGS"
        private const val ACCOUNT_CENTER_URL = "https://account.link.cloud.huawei.com/UnifyExport/AccountCenter"
    }

    /**
     * Wraps the completion source so the provider path logs and completes its result in one place,
     * just as the silent sign-in listeners do.
     */
    private class ProviderLoginCallback(private val source: TaskCompletionSource<Boolean>) {
        fun onResult(result: Boolean?) {
            AccountKitModule.INSTANCE.i("AbstractAccountSdkFlavor", "checkLogin by provider, result = $result")
            // A null result completes the task successfully with a null value, so callers of
            // hasAccount must handle null as well as true and false.
            source.setResult(result)
        }
    }

    private class SilentSignInSuccessListener(
        private val startTime: Long,
        private val source: TaskCompletionSource<Boolean>
    ) : OnSuccessListener<AuthAccount> {
        override fun onSuccess(result: AuthAccount) {
            AccountReporterHolder.getReporter().reportApiDuration("signIn", startTime)
            AccountKitModule.INSTANCE.d("AbstractAccountSdkFlavor", "checkLogin by SilentSignIn succeeded")
            // A successful sign-in counts as logged in only with a usable openId: null, "" or "  "
            // all give false.
            source.setResult(!result.openId.isNullOrBlank())
        }
    }

    private class SilentSignInFailureListener(
        private val startTime: Long,
        private val source: TaskCompletionSource<Boolean>
    ) : OnFailureListener {
        override fun onFailure(e: Exception) {
            AccountReporterHolder.getReporter().reportApiDuration("signIn", startTime)
            // Failures that are not ApiException report a null status code.
            val statusCode = (e as? ApiException)?.statusCode
            AccountReporterHolder.getReporter().reportApiError(
                "063",
                "silentSignIn",
                statusCode,
                "[AbstractAccountSdkFlavor, checkLogin][message = " + e.message + "]"
            )
            AccountKitModule.INSTANCE.w(
                "AbstractAccountSdkFlavor",
                "checkLogin by SilentSignIn failed, statusCode = $statusCode, message = ${e.message}"
            )
            // Every failure becomes a false result rather than a failed task, so this path's task
            // always completes successfully.
            source.setResult(false)
        }
    }
}
