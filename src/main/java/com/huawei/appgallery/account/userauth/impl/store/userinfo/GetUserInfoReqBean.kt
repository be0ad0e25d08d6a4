/*
 * Builds the request that fetches user information under a fixed method name. The constructor sets
 * the method and disables signing. The first initialisation of the class registers
 * GetUserInfoRspBean as the response type for that method. onSetValue fills in the package name
 * and installed version name from the application context. The base fields are filled first
 * because super is called before anything else.
 */
package com.huawei.appgallery.account.userauth.impl.store.userinfo

import android.content.pm.PackageManager
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel
import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.tortetia.litegames.UserAuthAgent

class GetUserInfoReqBean : BaseRequestBean() {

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
     * Overrides the base value hook to add this app's identity. The package name always comes from
     * the running context. The version stays null if the lookup throws, because both catch
     * branches only log.
     */
    override fun onSetValue() {
        super.onSetValue()
        val packageManager: PackageManager = ApplicationWrapper.getInstance().getContext().getPackageManager()
        packageName = ApplicationWrapper.getInstance().getContext().getPackageName()
        try {
            // The non-null assertion holds because packageName was set one line earlier. Flags 0
            // requests the basic PackageInfo, which includes versionName.
            version = packageManager.getPackageInfo(packageName!!, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            UserAuthAgent.INSTANCE
                    .e(TAG, "not found version")
        } catch (e: Exception) {
            UserAuthAgent.INSTANCE
                    .e(TAG, "packageInfo exception")
        }
    }

    companion object {
        private const val TAG = "GetUserInfoReqBean"
        const val API_METHOD = "hmslite.getUserInfo"

        /**
         * Runs once, on the first initialisation of the class, such as the first construction. It
         * maps this method name to GetUserInfoRspBean before any instance of the request is used.
         */
        init {
            ServerResponseRegistry.registerResponseBean(
                    API_METHOD,
                    GetUserInfoRspBean::class.java
            )
        }
    }
}
