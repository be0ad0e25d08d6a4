/*
 * Carries the outcome of password verification through the bridge in an optional Response whose
 * result flag can only be set through its constructor. Loading the companion registers the
 * processor and BridgeActivity under the same URI.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProtocol
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry

class VerifyPasswordV2ActivityProtocol : BridgeActivityProtocol() {
    class Response : Protocol.Response {
        var result = false
            private set


        /**
         * Without this constructor, result stays false, because its setter is private.
         */
        constructor(result: Boolean) {
            this.result = result
        }

        constructor(){

        }
    }

    companion object {
        const val URI = "ACCOUNT_VERIFY_PASSWORD_V2"

        /**
         * Runs when the companion is first initialized, for example on first access to URI; both
         * registrations use the same key so that the URI resolves to BridgeActivity and to this
         * processor.
         */
        init {
            BridgeActivity.registerProcessor(URI, VerifyPasswordV2ActivityProcessor::class.java)
            ProtocolRegistry.registerActivity(URI, BridgeActivity::class.java)
        }
    }

    var response: Response? = null
}
