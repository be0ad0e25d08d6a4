/*
 * Declares the secure phone binding protocol, whose Response carries a success flag and, when
 * binding did not succeed, an AccountException. Its URI is registered for the bridge when the
 * class initializes.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import com.huawei.appgallery.account.base.api.AccountException
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProtocol
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol

class BindSecurePhoneActivityProtocol : BridgeActivityProtocol() {
    var response: Response? = null

    /**
     * By default the result is false with no exception. Every branch in the processor passes both
     * fields explicitly.
     */
    class Response(val result: Boolean = false, val exception: AccountException? = null) : Protocol.Response

    companion object {
        const val URI = "ACCOUNT_BIND_SECURE_PHONE"

        /**
         * Maps the URI to BindSecurePhoneActivityProcessor and routes the same URI to
         * BridgeActivity, once at class initialization.
         */
        init {
            BridgeActivity.registerProcessor(URI, BindSecurePhoneActivityProcessor::class.java)
            ProtocolRegistry.registerActivity(URI, BridgeActivity::class.java)
        }
    }
}
