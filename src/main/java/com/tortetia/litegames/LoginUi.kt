/*
 * Abstract base for an account sign-in wrapper over the HMS account service. Subclasses implement
 * the account operations, which return Task results asynchronously, while the base supplies scope
 * lists, a scope hash and deep-link intents. Every intent built here is bound to the HMS package
 * name resolved from the application context, and the resolvability checks narrow their query the
 * same way. AccountInfo and SignInResult carry account details and sign-in outcomes back to
 * callers.
 */
package com.tortetia.litegames

import com.huawei.appgallery.accountkit.AccountKitLog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.huawei.appgallery.accountkit.api.AuthAccount
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.hmf.tasks.Task
import com.huawei.hms.support.api.entity.auth.Scope
import com.huawei.hms.support.feature.result.AbstractAuthAccount
import com.huawei.hms.utils.HMSPackageManager
import com.huawei.appmarket.support.util.HMSPackageUtils

abstract class LoginUi protected constructor(val context: Context) {
    /**
     * Returned by getAccessTokenScopeList; holds only the country scope.
     */
    protected val basicScopes = listOf(Scope("https://www.huawei.com/auth/account/country"))
    /**
     * Returned by getProfileScopeList: age range plus country.
     */
    protected val extraScopes = listOf(
        Scope("https://www.huawei.com/auth/account/age.range"),
        Scope("https://www.huawei.com/auth/account/country")
    )
    /**
     * Requested at sign-in via getScopeList and hashed in this order by getCurrentScopesHashCode,
     * so reordering or editing entries changes the hash.
     */
    protected val defaultScopes = listOf(
        Scope("https://www.huawei.com/auth/account/base.profile"),
        Scope("https://www.huawei.com/auth/account/country"),
        Scope("https://www.huawei.com/auth/account/mobile.number"),
        Scope("https://www.huawei.com/auth/account/birthday"),
        Scope("https://www.huawei.com/auth/account/age.range"),
        Scope("https://www.huawei.com/auth/account/accountlist.anonymous"),
        Scope("https://www.huawei.com/auth/account/realname/state"),
        Scope("https://www.huawei.com/auth/account/realname/age"),
        Scope("https://www.huawei.com/auth/account/realname/adult")
    )
    /**
     * Account details handed back by subclasses; the setters are private, so values are fixed at
     * construction. The two-argument form leaves isChildAccount false and ageRange null.
     */
    class AccountInfo {
        var displayName: String? = null
            private set
        var avatarUrl: String? = null
            private set
        var isChildAccount = false
            private set
        var ageRange: Int? = null
            private set

        constructor(displayName: String?, avatarUrl: String?) {
            this.displayName = displayName
            this.avatarUrl = avatarUrl
        }

        constructor(isChild: Boolean, displayName: String?, avatarUrl: String?, ageRange: Int?) {
            isChildAccount = isChild
            this.displayName = displayName
            this.avatarUrl = avatarUrl
            this.ageRange = ageRange
        }
    }

    /**
     * Result of a sign-in: the authorization code and service country, with whether the login
     * page reported success and its return code. A silent sign-in that got a code counts as a
     * success with no return code.
     */
    class SignInResult(
        private val success: Boolean,
        private val authCode: String?,
        private val serviceCountry: String?,
        private val loginReturnCode: Int?
    ) {
        constructor(authCode: String?, serviceCountry: String?) : this(true, authCode, serviceCountry, null)

        fun isSuccess(): Boolean = success
        fun getAuthCode(): String? = authCode
        fun getServiceCountry(): String? = serviceCountry
        fun getLoginReturnCode(): Int? = loginReturnCode
    }

    /** The context this wrapper was created for; every account service and bridge starts from it. */
    fun getHostContext(): Context = context

    /**
     * Each getter returns the shared list itself rather than a copy.
     */
    fun getScopeList(): List<Scope> = defaultScopes
    fun getAccessTokenScopeList(): List<Scope> = basicScopes
    fun getProfileScopeList(): List<Scope> = extraScopes

    /**
     * Hash of the scope URIs that sign-in requests, compared with the one cached in the session
     * to tell whether the granted scopes are still the ones asked for.
     */
    fun getCurrentScopesHashCode(): String =
        getScopeList().joinToString(",") { it.scopeUri }.hashCode().toString()

    /**
     * Subclasses supply these account operations; results arrive asynchronously through Task.
     */
    abstract fun applyServiceZone()
    abstract fun registerAccountReceiver()
    abstract fun unregisterAccountReceiver()
    abstract fun clearSession(): Task<Void>
    abstract fun getAuthCode(): Task<SignInResult>
    abstract fun launchLoginPage(): Task<SignInResult>
    abstract fun getIndependentSignInIntent(scope: String?, subAppId: String?): Intent?
    abstract fun launchIndependentAuthPage(accessToken: String, subAppId: String?): Task<Void>
    abstract fun checkAccountConsistency(): Task<Boolean>
    abstract fun hasAccount(): Task<Boolean>
    abstract fun parseAuthResultFromIntent(intent: Intent?): Task<out AbstractAuthAccount>?
    abstract fun launchServiceCountryChange(countries: List<String>): Task<String>
    abstract fun getSignInIntent(): Intent

    /**
     * Built anew on each read: a hwid deep link bound to the HMS package, so only that app can
     * receive it.
     */
    val accountDetailIntent: Intent
        get() {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("hwid://com.huawei.hwid/AccountDetail"))
            intent.setPackage(HMSPackageUtils.getHmsPackageName(ApplicationWrapper.getInstance().context))
            return intent
        }

    abstract fun getAuthAccount(): Task<AuthAccount>
    abstract val accountInfo: Task<AccountInfo?>
    /**
     * Names an explicit activity in the HMS package, with a delegate-name extra selecting the jump
     * target.
     */
    val coreJumpIntent: Intent
        get() {
            val intent = Intent()
            intent.setClassName(HMSPackageUtils.getHmsPackageName(ApplicationWrapper.getInstance().context),
                "com.huawei.hms.core.activity.JumpActivity")
            intent.putExtra("intent.extra.hms.core.DELEGATE_NAME",
                "Startup.Jump")
            return intent
        }
    abstract fun logout(): Task<Void>
    abstract fun refreshUserAgeRange(): Task<Void>
    /**
     * Unlike verifyPasswordV2Intent, the type extra here is the string "0", not an Int.
     */
    fun getVerifyPasswordIntent(): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("hwid://com.huawei.hwid/VerifyPassword"))
        intent.setPackage(HMSPackageUtils.getHmsPackageName(ApplicationWrapper.getInstance().context))
        intent.putExtra("VERIFY_PASSWORD_TYPE", "0")
        return intent
    }

    val verifyPasswordV2Intent: Intent
        get() {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse("hwid://com.huawei.hwid/VerifyPasswordV2"))
            // Bound to the HMS package, which handles the hwid scheme.
            intent.setPackage(HMSPackageUtils.getHmsPackageName(ApplicationWrapper.getInstance().context))
            // Child accounts, as reported by the shared UserSession, get type 3; all others get 0.
            val isChild: Boolean =
                if (UserSession.getInstance().isChildAccount()) true else false
            intent.putExtra("VERIFY_PWD_TYPE", if (isChild) 3 else 0)
            // Identifies this client and its package to the verification page; the client id is
            // read from this instance's context resources.
            intent.putExtra("clientID", context.getString(AccountRes.CLIENT_ID))
            intent.putExtra("callingpackage", context.getPackageName())
            intent.putExtra("show_loading", false)
            return intent
        }

    abstract fun launchAccountDetail(): Task<Void>
    val bindSecurityMobileIntent: Intent
    get() {
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("hwid://com.huawei.hwid/bindSecurityMobile"))
        intent.setPackage(HMSPackageUtils.getHmsPackageName(ApplicationWrapper.getInstance().context))
        return intent
    }

    abstract fun getCurrentAccount(): Task<AccountInfo?>
    abstract fun getServiceCountry(): Task<String>
    /**
     * The country list is copied into an ArrayList because this extra accepts only that type.
     */
    fun getServiceCountryChangeIntent(countries: List<String>): Intent {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("hwid://com.huawei.hwid/Private/ServiceCountryChange")
        )
        intent.setPackage(HMSPackageUtils.getHmsPackageName(ApplicationWrapper.getInstance().context))
        intent.putStringArrayListExtra("serviceCountryCodeList", ArrayList(countries))
        return intent
    }

    abstract fun getAccountCenterIntent(): Intent
    abstract fun launchPasswordVerification(): Task<Void>
    abstract fun launchPasswordVerificationV2(): Task<Void>
    /**
     * A null uri returns false before any package lookup.
     */
    fun canResolveUri(context: Context, uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return canResolve(context, intent)
    }

    /**
     * A null or empty action is treated as unresolvable.
     */
    fun canResolveAction(context: Context, action: String?): Boolean {
        if (action == null || action.isEmpty()) {
            return false
        }
        val intent = Intent(action)
        return canResolve(context, intent)
    }

    /**
     * Sets the HMS package on the given intent, which changes the caller's object, so the query
     * counts only HMS activities; a missing PackageManager or no match gives false.
     */
    private fun canResolve(context: Context, intent: Intent): Boolean {
        val packageManager = context.packageManager ?: return false
        intent.setPackage(HMSPackageUtils.getHmsPackageName(ApplicationWrapper.getInstance().context))
        val resolveInfo = packageManager.queryIntentActivities(intent, 0)
        return resolveInfo.isNotEmpty()
    }

    abstract fun launchSecurePhoneBind(): Task<Void>
    abstract fun launchAccountCenter(): Task<Void>

    companion object {
        // Gets the HMS package name through HMSPackageManager rather than HMSPackageUtils, checks
        // it in PackageInfoCache and logs the result.
        fun isHmsCoreInstalled(): Boolean {
            val context = ApplicationWrapper.getInstance().context
            val installed: Boolean =
                PackageInfoCache.isInstalled(context, HMSPackageManager.getInstance(context).getHMSPackageName())
            AccountKitLog.LOG.i("AbstractAccountSdkWrapper", "hasHmsCore = $installed")
            return installed
        }
    }
}
