/*
 * Builds the request for logging in with a session ID. Setup matches the authorization-code
 * request. The constructor fixes the API method, disables signing and routes by the service
 * country. The companion registers LoginWithSessionIdRsp under that method when the class is
 * initialized. onSetValue clears the authorization and fills in the package name and version.
 * sessionId, realTimeFetch, sdkVersionName and siteId keep whatever the caller set.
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

class LoginWithSessionIdReq(serviceCountry: String?) : BaseRequestBean() {
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var sessionId: String? = null

    /**
     * This is an Int rather than a Boolean, and it stays null unless the caller assigns one.
     */
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var realTimeFetch: Int? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var packageName: String? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var version: String? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var sdkVersionName: String? = null

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    var siteId: String? = null

    override fun onSetValue() {
        super.onSetValue()
        // Placed after super.onSetValue so that this null replaces any authorization set there.
        setAuthorization(null)
        val pm: PackageManager = ApplicationWrapper.getInstance().getContext().packageManager
        packageName = ApplicationWrapper.getInstance().getContext().packageName
        try {
            // If the lookup fails, only an error is logged, and onSetValue still returns normally
            // with version left null.
            version = pm.getPackageInfo(packageName!!, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            UserAuthAgent.INSTANCE.e(TAG, "not found version")

        } catch (e: Exception) {
            UserAuthAgent.INSTANCE.e(TAG, "packageInfo exception")
        }
    }

    companion object {
        const val API_METHOD = "hmslite.loginWithSessionId"
        private const val TAG = "LoginWithSessionIdReq"

        init {
            // Runs once when the class is initialized, so the response type is registered before
            // the first request of this kind is built.
            ServerResponseRegistry.registerResponseBean(API_METHOD, LoginWithSessionIdRsp::class.java)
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
