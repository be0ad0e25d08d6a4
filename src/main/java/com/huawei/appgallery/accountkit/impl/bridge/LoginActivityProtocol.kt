/*
 * Declares the data exchanged on the account.login bridge route. When its companion is
 * initialized, it binds that URI to LoginActivityProcessor and to BridgeActivity, so the login
 * flow opens through the proxy activity.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProtocol
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry

class LoginActivityProtocol : BridgeActivityProtocol() {

    class Response() : Protocol.Response {
        var loginReturnCode: Int? = null
            private set

        var result: Boolean = false
            private set

        var authCode: String? = null
            private set

        var serviceCountry: String? = null
            private set

        /**
         * Failure form: only the status code is set, so result stays false and authCode and
         * serviceCountry stay null.
         */
        constructor(statusCode: Int?) : this() {
            this.loginReturnCode = statusCode
        }

        constructor(result: Boolean, authCode: String?, serviceCountry: String?) : this() {
            this.result = result
            this.authCode = authCode
            this.serviceCountry = serviceCountry
        }
    }

    var response: Response? = null

    companion object {
        const val URI = "account.login"

        /**
         * Runs once, when the companion is initialized; reading URI alone does not run it, because
         * URI is a compile-time constant.
         */
        init {
            BridgeActivity.registerProcessor(
                URI,
                LoginActivityProcessor::class.java
            )
            ProtocolRegistry.registerActivity(URI, BridgeActivity::class.java)
        }
    }

}
