package com.tortetia.litegames

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.service.AccountAuthService

/**
 * The account service shared by the whole application: built on the application context with the
 * default sign-in parameters, so signing out of it ends the app-wide HMS sign-in.
 */
object HmsAccountServiceProvider {
    @JvmStatic
    fun getAuthService(): AccountAuthService {
        return AccountAuthManager.getService(
            ApplicationWrapper.getInstance().context,
            AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM
        )
    }
}
