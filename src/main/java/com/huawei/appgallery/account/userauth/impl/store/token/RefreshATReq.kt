/*
 * Builds the access-token refresh request. The constructor stores the given service token as
 * sessionId, sets the method name and turns signing off. onSetValue then adds the app's package
 * name and installed version name from the application context. The first initialisation of the
 * class registers RefreshATRes against this method name.
 */
package com.huawei.appgallery.account.userauth.impl.store.token

import android.content.pm.PackageManager
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel
import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.tortetia.litegames.UserAuthAgent

class RefreshATReq(serviceToken: String) : BaseRequestBean() {

    companion object {

        private const val TAG = "RefreshATReq"
        const val API_METHOD = "hmslite.refreshAT"

        /**
         * Runs once, when the class is first initialised. The mapping from this method to
         * RefreshATRes is therefore in place by the time the first RefreshATReq exists.
         */
        init {
            ServerResponseRegistry.registerResponseBean(API_METHOD, RefreshATRes::class.java)
        }
    }

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var packageName: String? = null

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var sdkVersionName: String? = null
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var version: String? = null

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var sessionId = serviceToken

    init {
        method_ = API_METHOD
        setNeedSign(false)
    }

    /**
     * Runs the base hook first, then overwrites packageName from the context. The version lookup
     * may fail, so its exceptions are caught here.
     */
    override fun onSetValue() {
        super.onSetValue()
        val packageManager = ApplicationWrapper.getInstance().context.packageManager
        packageName = ApplicationWrapper.getInstance().context.packageName

        try {
            version = packageManager.getPackageInfo(packageName!!, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
           // A missing package is logged at info level, while any other failure is logged as an
           // error. In both cases version is left unset.
           UserAuthAgent.INSTANCE.i("RefreshATReq", "not found version")
        } catch (e: Exception) {
            (
                   UserAuthAgent.INSTANCE.e("RefreshATReq", "packageInfo exception"))
        }
    }
}
