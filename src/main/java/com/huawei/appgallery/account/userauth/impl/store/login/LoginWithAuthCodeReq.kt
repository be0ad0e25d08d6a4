/*
 * Builds the request for logging in with an authorization code. The constructor fixes the API
 * method, turns off signing and routes by the given service country. The companion registers the
 * matching response class when this class is first initialized, so that happens before any
 * instance exists. onSetValue clears the authorization and fills in the app's own package name and
 * version. clientId, authCode and sdkVersionName keep whatever the caller assigned.
 */
package com.huawei.appgallery.account.userauth.impl.store.login

import android.content.pm.PackageManager
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel
import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean
import com.huawei.appgallery.serverreqkit.api.bean.RouteStrategy
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.tortetia.litegames.UserAuthAgent

class LoginWithAuthCodeReq(serviceCountry: String?) : BaseRequestBean() {
    /**
     * onSetValue does not touch this field; it stays null unless the caller sets it.
     */
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var clientId: String? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var authCode: String? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var packageName: String? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var version: String? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var sdkVersionName: String? = null

    override fun onSetValue() {
        super.onSetValue()
        // This runs after super.onSetValue, so the null set here replaces any authorization the
        // base class set.
        setAuthorization(null)
        val pm: PackageManager = ApplicationWrapper.getInstance().getContext().getPackageManager()
        packageName = ApplicationWrapper.getInstance().getContext().getPackageName()
        try {
            // If this fails, version stays null. NameNotFoundException is caught first. Any other
            // exception, including a null package name hitting !!, falls to the generic branch.
            version = pm.getPackageInfo(packageName!!, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {

            UserAuthAgent.INSTANCE.e(TAG, "not found version")

        } catch (e: Exception) {
            UserAuthAgent.INSTANCE.e(TAG, "packageInfo exception")
        }
    }

    companion object {
        const val API_METHOD : String = "hmslite.loginWithAuthCode"
        private const val TAG = "LoginWithAuthCodeReq"

        init {
            ServerResponseRegistry.registerResponseBean(API_METHOD, LoginWithAuthCodeRsp::class.java)
        }
    }

    init {
        setMethod_(API_METHOD)
        setNeedSign(false)
        val strategy = RouteStrategy()
        strategy.setRoute(serviceCountry)
        setRouteStrategy(strategy)
    }
}
