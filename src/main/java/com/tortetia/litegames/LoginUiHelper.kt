package com.tortetia.litegames

import android.content.Context

/**
 * Hands out the account SDK wrapper for a context. The account manager, the account bridges and
 * the logout receiver reach the wrapper only through here; a new wrapper is built on every call,
 * the same way [HmsAccountSdkWrapper.createInstance] builds it for the login flow.
 */
class LoginUiHelper private constructor() {

    companion object factory {
        /**
         * The wrapper for [context], with no upgrade prompt from the HMS SDK.
         */
        fun create(context: Context) = HmsAccountSdkWrapper.createInstance(context)

        /**
         * The wrapper for [context]; [canShowUpgrade] lets the HMS SDK ask the user to upgrade.
         */
        fun getLoginUiHelper(context: Context, canShowUpgrade: Boolean) =
            HmsAccountSdkWrapper.createInstance(context, canShowUpgrade)
    }
}
