/*
 * Builds the logout request under a fixed method name, with every field tagged privacy-level and
 * marked for network transmission. The constructor sets the method and turns signing off. The
 * first initialisation of the class registers the plain base response type for that method.
 * onSetValue fills in the app's package name and installed version name from the application
 * context.
 */
package com.huawei.appgallery.account.userauth.impl.store.logout

import android.content.pm.PackageManager
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel
import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.tortetia.litegames.UserAuthAgent

class LogoutReqBean : BaseRequestBean(){
    /**
     * 包名等一些信息
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var packageName: String? = null
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var sdkVersionName: String? = null
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var version: String? = null

    /**
     * 当前账号标识
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    var sessionId: String? = null

    init {
        method_ = API_METHOD
        setNeedSign(false)
    }

    /**
     * Calls the base hook first, then sets packageName from the context. If the version lookup
     * throws, the error is logged and version keeps its previous value, which is null unless a
     * caller set it.
     */
    override fun onSetValue() {
        super.onSetValue()
        val packageManager: PackageManager = ApplicationWrapper.getInstance().context.packageManager
        packageName = ApplicationWrapper.getInstance().context.packageName
        try {
            // packageName was assigned on the line above, so the non-null assertion holds. Flags 0
            // asks for only the basic package info, which already carries versionName.
            version = packageManager.getPackageInfo(packageName!!, 0).versionName
        } catch (exception: PackageManager.NameNotFoundException) {
            (
                    UserAuthAgent.INSTANCE.e(TAG, "not found version"))
        } catch (exception: Exception) {
            (
                    UserAuthAgent.INSTANCE.e(TAG, "packageInfo exception"))
        }
    }

    companion object {
        const val API_METHOD = "hmslite.logout"
        private const val TAG = "LogoutReqBean"

        /**
         * Runs once, when the class is first initialised. The response type for this method name
         * is therefore registered as soon as any LogoutReqBean is created.
         */
        init {
            ServerResponseRegistry.registerResponseBean(API_METHOD, BaseResponseBean::class.java)
        }
    }
}
