/*
 * Reads HMS Core package names through HMSPackageManager and checks for the account content
 * provider. Both name getters catch any exception, log it through AccountKitModule and return an
 * empty string, so callers never get null. isHmsPackageConsistent compares the two names, so it is
 * also true when both lookups fail and both return empty.
 */
package com.tortetia.litegames

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.hms.utils.HMSPackageManager

class HmsPackageUtil {
    companion object {
        /**
         * HMSCore当前真实的包名
         */
        fun getHmsPackageName(): String {
            var packageName: String? = null
            try {
                val context = ApplicationWrapper.getInstance()
                val instance = HMSPackageManager.getInstance(context.context)
                // HMSCore当前真实的包名
                packageName = instance.getHMSPackageName()
                AccountKitModule.INSTANCE.d("HMSPackageUtil", "hmsCorePackageName = $packageName")
            } catch (ex: Exception) {
                AccountKitModule.INSTANCE.w("HMSPackageUtil", "getHmsCorePackageName fail")
            }
            return packageName ?: ""
        }

        /**
         * 接入的FullSDK的包名
         */
        fun getHmsFullSdkPackageName(): String {
            var packageName: String? = null
            try {
                val context = ApplicationWrapper.getInstance()
                val instance = HMSPackageManager.getInstance(context.context)
                // 接入的FullSDK的包名
                packageName = instance.getHMSPackageNameForMultiService()
                AccountKitModule.INSTANCE.d("HMSPackageUtil", "hmsFullSdkPackageName = $packageName")
            } catch (ex: Exception) {
                AccountKitModule.INSTANCE.w("HMSPackageUtil", "getHmsFullSdkPackageName fail")
            }
            return packageName ?: ""
        }

        /**
         * Whether the HMS account provider that answers has_login is installed, so the login
         * state can be read from it instead of through a silent sign-in.
         */
        fun isLoginProviderSupported(): Boolean {
            // ApplicationWrapper must already hold a context, and unlike the name getters, this
            // method catches no exception.
            val context = ApplicationWrapper.getInstance().context
            // resolveContentProvider gives null when no provider has this authority, which makes
            // the result false; a null packageManager also gives false.
            return context.packageManager?.resolveContentProvider("com.huawei.hwid.api.provider", 0) != null
        }

        /**
         * HMSCore 包名与 FullSDK 包名是否一致
         */
        val isHmsPackageConsistent: Boolean
            get() {
                // Each access runs both lookups again, so the result is never cached.
                val hmsCorePackageName = getHmsPackageName()
                val hmsFullSdkPackageName = getHmsFullSdkPackageName()
                return hmsCorePackageName == hmsFullSdkPackageName
            }
    }
}
