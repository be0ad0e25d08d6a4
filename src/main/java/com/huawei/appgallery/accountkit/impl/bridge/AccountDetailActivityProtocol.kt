/*
 * Declares the account detail protocol, which carries no response, and registers its URI for the
 * bridge when the class initializes.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProtocol
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry

class AccountDetailActivityProtocol : BridgeActivityProtocol() {

    companion object {
        const val URI = "ACCOUNT_ACCOUNT_DETAIL"

        /**
         * Maps the URI to AccountDetailActivityProcessor and routes the same URI to
         * BridgeActivity, once when the class initializes.
         */
        init {
            BridgeActivity.registerProcessor(URI, AccountDetailActivityProcessor::class.java)
            ProtocolRegistry.registerActivity(URI, BridgeActivity::class.java)
        }
    }
}
