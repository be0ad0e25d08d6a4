/*
 * Declares the verify-password bridge protocol and registers its URI with both routing registries
 * on class initialisation.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProtocol
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry

class VerifyPasswordActivityProtocol : BridgeActivityProtocol() {

    var response: Response? = null

    companion object {
        // Uri
        const val URI = "ACCOUNT_VERIFY_PASSWORD"

        /**
         * Runs once when the class is initialised, and until then neither registry maps URI.
         */
        init {
            BridgeActivity.registerProcessor(URI, VerifyPasswordActivityProcessor::class.java)
            ProtocolRegistry.registerActivity(URI, BridgeActivity::class.java)
        }
    }

    /**
     * result defaults to false when no argument is given.
     */
    class Response(val result: Boolean = false) : Protocol.Response
}
