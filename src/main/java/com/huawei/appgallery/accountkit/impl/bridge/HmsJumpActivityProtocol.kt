/*
 * Declares the HMS jump protocol, which has no response. When the class initializes, it registers
 * its URI so the bridge can find HmsJumpActivityProcessor.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProtocol
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry

class HmsJumpActivityProtocol : BridgeActivityProtocol() {

    companion object {
        const val URI = "ACCOUNT_HMS_JUMP"

        /**
         * Maps the URI to the processor class and routes the same URI to BridgeActivity.
         */
        init {
            BridgeActivity.registerProcessor(URI, HmsJumpActivityProcessor::class.java)
            ProtocolRegistry.registerActivity(URI, BridgeActivity::class.java)
        }
    }
}
